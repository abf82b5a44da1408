// Stand-in for ShareSDK's authorize helper under its obfuscated name l (a platform plugin's
// authorizer extends it). No authorize service is rebuilt: authorize (a(c_2)) reports an error
// to its callback.
package cn.sharesdk.framework;

import cn.sharesdk.framework.b.c_2;
import cn.sharesdk.framework.b.h;
import cn.sharesdk.framework.b.k;
import cn.sharesdk.framework.b.m;

public abstract class l {
    protected b_2 a;

    public l(b_2 platform) {
        a = platform;
    }

    // getPlatform
    public b_2 a() {
        return a;
    }

    // getPlatformId
    public int f() {
        return a == null ? 0 : a.d();
    }

    // authorize
    public void a(c_2 callback) {
        if (callback != null) {
            callback.a(new Throwable("authorization is not available"));
        }
    }

    // getAuthorizeWebviewClient
    public abstract h a(m adapter);

    // getSSOProcessor
    public abstract cn.sharesdk.framework.b.l a(k adapter);

    // getAuthorizeUrl
    public abstract String c();

    // getRedirectUri
    public abstract String d();
}
