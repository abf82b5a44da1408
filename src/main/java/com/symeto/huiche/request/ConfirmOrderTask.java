/*
 * Submits an order confirmation. prepare adds the action, price, area and city ids, and a token
 * signed over user id, cacheKeyH and order id to the URL. getParams supplies uid and orderid as
 * form parameters. Gson parses the reply into a ResponseMessage, which getResponse returns.
 */
package com.symeto.huiche.request;

import android.util.Log;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.ResponseMessage;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.Syso;

import net.tsz.afinal.http.AjaxParams;

/**
 * @新提交下单
 */
public class ConfirmOrderTask extends ApiRequest{

	private String orderId, allPrice;

	private int sellAreaId, sellCityId;
	
	private ResponseMessage response;
	
	public ConfirmOrderTask(String orderId, int sellAreaId,int sellCityId,String allPrice) {
		this.orderId = orderId;
		this.allPrice = allPrice;
		this.sellAreaId = sellAreaId;
		this.sellCityId = sellCityId;
	}

	@Override
	public TokenResult parseResponse(String data) {
		this.response = parseResponse22(data);
		return this.response;
	}

	@Override
	public Object getParams() {
		// Needs AppGlobals.userInfo to be set. The int ids are turned into text, for example 310
		// becomes "310".
		AjaxParams params = new AjaxParams();
		params.put("uid", AppGlobals.userInfo.getUserid());
		params.put("orderid", orderId);
		params.put("sellaid", sellAreaId + "");
		params.put("sellcid", sellCityId + "");
		params.put("allprice", allPrice);
		return params;
	}
	
	/**
	 * Returns null if Gson fails, since the exception is swallowed, so callers must null-check the
	 * result.
	 */
	public ResponseMessage parseResponse22(String data) {
		Syso.log("data:" + data);
		ResponseMessage result = null;
		try {
			com.google.gson.Gson gson = new com.google.gson.Gson();
			result = gson.fromJson(data, ResponseMessage.class);
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	public Object getResponse() {
		
		return this.response;
	}

	@Override
	public void prepare() {
		this.url += "&a=confirmorder";
		// Example: user 9 and order "A1" give "9#" + cacheKeyH + "#A1" as the sign source.
		String orginSign = AppGlobals.userInfo.getUserid() + "#" + AppGlobals.cacheKeyH + "#" + orderId ;
		this.setEncodedParams(orginSign);
		this.url += "&allprice=" + allPrice ;
		this.url += "&sellaid=" + sellAreaId ;
		this.url += "&sellcid=" + sellCityId ;
		this.url += "&token=" + encodedParams;
		Log.i("66666666666666", url);
	}

}
