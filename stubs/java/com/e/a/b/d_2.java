// Adapter for Universal-Image-Loader's ImageLoader (obfuscated as com.e.a.b.d_2): hands on to
// com.nostra13.universalimageloader.core.ImageLoader.getInstance().
package com.e.a.b;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class d_2 {

    private static final d_2 INSTANCE = new d_2();

    /** getInstance() */
    public static d_2 a() {
        return INSTANCE;
    }

    /** init(ImageLoaderConfiguration) */
    public void a(e_2 configuration) {
        ImageLoader.getInstance().init(configuration.configuration);
    }

    /** displayImage(String, ImageView, DisplayImageOptions) */
    public void a(String uri, ImageView imageView, c_2 options) {
        ImageLoader.getInstance().displayImage(uri, imageView, options.options);
    }

    /** displayImage(String, ImageView, DisplayImageOptions, ImageLoadingListener) */
    public void a(String uri, ImageView imageView, c_2 options, final com.e.a.b.f.a_2 listener) {
        ImageLoader.getInstance().displayImage(uri, imageView, options.options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                listener.a(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                listener.a(imageUri, view, new com.e.a.b.a.b_2(failReason));
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.a(imageUri, view, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                listener.b(imageUri, view);
            }
        });
    }
}
