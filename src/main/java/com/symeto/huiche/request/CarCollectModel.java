/*
 * Requests the current user's collected cars through the carcollect action. The user id goes both
 * into the token and into the uid query parameter. Gson decodes the reply into a MyCollMessage.
 */
package com.symeto.huiche.request;

import com.google.gson.Gson;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.MyCollMessage;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.Syso;

public class CarCollectModel extends ApiRequest {

	private MyCollMessage collectMessage;

	@Override
	public TokenResult parseResponse(String data) {
		collectMessage = parseCollect(data);

		return collectMessage;
	}

	@Override
	public Object getParams() {
		return null;
	}

	public MyCollMessage parseCollect(String data) {
		Syso.log("data:" + data);

		MyCollMessage model = null;
		try {
			model = new Gson().fromJson(data, MyCollMessage.class);
		} catch (Exception ex) {
			// Only the message is logged. model stays null, and parseResponse stores and returns
			// that null.
			Syso.log("MycollModel_ex:" + ex.getMessage());
		}

		return model;
	}

	@Override
	public Object getResponse() {
		return collectMessage;
	}

	@Override
	public void prepare() {
		url += "&a=carcollect";

		setEncodedParams(AppGlobals.userInfo.getUserid() + "#"
				+ AppGlobals.cacheKeyH);
		url += "&token=" + encodedParams;
		url += "&uid="+AppGlobals.userInfo.getUserid();
	}

}
