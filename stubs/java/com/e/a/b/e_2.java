// Adapter for Universal-Image-Loader's ImageLoaderConfiguration and its Builder (obfuscated as
// com.e.a.b.e_2 and e_2.a_2): wraps the real configuration; each Builder call hands on to UIL's Builder.
package com.e.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public final class e_2 {

    final ImageLoaderConfiguration configuration;

    private e_2(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    public static class a_2 {

        private final ImageLoaderConfiguration.Builder builder;

        public a_2(Context context) {
            builder = new ImageLoaderConfiguration.Builder(context);
        }

        /** memoryCacheExtraOptions(int, int) */
        public a_2 a(int maxImageWidth, int maxImageHeight) {
            builder.memoryCacheExtraOptions(maxImageWidth, maxImageHeight);
            return this;
        }

        /** threadPoolSize(int) */
        public a_2 a(int threadPoolSize) {
            builder.threadPoolSize(threadPoolSize);
            return this;
        }

        /** threadPriority(int) */
        public a_2 b(int threadPriority) {
            builder.threadPriority(threadPriority);
            return this;
        }

        /** memoryCacheSize(int) */
        public a_2 c(int memoryCacheSize) {
            builder.memoryCacheSize(memoryCacheSize);
            return this;
        }

        /** diskCacheSize(int) */
        public a_2 d(int maxCacheSize) {
            builder.diskCacheSize(maxCacheSize);
            return this;
        }

        /** diskCacheFileCount(int) */
        public a_2 f(int maxFileCount) {
            builder.diskCacheFileCount(maxFileCount);
            return this;
        }

        /** denyCacheImageMultipleSizesInMemory() */
        public a_2 a() {
            builder.denyCacheImageMultipleSizesInMemory();
            return this;
        }

        /** writeDebugLogs() */
        public a_2 b() {
            builder.writeDebugLogs();
            return this;
        }

        /** memoryCache(MemoryCache) */
        public a_2 a(com.e.a.a.b.a.c_2 memoryCache) {
            builder.memoryCache(memoryCache);
            return this;
        }

        /** diskCacheFileNameGenerator(FileNameGenerator) */
        public a_2 a(com.e.a.a.a.b.c_2 fileNameGenerator) {
            builder.diskCacheFileNameGenerator(fileNameGenerator);
            return this;
        }

        /** diskCache(DiskCache) */
        public a_2 a(com.e.a.a.a.a.b_2 diskCache) {
            builder.diskCache(diskCache);
            return this;
        }

        /** tasksProcessingOrder(QueueProcessingType) */
        public a_2 a(com.e.a.b.a.g tasksProcessingType) {
            builder.tasksProcessingOrder(tasksProcessingType.type);
            return this;
        }

        /** defaultDisplayImageOptions(DisplayImageOptions) */
        public a_2 a(c_2 defaultDisplayImageOptions) {
            builder.defaultDisplayImageOptions(defaultDisplayImageOptions.options);
            return this;
        }

        /** build() */
        public e_2 c() {
            return new e_2(builder.build());
        }
    }
}
