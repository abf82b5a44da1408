/*
 * Confirms shipment for one order. getParams sends the current user id and the order id. prepare
 * builds a token from the user id, cacheKeyH and the order id, then appends it with the
 * confirmsend action. parseResponse keeps the Gson-parsed ResponseMessage for getResponse, and
 * AppGlobals.userInfo must be non-null first.
 */
package com.symeto.huiche.request;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.ResponseMessage;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.Syso;

import net.tsz.afinal.http.AjaxParams;

/**
 * 确认发货接口
 */
public class ConfirmSendRequest extends ApiRequest {

	private ResponseMessage result;
	private String orderId;

	public ConfirmSendRequest(String orderId) {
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
			result = gson.fromJson(data, ResponseMessage.class);
		} catch (Exception e) {
			// Unlike a silent catch, the parse error is both logged and printed before null is
			// returned.
			Syso.log("parse error:" + e);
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
		url += "&a=confirmsend";
		// The token is encoded before it is appended; the input has the form user id, "#",
		// cacheKeyH, "#", order id.
		encodeParams(AppGlobals.userInfo.getUserid() + "#" + AppGlobals.cacheKeyH + "#" + orderId);
		url += "&token=" + encodedParams;
	}

}
