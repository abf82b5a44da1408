/*
 * Fetches introduction text. prepare builds a user-specific token from the user id and cacheKeyH
 * before it adds the intro action. parseResponse reads the intro string into an InfoMessage that
 * getResponse returns.
 */
package com.symeto.huiche.request;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.InfoMessage;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.Syso;

import org.json.JSONObject;

public class IntroRequest extends ApiRequest {

	private InfoMessage info;

	@Override
	public TokenResult parseResponse(String data) {
		Syso.log("data = " + data);
		info = parseIntro(data);
		return info;
	}

	@Override
	public Object getParams() {
		return null;
	}

	public InfoMessage parseIntro(String data) {
		InfoMessage introModel = null;
		try {
			JSONObject json = new JSONObject(data);
			introModel = new InfoMessage();
			// Only the top-level intro key is read. If it is absent or the body is not an object,
			// the result is null.
			introModel.setInfo(json.getString("intro"));
		} catch (Exception e) {
			Syso.log("info:" + e.getMessage());
			introModel = null;
		}
		return introModel;
	}

	@Override
	public Object getResponse() {
		return info;
	}

	@Override
	public void prepare() {
		setEncodedParams(AppGlobals.userInfo.getUserid() + "#"
				+ AppGlobals.cacheKeyH);
		url += "&a=intro&token=" + encodedParams;
	}

}
