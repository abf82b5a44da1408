// Stand-in for com.net.http's HttpParams: the fields of a form POST, in the order added.
package com.net.http.request;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.http.HttpCore;

public class HttpParams {

    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public void add(String name, String value) {
        params.put(name, value);
    }

    /** The application/x-www-form-urlencoded (UTF-8) form of the fields. */
    public String toFormBody() {
        return HttpCore.formBody(params);
    }
}
