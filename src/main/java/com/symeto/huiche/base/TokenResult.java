/*
 * Holds istoken; requesters start a token refresh when it equals "0".
 */
package com.symeto.huiche.base;

public class TokenResult {

	public String istoken;

	public String getIstoken() {
		return istoken;
	}

	public void setIstoken(String istoken) {
		this.istoken = istoken;
	}
}
