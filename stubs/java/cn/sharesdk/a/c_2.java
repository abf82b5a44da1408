// Stand-in for ShareSDK's OnekeyShare under its obfuscated name c_2. No share service is rebuilt:
// show (a(Context)) lets the customize callback adjust the params for the chosen platform, then
// records the share in `shares` (platform, title, text, imageUrl) and does nothing else.
package cn.sharesdk.a;

import android.content.Context;

import cn.sharesdk.framework.b_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class c_2 {
    // every share handed to the stand-in, oldest first
    public static final List<HashMap<String, Object>> shares = new ArrayList<HashMap<String, Object>>();

    private final HashMap<String, Object> params = new HashMap<String, Object>();
    private String platform;
    private f customizeCallback;

    // setTitle
    public void a(String title) {
        params.put("title", title);
    }

    // setText
    public void b(String text) {
        params.put("text", text);
    }

    // setImageUrl
    public void c(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    // option flags (SSO and notification switches); nothing to switch without the share service
    public void a() {
    }

    public void b() {
    }

    // setPlatform
    public void d(String platform) {
        this.platform = platform;
    }

    // setShareContentCustomizeCallback
    public void a(f callback) {
        customizeCallback = callback;
    }

    // show
    public void a(Context context) {
        b_2.a_2 shareParams = new b_2.a_2(new HashMap<String, Object>(params));
        if (customizeCallback != null && platform != null) {
            final String name = platform;
            customizeCallback.a(new b_2() {
                @Override
                public String c() {
                    return name;
                }
            }, shareParams);
        }
        HashMap<String, Object> share = new HashMap<String, Object>();
        share.put("platform", platform);
        share.put("title", shareParams.f());
        share.put("text", shareParams.b());
        share.put("imageUrl", shareParams.d());
        shares.add(share);
    }
}
