/*
 * Settings screen where each row starts another activity, checks for an update, or logs the user
 * out. Logging out saves the current phone and password to the app preferences, deletes stored
 * UserInfo, clears AppGlobals.userInfo and the push tags, then opens FirstActivity. handleResponse
 * applies the same cleanup when a successful LogoutRequest result reaches dispatchMessage.
 * onCreate runs initViews before initStorage, and both must finish before the logout click can
 * work.
 */
package com.symeto.huiche.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.symeto.huiche.R;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.message.ResponseMessage;
import com.symeto.huiche.message.UserInfo;
import com.symeto.huiche.request.LogoutRequest;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.DataManager;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.PushTagUtil;
import com.symeto.huiche.util.ToastUtil;

import java.util.LinkedHashSet;
import java.util.Set;

public class SetActivity extends BaseActivity implements View.OnClickListener {
	
	private RelativeLayout findLayout,pwLayout,problemLayout,
	                       huicheLayout,aboutLayout,updateLayout;
	private TextView logoutText;
	private LinearLayout backLayout;
	/**
	 * Created in initStorage; used to delete saved UserInfo on logout.
	 */
	private DataManager userStorage;
	private Dialog loadingDialog;
	
	private void initStorage(){
		userStorage = new DataManager(myApp);
	}
	
	public static void start(Activity parent){
		parent.startActivity(new Intent(parent,SetActivity.class));
	}
	
	private void handleResponse(ApiRequest request){
		if(request instanceof LogoutRequest){
			if(request.getResponse()!=null){
				ResponseMessage message = (ResponseMessage) request.getResponse();
				ToastUtil.showToast(this, message.getMsg());
				// Only an exact "true" success flag ends the session; any other value just shows
				// the server's message.
				if(message.getSucc().equals("true")){
					userStorage.deleteAll(UserInfo.class);
					AppGlobals.userInfo = null;
                    //记得清掉tag
                    Set<String> tagSet = new LinkedHashSet<String>();
                    PushTagUtil.setTags(this, tagSet, 10);
					FirstActivity.start(this);
				}
			}else{
				ToastUtil.showToast(this, "数据获取失败");
			}
			// Hidden after either outcome, so the dialog does not stay up once a logout response
			// is handled.
			loadingDialog.hide();
		}
	}
	
	private void saveSetting(String key,String value){
		// Writes to the same preferences file the update row reads. commit writes synchronously
		// before returning.
		SharedPreferences preferences = getSharedPreferences("com.symeto.huiche", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	private void initViews(){
		loadingDialog = LoadingDialog.createLoadingDialog(this, "");
		findLayout = (RelativeLayout) findViewById(R.id.set_rl_find);
		pwLayout = (RelativeLayout) findViewById(R.id.set_rl_pw);
		problemLayout = (RelativeLayout) findViewById(R.id.set_rl_problem);
		huicheLayout = (RelativeLayout) findViewById(R.id.set_rl_huiche);
		aboutLayout = (RelativeLayout) findViewById(R.id.set_rl_about);
		logoutText = (TextView) findViewById(R.id.set_tv_loginout);
		backLayout = (LinearLayout) findViewById(R.id.ll_return);
		backLayout.setOnClickListener(this);
		findLayout.setOnClickListener(this);
		pwLayout.setOnClickListener(this);
		problemLayout.setOnClickListener(this);
		huicheLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		logoutText.setOnClickListener(this);
		updateLayout = (RelativeLayout) findViewById(R.id.set_rl_gx);
		updateLayout.setOnClickListener(this);
	}
	
	@Override
	public void dispatchMessage(Message msg) {
		ApiRequest request = null;
		// obj holds either the request or the no-network text, and only the request is cast.
		if(msg.obj != null && !msg.obj.equals("无网络连接")){
			request = (ApiRequest) msg.obj;
		}
		switch(msg.what){
		case 0:
			ToastUtil.showToast(this, "您当前的网络不稳定，请重试");
			loadingDialog.hide();
			break;
		case 1:
			handleResponse(request);
			break;
		}		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ll_return:
			finish();
			break;
		case R.id.set_rl_pw:
			ModifyPwActivity.start(this);
			break;
		case R.id.set_rl_problem:
			startActivity(new Intent(this, UseActivity.class));
			break;
		case R.id.set_rl_huiche:
			startActivity(new Intent(this, CarBuySellActivity.class));
			break;
		case R.id.set_rl_gx:
			// Mode 0 is the same as MODE_PRIVATE. Only a gengxin value of 1 opens the download
			// page in the browser; any other value, including a missing key, shows that the app is
			// current.
			SharedPreferences setting =  getSharedPreferences("com.symeto.huiche", 0);
			if (setting.getInt("gengxin", 0) == 1) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse("http://www.autotrade.example/app/mdown.html");
				intent.setData(content_url);
				startActivity(intent);
			} else {
				Toast.makeText(this, "已是最新版本", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.set_rl_about:
			AboutActivity.start(this);
			break;
		case R.id.set_tv_loginout:
			// Saves the phone and password under u and p before userInfo is cleared. userInfo must
			// be non-null here or this line throws.
			saveSetting("u", AppGlobals.userInfo.getMobilephone());
			saveSetting("p", AppGlobals.userInfo.getPassword());
			ToastUtil.showToast(this, "退出登录成功");
			// Deletes stored UserInfo and clears the global copy, so the session ends locally
			// without a server request.
			userStorage.deleteAll(UserInfo.class);
			AppGlobals.userInfo = null;
            //记得清掉tag
            Set<String> tagSet = new LinkedHashSet<String>();
            PushTagUtil.setTags(this, tagSet, 10);
			FirstActivity.start(this);
			break;
		}		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		initViews();
		// Runs after initViews; userStorage is needed only once the user taps logout or a logout
		// response arrives.
		initStorage();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(loadingDialog!=null){
			loadingDialog.dismiss();//关闭加载等待动画
		}
	}
}
