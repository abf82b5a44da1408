/*
 * Holds two string lists, interior and exterior colors, which are set and read without copying.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

import java.util.List;

public class BrandColorMessage extends TokenResult {

	/**
	 * Either list stays null until its setter runs, so callers should check before iterating.
	 */
	private List<String> insidecolor;

	private List<String> outercolor;

	public List<String> getInsidecolor() {
		return insidecolor;
	}

	public List<String> getOutercolor() {
		return outercolor;
	}

	public void setInsidecolor(List<String> insidecolor) {
		this.insidecolor = insidecolor;
	}

	public void setOutercolor(List<String> outercolor) {
		this.outercolor = outercolor;
	}

}
