package com.symeto.huiche.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symeto.huiche.activity.GuideActivity;
import com.symeto.huiche.util.Syso;

public abstract class BaseFragment extends android.support.v4.app.g {

	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			BaseFragment.this.dispatchMessage(msg);
		}
	};

	public abstract void dispatchMessage(Message msg);

	public void onVisible() {
	}

	public void onInvisible() {
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			onInvisible();
		} else {
			onVisible();
		}
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Syso.log("onCreateView");
		return super.a(inflater, container, savedInstanceState);
	}

	@Override
	public void a(View view, Bundle savedInstanceState) {
		super.a(view, savedInstanceState);
		Syso.log("onViewCreated");
	}

	@Override
	public void c(Bundle savedInstanceState) {
		super.c(savedInstanceState);
		Syso.log("onCreate_savedInstanceState==null:"
				+ (savedInstanceState == null));
		if (savedInstanceState != null) {
			Intent intent = new Intent(b(), GuideActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			b().startActivity(intent);
		}
	}

	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
		Syso.log("onActivityCreated");
	}

	@Override
	public void e(Bundle outState) {
		super.e(outState);
		Syso.log("onViewStateRestored");
	}

	@Override
	public void f(Bundle outState) {
		super.f(outState);
		Syso.log("onSaveInstanceState");
	}

	@Override
	public void i() {
		super.i();
		Syso.log("onStart");
	}

	@Override
	public void j() {
		super.j();
		Syso.log("onResume");
		if (!isHidden()) {
			onVisible();
		}
	}

	@Override
	public void n() {
		super.n();
		Syso.log("BaseFragment_onDestroy");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Syso.log("onConfigurationChanged");
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Syso.log("onLowMemory");
	}

	@Override
	public void p() {
		super.p();
		Syso.log("onDetach");
	}

	@Override
	public void a(Activity activity) {
		super.a(activity);
		Syso.log("onAttach_activity==null:" + (activity == null));
	}

}
