// Adapter for fastjson's JSONArray (obfuscated as com.a.a.b_2): wraps a com.alibaba.fastjson.JSONArray;
// like JSONArray it also answers JSON's static parseArray as b_2.a(String, Class).
package com.a.a;

import com.alibaba.fastjson.JSONArray;

public class b_2 extends a_2 {

    private final JSONArray array;

    b_2(JSONArray array) {
        this.array = array;
    }

    /** toJSONString() */
    public String a() {
        return array.toJSONString();
    }
}
