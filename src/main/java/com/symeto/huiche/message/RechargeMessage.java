/*
 * Carries succ, msg and orderid strings through plain accessors.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

public class RechargeMessage extends TokenResult {
	/**
	 * succ starts as an empty string, so getSucc returns "" rather than null until set; msg and
	 * orderid start as null.
	 */
	private String succ = "", msg, orderid;

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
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

	 
}
