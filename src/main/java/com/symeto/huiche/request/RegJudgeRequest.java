/*
 * Asks whether a mobile number is already registered. The number travels in url with the regjudge
 * action, and the reply is Gson-parsed into a ResponseMessage kept for getResponse.
 */
package com.symeto.huiche.request;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.ResponseMessage;

/**
 * 判断用户是否注册接口
 */
public class RegJudgeRequest extends ApiRequest {

	private String mobilePhone;
	private ResponseMessage result;

	public RegJudgeRequest(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	@Override
	public TokenResult parseResponse(String data) {
		result = parseMessage(data);
		return result;
	}

	@Override
	public Object getParams() {
		// No form params are supplied; the number goes in the url instead.
		return null;
	}

	public ResponseMessage parseMessage(String data) {
		ResponseMessage result = null;
		try {
			com.google.gson.Gson gson = new com.google.gson.Gson();
			result = gson.fromJson(data, ResponseMessage.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public Object getResponse() {
		return result;
	}

	@Override
	public void prepare() {
		url += "&a=regjudge";
		// The number is appended exactly as given; this method does no URL encoding.
		url += "&mobilephone=" + mobilePhone;
		url += "&token=" + encodedParams;
	}

}
