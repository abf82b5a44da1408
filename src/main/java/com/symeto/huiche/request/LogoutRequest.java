/*
 * Sends the user exit action and maps the reply onto ResponseMessage, which is kept for
 * getResponse.
 */
package com.symeto.huiche.request;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.ResponseMessage;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.Syso;

public class LogoutRequest extends ApiRequest {

	private ResponseMessage response;

	@Override
	public TokenResult parseResponse(String data) {
		response = parseLogout(data);
		return response;
	}

	@Override
	public Object getParams() {
		return null;
	}

	public ResponseMessage parseLogout(String data) {
		Syso.log("data:" + data);
		ResponseMessage message = null;
		try {
			com.google.gson.Gson gson = new com.google.gson.Gson();
			// Gson failures are logged and give null.
			message = gson.fromJson(data, ResponseMessage.class);
		} catch (Exception e) {
			Syso.log("parseLogout failed:" + e);

		}
		return message;
	}

	@Override
	public Object getResponse() {
		return response;
	}

	@Override
	public void prepare() {
		url += "&a=userexit";
		Syso.log("uid==null:" + (AppGlobals.userInfo.getUserid() == null));
		// With no user id, the url carries only the action and no token parameter. Otherwise the
		// token is built from the user id and cacheKeyH joined by '#'.
		if (AppGlobals.userInfo.getUserid() != null) {
			setEncodedParams(AppGlobals.userInfo.getUserid() + "#"
					+ AppGlobals.cacheKeyH);
			url += "&token=" + encodedParams;
		}
	}

}
