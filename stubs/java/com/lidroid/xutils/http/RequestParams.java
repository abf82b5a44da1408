// Stand-in for xUtils 2's RequestParams: body fields of a form POST.
package com.lidroid.xutils.http;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.http.HttpCore;

public class RequestParams {

    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public void addBodyParameter(String name, String value) {
        params.put(name, value);
    }

    /** The application/x-www-form-urlencoded (UTF-8) form of the fields. */
    public String toFormBody() {
        return HttpCore.formBody(params);
    }
}
