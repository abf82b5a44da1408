/*
 * Sends one chat message to another user. getParams puts the content under "message" or "pic"
 * depending on the message type, along with the receiver id and the current user id. prepare
 * appends the sendmesage action and a token built from the user id and cacheKeyH. parseMessage
 * wraps the server's msg and succ together with the original SendMsgMessage.
 */
package com.symeto.huiche.request;

import com.symeto.huiche.activity.ChatActivity;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.ResponseMessage;
import com.symeto.huiche.message.SendChatResponseMessage;
import com.symeto.huiche.message.SendMsgMessage;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.Syso;

import net.tsz.afinal.http.AjaxParams;

/**
 * 发送消息接口
 */
public class SendChatRequest extends ApiRequest {

	private SendMsgMessage sendMsg;
	private SendChatResponseMessage result;

	public SendChatRequest(SendMsgMessage sendMsg) {
		this.sendMsg = sendMsg;
	}

	@Override
	public TokenResult parseResponse(String data) {
		result = parseMessage(data);
		return result;
	}

	@Override
	public Object getParams() {
		AjaxParams params = new AjaxParams();
		// Only the TXT type goes under "message"; every other type sends its content under "pic".
		if (sendMsg.getType() == ChatActivity.MessageType.TXT) {
			params.put("message", sendMsg.getContent());
		} else {
			params.put("pic", sendMsg.getContent());
		}
		// receiveid is the other party's id taken from sendMsg, while uid is the logged-in user.
		params.put("receiveid", sendMsg.getOppoid());
		params.put("uid", AppGlobals.userInfo.getUserid());
		Syso.log("receiveid:" + sendMsg.getOppoid());
		Syso.log("uid:" + AppGlobals.userInfo.getUserid());
		return params;
	}

	public SendChatResponseMessage parseMessage(String data) {
		Syso.log("data:" + data);
		SendChatResponseMessage result = null;
		try {
			com.google.gson.Gson gson = new com.google.gson.Gson();
			// The reply is parsed as a plain ResponseMessage, and only its msg and succ are copied
			// into the result.
			ResponseMessage temp = gson.fromJson(data, ResponseMessage.class);
			result = new SendChatResponseMessage();
			// The outgoing SendMsgMessage is attached to the result, so the reply carries the
			// message it answers.
			result.setMessage(sendMsg);
			result.setMsg(temp.getMsg());
			result.setSucc(temp.getSucc());
		} catch (Exception e) {
			// If Gson throws, or returns null so that temp.getMsg() throws, the result is null.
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
		// The action name is spelled sendmesage here.
		url += "&a=sendmesage";
		encodeParams(AppGlobals.userInfo.getUserid() + "#" + AppGlobals.cacheKeyH);
		url += "&token=" + encodedParams;
	}
}
