/*
 * Loads the config-jni native library when the class initializes. Each public getter returns the
 * string from its matching native method.
 */
package com.symeto.zhongli;

public class Util {
	static {
		System.loadLibrary("config-jni");
	}
	private native String GetPayId();
	public String getPayId() {
		return GetPayId();
	}

	private native String GetSeller();
	public String getSeller() {
		return GetSeller();
	}
	private native String GetPrivate();
	public String getPrivate() {
		return GetPrivate();
	}

}
