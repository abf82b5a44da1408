// Stand-in for com.net.http's HttpError: why a request failed.
package com.net.http.error;

public class HttpError extends Exception {

    public HttpError(String msg, Throwable cause) {
        super(msg, cause);
    }
}
