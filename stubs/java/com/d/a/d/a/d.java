// Stand-in for xUtils 2's RequestCallBack (obfuscated as com.d.a.d.a.d): answered on the main looper.
package com.d.a.d.a;

public abstract class d<T> {

    /** onFailure */
    public abstract void a(com.d.a.c.b_2 error, String msg);

    /** onSuccess */
    public abstract void a(com.d.a.d.d<T> responseInfo);
}
