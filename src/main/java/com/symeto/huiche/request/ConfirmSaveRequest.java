/*
 * Confirms saving an order. getParams posts the user id and order id, and prepare appends the
 * action and a token built from the user id, cacheKeyH and order id. parseResponse maps the reply
 * onto ResponseMessage for getResponse.
 */
package com.symeto.huiche.request;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.ResponseMessage;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.Syso;

import net.tsz.afinal.http.AjaxParams;

public class ConfirmSaveRequest extends ApiRequest {

	private ResponseMessage response;
	private String orderId;

	public ConfirmSaveRequest(String orderId) {
		this.orderId = orderId;
	}

	@Override
	public TokenResult parseResponse(String data) {
		response = parseConfirmSave(data);
		return response;
	}

	@Override
	public Object getParams() {
		AjaxParams params = new AjaxParams();
		params.put("uid", AppGlobals.userInfo.getUserid());
		params.put("orderid", orderId);
		return params;
	}

	public ResponseMessage parseConfirmSave(String data) {
		Syso.log("data:" + data);
		ResponseMessage message = null;
		try {
			com.google.gson.Gson gson = new com.google.gson.Gson();
			// On a Gson failure the stack trace is printed and null is returned.
			message = gson.fromJson(data, ResponseMessage.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return message;
	}

	@Override
	public Object getResponse() {
		return response;
	}

	@Override
	public void prepare() {
		url += "&a=confirmsave";
		// The parts are joined with '#': user 7 and order 12 give 7, #, cacheKeyH, # and 12, in
		// that order.
		setEncodedParams(AppGlobals.userInfo.getUserid() + "#"
				+ AppGlobals.cacheKeyH + "#" + orderId);
		url += "&token=" + encodedParams;

	}
}
