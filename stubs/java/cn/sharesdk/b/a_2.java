// Stand-in for ShareSDK's Renren platform class under its obfuscated name: only its NAME constant d.
package cn.sharesdk.b;

public class a_2 {
    public static final String d = "Renren";
}
