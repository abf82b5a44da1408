// Stand-in for xUtils 2's ResponseInfo (obfuscated as com.d.a.d.d): field a holds the body.
package com.d.a.d;

public class d<T> {

    public T a;

    public d(T result) {
        this.a = result;
    }
}
