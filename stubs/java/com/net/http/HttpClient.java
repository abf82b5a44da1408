// Stand-in for the com.net.http client: GET, or a form POST of the HttpParams, on the shared HTTP core
// (standin.http.HttpCore); the HttpCallback is answered on the main looper.
package com.net.http;

import com.net.http.error.HttpError;
import com.net.http.request.HttpParams;
import com.net.http.request.ResponseData;
import com.net.http.request.callback.HttpCallback;
import com.net.http.request.client.HttpRequest;

import standin.http.HttpCore;

public class HttpClient {

    private static final int TIMEOUT_MS = 15000;

    public <T> void send(HttpRequest.Method method, String url, HttpParams params,
            final HttpCallback<T> callback) {
        String body = null;
        if (method == HttpRequest.Method.POST) {
            body = params == null ? "" : params.toFormBody();
        } else if (params != null) {
            url = url + (url.indexOf('?') < 0 ? "?" : "&") + params.toFormBody();
        }
        HttpCore.request(url, body, TIMEOUT_MS, new HttpCore.Callback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(String text) {
                callback.onSuccess(new ResponseData<T>((T) text));
            }

            @Override
            public void onFailure(Throwable t, int code, String msg) {
                callback.onFailure(new HttpError(msg, t), msg);
            }
        });
    }
}
