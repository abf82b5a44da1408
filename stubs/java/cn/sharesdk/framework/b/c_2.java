// Stand-in for ShareSDK's AuthorizeListener under its obfuscated name c_2: a() cancel,
// a(Bundle) complete, a(Throwable) error.
package cn.sharesdk.framework.b;

import android.os.Bundle;

public interface c_2 {
    void a();

    void a(Bundle values);

    void a(Throwable t);
}
