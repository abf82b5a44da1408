// Stand-in for afinal's FinalHttp: GET and form POST on the shared HTTP core (standin.http.HttpCore),
// the answer handed to the AjaxCallBack on the main looper.
package net.tsz.afinal;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import standin.http.HttpCore;

public class FinalHttp {

    private int timeout = 10000;

    public void configTimeout(int timeout) {
        this.timeout = timeout;
    }

    public <T> void get(String url, AjaxCallBack<T> callBack) {
        HttpCore.request(url, null, timeout, adapt(callBack));
    }

    public <T> void post(String url, AjaxParams params, AjaxCallBack<T> callBack) {
        HttpCore.request(url, params == null ? "" : params.getParamString(), timeout, adapt(callBack));
    }

    private static <T> HttpCore.Callback adapt(final AjaxCallBack<T> callBack) {
        return new HttpCore.Callback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(String body) {
                callBack.onSuccess((T) body);
            }

            @Override
            public void onFailure(Throwable t, int code, String msg) {
                callBack.onFailure(t, code, msg);
            }
        };
    }
}
