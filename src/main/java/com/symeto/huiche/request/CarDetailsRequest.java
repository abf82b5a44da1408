/*
 * Retrieves the details of one car by numeric id and maps the reply onto CarDetailsMessage with
 * Gson. prepare appends the car id and the user id next to the token held in encodedParams, then
 * logs the URL with the token masked. parseResponse keeps the parsed object for getResponse.
 */
package com.symeto.huiche.request;

import android.util.Log;

import com.google.gson.Gson;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.CarDetailsMessage;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.Syso;

public class CarDetailsRequest extends ApiRequest{
	private int carId;
	private CarDetailsMessage result;
	
	public CarDetailsRequest(int carId) {
		super();
		this.carId = carId;
	}

	@Override
	public TokenResult parseResponse(String responseStr) {
		Syso.log("data = " + responseStr);
		result = parseCarDetails(responseStr);
		return result;
	}

	@Override
	public Object getParams() {
		return null;
	}
	
	public CarDetailsMessage parseCarDetails(String result){
		CarDetailsMessage objM = null;
		try {
			Gson gson = new Gson();
			// Gson throws on malformed JSON; the catch logs the message and returns null.
			objM=gson.fromJson(result, CarDetailsMessage.class);
		} catch (Exception ex) {
			Syso.log("cardetailsMdole:"+ex.getMessage());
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
		url +="&a=cars&token="+ encodedParams;
		url +="&id="+ carId;
		// Requires AppGlobals.userInfo to be set.
		url +="&uid="+ AppGlobals.userInfo.getUserid();
		// the token is masked so it does not end up in the log
		Log.i("lllllll",url.replace("&token=" + encodedParams, "&token=***"));
	}

}
