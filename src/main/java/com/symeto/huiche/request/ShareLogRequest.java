/*
 * Reports a share event. getParams sends uid, phone, addtime and style as the POST body, and
 * prepare appends the sharelog action and encodedParams to the url. The reply is read as a
 * ResponseMessage and stored for getResponse.
 */
package com.symeto.huiche.request;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.ResponseMessage;
import com.symeto.huiche.util.Syso;

import net.tsz.afinal.http.AjaxParams;

public class ShareLogRequest extends ApiRequest {
	private ResponseMessage response;

	private String uid;
	private String phone;
	private String addTime;
	private String style;

	public ShareLogRequest(String uid, String phone, String addTime,
			String style) {
		this.uid = uid;
		this.phone = phone;
		this.addTime = addTime;
		this.style = style;
	}

	@Override
	public TokenResult parseResponse(String dataStr) {
		Syso.log("data = " + dataStr);
		response = parseMessage(dataStr);
		return response;
	}

	@Override
	public Object getParams() {
		AjaxParams params = new AjaxParams();
		params.put("uid", uid);
		params.put("phone", phone);
		params.put("addtime", addTime);
		params.put("style", style);
		return params;
	}

	public ResponseMessage parseMessage(String msg) {
		ResponseMessage model = null;
		try {
			// This empty object is replaced by the Gson result on the next line. If parsing
			// throws, model is set to null rather than left empty.
			model = new ResponseMessage();
			model = new com.google.gson.Gson().fromJson(msg, ResponseMessage.class);
		} catch (Exception e) {
			Syso.log("new join model:" + e.getMessage());
			model = null;
		}
		return model;
	};

	@Override
	public Object getResponse() {
		return response;
	}

	@Override
	public void prepare() {
		// encodedParams is used as it stands, since setEncodedParams is not called in this class.
		url = url + "&a=sharelog&token=" + encodedParams;
		System.out.println("nnnnnnnnnnnnnnn        "+url);
	}
}
