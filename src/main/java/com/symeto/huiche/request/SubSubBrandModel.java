/*
 * Loads the entries under one parent id through the parsubsubbrand action. The reply is decoded as
 * a JSON array of SubSubBrandMessage, which getResponse hands back as a raw list.
 */
package com.symeto.huiche.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.SubSubBrandMessage;
import com.symeto.huiche.util.Syso;

import java.lang.reflect.Type;
import java.util.List;

@SuppressWarnings("unchecked")
public class SubSubBrandModel extends ApiRequest {

	/**
	 * Kept as a string and placed in the url unchanged, unlike the int id in SubBrandModel.
	 */
	private String parentBrandId;
	private List<SubSubBrandMessage> subSubBrandList;

	public SubSubBrandModel(String parId) {
		this.parentBrandId = parId;
	}

	@Override
	public TokenResult parseResponse(String data) {
		subSubBrandList = parseSubSubBrands(data);

		TokenResult result = new TokenResult();

		// A null list means the array decode failed, so the reply is read again as a TokenResult.
		// If that second decode also throws, the exception reaches the caller.
		if (subSubBrandList == null) {
			result = new Gson()
					.fromJson(data, TokenResult.class);
		}

		return result;
	}

	private List<SubSubBrandMessage> parseSubSubBrands(String data) {

		List<SubSubBrandMessage> model = null;
		try {
			Type mType = new TypeToken<List<SubSubBrandMessage>>() {
			}.getType();
			model = new Gson().fromJson(data, mType);
		} catch (Exception e) {
			Syso.log("SubSubBrandMessage:" + e.getMessage());
			e.printStackTrace();
		}

		return model;
	}

	@Override
	public Object getParams() {
		return null;
	}

	@Override
	public Object getResponse() {
		return subSubBrandList;
	}

	@Override
	public void prepare() {
		url += "&a=parsubsubbrand&parbrand=" + parentBrandId;

		url += "&token=" + encodedParams;
	}

}
