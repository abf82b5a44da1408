/*
 * Mutable holder for a single string, which stays null until setValue is called.
 */
package com.symeto.huiche.request;

/**
 * simple data holder
 */
public class ValueHolder {
	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
