/*
 * Holds one pic string together with token, version and optionversion, behind plain accessors with
 * no logic.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

public class IndexPicMessage extends TokenResult {

	/**
	 * version and optionversion are separate ints that start at 0. No setter relates them, so each
	 * one must be set on its own.
	 */
	private int optionversion;
	private String pic;
	private String token;
	private int version;

	public int getOptionversion() {
		return optionversion;
	}

	public String getPic() {
		return pic;
	}

	public String getToken() {
		return token;
	}

	public int getVersion() {
		return version;
	}

	public void setOptionversion(int optionversion) {
		this.optionversion = optionversion;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setVersion(int version) {
		this.version = version;
	}

}
