// Stand-in for ShareSDK's SSO activity adapter under its obfuscated name k: l() its context (an
// Activity), k() finish.
package cn.sharesdk.framework.b;

import android.content.Context;

public interface k {
    Context l();

    void k();
}
