/*
 * Obtains the session token with the app id and key and maps the body onto IndexPicMessage. It
 * copies the token into AppGlobals.cacheKeyH, which the other requests join with the user id to
 * build their own tokens.
 */
package com.symeto.huiche.request;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.IndexPicMessage;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.Syso;

public class TokenRequest extends ApiRequest {

	private IndexPicMessage picMessage;

	private IndexPicMessage parseIndexPic(String data) {
		Syso.log("data:" + data);
		IndexPicMessage indexPic = null;
		try {
			com.google.gson.Gson gson = new com.google.gson.Gson();
			indexPic = gson.fromJson(data, IndexPicMessage.class);
		} catch (Exception e) {
		}
		return indexPic;
	}

	@Override
	public TokenResult parseResponse(String data) {
		picMessage = parseIndexPic(data);
		// The global is replaced only by a non-blank token, so a failed parse or a blank token
		// keeps the previous value.
		if (picMessage != null
				&& picMessage.getToken().trim().length() > 0)
			AppGlobals.cacheKeyH = picMessage.getToken();
		return picMessage;
	}

	@Override
	public Object getParams() {
		return null;
	}

	@Override
	public Object getResponse() {
		return picMessage;
	}

	@Override
	public void prepare() {
		url += "&a=gettoken&appid=" + AppGlobals.appId + "&appkey="
				+ AppGlobals.appKey;
	}
}
