// Stand-in for ShareSDK's SinaWeibo platform class under its obfuscated name: only its NAME constant d.
package cn.sharesdk.sina.weibo;

public class a_2 {
    public static final String d = "SinaWeibo";
}
