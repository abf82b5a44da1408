// Adapter for fastjson's JSON (obfuscated as com.a.a.a_2): hands on to com.alibaba.fastjson.JSON.
package com.a.a;

import com.alibaba.fastjson.JSON;

import java.util.List;

public abstract class a_2 {

    /** parseObject(String) */
    public static e_2 b(String text) {
        return new e_2(JSON.parseObject(text));
    }

    /** parseArray(String, Class) */
    public static <T> List<T> a(String text, Class<T> clazz) {
        return JSON.parseArray(text, clazz);
    }
}
