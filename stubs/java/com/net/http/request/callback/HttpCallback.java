// Stand-in for com.net.http's HttpCallback: answered on the main looper.
package com.net.http.request.callback;

import com.net.http.error.HttpError;
import com.net.http.request.ResponseData;

public abstract class HttpCallback<T> {

    public abstract void onFailure(HttpError error, String msg);

    public abstract void onSuccess(ResponseData<T> responseInfo);
}
