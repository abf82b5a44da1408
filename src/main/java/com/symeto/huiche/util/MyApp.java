/*
 * Application subclass that prepares shared services at process start and tracks open activities.
 * onCreate first stores itself in the static instance, then sets up the image loader, opens the
 * local database, starts JPush and installs the crash handler. Because this runs at process start,
 * these services are in place before any activity or receiver runs. Activities register through
 * addActivity and leave through removeActivity, and exitApplication finishes those still in the
 * stack.
 */
package com.symeto.huiche.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.jpush.android.api.JPushInterface;

import com.symeto.huiche.crash.CrashHandler;

import java.io.File;
import java.util.Stack;

import net.tsz.afinal.FinalDb;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class MyApp extends Application implements FinalDb.DbUpdateListener {

	/**
	 * Null until the first addActivity call creates it.
	 */
	public Stack<Activity> activityStack;
	/**
	 * Set in onCreate; other classes such as JPushReceiver reach the application through it.
	 */
	public static MyApp instance;
	private FinalDb db;

	public static void initImageLoader(Context context) {
		String rootPath=PathUtil.getRootDir();
		String imagePath=rootPath+"/huiche/image";
		// The disk cache directory is created up front under PathUtil's root.
		DirectoryUtil.ensureDirectory(imagePath);
		// Images are cached on disk without a size limit under MD5 file names, and the newest
		// requests load first. Only one size per image is kept in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(3).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCache(new UnlimitedDiskCache(new File(imagePath)))
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	private void initSdk() {
		CrashHandler carshHandler=CrashHandler.getInstance();
		carshHandler.init(getApplicationContext());
	}
	private void initJPush() {
		JPushInterface.init(this);
		JPushInterface.setDebugMode(false);

	}

	public void exitApplication() {
		Syso.log("exitApplication");
		try {
			// Any exception ends the loop and is ignored.
			for (Activity ac : activityStack) {
				if (ac != null) {
					ac.finish();
				}
			}

		} catch (Exception e) {
		}
	}

	public void addActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		activityStack.add(activity);
	}

	public void initDatabase(){
		// DB 相关信息初始化
		db = FinalDb.create(this, "huichejie", true, 2, this);
	}

	public void removeActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			// Removing an activity also finishes it.
			activity.finish();
		}
	}

	public FinalDb getDatabase() {
		return db;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		initImageLoader(getApplicationContext());
		initDatabase();
		initJPush();
		initSdk();
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

	}
}
