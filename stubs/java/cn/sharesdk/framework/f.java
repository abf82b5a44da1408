// Stand-in for ShareSDK's API-call statistics under its obfuscated name f: nothing is counted.
package cn.sharesdk.framework;

public class f {
    public static void a(String api, int platformId) {
    }
}
