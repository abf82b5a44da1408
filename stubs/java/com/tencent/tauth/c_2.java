// Stand-in for QQ Connect's Tencent under its obfuscated name c_2. QQ is not there: no session
// is valid and a share reports an error to its listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class c_2 {

    // createInstance
    public static c_2 a(String appId, Context context) {
        return new c_2();
    }

    // onActivityResultData: no QQ result ever arrives
    public static boolean a(int requestCode, int resultCode, Intent data, b_2 listener) {
        return false;
    }

    // isSessionValid
    public boolean a() {
        return false;
    }

    // getOpenId
    public String c() {
        return null;
    }

    // shareToQQ
    public void a(Activity activity, Bundle params, b_2 listener) {
        listener.a(new d(-1, "QQ is not available"));
    }
}
