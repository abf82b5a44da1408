/*
 * Requests an SMS verification code for a mobile number. prepare puts the sendmsg action, the
 * number and the token into url, and parseResponse keeps the Gson-parsed RegMsgMessage for
 * getResponse.
 */
package com.symeto.huiche.request;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.RegMsgMessage;
import com.symeto.huiche.util.Syso;

/**
 * 发送短信验证码接口
 */
public class SendSmsCodeRequest extends ApiRequest {

	private String mobilePhone;
	private RegMsgMessage result;

	public SendSmsCodeRequest(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	@Override
	public TokenResult parseResponse(String data) {
		Syso.log("data = " + data);
		result = parseMessage(data);
		return result;
	}

	@Override
	public Object getParams() {
		return null;
	}

	public RegMsgMessage parseMessage(String data) {
		RegMsgMessage result = null;
		try {
			com.google.gson.Gson gson = new com.google.gson.Gson();
			// Gson exceptions are swallowed, leaving null.
			result = gson.fromJson(data, RegMsgMessage.class);
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	public Object getResponse() {
		return result;
	}

	@Override
	public void prepare() {
		// The number and the token are appended without encoding.
		url += "&a=sendmsg&mobilephone=" + mobilePhone + "&token=" + encodedParams;
	}

}
