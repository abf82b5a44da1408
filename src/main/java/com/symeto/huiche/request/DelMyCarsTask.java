/*
 * Deletes one of the user's cars. prepare puts the action, a signed token, carid and uid in the
 * URL. The Gson-parsed ResponseMessage is stored for getResponse.
 */
package com.symeto.huiche.request;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.ResponseMessage;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.Syso;

/**
 * @删除我发布的爱车
 */
public class DelMyCarsTask extends ApiRequest{

	private int carId;
	
	private ResponseMessage response;
	
	public DelMyCarsTask(int carId) {
		this.carId = carId;
	}

	@Override
	public TokenResult parseResponse(String data) {
		this.response = parseResponse23(data);
		return this.response;
	}

	@Override
	public Object getParams() {
		
		// Returns null, because every value travels in the URL.
		return null;
	}
	
	/**
	 * Gson errors are caught and produce null.
	 */
	public ResponseMessage parseResponse23(String data) {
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
		this.url += "&a=delmycars";
		// For carId 7 the sign source is the user id, then '#', cacheKeyH, '#', and finally "7".
		String orginSign = AppGlobals.userInfo.getUserid() + "#" + AppGlobals.cacheKeyH + "#" + carId ;
		this.setEncodedParams(orginSign);
		this.url += "&token=" + encodedParams;
		this.url += "&carid=" + carId ;
		this.url += "&uid=" + AppGlobals.userInfo.getUserid() ;
	}

}
