package com.symeto.huiche.base;

import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.DesCrypt;

import java.net.URLEncoder;

public abstract class ApiRequest {

	protected String url;

	protected String encodedParams;

	public ApiRequest() {
		url = AppGlobals.cacheKeyD;
		encodedParams = URLEncoder.encode(DesCrypt.desEncrypt(
				AppGlobals.cacheKeyH, AppGlobals.prefsName));
	}

	public abstract TokenResult parseResponse(String str);

	public String buildUrl() {
		url = AppGlobals.cacheKeyD;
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

	public abstract Object getResponse();
}
