/*
 * Hands out shared Universal Image Loader display settings in three variants: rounded, plain, and
 * plain with the nopeople placeholder. Each getter builds its options on the first call, stores
 * them in a nested holder's static field and returns that same object on later calls. The default,
 * picture and logo getters only forward to the plain or no-people getter, so a change there
 * reaches every alias.
 */
package com.symeto.huiche.image;

import android.graphics.Bitmap;

import com.symeto.huiche.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * @常用Options的管理器，图片的缓存策略
 * 
 */
public class ImageOptions {

	/**
	 * @圆角图片
	 */
	public static DisplayImageOptions getRoundedOptions(){
		// The null check means the builder runs on the first call only, and later calls reuse the
		// cached object.
		if (RoundedHolder.instance == null) {
			// One drawable covers the empty URI, failure and loading states, and both memory and
			// disk caching are on. RGB_565 decodes at 2 bytes per pixel with no alpha. The
			// displayer rounds corners with a 300-pixel radius.
			RoundedHolder.instance = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.test1)
                .showImageOnFail(R.drawable.test1)
                .cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.test1)
                .displayer(new RoundedBitmapDisplayer(300))//设置图片的显示方式
                .build();
		}
		return RoundedHolder.instance;
	}
	
	/**
	 * @单独设置某个ImageView的Options
	 */
	public static DisplayImageOptions getPlainOptions(){
		// These are the same settings as the rounded options, minus the custom displayer.
		if (PlainHolder.instance == null) {
			PlainHolder.instance = new DisplayImageOptions.Builder()
                 .showImageForEmptyUri(R.drawable.test1)
                 .showImageOnFail(R.drawable.test1)
                 .cacheInMemory(true)
                 .resetViewBeforeLoading(true)
                 .imageScaleType(ImageScaleType.EXACTLY)
                 .bitmapConfig(Bitmap.Config.RGB_565)
                 .cacheOnDisk(true)
                 .showImageOnLoading(R.drawable.test1)
                 .build();
		}
		return PlainHolder.instance;
	}
	
	public static DisplayImageOptions getNoPeopleOptions(){
		if (NoPeopleHolder.instance == null) {
			// This matches the plain options except that every placeholder is the nopeople
			// drawable.
			NoPeopleHolder.instance = new DisplayImageOptions.Builder()
                 .showImageForEmptyUri(R.drawable.nopeople)
                 .showImageOnFail(R.drawable.nopeople)
                 .cacheInMemory(true)
                 .resetViewBeforeLoading(true)
                 .imageScaleType(ImageScaleType.EXACTLY)
                 .bitmapConfig(Bitmap.Config.RGB_565)
                 .cacheOnDisk(true)
                 .showImageOnLoading(R.drawable.nopeople)
                 .build();
		}
		return NoPeopleHolder.instance;
	}
	
	/**
	 * Returns the very same cached object as getPlainOptions and getPictureOptions.
	 */
	public static DisplayImageOptions getDefaultOptions(){
		return getPlainOptions();
	}

	public static DisplayImageOptions getPictureOptions(){
		return getPlainOptions();
	}

	/**
	 * Shares the cached instance of getNoPeopleOptions.
	 */
	public static DisplayImageOptions getLogoOptions(){
		return getNoPeopleOptions();
	}

   /**
    * Each holder keeps one instance that stays null until its getter first runs.
    */
   private static final class RoundedHolder{
		
		private static DisplayImageOptions instance;
	}
   
   private static final class NoPeopleHolder{
		private static DisplayImageOptions instance;
	}
   
   private static final class PlainHolder{
		private static DisplayImageOptions instance;
	}
}
