/*
 * Logs in with a mobile phone number and password. getParams builds the POST body and, as a side
 * effect, stores a fresh random code in AppGlobals.pendingToken. parseLogin may set
 * AppGlobals.sessionKey from the reply before Gson builds the LoginMessage kept for getResponse.
 */
package com.symeto.huiche.request;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.LoginMessage;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.Syso;

import net.tsz.afinal.http.AjaxParams;

import java.security.SecureRandom;

import org.json.JSONObject;

public class MobileLoginRequest extends ApiRequest {
	private static final SecureRandom RANDOM = new SecureRandom();

	private LoginMessage response;

	private String mobilePhone;
	private String password;

	public MobileLoginRequest(String mobilePhone, String password) {
		this.mobilePhone = mobilePhone;
		this.password = password;
	}

	@Override
	public TokenResult parseResponse(String dataStr) {
		Syso.log("data = " + dataStr);
		response = parseLogin(dataStr);
		return response;
	}

	@Override
	public Object getParams() {
		// Masking with Long.MAX_VALUE clears the sign bit, so the code is a non-negative decimal;
		// e.g. -5 becomes 9223372036854775803. Each call to getParams replaces the stored code.
		AppGlobals.pendingToken = String.valueOf(RANDOM.nextLong() & Long.MAX_VALUE);
		AjaxParams p = new AjaxParams();
		p.put("randcode", AppGlobals.pendingToken);
		Syso.log("randcode:" + AppGlobals.pendingToken);
		p.put("mobilephone", mobilePhone);
		p.put("password", password);
		return p;
	}

	public LoginMessage parseLogin(String jsonStr) {
		LoginMessage model = null;
		try {
			// "addinfoprice" comes only with a successful login; a refusal leaves sessionKey unchanged.
			JSONObject jo = new JSONObject(jsonStr);
			if (jo.has("addinfoprice")) {
				String price = jo.getString("addinfoprice");
				Syso.log("msgMoney:" + price);
				AppGlobals.sessionKey = price;
			}
			model = new com.google.gson.Gson().fromJson(jsonStr, LoginMessage.class);
		} catch (Exception e) {
			// Any failure leaves model null. sessionKey may already have been set if only the Gson
			// step failed.
			Syso.log("parseLogin failed: " + e);
		}
		return model;
	}

	@Override
	public Object getResponse() {
		return response;
	}

	@Override
	public void prepare() {
		url = url + "&a=login&token=" + encodedParams;
	}
}
