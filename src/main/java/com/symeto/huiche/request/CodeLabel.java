/*
 * Plain holder that pairs an integer code with a text label.
 */
package com.symeto.huiche.request;

public class CodeLabel {
	
	private int code;
	private String label;
	
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getLabel() {
		return label;
	}
}
