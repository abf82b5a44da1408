/*
 * Pairs succ and msg strings with a nested SendMsgMessage, all through plain accessors. message is
 * stored by reference and is null until set.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

public class SendChatResponseMessage extends TokenResult {

	/**
	 * succ starts as an empty string rather than null.
	 */
	private String succ = "", msg;
	private SendMsgMessage message;

	
	public SendMsgMessage getMessage() {
		return message;
	}

	public void setMessage(SendMsgMessage message) {
		this.message = message;
	}

	public String getSucc() {
		return succ;
	}

	public String getMsg() {
		return msg;
	}

	public void setSucc(String succ) {
		this.succ = succ;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * The output shows only succ and msg; the nested message is left out.
	 */
	@Override
	public String toString() {
		return "JugdeMessage [succ=" + succ + ", msg=" + msg + "]";
	}
}
