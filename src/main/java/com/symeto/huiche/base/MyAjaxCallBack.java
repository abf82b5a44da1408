/*
 * Adapts afinal's AjaxCallBack for the requesters: the ApiRequest and Handler given at
 * construction are passed back to handleSuccess with the reply body, or to handleFailure, where
 * the Throwable, error number and message are dropped.
 */
package com.symeto.huiche.base;

import android.os.Handler;

import net.tsz.afinal.http.AjaxCallBack;

public abstract class MyAjaxCallBack<T> extends AjaxCallBack<T> {

	private ApiRequest request;
	private Handler handler;

	public MyAjaxCallBack(ApiRequest request, Handler handler) {
		this.request = request;
		this.handler = handler;
	}

	public abstract void handleSuccess(ApiRequest request, Handler handler,
			T data);

	public abstract void handleFailure(ApiRequest request, Handler handler);

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		handleFailure(request, handler);
	}

	@Override
	public void onSuccess(T t) {
		handleSuccess(request, handler, t);
	}

}
