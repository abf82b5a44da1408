// Stand-in for com.net.http's ResponseData: field result holds the body.
package com.net.http.request;

public class ResponseData<T> {

    public T result;

    public ResponseData(T result) {
        this.result = result;
    }
}
