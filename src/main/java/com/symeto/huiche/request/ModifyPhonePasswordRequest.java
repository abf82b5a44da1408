/*
 * Resets a password by phone number instead of by signed-in user. getParams posts the phone and
 * the new password. prepare adds the same modifypwd action as ModifyPasswordRequest, but with
 * encodedParams as the base class holds it. parseResponse maps the reply onto ResponseMessage.
 */
package com.symeto.huiche.request;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.ResponseMessage;
import com.symeto.huiche.util.Syso;

import net.tsz.afinal.http.AjaxParams;

public class ModifyPhonePasswordRequest extends ApiRequest {

	private String phone;
	private String newPassword;

	private ResponseMessage response;

	public ModifyPhonePasswordRequest(String phone, String newPassword) {
		this.phone = phone;
		this.newPassword = newPassword;
	}

	@Override
	public TokenResult parseResponse(String data) {
		Syso.log("data = " + data);
		response = parseModifyPhonePassword(data);
		return response;
	}

	@Override
	public Object getParams() {
		// No uid or old password is sent, so this request does not read AppGlobals.userInfo.
		AjaxParams params = new AjaxParams();
		params.put("mobilephone", phone);
		params.put("newpwd", newPassword);
		return params;
	}

	public ResponseMessage parseModifyPhonePassword(String data) {
		ResponseMessage message = null;
		try {
			com.google.gson.Gson gson = new com.google.gson.Gson();
			message = gson.fromJson(data, ResponseMessage.class);
		} catch (Exception e) {
			// A failed mapping is logged and returns null.
			Syso.log("parseModifyPhonePassword failed: " + e);
		}
		return message;
	}

	@Override
	public Object getResponse() {
		return response;
	}

	@Override
	public void prepare() {
		url += "&a=modifypwd&token=" + encodedParams;
	}
}
