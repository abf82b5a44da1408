// Adapter for Gson (obfuscated as com.b.a.e): hands on to com.google.gson.Gson.
package com.b.a;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class e {

    private final Gson gson = new Gson();

    /** fromJson(String, Class) */
    public <T> T a(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    /** fromJson(String, Type) */
    public <T> T a(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }
}
