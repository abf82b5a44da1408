// Stand-in for ShareSDK's WechatMoments platform class under its obfuscated name: only its NAME constant d.
package cn.sharesdk.wechat.b;

public class a_2 {
    public static final String d = "WechatMoments";
}
