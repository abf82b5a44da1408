/*
 * Requests the colours for one brand series and maps the reply straight onto BrandColorMessage
 * with Gson. prepare appends the series id and the token already held in encodedParams.
 * parseResponse stores the parsed message so getResponse can return it later.
 */
package com.symeto.huiche.request;

import com.google.gson.Gson;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.BrandColorMessage;
import com.symeto.huiche.util.Syso;

public class BrandColorRequest extends ApiRequest{
	private String extra,brandSeriesId;
	private BrandColorMessage result;
	
	public BrandColorRequest(String extra,String brandSeriesId) {
		super();
		this.extra = extra;
		this.brandSeriesId = brandSeriesId;
	}

	@Override
	public TokenResult parseResponse(String responseStr) {
		result = parseBrandColor(responseStr);
		return result;
	}
	@Override
	public Object getParams() {
		return null;
	}
	/**
	 * Malformed JSON makes Gson throw, and the catch turns that into a null result.
	 */
	public BrandColorMessage parseBrandColor(String result){
		Syso.log("data:"+result);
		BrandColorMessage objM = null;
		try {
			Gson gson = new Gson();
			objM=gson.fromJson(result, BrandColorMessage.class);
			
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
		url +="&a=subbrandcolor";
		url +="&token="+ encodedParams;
		url +="&brandseriseid=" + brandSeriesId;
	}

}
