// Stand-in for ShareSDK's web-authorize activity adapter under its obfuscated name m: a() the
// authorize helper, k() finish.
package cn.sharesdk.framework.b;

public interface m {
    cn.sharesdk.framework.l a();

    void k();
}
