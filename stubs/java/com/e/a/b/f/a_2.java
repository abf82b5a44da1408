// Stand-in for Universal-Image-Loader's ImageLoadingListener (obfuscated as com.e.a.b.f.a_2), which the
// app implements; com.e.a.b.d_2 hands UIL's calls on to it.
package com.e.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

import com.e.a.b.a.b_2;

public interface a_2 {

    /** onLoadingStarted */
    void a(String imageUri, View view);

    /** onLoadingComplete */
    void a(String imageUri, View view, Bitmap loadedImage);

    /** onLoadingFailed */
    void a(String imageUri, View view, b_2 failReason);

    /** onLoadingCancelled */
    void b(String imageUri, View view);
}
