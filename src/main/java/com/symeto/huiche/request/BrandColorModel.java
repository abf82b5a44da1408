/*
 * Fetches the colour list for one brand series through the parsubbrandcolor action. Gson decodes
 * the JSON reply into a BrandColorMessage, which is kept for getResponse.
 */
package com.symeto.huiche.request;

import com.google.gson.Gson;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.BrandColorMessage;
import com.symeto.huiche.util.Syso;

public class BrandColorModel extends ApiRequest{
	private BrandColorMessage brandColorMessage;
	private String parentId;
	private String seriesId;
	public BrandColorModel(String parentId,String seriesId) {
		this.parentId = parentId;
		this.seriesId = seriesId;
	}

	@Override
	public TokenResult parseResponse(String data) {
		brandColorMessage = parseBrandColor(data);
		return brandColorMessage;
	}

	@Override
	public Object getParams() {
		return null;
	}
	/**
	 * Returns null when Gson throws. The exception is dropped here without being logged.
	 */
	public BrandColorMessage parseBrandColor(String data) {

		Syso.log("data:" + data);

		BrandColorMessage model = null;

		try {

	      model = new Gson().fromJson(data,
					BrandColorMessage.class);

		} catch (Exception ex) {
		}

		return model;
	}
	@Override
	public Object getResponse() {
		return brandColorMessage;
	}

	@Override
	public void prepare() {
		url += "&a=parsubbrandcolor";

		// prepare does not call setEncodedParams, so the token is whatever encodedParams already
		// holds from the base class.
		url += "&token=" + encodedParams;
		url += "&parbrandseriseid=" + seriesId;
	}

}
