// Stand-in for ShareSDK's PlatformActionListener, with the obfuscated member names a platform
// plugin calls: a(platform, action) cancel, a(.., Throwable) error, a(.., HashMap) complete.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void a(b_2 platform, int action);

    void a(b_2 platform, int action, Throwable t);

    void a(b_2 platform, int action, HashMap<String, Object> result);
}
