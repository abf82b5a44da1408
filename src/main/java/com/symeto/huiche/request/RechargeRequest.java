/*
 * Starts a recharge for the given price. getParams sends the price and an empty info field.
 * prepare appends the recharge action and a token built from the current user id and cacheKeyH,
 * and parseResponse keeps the Gson-parsed RechargeMessage for getResponse.
 */
package com.symeto.huiche.request;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.RechargeMessage;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.Syso;

import net.tsz.afinal.http.AjaxParams;

/**
 * 充值接口
 */
public class RechargeRequest extends ApiRequest {

	private String price;
	private RechargeMessage result;

	public RechargeRequest(String price) {
		this.price = price;
	}

	@Override
	public TokenResult parseResponse(String data) {
		result = parseMessage(data);
		return result;
	}

	@Override
	public Object getParams() {
		AjaxParams params = new AjaxParams();
		params.put("price", price);
		// info is always sent, as an empty string.
		params.put("info", "");
		return params;
	}

	public RechargeMessage parseMessage(String data) {
		Syso.log("data:" + data);
		RechargeMessage result = null;
		try {
			com.google.gson.Gson gson = new com.google.gson.Gson();
			result = gson.fromJson(data, RechargeMessage.class);
		} catch (Exception e) {
			// A parse failure is logged and the method returns null.
			Syso.log("recharge parse error: " + e);
		}
		return result;
	}

	@Override
	public Object getResponse() {
		return result;
	}

	@Override
	public void prepare() {
		url += "&a=recharge";
		encodeParams(AppGlobals.userInfo.getUserid() + "#" + AppGlobals.cacheKeyH);
		url += "&token=" + encodedParams;
	}
}
