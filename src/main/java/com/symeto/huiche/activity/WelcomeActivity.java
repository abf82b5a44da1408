/*
 * Splash screen that runs the startup chain. It copies manifest meta-data into AppGlobals, then
 * sends the token, option, city and version requests in turn; handleResponse starts each one only
 * when the previous request returned a non-null response. After the version check it tries an
 * automatic login with the first stored UserInfo. A successful login leads through a user-info
 * fetch to MainPageActivity, a rejected login goes to LoginActivity, and an empty store opens
 * FirstActivity after a delay. A null response at any step ends the chain without a further
 * request.
 */
package com.symeto.huiche.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.symeto.huiche.R;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.message.LoginMessage;
import com.symeto.huiche.message.OptionMessage;
import com.symeto.huiche.message.UserInfo;
import com.symeto.huiche.message.VisionData;
import com.symeto.huiche.request.CityRequest;
import com.symeto.huiche.request.MobileLoginRequest;
import com.symeto.huiche.request.OptionModel;
import com.symeto.huiche.request.TokenRequest;
import com.symeto.huiche.request.UpdateVersionRequest;
import com.symeto.huiche.request.UserInfoRequest;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.DataManager;
import com.symeto.huiche.util.PushTagUtil;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.StorageUtil;
import com.symeto.huiche.util.Syso;
import com.symeto.huiche.util.ToastUtil;
import com.symeto.huiche.util.UpdateManager;

import java.util.List;

public class WelcomeActivity extends BaseActivity implements UpdateManager.UpdateCallback{
	/**
	 * Any message opens FirstActivity, whatever its what value; scheduleLaunch is the only code
	 * that posts to it.
	 */
	private Handler splashHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			FirstActivity.start(WelcomeActivity.this);
		}
	};
	private UserInfo userInfo;
	private DataManager dbHelper;
	private StorageUtil settings;
	private VisionData versionData;
	private String mobilePhone;
	//得到自身应用的版本号
	private int getVersionCode(Context context) {
		int versionCode = 0;
		try {

			versionCode = context.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			Syso.log("versionCode:"+versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	/**
	 * Opens the splash screen and finishes the calling activity.
	 */
	public static void start(Activity context) {
		context.startActivity(new Intent(context,WelcomeActivity.class));
		context.finish();
	}

	//检查版本更新
	private void checkVersion() {
		requestVersion();
	}

	private void requestVersion() {
		RequestDispatcher.enqueue(new UpdateVersionRequest(), handler);

	}
	/**
	 * The four meta-data strings are copied into AppGlobals only when a meta-data bundle exists;
	 * otherwise the globals keep their previous values. This method also creates dbHelper, which
	 * tryAutoLogin reads, so onCreate must call it before the first request is queued.
	 */
	private void initConfig() {
		try {
			PackageManager pm = getPackageManager();   
			ApplicationInfo ai = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
	        if(ai != null && ai.metaData != null) {
	        	Bundle bundle = ai.metaData;
	        	String appUrl = bundle.getString("appurl");
	        	String appId = bundle.getString("appid");
	        	String appKey = bundle.getString("appkey");
	        	String webViewUrl = bundle.getString("webviewurl");

	        	AppGlobals.appUrl = appUrl;
	        	AppGlobals.appId = appId;
	        	AppGlobals.appKey = appKey;
	        	AppGlobals.webViewUrl = webViewUrl;
	        }
	        	
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}


		userInfo = new UserInfo();
		dbHelper = new DataManager(myApp);
		settings = new StorageUtil();
		versionData = new VisionData();
	}
	
	private void requestConfig() {
		RequestDispatcher.enqueueWithTimeout(new TokenRequest(), handler);
	}
	private void scheduleLaunch() {
		splashHandler.sendEmptyMessageDelayed(0, 1500);
	}
	
	private void requestOptions() {
		RequestDispatcher.enqueue(new OptionModel(), handler);
	}
	
	private void requestCategories() {
		RequestDispatcher.enqueue(new CityRequest(), handler);
	}
	
	
	
	/**
	 * Only the first stored row is used, and its saved mobile number and password are sent as a
	 * login. With no rows there is nothing to log in with, so the delayed FirstActivity launch is
	 * scheduled instead.
	 */
	private void tryAutoLogin() {
		List<UserInfo> userInfoList = dbHelper.findAll(UserInfo.class);
		
		if (userInfoList.size()>0) {
			userInfo = userInfoList.get(0);
			mobilePhone = userInfo.getMobilephone();
			RequestDispatcher.enqueueBlocking(new MobileLoginRequest(mobilePhone, userInfo.getPassword()), handler);
		} else {
			scheduleLaunch();
		}
	}
	/**
	 * UpdateManager callback: cancelling goes straight on to the login attempt.
	 */
	@Override
	public void cancel() {
		tryAutoLogin();
		
	}
	/**
	 * msg.obj is cast only when it is non-null and not the no-network text. what 0 shows a retry
	 * toast without retrying, what 1 goes to handleResponse, and other values are ignored. If what
	 * is 1 and obj is null, request stays null and no branch matches.
	 */
	@Override
	public void dispatchMessage(Message msg) {
		ApiRequest request = null;
		if (msg.obj != null && !msg.obj.equals("无网络连接"))
			request = (ApiRequest) msg.obj;

		switch (msg.what) {
		case 0:
			ToastUtil.showToast(WelcomeActivity.this, "您当前的网络不稳定，请重试");
			break;
		case 1:
			handleResponse(request);
			break;
		}
	}
	public void handleResponse(ApiRequest request) {
		if (request instanceof TokenRequest) {
			if (request.getResponse() != null) {
				requestOptions();
			}
		} else if (request instanceof OptionModel) {
			if (request.getResponse() != null) {
				AppGlobals.optionMessage = (OptionMessage) request.getResponse();

				requestCategories();
			}
		} else if (request instanceof CityRequest) {
			if (request.getResponse() != null) {
				AppGlobals.cityList = (List) request.getResponse();
				checkVersion();
			}
		} 
		else if (request instanceof MobileLoginRequest) {
			LoginMessage loginResponse = (LoginMessage) request.getResponse();

			if (loginResponse != null) {
				ToastUtil.showToast(WelcomeActivity.this, loginResponse.getMsg());
				// succ is compared as the text "true". The table is emptied before
				// AppGlobals.userInfo is saved, so it keeps one row and the next tryAutoLogin
				// reads this account.
				if (loginResponse.getSucc().equals("true")) {


					AppGlobals.saveLoginInfo(loginResponse, userInfo.getMobilephone(), userInfo.getPassword());

					dbHelper.deleteAll(UserInfo.class);
					dbHelper.save(AppGlobals.userInfo);
					PushTagUtil.initTagsForUser(this, 10);
					RequestDispatcher.enqueue(new UserInfoRequest(AppGlobals.userInfo.getUserid()), handler);
				} else {
					LoginActivity.launch(WelcomeActivity.this);
				}
			} else {
				ToastUtil.showToast(WelcomeActivity.this, "数据获取失败");
			}

		} else if (request instanceof UserInfoRequest) {
			LoginMessage loginResponse = (LoginMessage) request.getResponse();

			if (loginResponse != null) {
				// This response is fetched by user id, so the credentials already in
				// AppGlobals.userInfo are passed along again. The table is then rewritten to the
				// single refreshed row before the main page opens.
				AppGlobals.saveLoginInfo(loginResponse, AppGlobals.userInfo.getMobilephone(), AppGlobals.userInfo.getPassword());
				dbHelper.deleteAll(UserInfo.class);
				dbHelper.save(AppGlobals.userInfo);
				MainPageActivity.start(WelcomeActivity.this);
			} else {
				ToastUtil.showToast(WelcomeActivity.this, "获取数据失败");
			}
		} else if (request instanceof UpdateVersionRequest) {

			versionData = (VisionData) request.getResponse();
			if(request.getResponse() != null){
				Syso.log("switchModel"+""+versionData.getVersioncode());
				 
				int versioncode = getVersionCode(WelcomeActivity.this);
				// Example: server code 12 against installed 10 stores gengxin 1 and shows the
				// update toast, while 10 against 10 stores 2. Both paths continue to tryAutoLogin,
				// so an outdated app still starts.
				if(versionData.getVersioncode()>versioncode){
					ToastUtil.showToast(WelcomeActivity.this, "当前不是最新版本，请在设置中更新APP");
					
					SharedPreferences.Editor editor =getSharedPreferences("com.symeto.huiche", MODE_PRIVATE).edit();
					editor.putInt("gengxin", 1);//存入更新的状态
					editor.commit();
					tryAutoLogin();
				}else{

					SharedPreferences.Editor editor =getSharedPreferences("com.symeto.huiche", MODE_PRIVATE).edit();
					editor.putInt("gengxin", 2);//存入更新的状态
					editor.commit();
					
					tryAutoLogin();
				}
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		initConfig();
		requestConfig();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		scheduleLaunch();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}
}
