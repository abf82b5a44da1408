/*
 * FragmentActivity counterpart of BaseActivity: handler messages go to dispatchMessage, and the
 * activity registers with MyApp in onCreate and unregisters in onDestroy. Unlike BaseActivity it
 * registers even when restored from saved state and has no JPush or AppGlobals hooks.
 */
package com.symeto.huiche.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.symeto.huiche.util.MyApp;
import com.symeto.huiche.util.Syso;

public abstract class BaseFragmentActivity extends FragmentActivity {

	public MyApp myApp;

	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			BaseFragmentActivity.this.dispatchMessage(msg);
		}
	};

	public abstract void dispatchMessage(Message msg);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		myApp = (MyApp) getApplication();
		myApp.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Syso.log("BaseFragmentActivity_onDestroy");
		if (myApp != null)
			myApp.removeActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
