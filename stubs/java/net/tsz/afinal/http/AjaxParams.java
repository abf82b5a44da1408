// Stand-in for afinal's AjaxParams: the fields of a form POST, in the order put; a null value is sent
// as empty.
package net.tsz.afinal.http;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.http.HttpCore;

public class AjaxParams {

    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    /** The application/x-www-form-urlencoded (UTF-8) body. */
    public String getParamString() {
        return HttpCore.formBody(params);
    }
}
