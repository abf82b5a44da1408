/*
 * Requests the full brand list for a given uid. prepare appends the action, a token built from uid
 * and AppGlobals.cacheKeyH, and the uid to the inherited url. parseResponse turns the JSON reply
 * into an AttenCarSearchMessage, which getResponse returns only after parseResponse has run.
 */
package com.symeto.huiche.request;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.AttenCarSearchMessage;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.Syso;

public class AllBrandRequest extends ApiRequest {
	private AttenCarSearchMessage searchResult;
	private String uid;

	public AllBrandRequest(String uid) {
		this.uid = uid;
	}

	@Override
	public TokenResult parseResponse(String dataStr) {
		Syso.log("data = " + dataStr);
		searchResult = parseBrands(dataStr);
		return searchResult;
	}

	@Override
	public Object getParams() {
		return null;
	}

	public AttenCarSearchMessage parseBrands(String msg) {
		AttenCarSearchMessage model = null;
		try {

			// Any Gson failure is logged and yields null, which parseResponse stores and returns
			// unchanged.
			model = new com.google.gson.Gson().fromJson(msg, AttenCarSearchMessage.class);
		} catch (Exception e) {
			Syso.log(e.getMessage());
		}
		return model;
	};

	@Override
	public Object getResponse() {
		return searchResult;
	}

	@Override
	public void prepare() {
		url = url + "&a=allbrand";
		// The token source is uid + "#" + cacheKeyH, e.g. "5#" then cacheKeyH for uid "5".
		// setEncodedParams must run before encodedParams is read below.
		String temp = uid + "#"
				+ AppGlobals.cacheKeyH;
		this.setEncodedParams(temp);
		url = url + "&token=" + encodedParams;
		url = url + "&uid=" + uid;
	}
}
