/*
 * Logs a user in with phone and password. getParams posts these with a fresh randcode, which it
 * also stores in AppGlobals.pendingToken. parseResponse records any addinfoprice value in
 * AppGlobals.sessionKey and maps the body onto LoginMessage for getResponse.
 */
package com.symeto.huiche.request;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.LoginMessage;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.Syso;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class LoginRequest extends ApiRequest {

	private String phone;
	private String password;
	private LoginMessage loginMessage;

	public LoginRequest(String phone, String password) {
		this.phone = phone;
		this.password = password;
	}

	@Override
	public TokenResult parseResponse(String data) {
		Syso.log("data = " + data);
		loginMessage = parseLogin(data);
		return loginMessage;
	}

	@Override
	public Object getParams() {
		// Each call makes a new value from the current time in milliseconds, so calling getParams
		// twice replaces the pending token.
		AppGlobals.pendingToken = "" + System.currentTimeMillis();
		AjaxParams params = new AjaxParams();
		params.put("randcode", AppGlobals.pendingToken);
		Syso.log("randcode:" + AppGlobals.pendingToken);
		params.put("mobilephone", phone);
		params.put("password", password);
		return params;
	}

	public LoginMessage parseLogin(String data) {
		LoginMessage login = null;
		try {
			// sessionKey is written before the Gson mapping, so it stays set even if the mapping
			// then fails and null is returned. When the key is absent, sessionKey is left
			// unchanged.
			if (new JSONObject(data).has("addinfoprice")) {
				String addInfoPrice = new JSONObject(data)
						.getString("addinfoprice");
				Syso.log("msgMoney:" + addInfoPrice);
				AppGlobals.sessionKey = addInfoPrice;
			}
			com.google.gson.Gson gson = new com.google.gson.Gson();
			login = gson.fromJson(data, LoginMessage.class);
		} catch (Exception e) {
			Syso.log("LoginMdole:" + e.getMessage());
		}
		return login;
	}

	@Override
	public Object getResponse() {
		return loginMessage;
	}

	@Override
	public void prepare() {
		// No token is built here; encodedParams is appended in the form the base class holds.
		url += "&a=login&token=" + encodedParams;
	}
}
