/*
 * Holds succ and msg strings plus an int telcode, with plain accessors and a toString that lists
 * all three.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

public class RegMsgMessage extends TokenResult {
	private String succ, msg;
	private int telcode;

	public String getSucc() {
		return succ;
	}

	public String getMsg() {
		return msg;
	}

	public int getTelcode() {
		return telcode;
	}

	public void setSucc(String succ) {
		this.succ = succ;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setTelcode(int telcode) {
		this.telcode = telcode;
	}

	/**
	 * Produces RegMsgMessage [succ=…, msg=…, telcode=…]; null strings print as "null" and an unset
	 * telcode as 0.
	 */
	@Override
	public String toString() {
		return "RegMsgMessage [succ=" + succ + ", msg=" + msg + ", telcode="
				+ telcode + "]";
	}

}
