/*
 * Fetches the logged-in user's attention list. prepare adds the myattention action and a token
 * built from userid and cacheKeyH. Gson maps the reply to an AttenListMessage, which parseResponse
 * stores for getResponse.
 */
package com.symeto.huiche.request;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.AttenListMessage;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.Syso;

public class MyAttentionListRequest extends ApiRequest {
	private AttenListMessage attentionList;

	@Override
	public TokenResult parseResponse(String dataStr) {
		attentionList = parseAttentionList(dataStr);
		return attentionList;
	}

	@Override
	public Object getParams() {
		return null;
	}

	public AttenListMessage parseAttentionList(String jsonStr) {
		AttenListMessage attenListModel = null;
		Syso.log("data:" + jsonStr);
		try {
			// A Gson failure is logged and gives null, which getResponse then returns.
			attenListModel = new com.google.gson.Gson().fromJson(jsonStr, AttenListMessage.class);
		} catch (Exception e) {
			Syso.log("attenListModel_ex:" + e.getMessage());
			attenListModel = null;

		}
		return attenListModel;
	};

	@Override
	public Object getResponse() {
		return attentionList;
	}

	@Override
	public void prepare() {
		url = url + "&a=myattention";
		String temp = "";
		// With no userInfo the token is encoded from an empty string.
		if (AppGlobals.userInfo != null) {
			temp = AppGlobals.userInfo.getUserid() + "#"
					+ AppGlobals.cacheKeyH;
		}
		this.setEncodedParams(temp);
		url = url + "&token=" + encodedParams;
	}
}
