/*
 * Loads the sub-brands of one parent brand through the parsubbrand action, with the constructor's
 * parent id in the parbrand parameter. The reply is decoded as a JSON array of
 * FilterSubBrandMessage. getResponse returns that raw list rather than a message object.
 */
package com.symeto.huiche.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.FilterSubBrandMessage;
import com.symeto.huiche.util.Syso;

import java.lang.reflect.Type;
import java.util.List;

@SuppressWarnings("unchecked")
public class SubBrandModel extends ApiRequest {
	
	private int parentBrandId;
	private List<FilterSubBrandMessage> subBrandList;
	
	public SubBrandModel(int parId){
		
		this.parentBrandId = parId;
	}

	@Override
	public TokenResult parseResponse(String data) {
		subBrandList = parseSubBrands(data);
		
		TokenResult result = new TokenResult();
		
		// When the reply is not a sub-brand array, it is decoded as a plain TokenResult, so the
		// caller still gets the server's own result fields. On success an empty TokenResult is
		// returned instead.
		if(subBrandList==null){
			
			result = new Gson().fromJson(data, TokenResult.class);
		}
		
		return result;
	}
	
	private List<FilterSubBrandMessage> parseSubBrands(String data) {

		Syso.log("data:" + data);

		List<FilterSubBrandMessage> model = null;
		try {

			
			Type mType = new TypeToken<List<FilterSubBrandMessage>>() {}.getType();
			
			model = new Gson().fromJson(data,
					mType);
		} catch (Exception e) {

		}

		return model;
	}

	@Override
	public Object getParams() {
		return null;
	}

	@Override
	public Object getResponse() {
		return subBrandList;
	}

	@Override
	public void prepare() {
		url += "&a=parsubbrand&parbrand="+parentBrandId;
		
		url += "&token=" + encodedParams;
	}

}
