/*
 * Holds succ and msg strings through plain accessors.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

public class ResponseMessage extends TokenResult {

	/**
	 * succ defaults to an empty string, so it reads as "" rather than null until set.
	 */
	private String succ = "", msg;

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
	 * Lists succ and msg inside brackets; a null msg prints as "null".
	 */
	@Override
	public String toString() {
		return "JugdeMessage [succ=" + succ + ", msg=" + msg + "]";
	}
}
