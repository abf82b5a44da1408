// Stand-in for ShareSDK's SSOProcessor under its obfuscated name l: a the SSO adapter, c the
// authorize listener, a() starts the SSO.
package cn.sharesdk.framework.b;

public abstract class l {
    public k a;
    public c_2 c;

    public l(k adapter) {
        a = adapter;
    }

    public abstract void a();
}
