/*
 * Registers a new account. getParams copies the fields of the given UserInfo into form params, and
 * prepare appends the register action with the current token. parseResponse keeps the Gson-parsed
 * ResponseMessage for getResponse.
 */
package com.symeto.huiche.request;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.ResponseMessage;
import com.symeto.huiche.message.UserInfo;
import com.symeto.huiche.util.Syso;

import net.tsz.afinal.http.AjaxParams;

/**
 * 注册接口
 */
public class RegisterRequest extends ApiRequest {

	private UserInfo userInfo;
	private ResponseMessage result;

	public RegisterRequest(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	@Override
	public TokenResult parseResponse(String data) {
		Syso.log("data = " + data);
		result = parseMessage(data);
		return result;
	}

	@Override
	public Object getParams() {
		AjaxParams params = new AjaxParams();
		params.put("password", userInfo.getPassword());
		params.put("mobilephone", userInfo.getMobilephone());
		// isdealer is turned into text by string concatenation.
		params.put("isdealer", userInfo.getIsdealer() + "");
		// The name is sent under the key nicname.
		params.put("nicname", userInfo.getName());
		// Integer.MIN_VALUE marks an unset province, which is sent as an empty string instead of
		// "-2147483648". The city check below follows the same rule.
		if (userInfo.getProvinceid() != Integer.MIN_VALUE) {
			params.put("provinceid", userInfo.getProvinceid() + "");
		} else {
			params.put("provinceid", "");
		}
		if (userInfo.getCityid() != Integer.MIN_VALUE) {
			params.put("cityid", userInfo.getCityid() + "");
		} else {
			params.put("cityid", "");
		}
		// company, address and tel are put as UserInfo returns them, with no unset check.
		params.put("company", userInfo.getCompany());
		params.put("address", userInfo.getAddress());
		params.put("tel", userInfo.getTel());
		return params;
	}

	public ResponseMessage parseMessage(String data) {
		ResponseMessage result = null;
		try {
			com.google.gson.Gson gson = new com.google.gson.Gson();
			result = gson.fromJson(data, ResponseMessage.class);
		} catch (Exception e) {
			// A parse failure is logged and null is returned.
			Syso.log("parseMessage error: " + e);
		}
		return result;
	}

	@Override
	public Object getResponse() {
		return result;
	}

	@Override
	public void prepare() {
		url += "&a=register&token=" + encodedParams;
	}

}
