/*
 * Carries one colour string and a boolean isInner flag, which stays false until setInner(true) is
 * called.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

public class ColorEvent extends TokenResult {

	private String color;
	private boolean isInner;

	public String getColor() {
		return color;
	}

	public boolean isInner() {
		return isInner;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setInner(boolean isInner) {
		this.isInner = isInner;
	}

}
