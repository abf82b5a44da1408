// Stand-in for com.net.http's HttpRequest: only its Method enum is used.
package com.net.http.request.client;

public class HttpRequest {

    public enum Method {
        GET, POST
    }
}
