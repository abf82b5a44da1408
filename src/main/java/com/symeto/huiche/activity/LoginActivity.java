/*
 * Signs a user in, either from a typed phone and password or, through loadSavedUser, from the
 * UserInfo stored locally. A successful login saves the result in AppGlobals, replaces the stored
 * UserInfo rows, sets push tags and chains a UserInfoRequest. That response is saved the same way,
 * and then MainPageActivity opens. A version-check response builds an UpdateManager with this
 * activity as its callback, whose cancel() starts the stored-user login. The loading dialog stays
 * up across the chained requests until a final result or failure.
 */
package com.symeto.huiche.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symeto.huiche.R;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.request.LoginRequest;
import com.symeto.huiche.request.MobileLoginRequest;
import com.symeto.huiche.request.UpdateVersionRequest;
import com.symeto.huiche.request.UserInfoRequest;
import com.symeto.huiche.message.LoginMessage;
import com.symeto.huiche.message.UserInfo;
import com.symeto.huiche.message.VisionData;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.DataManager;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.PushTagUtil;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.StorageUtil;
import com.symeto.huiche.util.Syso;
import com.symeto.huiche.util.ToastUtil;
import com.symeto.huiche.util.UpdateManager;

import java.util.List;

public class LoginActivity extends BaseActivity implements View.OnClickListener,UpdateManager.UpdateCallback{

	private LinearLayout returnLayout;
	private TextView loginText;
	private TextView regText;
	private TextView forgetText;
	private EditText phoneInput;
	private EditText pwInput;
	
	private Dialog loadingDialog;
	private String phone;
	private String password;
	
	/**
	 * Local persistence for UserInfo. Every save in handleResult is preceded by deleteAll, so
	 * those saves leave a single row.
	 */
	private DataManager sessionStore;
	private UserInfo userInfo;
	private StorageUtil authHelper;
	private VisionData visionData;
	private UpdateManager versionChecker;
	
	public static void launch(Activity appCompatActivity) {
		appCompatActivity.startActivity(new Intent(appCompatActivity,
				LoginActivity.class));
	}
	
	private void initData() {
		userInfo=new UserInfo();
		sessionStore = new DataManager(myApp);
		authHelper = new StorageUtil();
		visionData=new VisionData();
	}

	private void initViews() {
		loadingDialog=LoadingDialog.createLoadingDialog(this, "");
		returnLayout=(LinearLayout)findViewById(R.id.ll_return);
		phoneInput=(EditText)findViewById(R.id.login_et_phone);
		pwInput=(EditText)findViewById(R.id.login_et_pw);
		forgetText=(TextView)findViewById(R.id.login_tv_forget);
		regText=(TextView)findViewById(R.id.login_tv_toreg);
		loginText=(TextView)findViewById(R.id.login_tv_login);
		
		returnLayout.setOnClickListener(this);
		forgetText.setOnClickListener(this);
		regText.setOnClickListener(this);
		loginText.setOnClickListener(this);	
	}
	
	/**
	 * After a successful login the dialog stays shown, because the chained UserInfoRequest hides
	 * it. A failed login hides it at once. The server message is toasted in both cases.
	 */
	private void handleResult(ApiRequest response) {
		if (response instanceof LoginRequest) {
			LoginMessage data = (LoginMessage) response.getResponse();
			if (data != null) {
				if (data.getSucc().equals("true")) {
					AppGlobals.saveLoginInfo(data,phone,password);
					sessionStore.deleteAll(UserInfo.class);
					sessionStore.save(AppGlobals.userInfo);
					PushTagUtil.initTagsForUser(this, 10);
					RequestDispatcher.enqueue(new UserInfoRequest(AppGlobals.userInfo.getUserid()), handler);
				} else {
					loadingDialog.hide();
				}
				ToastUtil.showToast(this, data.getMsg());
			} else {
				ToastUtil.showToast(this, "数据获取失败");
				loadingDialog.hide();
			}
		}else if (response instanceof MobileLoginRequest) {
			LoginMessage data = (LoginMessage) response.getResponse();
			if (data != null) {
				if (data.getSucc().equals("true")) {
					// The automatic login saves the stored user's own phone and password, because
					// the password field is filled only by a typed login.
					AppGlobals.saveLoginInfo(data,userInfo.getMobilephone(),userInfo.getPassword());
					sessionStore.deleteAll(UserInfo.class);
					sessionStore.save(AppGlobals.userInfo);
					PushTagUtil.initTagsForUser(this, 10);
					RequestDispatcher.enqueue(new UserInfoRequest(AppGlobals.userInfo.getUserid()), handler);
				} else {
					loadingDialog.hide();
				}
				ToastUtil.showToast(this, data.getMsg());
			} else {
				ToastUtil.showToast(this, "数据获取失败");
				loadingDialog.hide();
			}
			
		} else if (response instanceof UserInfoRequest) {
			// The dialog is hidden first, since this is the last request in the login chain.
			LoginMessage data = (LoginMessage) response.getResponse();
			loadingDialog.hide();
			if (data != null) {
				// Reuses the credentials already held in AppGlobals.userInfo, so the refreshed
				// record keeps them.
				AppGlobals.saveLoginInfo(data,AppGlobals.userInfo.getMobilephone(),AppGlobals.userInfo.getPassword());
				sessionStore.deleteAll(UserInfo.class);
				sessionStore.save(AppGlobals.userInfo);
				MainPageActivity.start(this);
			} else {
				ToastUtil.showToast(this, "获取数据失败");
			}
		}else if (response instanceof UpdateVersionRequest) {
			// A non-null version response starts an update check, with this activity receiving the
			// UpdateManager callbacks.
			visionData = (VisionData) response.getResponse();
			if (visionData != null) {
				Syso.log("switchModel" + visionData .getVersioncode());
				versionChecker = new UpdateManager(this,
						visionData , true);
				versionChecker.setCallback(this);
				versionChecker.checkUpdate();
			}
		}
		
	}
	
	/**
	 * 加载本地存储的用户信息并自动登录
	 */
	private void loadSavedUser() {
		// Only the first stored record is used to sign in.
		List<?> userList = sessionStore.findAll(UserInfo.class);
		if (userList.size() > 0) {
			loadingDialog.show();
			userInfo = (UserInfo) userList.get(0);
			phone=userInfo.getMobilephone();
			RequestDispatcher.enqueueBlocking(new MobileLoginRequest(phone,userInfo
					.getPassword()), handler);
		}else{
			// With no stored user there is nothing to sign in, so the dialog shown by cancel() is
			// hidden again.
			loadingDialog.hide();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_return:
			finish();
			break;
		case R.id.login_tv_forget:
			ForgetPwActivity.start(this);
			break;
		case R.id.login_tv_toreg:
			RegActivity.start3(this);
			break;
		case R.id.login_tv_login:
			phone=phoneInput.getText().toString();
			password=pwInput.getText().toString();
			// Only zero-length input is rejected; the phone format is not checked here.
			if(phone.isEmpty()){
				ToastUtil.showToast(this, "请输入手机号码");
			}else if(password.isEmpty()){
				ToastUtil.showToast(this, "请输入密码");
			}else{
				loadingDialog.show();
				RequestDispatcher.enqueueBlocking(new LoginRequest(phone,password), handler);
			}
			break;
		}
		
	}

	@Override
	public void cancel() {
		loadingDialog.show();
		loadSavedUser();
	}
	@Override
	public void dispatchMessage(Message msg) {
		ApiRequest response = null;
		if (msg.obj != null) {
			response = (ApiRequest) msg.obj;
		}
		switch (msg.what) {
		case 0:
			ToastUtil.showToast(this, "您当前的网络不稳定，请重试");
			loadingDialog.hide();
			break;
		case 1:
			handleResult(response);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initViews();
		initData();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
	


}
