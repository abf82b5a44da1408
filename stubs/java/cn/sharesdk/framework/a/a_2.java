// Stand-in for ShareSDK's network helper under its obfuscated name a_2. No network service is
// rebuilt: every call answers null (no response).
package cn.sharesdk.framework.a;

import com.mob.tools.b.e;

import java.util.ArrayList;

public class a_2 {
    private static a_2 instance;

    public static a_2 a() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    // httpGet
    public String b(String url, ArrayList<e<String>> params, String api, int platformId) {
        return null;
    }

    // httpPost
    public String a(String url, ArrayList<e<String>> params, ArrayList<e<String>> headers,
            Object timeout, String api, int platformId) {
        return null;
    }

    public String a(String url, ArrayList<e<String>> params, e<String> file,
            ArrayList<e<String>> headers, String api, int platformId) {
        return null;
    }

    public String a(String url, ArrayList<e<String>> params, ArrayList<e<String>> headers,
            Object timeout) {
        return null;
    }

    public String a(String url, ArrayList<e<String>> params, e<String> file,
            ArrayList<e<String>> headers, Object timeout) {
        return null;
    }
}
