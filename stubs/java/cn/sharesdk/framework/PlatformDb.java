// Stand-in for ShareSDK's PlatformDb (a platform's stored account), with the obfuscated member
// names a platform plugin calls; kept in memory.
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {
    private final HashMap<String, String> values = new HashMap<String, String>();

    // putToken
    public void b(String token) {
        values.put("token", token);
    }

    // getToken
    public String a() {
        return values.get("token");
    }

    // putExpiresIn
    public void a(long expiresIn) {
        values.put("expiresIn", String.valueOf(expiresIn));
    }

    // putUserId
    public void d(String userId) {
        values.put("userID", userId);
    }

    // getUserId
    public String d() {
        return values.get("userID");
    }

    // put
    public void a(String key, String value) {
        values.put(key, value);
    }
}
