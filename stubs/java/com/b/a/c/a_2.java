// Stand-in for Gson's TypeToken (obfuscated as com.b.a.c.a_2): an anonymous subclass
// new a_2<X>(){} captures X from its generic superclass; b() gives it (getType).
package com.b.a.c;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class a_2<T> {

    private final Type type;

    protected a_2() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type b() {
        return type;
    }
}
