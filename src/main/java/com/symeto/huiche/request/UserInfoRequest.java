/*
 * Fetches the profile of the user with the given id. prepare builds a token from that id and
 * cacheKeyH and appends it with the userinfo action. parseResponse keeps the Gson-parsed
 * LoginMessage for getResponse.
 */
package com.symeto.huiche.request;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.LoginMessage;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.Syso;

/**
 * 获取用户信息接口
 */
public class UserInfoRequest extends ApiRequest {

	private String userId;
	private LoginMessage result;

	public UserInfoRequest(String userId) {
		this.userId = userId;
	}

	@Override
	public TokenResult parseResponse(String data) {
		result = parseMessage(data);
		return result;
	}

	@Override
	public Object getParams() {
		return null;
	}

	public LoginMessage parseMessage(String data) {
		Syso.log("data:" + data);
		LoginMessage result = null;
		try {
			com.google.gson.Gson gson = new com.google.gson.Gson();
			result = gson.fromJson(data, LoginMessage.class);
		} catch (Exception e) {
			// A parse failure is logged and null is returned.
			Syso.log("userinfo parse error:" + e);
		}
		return result;
	}

	@Override
	public Object getResponse() {
		return result;
	}

	@Override
	public void prepare() {
		url += "&a=userinfo";
		// The token uses the constructor's userId, so this request does not read
		// AppGlobals.userInfo.
		encodeParams(userId + "#" + AppGlobals.cacheKeyH);
		url += "&token=" + encodedParams;
	}
}
