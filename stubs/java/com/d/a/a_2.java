// Stand-in for xUtils 2's BitmapUtils (obfuscated as com.d.a.a_2): display(ImageView, url) handed on to
// Universal-Image-Loader, which is given a default configuration if the app has not set one up yet.
package com.d.a;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class a_2 {

    private final Context context;

    public a_2(Context context) {
        this.context = context;
    }

    public void a(ImageView view, String url) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        loader.displayImage(url, view);
    }
}
