// Adapter for Universal-Image-Loader's DisplayImageOptions and its Builder (obfuscated as
// com.e.a.b.c_2 and c_2.a_2): wraps the real options; each Builder call hands on to UIL's Builder.
package com.e.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class c_2 {

    final DisplayImageOptions options;

    private c_2(DisplayImageOptions options) {
        this.options = options;
    }

    /** createSimple() */
    public static c_2 t() {
        return new c_2(DisplayImageOptions.createSimple());
    }

    public static class a_2 {

        private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        /** showImageOnLoading(int) */
        public a_2 a(int imageRes) {
            builder.showImageOnLoading(imageRes);
            return this;
        }

        /** showImageForEmptyUri(int) */
        public a_2 b(int imageRes) {
            builder.showImageForEmptyUri(imageRes);
            return this;
        }

        /** showImageOnFail(int) */
        public a_2 c(int imageRes) {
            builder.showImageOnFail(imageRes);
            return this;
        }

        /** resetViewBeforeLoading(boolean) */
        public a_2 a(boolean resetViewBeforeLoading) {
            builder.resetViewBeforeLoading(resetViewBeforeLoading);
            return this;
        }

        /** cacheInMemory(boolean) */
        public a_2 b(boolean cacheInMemory) {
            builder.cacheInMemory(cacheInMemory);
            return this;
        }

        /** cacheOnDisk(boolean) */
        public a_2 c(boolean cacheOnDisk) {
            builder.cacheOnDisk(cacheOnDisk);
            return this;
        }

        /** resetViewBeforeLoading() */
        public a_2 a() {
            builder.resetViewBeforeLoading(true);
            return this;
        }

        /** imageScaleType(ImageScaleType) */
        public a_2 a(com.e.a.b.a.d imageScaleType) {
            builder.imageScaleType(imageScaleType.type);
            return this;
        }

        /** bitmapConfig(Bitmap.Config) */
        public a_2 a(Bitmap.Config bitmapConfig) {
            builder.bitmapConfig(bitmapConfig);
            return this;
        }

        /** displayer(BitmapDisplayer) */
        public a_2 a(com.e.a.b.c.b_2 displayer) {
            builder.displayer(displayer);
            return this;
        }

        /** build() */
        public c_2 b() {
            return new c_2(builder.build());
        }
    }
}
