package com.symeto.huiche.image;

import android.graphics.Bitmap;

import com.e.a.b.a.d;
import com.symeto.huiche.R;

/**
 * @常用Options的管理器，图片的缓存策略
 * 
 */
public class ImageOptions {

	/**
	 * @圆角图片
	 */
	public static com.e.a.b.c_2 getRoundedOptions(){
		// The first call builds the options and caches them. Later calls return the same object,
		// so callers share one instance.
		if (RoundedHolder.instance == null) {
			// These are the same settings as getPlainOptions plus one extra display setting. A
			// change to the shared settings has to be made in all three getters.
			RoundedHolder.instance = new com.e.a.b.c_2.a_2()
                .b(R.drawable.test1)
                .c(R.drawable.test1)
                .b(true)
                .a(true)
                .a(d.EXACTLY)
                .a(Bitmap.Config.RGB_565)
                .c(true)
                .a(R.drawable.test1)
                .a(new com.e.a.b.c.b_2(300))//设置图片的显示方式
                .b();
		}
		return RoundedHolder.instance;
	}
	
	/**
	 * @单独设置某个ImageView的Options
	 */
	public static com.e.a.b.c_2 getPlainOptions(){
		if (PlainHolder.instance == null) {
			PlainHolder.instance = new com.e.a.b.c_2.a_2()
                 .b(R.drawable.test1)
                 .c(R.drawable.test1)
                 .b(true)
                 .a(true)
                 .a(d.EXACTLY)
                 .a(Bitmap.Config.RGB_565)
                 .c(true)
                 .a(R.drawable.test1)
                 .b();
		}
		return PlainHolder.instance;
	}
	
	/**
	 * Same settings as getPlainOptions, but it uses R.drawable.nopeople wherever the others use
	 * test1.
	 */
	public static com.e.a.b.c_2 getNoPeopleOptions(){
		if (NoPeopleHolder.instance == null) {
			NoPeopleHolder.instance = new com.e.a.b.c_2.a_2()
                 .b(R.drawable.nopeople)
                 .c(R.drawable.nopeople)
                 .b(true)
                 .a(true)
                 .a(d.EXACTLY)
                 .a(Bitmap.Config.RGB_565)
                 .c(true)
                 .a(R.drawable.nopeople)
                 .b();
		}
		return NoPeopleHolder.instance;
	}
	
	public static com.e.a.b.c_2 getDefaultOptions(){
		return getPlainOptions();
	}

	public static com.e.a.b.c_2 getPictureOptions(){
		return getPlainOptions();
	}

	public static com.e.a.b.c_2 getLogoOptions(){
		return getNoPeopleOptions();
	}

   /**
    * Each holder keeps one cached instance. It stays null until its getter is first called.
    */
   private static final class RoundedHolder{
		
		private static com.e.a.b.c_2 instance;
	}
   
   private static final class NoPeopleHolder{
		private static com.e.a.b.c_2 instance;
	}
   
   private static final class PlainHolder{
		private static com.e.a.b.c_2 instance;
	}
}
