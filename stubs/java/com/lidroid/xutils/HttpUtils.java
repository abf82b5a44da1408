// Stand-in for xUtils 2's HttpUtils: GET, or a form POST of the RequestParams, on the shared HTTP
// core (standin.http.HttpCore); the RequestCallBack is answered on the main looper.
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import standin.http.HttpCore;

public class HttpUtils {

    private static final int TIMEOUT_MS = 15000;

    public <T> void send(HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    /**
     * Returns nothing in this stub, while xUtils' send returns an HttpHandler for cancelling the
     * request.
     */
    public <T> void send(HttpMethod method, String url, RequestParams params, final RequestCallBack<T> callBack) {
        String body = null;
        if (method == HttpMethod.POST) {
            body = params == null ? "" : params.toFormBody();
        } else if (params != null) {
            url = url + (url.indexOf('?') < 0 ? "?" : "&") + params.toFormBody();
        }
        HttpCore.request(url, body, TIMEOUT_MS, new HttpCore.Callback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(String text) {
                callBack.onSuccess(new ResponseInfo<T>((T) text));
            }

            @Override
            public void onFailure(Throwable t, int code, String msg) {
                callBack.onFailure(new HttpException(msg, t), msg);
            }
        });
    }
}
