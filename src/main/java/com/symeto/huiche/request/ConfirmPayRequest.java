/*
 * Confirms payment for one order. getParams sends the current user id and the order id. prepare
 * builds a token from the user id, cacheKeyH and the order id, then appends it with the confirmpay
 * action, and parseResponse keeps the Gson-parsed ResponseMessage. AppGlobals.userInfo must be set
 * before getParams or prepare runs.
 */
package com.symeto.huiche.request;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.ResponseMessage;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.Syso;

import net.tsz.afinal.http.AjaxParams;

/**
 * 确认付款接口
 */
public class ConfirmPayRequest extends ApiRequest {

	private ResponseMessage result;
	private String orderId;

	public ConfirmPayRequest(String orderId) {
		this.orderId = orderId;
	}

	@Override
	public TokenResult parseResponse(String data) {
		result = parseMessage(data);
		return result;
	}

	@Override
	public Object getParams() {
		AjaxParams params = new AjaxParams();
		params.put("uid", AppGlobals.userInfo.getUserid());
		params.put("orderid", orderId);
		return params;
	}

	public ResponseMessage parseMessage(String data) {
		Syso.log("data:" + data);
		ResponseMessage result = null;
		try {
			com.google.gson.Gson gson = new com.google.gson.Gson();
			// Gson exceptions are dropped and null is returned.
			result = gson.fromJson(data, ResponseMessage.class);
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
		url += "&a=confirmpay";
		// This must run before the next line, which appends encodedParams. For example, user id 12
		// and order 7 give the input "12#" + cacheKeyH + "#7".
		encodeParams(AppGlobals.userInfo.getUserid() + "#" + AppGlobals.cacheKeyH + "#" + orderId);
		url += "&token=" + encodedParams;
	}
}
