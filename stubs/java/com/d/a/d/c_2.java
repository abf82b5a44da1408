// Stand-in for xUtils 2's RequestParams (obfuscated as com.d.a.d.c_2): body fields of a form POST.
package com.d.a.d;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.http.HttpCore;

public class c_2 {

    private final Map<String, String> params = new LinkedHashMap<String, String>();

    /** addBodyParameter */
    public void a(String name, String value) {
        params.put(name, value);
    }

    /** The application/x-www-form-urlencoded (UTF-8) form of the fields. */
    public String a() {
        return HttpCore.formBody(params);
    }
}
