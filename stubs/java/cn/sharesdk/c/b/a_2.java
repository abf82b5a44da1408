// Stand-in for ShareSDK's QZone platform class under its obfuscated name: only its NAME constant d.
package cn.sharesdk.c.b;

public class a_2 {
    public static final String d = "QZone";
}
