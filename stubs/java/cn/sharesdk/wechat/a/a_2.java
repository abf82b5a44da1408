// Stand-in for ShareSDK's Wechat platform class under its obfuscated name: only its NAME constant d.
package cn.sharesdk.wechat.a;

public class a_2 {
    public static final String d = "Wechat";
}
