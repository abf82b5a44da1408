/*
 * Base for the app's plain activities: handler messages go to the subclass's dispatchMessage, and
 * pause and resume are reported to JPush, with onResume also recording the activity in AppGlobals.
 * A fresh start registers the activity with the MyApp application, and onDestroy removes it again.
 */
package com.symeto.huiche.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.symeto.huiche.activity.GuideActivity;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.MyApp;
import com.symeto.huiche.util.Syso;

@SuppressLint("HandlerLeak")
public abstract class BaseActivity extends Activity {

	public MyApp myApp;

	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			BaseActivity.this.dispatchMessage(msg);
		}
	};

	public abstract void dispatchMessage(Message msg);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Syso.log("onCreate_savedInstanceState==null:"
				+ (savedInstanceState == null));

		// A non-null bundle means the system is recreating this activity, so the app restarts at
		// GuideActivity with CLEAR_TOP; registration is skipped, myApp stays null and the null
		// check in onDestroy then skips removal.
		if (savedInstanceState != null) {
			Intent intent = new Intent(this, GuideActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			myApp = (MyApp) getApplication();
			myApp.addActivity(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Syso.log("BaseActivity_onDestroy");
		if (myApp != null)
			myApp.removeActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		AppGlobals.setActivity(this);
	}

}
