/*
 * Changes the signed-in user's password. getParams posts the user id, the stored current password
 * and the new one. prepare adds the modifypwd action with a user-specific token, and parseResponse
 * maps the reply onto ResponseMessage for getResponse.
 */
package com.symeto.huiche.request;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.ResponseMessage;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.Syso;

import net.tsz.afinal.http.AjaxParams;

public class ModifyPasswordRequest extends ApiRequest {

	private ResponseMessage response;
	private String newPassword;

	public ModifyPasswordRequest(String newPassword) {
		this.newPassword = newPassword;
	}

	@Override
	public TokenResult parseResponse(String data) {
		response = parseModifyPassword(data);
		return response;
	}

	@Override
	public Object getParams() {
		AjaxParams params = new AjaxParams();
		params.put("uid", AppGlobals.userInfo.getUserid());
		// The old password comes from AppGlobals.userInfo, not from the caller, so it must already
		// be held there.
		params.put("oldpwd", AppGlobals.userInfo.getPassword());
		params.put("newpwd", newPassword);
		return params;
	}

	public ResponseMessage parseModifyPassword(String data) {
		Syso.log("data:" + data);
		ResponseMessage messagee = null;
		try {
			com.google.gson.Gson gson = new com.google.gson.Gson();
			messagee = gson.fromJson(data, ResponseMessage.class);
		} catch (Exception e) {
			Syso.log("parseModifyPassword error:" + e);
		}
		return messagee;
	}

	@Override
	public Object getResponse() {
		return response;
	}

	@Override
	public void prepare() {
		url += "&a=modifypwd";
		// The token source is the user id and cacheKeyH joined by '#'.
		setEncodedParams(AppGlobals.userInfo.getUserid() + "#"
				+ AppGlobals.cacheKeyH);
		url += "&token=" + encodedParams;
	}
}
