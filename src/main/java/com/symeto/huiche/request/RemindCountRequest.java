/*
 * Fetches reminder counts. prepare builds a token from the user id and cacheKeyH and appends it
 * with the remindcount action. parseMessage reads "count" and "messagecount" from the reply as
 * strings into a RemindMessage.
 */
package com.symeto.huiche.request;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.RemindMessage;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.Syso;

import org.json.JSONObject;

public class RemindCountRequest extends ApiRequest {

	private RemindMessage result;

	public RemindCountRequest() {
	}

	@Override
	public TokenResult parseResponse(String data) {
		Syso.log("data = " + data);
		result = parseMessage(data);
		return result;
	}

	@Override
	public Object getParams() {
		return null;
	}

	public RemindMessage parseMessage(String data) {
		RemindMessage result = null;
		try {
			// If the JSON is invalid or either key is missing, the error is logged and null is
			// returned.
			JSONObject jsonOject = new JSONObject(data);
			result = new RemindMessage();
			result.setCount(jsonOject.getString("count"));
			result.setMessagecount(jsonOject.getString("messagecount"));
		} catch (Exception e) {
			Syso.log("remind:" + e.getMessage());
			result = null;
		}
		return result;
	}

	@Override
	public Object getResponse() {
		return result;
	}

	@Override
	public void prepare() {
		// Encoding comes first so that the appended token is current.
		encodeParams(AppGlobals.userInfo.getUserid() + "#" + AppGlobals.cacheKeyH);
		url += "&a=remindcount&token=" + encodedParams;
	}

}
