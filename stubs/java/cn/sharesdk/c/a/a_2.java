// Stand-in for ShareSDK's QQ platform class under its obfuscated name: only its NAME constant d.
package cn.sharesdk.c.a;

public class a_2 {
    public static final String d = "QQ";
}
