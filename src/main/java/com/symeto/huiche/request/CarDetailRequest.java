/*
 * Requests the details of one car by id and maps the whole JSON body onto FindCarDetailsMessage
 * with Gson. parseResponse stores the result for getResponse, and prepare builds the query from
 * the action, token, car id and current user id.
 */
package com.symeto.huiche.request;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.FindCarDetailsMessage;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.Syso;

public class CarDetailRequest extends ApiRequest {
	private FindCarDetailsMessage detail;

	private int carId;

	public CarDetailRequest(int carId) {
		this.carId = carId;
	}

	@Override
	public TokenResult parseResponse(String data) {
		Syso.log("data = " + data);
		detail = parseCarDetail(data);
		return detail;
	}

	@Override
	public Object getParams() {
		return null;
	}

	public FindCarDetailsMessage parseCarDetail(String data) {
		FindCarDetailsMessage details = null;
		try {
			com.google.gson.Gson gson = new com.google.gson.Gson();
			// A body that Gson cannot map is logged and leaves details null.
			details = gson.fromJson(data, FindCarDetailsMessage.class);
		} catch (Exception e) {
			Syso.log("FindCarDetailsMessage:" + e.getMessage());
		}
		return details;
	}

	@Override
	public Object getResponse() {
		return detail;
	}

	@Override
	public void prepare() {
		url += "&a=buycars&token=" + encodedParams;
		url += "&id=" + carId;
		// Reads AppGlobals.userInfo, so a user record must exist before prepare runs.
		url += "&uid=" + AppGlobals.userInfo.getUserid();
	}

}
