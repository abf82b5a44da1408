/*
 * Sets a new password for the phone number passed in the launch extras. The OK button validates
 * both fields, shows the loading dialog and sends ModifyPhonePasswordRequest. The result comes
 * back through dispatchMessage, which hides the dialog, shows the server's message and, on
 * success, opens the login screen.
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
import com.symeto.huiche.message.ResponseMessage;
import com.symeto.huiche.request.ModifyPhonePasswordRequest;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.ToastUtil;

public class SetPwActivity extends BaseActivity implements View.OnClickListener {
	
	private EditText pwEditText,pwConfirmEditText;
	private TextView okTextView;
	private Dialog loadingDialog;
	private LinearLayout backLayout;
	/**
	 * Read in onCreate from the phone extra that start writes; it is null if the screen was
	 * launched without that extra.
	 */
	private String phone;
		
	private void readPhone(){
		phone = getIntent().getExtras().getString("phone");
	}
	
	/**
	 * Callers must use this method so the phone extra is present when readPhone runs.
	 */
	public static void start(Activity parent,String phone){
		Intent intent = new Intent(parent,SetPwActivity.class);
		intent.putExtra("phone", phone);
		parent.startActivity(intent);
	}
	
	private void handleResponse(ApiRequest request){
		// A missing response is reported as a fetch failure, whatever the request type.
		if(request.getResponse()!=null){
			if(request instanceof ModifyPhonePasswordRequest){
				ResponseMessage message = (ResponseMessage) request.getResponse();
				loadingDialog.hide();
				ToastUtil.showToast(this, message.getMsg());
				// Only the exact string "true" counts as success and leads to the login screen.
				if(message.getSucc().equals("true")){
					LoginActivity.launch(this);
				}
			}
		}else{
			loadingDialog.hide();
			ToastUtil.showToast(this, "数据获取失败，请重试");
		}
	}
	
	private void initViews(){
		loadingDialog = LoadingDialog.createLoadingDialog(this, "");
		pwEditText = (EditText) findViewById(R.id.setpw_et_pw);
		pwConfirmEditText = (EditText) findViewById(R.id.setpw_et_pw1);
		backLayout = (LinearLayout) findViewById(R.id.ll_return);
		okTextView = (TextView) findViewById(R.id.setpw_tv_ok);
		backLayout.setOnClickListener(this);
		okTextView.setOnClickListener(this);
	}
	
	@Override
	public void dispatchMessage(Message msg) {
		ApiRequest request = null;
		if(msg.obj != null){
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
		case R.id.setpw_tv_ok:
			String pw = pwEditText.getText().toString();
			String pwConfirm = pwConfirmEditText.getText().toString();
			// Checks run in order and stop at the first failure: empty password, length outside 6
			// to 20 inclusive, empty confirmation, then mismatch. For example, a 5-character
			// password is rejected by the length check before the confirmation field is read.
			if(pw.isEmpty()){
				ToastUtil.showToast(this, "密码不能为空");
			}else if(pw.length()>20 || pw.length()<6){
				ToastUtil.showToast(this, "密码为6-20位");
			}else if(pwConfirm.isEmpty()){
				ToastUtil.showToast(this, "确认密码不能为空");
			}else if(!pwConfirm.equals(pw)){
				ToastUtil.showToast(this, "2次密码输入不一样");
			}else{
				loadingDialog.show();//显示加载等待
				RequestDispatcher.enqueueBlocking(new ModifyPhonePasswordRequest(phone, pw), handler);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setpw);
		initViews();
		readPhone();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(loadingDialog!=null){
			loadingDialog.dismiss();//关闭加载等待动画
		}
	}
}
