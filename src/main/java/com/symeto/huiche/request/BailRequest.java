/*
 * Fetches the user's bail balances. prepare adds the action and a token for the logged-in user.
 * parseWallet copies bond, frozenbond and totalbond from the "mybail" object into a WalletMessage
 * held for getResponse.
 */
package com.symeto.huiche.request;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.WalletMessage;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.Syso;

import org.json.JSONObject;

public class BailRequest extends ApiRequest {
	private WalletMessage wallet;

	@Override
	public TokenResult parseResponse(String dataStr) {
		wallet = parseWallet(dataStr);
		return wallet;
	}

	@Override
	public Object getParams() {
		return null;
	}

	public WalletMessage parseWallet(String jsonStr) {
		JSONObject jsonObject = null;
		WalletMessage msg = null;
		Syso.log("data:" + jsonStr);
		try {
			jsonObject = new JSONObject(jsonStr);
			// A missing "mybail" object, a missing key or a non-integer value throws, and the
			// whole result becomes null, so a partly filled wallet is never returned.
			msg = new WalletMessage();
			msg.setBond(jsonObject.getJSONObject("mybail").getInt("bond"));
			msg.setFrozenbond(jsonObject.getJSONObject("mybail").getInt(
					"frozenbond"));
			msg.setTotalbond(jsonObject.getJSONObject("mybail").getInt(
					"totalbond"));
		} catch (Exception e) {
			msg = null;
		}
		return msg;
	}

	@Override
	public Object getResponse() {
		return wallet;
	}

	@Override
	public void prepare() {
		url = url + "&a=bail";
		String temp = "";
		// Without a logged-in user the token is built from an empty string instead of failing.
		if (AppGlobals.userInfo != null) {
			temp = AppGlobals.userInfo.getUserid() + "#"
					+ AppGlobals.cacheKeyH;
		}
		this.setEncodedParams(temp);
		url = url + "&token=" + encodedParams;
	}
}
