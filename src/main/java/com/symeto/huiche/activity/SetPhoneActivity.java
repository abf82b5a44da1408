/*
 * First step of changing the phone number. It shows the number on record and, when the typed
 * password matches the cached one, opens NewPhoneActivity. AppGlobals.userInfo must be set before
 * this screen starts, because both showPhone and the password check read it.
 */
package com.symeto.huiche.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symeto.huiche.R;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.ToastUtil;

public class SetPhoneActivity extends BaseActivity implements View.OnClickListener {
	
	private EditText pwEditText;
	private TextView nextTextView;
	private TextView phoneTextView;
	private LinearLayout backLayout;
	
	private void showPhone(){
		phoneTextView.setText(AppGlobals.userInfo.getMobilephone());
	}
	
	public static void start(Activity parent){
		parent.startActivity(new Intent(parent,SetPhoneActivity.class));
	}
	
	private void initViews(){
		backLayout = (LinearLayout) findViewById(R.id.ll_return);
		pwEditText = (EditText) findViewById(R.id.setphone_et_pw);
		phoneTextView = (TextView) findViewById(R.id.setphone_tv_phone);
		nextTextView = (TextView) findViewById(R.id.setphone_tv_next);
		nextTextView.setOnClickListener(this);
		backLayout.setOnClickListener(this);
	}
	
	@Override
	public void dispatchMessage(Message msg) {
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ll_return:
			finish();
			break;
		case R.id.setphone_tv_next:
			// Compares against the locally held password, case-sensitively and without trimming,
			// so no request is sent at this step.
			if (AppGlobals.userInfo.getPassword().equals(pwEditText.getText().toString())) {
				NewPhoneActivity.start(this);
			} else {
				ToastUtil.showToast(this, "密码不正确");
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setphone);
		initViews();
		showPhone();
	}
}
