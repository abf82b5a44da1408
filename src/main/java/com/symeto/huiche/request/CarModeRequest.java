/*
 * Sends a carmode call for one car id and reads the server's reply into a ResponseMessage. prepare
 * builds the token input from the user id, AppGlobals.cacheKeyH and the car id. parseResponse2
 * deserializes the reply with Gson and turns failures into null.
 */
package com.symeto.huiche.request;

import com.google.gson.Gson;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.ResponseMessage;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.Syso;

public class CarModeRequest extends ApiRequest {
	private String carId;
	private ResponseMessage result;

	public CarModeRequest(String carId) {
		super();
		this.carId = carId;
	}

	@Override
	public TokenResult parseResponse(String responseStr) {
		Syso.log("data = " + responseStr);
		result = parseResponse2(responseStr);
		return result;
	}

	@Override
	public Object getParams() {
		return null;
	}

	public ResponseMessage parseResponse2(String result) {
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
		url += "&a=carmode";
		// When AppGlobals.userInfo is null, both the token input and the uid fall back to empty
		// strings, so the URL is still built instead of throwing.
		setEncodedParams(AppGlobals.userInfo!=null ? AppGlobals.userInfo.getUserid() + "#" + AppGlobals.cacheKeyH + "#" + carId : "");
		url += "&token=" + encodedParams;
		url += "&uid=" + (AppGlobals.userInfo != null ? AppGlobals.userInfo.getUserid() : "");
		url += "&carid=" + carId;
	}

}
