/*
 * Sends an ApiRequest as an HTTP POST through FinalHttp with a 30-second timeout and reports to
 * the caller's Handler: what 1 with the request as obj after a parsed reply, what 0 after a
 * network failure. A reply whose istoken is "0" triggers one TokenRequest, after which the parked
 * original request is sent again.
 */
package com.symeto.huiche.base;

import android.os.Handler;
import android.os.Message;

import com.symeto.huiche.request.TokenRequest;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public class PostRequester<T> {
	private static int networkErrorWhat = 0;

	private FinalHttp http;
	private ApiRequest pendingRequest;
	private boolean tokenRetrying;

	public PostRequester() {
		http = new FinalHttp();
		http.configTimeout(30000);
	}

	/**
	 * getParams() must return AjaxParams, or the cast throws ClassCastException before anything is
	 * sent.
	 */
	private void doRequest(ApiRequest request, Handler handler) {

		http.post(request.buildUrl(), (AjaxParams) request.getParams(),
				new MyAjaxCallBack<T>(request, handler) {

					@Override
					public void handleSuccess(ApiRequest request,
							Handler handler, T data) {
						handleResponse(request, handler, data);
					}

					@Override
					public void handleFailure(ApiRequest request, Handler handler) {
						handleNetworkError(request, handler);
					}
				});
	}

	public void request(ApiRequest request, Handler handler) {
		doRequest(request, handler);
	}

	/**
	 * The tokenRetrying flag allows one refresh per cycle: if the replayed request again returns
	 * istoken "0", the last branch runs, the handler gets what 1 and the flag is reset for the
	 * next request.
	 */
	public void handleResponse(ApiRequest request, Handler handler, T data) {

		TokenResult tr = request.parseResponse(data.toString());
		if (request instanceof TokenRequest && pendingRequest != null) {
			ApiRequest req = pendingRequest;
			pendingRequest = null;
			request(req, handler);
		} else if (!tokenRetrying && tr != null && tr.getIstoken() != null
				&& tr.getIstoken().equals("0")) {
			tokenRetrying = true;
			TokenRequest tokenReq = new TokenRequest();
			pendingRequest = request;
			request(tokenReq, handler);
		} else {
			tokenRetrying = false;
			handler.sendMessage(Message.obtain(handler, 1, request));
		}
	}

	/**
	 * When the token call itself fails, the parked original request is reported instead, so
	 * callers never see the TokenRequest.
	 */
	public void handleNetworkError(ApiRequest request, Handler handler) {
		if (request instanceof TokenRequest && pendingRequest != null) {
			request = pendingRequest;
			pendingRequest = null;
		}
		tokenRetrying = false;
		handler.sendMessage(Message.obtain(handler, networkErrorWhat,
				request));
	}

}
