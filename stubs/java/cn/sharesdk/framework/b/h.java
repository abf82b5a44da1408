// Stand-in for ShareSDK's AuthorizeWebviewClient under its obfuscated name h: a the web
// adapter, b the redirect uri, c the authorize listener.
package cn.sharesdk.framework.b;

import android.webkit.WebViewClient;

public abstract class h extends WebViewClient {
    public m a;
    public String b;
    public c_2 c;

    public h(m adapter) {
        a = adapter;
        b = adapter.a().d();
    }
}
