/*
 * Fetches the sub-brands of one brand id. parseResponse first tries to read the body as a JSON
 * list of FilterSubBrandMessage, which getResponse returns. When the list parses, the returned
 * TokenResult is an empty one; when it fails, the body is decoded as a single TokenResult.
 */
package com.symeto.huiche.request;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.FilterSubBrandMessage;
import com.symeto.huiche.util.Syso;

import java.lang.reflect.Type;
import java.util.List;

public class SubBrandRequest extends ApiRequest {

	private List<FilterSubBrandMessage> subBrands;
	private int brandId;

	public SubBrandRequest(int brandId) {
		this.brandId = brandId;
	}

	private List<FilterSubBrandMessage> parseSubBrands(String data) {
		Syso.log("data:" + data);
		List<FilterSubBrandMessage> subBrands = null;
		try {
			Type listType = new com.google.gson.reflect.TypeToken<List<FilterSubBrandMessage>>() {
			}.getType();
			// Any parse failure is swallowed and leaves subBrands null, which is the signal
			// parseResponse checks.
			subBrands = new com.google.gson.Gson().fromJson(data, listType);
		} catch (Exception e) {

		}

		return subBrands;
	}

	@Override
	public TokenResult parseResponse(String data) {

		subBrands = parseSubBrands(data);
		// if subBrands== null ,decode an object
		TokenResult result = new TokenResult();
		if (subBrands == null) {
			com.google.gson.Gson gson = new com.google.gson.Gson();
			// Nothing here catches errors from this second decode, so they pass to the caller.
			result = gson.fromJson(data, TokenResult.class);
		}
		return result;
	}

	@Override
	public Object getParams() {
		return null;
	}

	@Override
	public Object getResponse() {
		return subBrands;
	}

	@Override
	public void prepare() {
		url += "&a=subbrand&brand=" + brandId;
		url += "&token=" + encodedParams;
	}

}
