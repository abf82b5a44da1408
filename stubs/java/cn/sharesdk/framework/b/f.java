// Stand-in for ShareSDK's SSOListener under its obfuscated name f (the same three callbacks as
// c_2).
package cn.sharesdk.framework.b;

public interface f extends c_2 {
}
