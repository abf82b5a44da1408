/*
 * Fetches the about information. prepare appends the about action and the token to url, and
 * parseResponse reads the body into an AboutMessage that getResponse returns.
 */
package com.symeto.huiche.request;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.AboutMessage;
import com.symeto.huiche.util.Syso;

import org.json.JSONObject;

public class AboutRequest extends ApiRequest {

	private AboutMessage message;

	@Override
	public TokenResult parseResponse(String data) {
		Syso.log("data = " + data);
		message = parseAbout(data);
		return message;
	}

	@Override
	public Object getParams() {
		return null;
	}

	public AboutMessage parseAbout(String data) {
		AboutMessage aboutMessage = null;
		try {
			// Expects an object whose about member holds tel and address strings. Bad JSON or a
			// missing key lands in the catch and yields null rather than a partly filled message.
			JSONObject json = new JSONObject(data);
			aboutMessage = new AboutMessage();
			aboutMessage.setTel(json.getJSONObject("about").getString("tel"));
			aboutMessage.setAddress(json.getJSONObject("about").getString(
					"address"));
		} catch (Exception e) {
			Syso.log("About:" + e.getMessage());
			aboutMessage = null;
		}
		return aboutMessage;
	}

	@Override
	public Object getResponse() {
		return message;
	}

	@Override
	public void prepare() {
		url += "&a=about&token=" + encodedParams;
	}

}
