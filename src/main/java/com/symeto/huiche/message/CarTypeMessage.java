/*
 * Holds a picture string, the b_name text, the b_id int and a sortLetters string, exposed through
 * plain getters and setters with no checks or derived values.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

public class CarTypeMessage extends TokenResult{

	private String pic;
	private String b_name;
	private int b_id;
	/**
	 * Not computed from b_name here; whoever fills the object must set it.
	 */
	private String sortLetters;

	public String getPic() {
		return pic;
	}

	public String getB_name() {
		return b_name;
	}

	public int getB_id() {
		return b_id;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setB_name(String b_name) {
		this.b_name = b_name;
	}

	public void setB_id(int b_id) {
		this.b_id = b_id;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
