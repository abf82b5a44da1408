/*
 * Wraps one API call: it holds the base URL from AppGlobals and a DES-encrypted, URL-encoded
 * parameter string, and subclasses supply prepare(), getParams(), parseResponse() and
 * getResponse(). Requesters call buildUrl() before sending and parseResponse() on the reply body.
 */
package com.symeto.huiche.base;

import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.DesCrypt;

import java.net.URLEncoder;

public abstract class ApiRequest {

	protected String url;

	protected String encodedParams;

	public ApiRequest() {
		url = AppGlobals.appUrl;
		encodedParams = URLEncoder.encode(DesCrypt.desEncrypt(
				AppGlobals.cacheKeyH, AppGlobals.prefsName));
	}

	public abstract TokenResult parseResponse(String str);

	/**
	 * Resetting url and the parameters first keeps an earlier prepare() from carrying into this
	 * call.
	 */
	public String buildUrl() {
		url = AppGlobals.appUrl;
		setEncodedParams(AppGlobals.cacheKeyH);
		prepare();
		return url;
	}

	public abstract void prepare();

	public abstract Object getParams();

	public void setEncodedParams(String params) {
		this.encodedParams = URLEncoder.encode(DesCrypt.desEncrypt(params,
				AppGlobals.prefsName));
	}

	public void encodeParams(String params) {
		setEncodedParams(params);
	}

	public abstract Object getResponse();

	public Object getResult() {
		return getResponse();
	}
}
