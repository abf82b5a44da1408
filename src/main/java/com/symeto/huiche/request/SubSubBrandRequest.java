/*
 * Fetches the sub-sub brands of one brand. The reply is first read as a JSON array of
 * SubSubBrandMessage. parseResponse returns a separate TokenResult, while getResponse returns the
 * brand list itself.
 */
package com.symeto.huiche.request;

import android.util.Log;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.SubSubBrandMessage;
import com.symeto.huiche.util.Syso;

import java.lang.reflect.Type;
import java.util.List;

public class SubSubBrandRequest extends ApiRequest {
	private List<SubSubBrandMessage> brands;

	private String brand;

	public SubSubBrandRequest(String brand) {
		this.brand = brand;
	}

	private List<SubSubBrandMessage> parseBrands(String attenmsg) {
		List<SubSubBrandMessage> listtemp = null;
		try {
			// The anonymous TypeToken subclass keeps the List<SubSubBrandMessage> type argument,
			// which Gson needs in order to build typed elements.
			Type type = new com.google.gson.reflect.TypeToken<List<SubSubBrandMessage>>() {
			}.getType();

			listtemp = new com.google.gson.Gson().fromJson(attenmsg, type);

		} catch (Exception e) {
			Syso.log("SubSubBrandMessage:" + e.getMessage());
			e.printStackTrace();

		}
		return listtemp;
	}

	@Override
	public TokenResult parseResponse(String dataStr) {
		brands = parseBrands(dataStr);
		TokenResult temp = new TokenResult();
		// an unparsable list is read as a plain result so its error can be shown
		if (brands == null) {
			temp = new com.google.gson.Gson().fromJson(dataStr, TokenResult.class);
		}
		// On success the caller gets a fresh TokenResult, not the list. A failure in the fallback
		// parse propagates to the caller.
		return temp;
	}

	@Override
	public Object getParams() {
		return null;
	}

	@Override
	public Object getResponse() {
		return brands;
	}

	@Override
	public void prepare() {
		url = url + "&a=subsubbrand&brand=" + brand;
		url = url + "&token=" + encodedParams;
		Log.i("11111dfdaf111", url);
	}
}
