// Stand-in for ShareSDK's Platform under its obfuscated name b_2, with ShareParams (a_2). No share
// service is rebuilt: the hooks a platform plugin overrides do nothing here, and the helpers it
// calls give empty answers. Fields: b the platform's stored account (PlatformDb), c the action
// listener.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public abstract class b_2 {

    // ShareParams
    public static class a_2 {
        private final HashMap<String, Object> params;

        public a_2() {
            this(new HashMap<String, Object>());
        }

        public a_2(HashMap<String, Object> params) {
            this.params = params;
        }

        private String get(String key) {
            Object value = params.get(key);
            return value == null ? null : String.valueOf(value);
        }

        // setText
        public void a(String text) {
            params.put("text", text);
        }

        // getText
        public String b() {
            return get("text");
        }

        // getAccount
        public String c() {
            return get("account");
        }

        // getImageUrl
        public String d() {
            return get("imageUrl");
        }

        // getTitle
        public String f() {
            return get("title");
        }

        // getUrl
        public String i() {
            return get("url");
        }

        // getComment
        public String j() {
            return get("comment");
        }

        // getTargetUrl
        public String k() {
            return get("targetUrl");
        }
    }

    public PlatformDb b = new PlatformDb();
    public PlatformActionListener c;

    // getName
    public abstract String c();

    // getPlatformId
    public int d() {
        return 0;
    }

    // isClientValid
    public boolean h() {
        return false;
    }

    // getContext
    public Context b() {
        return null;
    }

    // getDevinfo: no ShareSDK configuration here
    public String b(String key) {
        return null;
    }

    // getNetworkDevinfo
    public String c(String key, String devInfoKey) {
        return null;
    }

    // isAuthValid
    public boolean g() {
        String token = b.a();
        return token != null && token.length() > 0;
    }

    // isSSODisable
    public boolean i() {
        return false;
    }

    // getShortLintk: links stay as written
    public String a(String text, boolean isLink) {
        return text;
    }

    // innerAuthorize
    public void b(int action, Object extra) {
    }

    // afterRegister
    public void c(int action, Object extra) {
    }

    // initDevInfo
    protected void a(String defDevInfo) {
    }

    // setNetworkDevinfo
    protected void l() {
    }

    // doCustomerProtocol
    protected void a(String url, String method, int action, HashMap<String, Object> params,
            HashMap<String, String> files) {
    }

    // checkAuthorize
    protected boolean a(int action, Object extra) {
        return false;
    }

    // doShare
    protected void b(a_2 shareParams) {
    }

    // filterShareContent
    protected cn.sharesdk.framework.statistics.b.f.a_2 a(a_2 shareParams,
            HashMap<String, Object> result) {
        return null;
    }

    // doAuthorize
    protected void b(String[] permissions) {
    }

    // getUserInfo
    protected void e(String account) {
    }

    // follow / timeline / subscribe hooks
    protected void b(int action, int errorCode, String desc) {
    }

    protected void a(int statusCode, int errorCode, String desc) {
    }

    protected void c(String info) {
    }
}
