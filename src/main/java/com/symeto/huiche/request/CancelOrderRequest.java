/*
 * Cancels one order for the signed-in user. The order id goes into the token, built from the user
 * id, AppGlobals.cacheKeyH and the order id joined by "#". It also goes into the AjaxParams body
 * that getParams returns alongside the uid. parseResponse2 maps the reply onto ResponseMessage
 * with Gson, and a parse failure leaves result null.
 */
package com.symeto.huiche.request;

import com.google.gson.Gson;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.ResponseMessage;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.Syso;

import net.tsz.afinal.http.AjaxParams;

public class CancelOrderRequest extends ApiRequest {
	private String orderId;
	private ResponseMessage result;
	
	public CancelOrderRequest(String orderId) {
		super();
		this.orderId = orderId;
	}

	@Override
	public TokenResult parseResponse(String responseStr) {
		result = parseResponse2(responseStr);
		return result;
	}

	@Override
	public Object getParams() {
		AjaxParams params = new AjaxParams();
		params.put("uid", AppGlobals.userInfo.getUserid());
		params.put("orderid", orderId);
		return params;
	}

	public ResponseMessage parseResponse2(String result) {
		Syso.log("data:" + result);
		ResponseMessage objM;
		try {
			Gson gson = new Gson();
			objM=gson.fromJson(result, ResponseMessage.class);
			
		} catch (Exception ex) {
			objM = null;
		}
		return objM;
	}

	@Override
	public Object getResponse() {
		return result;
	}

	@Override
	public void prepare() {
		url += "&a=cancelorder";
		// For user 12 and order 900 the input is 12, then the cache key, then 900, separated by
		// "#".
		setEncodedParams(AppGlobals.userInfo.getUserid() + "#" + AppGlobals.cacheKeyH + "#" + orderId);
		url += "&token=" + encodedParams;
	}

}
