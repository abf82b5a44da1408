// Stand-in for xUtils 2's HttpUtils (obfuscated as com.d.a.b_2): GET, or a form POST of the
// RequestParams, on the shared HTTP core (standin.http.HttpCore); the RequestCallBack is answered on the
// main looper.
package com.d.a;

import com.d.a.d.a.d;
import com.d.a.d.b.b_2.a_2;
import com.d.a.d.c_2;

import standin.http.HttpCore;

public class b_2 {

    private static final int TIMEOUT_MS = 15000;

    public <T> void a(a_2 method, String url, d<T> callBack) {
        a(method, url, null, callBack);
    }

    public <T> void a(a_2 method, String url, c_2 params, final d<T> callBack) {
        String body = null;
        if (method == a_2.POST) {
            body = params == null ? "" : params.a();
        } else if (params != null) {
            url = url + (url.indexOf('?') < 0 ? "?" : "&") + params.a();
        }
        HttpCore.request(url, body, TIMEOUT_MS, new HttpCore.Callback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(String text) {
                callBack.a(new com.d.a.d.d<T>((T) text));
            }

            @Override
            public void onFailure(Throwable t, int code, String msg) {
                callBack.a(new com.d.a.c.b_2(msg, t), msg);
            }
        });
    }
}
