/*
 * Shows an about screen: the app's version name from the package manager, plus phone, address and
 * intro text fetched by two chained server requests. onCreate sets up views, shows the loading
 * dialog and queues an AboutRequest. Replies reach dispatchMessage, where what 0 means a network
 * failure and what 1 means a finished request. handleResult fills the phone and address, then
 * queues the IntroRequest whose reply fills the info text.
 */
package com.symeto.huiche.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.symeto.huiche.R;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.message.AboutMessage;
import com.symeto.huiche.message.InfoMessage;
import com.symeto.huiche.request.AboutRequest;
import com.symeto.huiche.request.IntroRequest;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.ToastUtil;

public class AboutActivity extends BaseActivity implements View.OnClickListener{
	
	private Dialog progressDialog;
	
	private LinearLayout returnLayout;
	
	private TextView versionText;
	
	private TextView infoText;
	
	private TextView telText;
	
	private TextView addressText;
	
	/**
	 * If the package lookup throws, v stays empty and the label shows only the prefix with no
	 * version.
	 */
	private void loadVersion(){
		String v = "";
        try {
			v = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;//获取包版本
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        versionText.setText("惠车界 当前版本: "+v);
	}
	
	public static void start(Activity activity){
		activity.startActivity(new Intent(activity, AboutActivity.class));
	}
	
	/**
	 * After a successful AboutRequest the dialog is left showing on purpose, because the
	 * IntroRequest queued next still has to finish. A failed AboutRequest ends the chain, so the
	 * intro is never requested.
	 */
	private void handleResult(ApiRequest request){
		if(request instanceof AboutRequest){
			if(request.getResponse() != null){
				AboutMessage message = (AboutMessage)request.getResponse();
				telText.setText("服务电话: "+message.getTel());
				addressText.setText("地址 :"+message.getAddress());
				RequestDispatcher.enqueue(new IntroRequest(), handler);
			}else{
				ToastUtil.showToast(this, "获取数据失败");
				progressDialog.hide();
			}
		}else if(request instanceof IntroRequest){
			if(request.getResponse() != null){
				InfoMessage message = (InfoMessage)request.getResponse();
				infoText.setText(message.getInfo());
			}else{
				ToastUtil.showToast(this, "获取数据失败");
			}
			 // The dialog is hidden when the second request finishes (or earlier if the first one
			 // fails), because the chain has a single show in loadData.
			 progressDialog.hide();
		}
	}

	private void loadData(){
		progressDialog.show();
		RequestDispatcher.enqueue(new AboutRequest(), handler);
	}
	
	private void initViews(){
		 progressDialog = LoadingDialog.createLoadingDialog(this, "");
		 versionText = (TextView) findViewById(R.id.about_tv_ver);
		 infoText = (TextView) findViewById(R.id.about_tv_info);
		 telText = (TextView) findViewById(R.id.about_tv_tel);
		 addressText = (TextView) findViewById(R.id.about_tv_address);
		 
		 returnLayout = (LinearLayout) findViewById(R.id.ll_return);
		 returnLayout.setOnClickListener(this);
	}
	
	@Override
	public void dispatchMessage(Message msg) {
		// When msg.obj is null, request stays null and case 1 passes null on. Both instanceof
		// checks in handleResult are then false, so nothing is updated.
		ApiRequest request = null;
		if(msg.obj != null){
			request = (ApiRequest)msg.obj;
		}
		switch (msg.what) {
		case 0:
			// A network failure can arrive at either stage of the chain, so the dialog is hidden
			// here whichever request was in flight.
			Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_LONG).show();
			progressDialog.hide();
			break;
		case 1:
			handleResult(request);
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_return:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// Order matters: initViews creates progressDialog and versionText, which loadData and
		// loadVersion use.
		initViews();
		loadData();
		loadVersion();
	}

}
