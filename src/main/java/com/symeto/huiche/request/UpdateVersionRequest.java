/*
 * Checks for an app update. prepare appends the updateversion action and the current
 * encodedParams. Gson reads the reply into a VisionData, which parseResponse both returns and
 * keeps for getResponse.
 */
package com.symeto.huiche.request;

import android.util.Log;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.VisionData;
import com.symeto.huiche.util.Syso;

public class UpdateVersionRequest extends ApiRequest {
	private VisionData version;

	private VisionData parseVersion(String jsonStr) {
		VisionData version = null;
		try {
			com.google.gson.Gson gson = new com.google.gson.Gson();
			// A parse failure prints the stack trace and leaves version null.
			version = gson.fromJson(jsonStr, VisionData.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	@Override
	public TokenResult parseResponse(String dataStr) {
		Syso.log("data:" + dataStr);
		version = parseVersion(dataStr);
		return version;

	}

	@Override
	public Object getParams() {

		return null;
	}

	@Override
	public Object getResponse() {
		return version;
	}

	@Override
	public void prepare() {
		url = url + "&a=updateversion";
		url = url + "&token=" + encodedParams;
		Log.i("jchjchjchjchjch", url);
	}
}
