/*
 * Fetches the user agreement. prepare adds the agreement action and the current token to url.
 * parseResponse keeps the Gson-parsed RuleMessage, which getResponse then returns.
 */
package com.symeto.huiche.request;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.RuleMessage;
import com.symeto.huiche.util.Syso;

/**
 * 用户协议接口
 */
public class AgreementRequest extends ApiRequest {

	private RuleMessage result;

	public AgreementRequest() {
	}

	@Override
	public TokenResult parseResponse(String data) {
		// Stored in the field so that getResponse returns this same object; it is null when
		// parsing failed.
		result = parseMessage(data);
		return result;
	}

	@Override
	public Object getParams() {
		return null;
	}

	public RuleMessage parseMessage(String data) {
		Syso.log("data:" + data);
		RuleMessage result = null;
		try {
			com.google.gson.Gson gson = new com.google.gson.Gson();
			// Any Gson exception is swallowed here, so bad data yields null instead of an error.
			result = gson.fromJson(data, RuleMessage.class);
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
		url += "&a=agreement";
		url += "&token=" + encodedParams;
	}
}
