/*
 * Image helpers: decoding a file sampled down to fit a requested size, reading screen metrics into
 * one shared object, and shrinking JPEG output by lowering quality.
 */
package com.symeto.huiche.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

	public static DisplayMetrics displayMetrics;

	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int width=options.outWidth;
		final int height=options.outHeight;
		int inSampleSize=1;
		// Doubles the factor until both scaled sides fit. For example, 4000x3000 into 800x600
		// tries 1, 2, 4, 8 and returns 8.
		while (height/inSampleSize>reqHeight||width/inSampleSize>reqWidth) {
			inSampleSize*=2;
		}
		Syso.log("inSampleSize:"+inSampleSize);
		Syso.log("width:"+width);
		Syso.log("height:"+height);
		return inSampleSize;
	}

	public static Bitmap decodeSampledBitmap(String picPath,int reqWidth,int reqHeight) {
		if (picPath==null) {
			return null;
		}
		final BitmapFactory.Options options=new BitmapFactory.Options();
		// The first decode reads only the dimensions, so the sample factor is chosen before any
		// pixels are loaded.
		options.inJustDecodeBounds=true;
		BitmapFactory.decodeFile(picPath, options);
		options.inSampleSize=calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds=false;
		return BitmapFactory.decodeFile(picPath, options);
	}

	public static DisplayMetrics getDisplayMetrics(Context context) {
		// One static instance is reused and refilled on every call, so callers holding it see
		// later updates.
		if (displayMetrics==null) {
			displayMetrics=new DisplayMetrics();
		}

		WindowManager windowManager=(WindowManager)(context.getSystemService(Context.WINDOW_SERVICE));
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics;
	}

	public static void compressToLimit(Bitmap bitmap,ByteArrayOutputStream baos) {
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options=100;
		// Quality drops by 10 while the output exceeds 100 whole KB, with a last try at quality 0.
		// The stream ends holding the final attempt.
		while ((baos.toByteArray().length/1024)>100&&options>0) {
			baos.reset();
			options-=10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
	}
}
