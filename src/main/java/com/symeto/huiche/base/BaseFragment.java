/*
 * Base support-library fragment: handler messages go to the subclass's dispatchMessage, and the
 * onVisible/onInvisible hooks fire from both show/hide changes and resume. Like BaseActivity, a
 * fragment created from saved state starts GuideActivity with CLEAR_TOP; most other lifecycle
 * callbacks only log their name through Syso.
 */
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

public abstract class BaseFragment extends android.support.v4.app.Fragment {

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
	 * dispatchMessage runs on that thread.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			BaseFragment.this.dispatchMessage(msg);
		}
	};

	public abstract void dispatchMessage(Message msg);

	/**
	 * Empty hook that can fire more than once per showing: once from onHiddenChanged(false) and
	 * again on each onResume while not hidden.
	 */
	public void onVisible() {
	}

	public void onInvisible() {
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// show() and hide() in a transaction arrive here rather than as resume or pause, so the
		// change is forwarded directly.
		if (hidden) {
			onInvisible();
		} else {
			onVisible();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Syso.log("onCreateView");
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Syso.log("onViewCreated");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Syso.log("onCreate_savedInstanceState==null:"
				+ (savedInstanceState == null));
		// The fragment itself is not removed here; it carries on through its lifecycle while the
		// activity starts GuideActivity.
		if (savedInstanceState != null) {
			Intent intent = new Intent(getActivity(), GuideActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			getActivity().startActivity(intent);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Syso.log("onActivityCreated");
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		Syso.log("onViewStateRestored");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Syso.log("onSaveInstanceState");
	}

	@Override
	public void onStart() {
		super.onStart();
		Syso.log("onStart");
	}

	@Override
	public void onResume() {
		super.onResume();
		Syso.log("onResume");
		// A hidden fragment still resumes with its activity, so this check keeps onVisible from
		// firing for a fragment that is not shown.
		if (!isHidden()) {
			onVisible();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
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
	public void onDetach() {
		super.onDetach();
		Syso.log("onDetach");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Syso.log("onAttach_activity==null:" + (activity == null));
	}

}
