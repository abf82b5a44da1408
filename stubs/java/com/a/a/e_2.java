// Adapter for fastjson's JSONObject (obfuscated as com.a.a.e_2): wraps a com.alibaba.fastjson.JSONObject.
package com.a.a;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class e_2 extends a_2 {

    private final JSONObject object;

    e_2(JSONObject object) {
        this.object = object;
    }

    /** getJSONArray(key); null when absent */
    public b_2 c(String key) {
        JSONArray array = object.getJSONArray(key);
        return array == null ? null : new b_2(array);
    }

    /** getString(key); null when absent */
    public String d(String key) {
        return object.getString(key);
    }
}
