// Stand-in for QQ Connect's IUiListener under its obfuscated name b_2.
package com.tencent.tauth;

public interface b_2 {
    // onCancel
    void a();

    // onError
    void a(d error);

    // onComplete
    void a(Object response);
}
