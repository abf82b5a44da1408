// Stand-in for xUtils 2's HttpException (obfuscated as com.d.a.c.b_2): why a request failed.
package com.d.a.c;

public class b_2 extends Exception {

    public b_2(String msg, Throwable cause) {
        super(msg, cause);
    }
}
