/*
 * Shows the user's phone, QQ and weixin values from the global profile and opens the edit screens
 * for QQ and weixin. Those edit screens report saved changes back by posting a ContactEvent over
 * EventBus, for example EditQQActivity after a successful save. onEventMainThread receives the
 * event and refreshes the matching text. The subscription is made in initData, which runs after
 * findViews, and is removed in onDestroy.
 */
package com.symeto.huiche.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;


import com.symeto.huiche.R;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.message.ContactEvent;
import com.symeto.huiche.message.ResponseMessage;
import com.symeto.huiche.request.UpdateInfoRequest;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.ToastUtil;
import de.greenrobot.event.EventBus;

public class ContactActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout returnLayout;
	private RelativeLayout phoneLayout;
	private RelativeLayout qqLayout;
	private RelativeLayout weiLayout;
	private TextView phoneText;
	private TextView qqText;
	private TextView weiText;
	private int blueColor;
	private int grayColor;
	private Dialog loadingDialog;

	private void initData() {
		// Registering here means a ContactEvent posted by an edit screen reaches this activity
		// while it waits underneath in the back stack.
		EventBus.getDefault().register(this);
		blueColor = getResources().getColor(R.color.qianbule_tv);
		grayColor = getResources().getColor(R.color.my_tv_qian);

		// findViews must have run first so that these text views exist.
		phoneText.setText(AppGlobals.userInfo.getMobilephone());
		qqText.setText(AppGlobals.userInfo.getQq());
		weiText.setText(AppGlobals.userInfo.getWeixin());
	}

	public static void start(Activity activity) {
		Intent ai = new Intent(activity, ContactActivity.class);
		activity.startActivity(ai);
	}

	/**
	 * Acts only on an UpdateInfoRequest: it shows the server's message, or a failure toast when
	 * there is no response, and then hides the dialog.
	 */
	private void handleResponse(ApiRequest request) {
		if (request instanceof UpdateInfoRequest) {
			if (request.getResponse() != null) {
				ResponseMessage message = (ResponseMessage) request
						.getResponse();
				ToastUtil.showToast(ContactActivity.this, message.getMsg());
				if (message.getSucc().equals("true")) {
				}
			} else
				ToastUtil.showToast(ContactActivity.this, "数据获取失败");
			loadingDialog.hide();
		}
	}

	private void findViews() {
		loadingDialog = LoadingDialog.createLoadingDialog(this, "");

		returnLayout = (LinearLayout) findViewById(R.id.ll_return);
		phoneLayout = (RelativeLayout) findViewById(R.id.contact_rl_phone);
		qqLayout = (RelativeLayout) findViewById(R.id.contact_rl_qq);
		weiLayout = (RelativeLayout) findViewById(R.id.contact_rl_wei);
		phoneText = (TextView) findViewById(R.id.contact_tv_phone);
		qqText = (TextView) findViewById(R.id.contact_tv_qq);
		weiText = (TextView) findViewById(R.id.contact_tv_wei);

		returnLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		qqLayout.setOnClickListener(this);
		weiLayout.setOnClickListener(this);
	}

	@Override
	public void dispatchMessage(Message msg) {
		ApiRequest request = null;
		// A no-network string in obj leaves request null, and handleResponse then ignores it.
		if (msg.obj != null && !msg.obj.equals("无网络连接"))
			request = (ApiRequest) msg.obj;
		switch (msg.what) {
		case 0:
			ToastUtil.showToast(ContactActivity.this, "您当前的网络不稳定，请重试");
			loadingDialog.hide();
			break;
		case 1:
			handleResponse(request);
			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_return:
			finish();
			break;
		case R.id.contact_rl_phone:
			// The phone row cannot be edited; tapping it only shows a toast.
			ToastUtil.showToast(ContactActivity.this, "注册手机号不能编辑");
			break;
		case R.id.contact_rl_qq:
			EditQQActivity.start(ContactActivity.this);
			break;
		case R.id.contact_rl_wei:
			EditWeiActivity.start(ContactActivity.this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		findViews();
		initData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Runs on every destroy, matching the EventBus.getDefault().register(this) call made in initData.
		EventBus.getDefault().unregister(this);
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}

	/**
	 * EventBus calls this on the main thread, so the text views can be set directly. Each field is
	 * applied only when it does not carry the marker value.
	 */
	public void onEventMainThread(ContactEvent event) {
		// "-2147483648" marks a value the event leaves unchanged
		if (!event.getQq().equals("-2147483648"))
			qqText.setText(event.getQq());
		if (!event.getWei().equals("-2147483648"))
			weiText.setText(event.getWei());
	}

}
