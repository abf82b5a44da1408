/*
 * Records one call log entry. The constructor holds uid, utid and addtime, and getParams sends
 * them as three form fields. prepare adds the calllog action and the token to url, and
 * parseResponse keeps the Gson-parsed ResponseMessage for getResponse.
 */
package com.symeto.huiche.request;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.ResponseMessage;

import net.tsz.afinal.http.AjaxParams;

public class CallLogRequest extends ApiRequest {

	private String uid;
	private String utid;
	private String addtime;
	private ResponseMessage result;

	public CallLogRequest(String uid, String utid, String addtime) {
		this.uid = uid;
		this.utid = utid;
		this.addtime = addtime;
	}

	@Override
	public TokenResult parseResponse(String data) {
		result = parseMessage(data);
		return result;
	}

	@Override
	public Object getParams() {
		AjaxParams params = new AjaxParams();
		params.put("uid", uid);
		params.put("utid", utid);
		params.put("addtime", addtime);
		return params;
	}

	public ResponseMessage parseMessage(String data) {
		ResponseMessage result = null;
		try {
			// The data is parsed once just for the console line. If Gson throws here, or returns
			// null so that toString throws, the catch runs before result is assigned and null is
			// returned.
			System.out.println("tttttttttttttttttt   " + new com.google.gson.Gson().fromJson(data, ResponseMessage.class).toString());
			result = new com.google.gson.Gson().fromJson(data, ResponseMessage.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public Object getResponse() {
		return result;
	}

	@Override
	public void prepare() {
		// The token is whatever encodedParams holds when prepare runs.
		url += "&a=calllog" + "&token=" + encodedParams;
		System.out.println("nnnnnnnnnnnnnnn        " + url);
	}

	@Override
	public String toString() {
		// The label text differs from the class name, but the values shown are this request's
		// fields.
		return "RecordPhoneModel [uid=" + uid + ", utid=" + utid + ", addtime=" + addtime + ", token=" + encodedParams + ", result=" + result
				+ "]";
	}

}
