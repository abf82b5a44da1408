/*
 * Fetches the message list through the msglist action. Gson decodes it into a MyMsgListMessage,
 * which parseResponse keeps for getResponse.
 */
package com.symeto.huiche.request;

import com.google.gson.Gson;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.MyMsgListMessage;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.Syso;

public class MsgListModel extends ApiRequest {

	private MyMsgListMessage msgListMessage;

	@Override
	public TokenResult parseResponse(String data) {
		msgListMessage = parseMsgList(data);

		return msgListMessage;
	}

	@Override
	public Object getParams() {
		return null;
	}

	public MyMsgListMessage parseMsgList(String data) {
		Syso.log("data:" + data);

		MyMsgListMessage model = null;
		try {
			model = new Gson().fromJson(data, MyMsgListMessage.class);
		} catch (Exception ex) {
			Syso.log("MyMsgListModel_ex:" + ex.getMessage());
		}

		return model;
	}

	@Override
	public Object getResponse() {
		return msgListMessage;
	}

	@Override
	public void prepare() {
		url += "&a=msglist";

		// When AppGlobals.userInfo is null, an empty string is passed in place of the user id and
		// cacheKeyH, so prepare never dereferences a missing user.
		setEncodedParams(AppGlobals.userInfo != null ? AppGlobals.userInfo.getUserid() + "#"
				+ AppGlobals.cacheKeyH : "");
		url += "&token=" + encodedParams;
		
		
	}

}
