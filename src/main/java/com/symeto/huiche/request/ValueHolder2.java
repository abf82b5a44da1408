/*
 * Wraps one String that is read through getValue; nothing in this class assigns it.
 */
package com.symeto.huiche.request;

public class ValueHolder2 {
	private String value;

	public String getValue() {
		return value;
	}
}
