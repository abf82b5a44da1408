package com.symeto.huiche.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.jpush.android.api.JPushInterface;

import com.e.a.b.d_2;
import com.e.a.b.e_2;
import com.symeto.huiche.crash.CrashHandler;

import java.io.File;
import java.util.Stack;

import net.tsz.afinal.FinalDb;

public class MyApp extends Application implements FinalDb.DbUpdateListener {

	public Stack<Activity> activityStack;
	public static MyApp instance;
	private FinalDb db;

	public static void initImageLoader(Context context) {
		String rootPath=PathUtil.getRootDir();
		String imagePath=rootPath+"/huiche/image";
		DirectoryUtil.ensureDirectory(imagePath);
		e_2 config = new e_2.a_2(context).b(3).a().a(new com.e.a.a.a.b.c_2())
				.a(new com.e.a.a.a.a.b_2(new File(imagePath)))
				.a(com.e.a.b.a.g.LIFO).c();
		d_2.a().a(config);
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
