// Stand-in for ShareSDK's OnekeyShare ShareContentCustomizeCallback under its obfuscated name f:
// lets the app change the share params for a platform before the share.
package cn.sharesdk.a;

import cn.sharesdk.framework.b_2;

public interface f {
    void a(b_2 platform, b_2.a_2 paramsToShare);
}
