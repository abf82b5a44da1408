/*
 * Sends an attention action for one dealer on behalf of the logged-in user and reads back a
 * ResponseMessage. prepare builds the query from dealerId and AppGlobals.userInfo, so userInfo
 * must be set before it runs. parseResponse parses the reply with Gson and keeps it for
 * getResponse.
 */
package com.symeto.huiche.request;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.ResponseMessage;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.Syso;

public class AttentionRequest extends ApiRequest {
	private ResponseMessage response;

	private String dealerId;

	public AttentionRequest(String dealerId) {
		this.dealerId = dealerId;
	}

	@Override
	public TokenResult parseResponse(String dataStr) {
		Syso.log("data = " + dataStr);
		response = parseResult(dataStr);
		return response;
	}

	@Override
	public Object getParams() {
		return null;
	}

	public ResponseMessage parseResult(String jsonStr) {
		ResponseMessage attenModel = null;
		try {
			// A parse failure is logged and leaves null as the stored response.
			attenModel = new com.google.gson.Gson().fromJson(jsonStr, ResponseMessage.class);
		} catch (Exception e) {
			attenModel = null;
			Syso.log("attenModel:" + e.getMessage());
		}
		return attenModel;
	}

	@Override
	public Object getResponse() {
		return response;
	}

	@Override
	public void prepare() {
		url = url + "&a=attention";
		url = url + "&dealerid=" + dealerId;
		url = url + "&uid=" + AppGlobals.userInfo.getUserid();
		// The token carries dealerId too, e.g. "7#" + cacheKeyH + "#30" for userid 7 and dealer
		// "30".
		String temp = AppGlobals.userInfo.getUserid() + "#"
				+ AppGlobals.cacheKeyH + "#" + dealerId;
		// encodedParams is read on the next line, so the token has to be set here first.
		this.setEncodedParams(temp);
		url = url + "&token=" + encodedParams;
	}
}
