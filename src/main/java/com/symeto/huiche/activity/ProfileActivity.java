/*
 * Lets the user edit a shop description against a 50-character limit and save it to the server.
 * Each edit updates a remaining-character counter. A save click rejects text over 50 characters;
 * otherwise it shows the loading dialog and queues an UpdateInfoRequest with the activity's
 * handler, and dispatchMessage sends the reply into onResponse. A successful reply stores the text
 * in the global user info, persists it, posts it as a ProfileEvent on the default EventBus and
 * closes the screen. initViews must run before initData, because initData fills the edit field
 * that initViews looks up.
 */
package com.symeto.huiche.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symeto.huiche.R;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.message.ProfileEvent;
import com.symeto.huiche.message.ResponseMessage;
import com.symeto.huiche.message.UserInfo;
import com.symeto.huiche.request.UpdateInfoRequest;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.DataManager;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.ToastUtil;
import de.greenrobot.event.EventBus;

/**
 * 商家简介
 * 
 */
public class ProfileActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener {
	// 确定
	private LinearLayout saveButton;
	// 返回
	private LinearLayout returnButton;
	// 输入框
	private EditText contentEdit;
	// 剩余字数
	private TextView lengthText;
	// 超过的颜色
	private int overLimitColor;
	// 正常的颜色
	private int normalColor;
	private Dialog loadingDialog;
	private DataManager dataStore;

	private void initData() {
		dataStore = new DataManager(myApp);
		overLimitColor = getResources().getColor(R.color.red_tv);
		normalColor = getResources().getColor(R.color.my_tv_qian);
		// The text watcher is already attached at this point, so this setText fires
		// afterTextChanged and the counter matches the stored description when the screen opens.
		contentEdit.setText(AppGlobals.userInfo.getShopdetail());

	}

	public static void start(Activity act) {
		act.startActivity(new Intent(act, ProfileActivity.class));
	}

	private void onResponse(ApiRequest request) {
		// Only UpdateInfoRequest replies are handled. A null request fails this instanceof check
		// and is ignored, which leaves the loading dialog showing.
		if (request instanceof UpdateInfoRequest) {
			if (request.getResponse() != null) {
				ResponseMessage responseMessage = (ResponseMessage) request
						.getResponse();
				ToastUtil.showToast(ProfileActivity.this,
						responseMessage.getMsg());
				// Any succ value other than "true" keeps the screen open, with the server's
				// message already shown.
				if (responseMessage.getSucc().equals("true")) {
					AppGlobals.userInfo.setShopdetail(contentEdit.getText()
							.toString());
					// Deleting every stored UserInfo before saving keeps a single stored record.
					dataStore.deleteAll(UserInfo.class);
					dataStore.save(AppGlobals.userInfo);
					ProfileEvent profileEvent = new ProfileEvent();
					profileEvent.setProfile(contentEdit.getText().toString());
					EventBus.getDefault().post(profileEvent);
					finish();
				}

			} else {
				ToastUtil.showToast(ProfileActivity.this, "数据获取失败");
			}
			// Runs on both success and failure, after finish() has only been requested.
			loadingDialog.hide();
		}

	}

	private void initViews() {
		loadingDialog = LoadingDialog.createLoadingDialog(
				ProfileActivity.this, "");
		saveButton = (LinearLayout) findViewById(R.id.profile_ll_save);
		returnButton = (LinearLayout) findViewById(R.id.ll_return);
		contentEdit = (EditText) findViewById(R.id.profile_et);
		lengthText = (TextView) findViewById(R.id.profile_tv_length);
		saveButton.setOnClickListener(this);
		returnButton.setOnClickListener(this);
		contentEdit.addTextChangedListener(this);
	}

	@Override
	public void dispatchMessage(Message msg) {
		ApiRequest request = null;
		// When obj is the no-network string, request stays null, so a what of 1 carrying that
		// string reaches onResponse with null and is ignored.
		if (msg.obj != null && !msg.obj.equals("无网络连接"))
			request = (ApiRequest) msg.obj;
		switch (msg.what) {
		case 1:
			onResponse(request);
			break;
		case 0:
			ToastUtil.showToast(this, "您当前的网络不稳定，请重试");
			loadingDialog.hide();
			break;
		default:
			break;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		int length = contentEdit.getText().length();
		// The count is of UTF-16 chars. For example, 42 chars shows "8字" in the normal color, and
		// 53 chars shows "-3字" in the over-limit color.
		lengthText.setText((50 - length) + "字");
		if (length <= 50) {
			lengthText.setTextColor(normalColor);
		} else {
			lengthText.setTextColor(overLimitColor);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_return:
			finish();
			break;
		case R.id.profile_ll_save:
			// Uses the same limit as the counter, so exactly 50 chars is still allowed.
			if (contentEdit.getText().length() > 50) {
				ToastUtil.showToast(ProfileActivity.this, "简介不能大于50字");
				return;
			}
			loadingDialog.show();
			UpdateInfoRequest updateInfoRequest = new UpdateInfoRequest();
			updateInfoRequest.setShopDetail(contentEdit.getText().toString());
			// The reply comes back through dispatchMessage, and the dialog is hidden there or in
			// onResponse.
			RequestDispatcher.enqueueBlocking(updateInfoRequest, handler);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		initViews();
		initData();
	}

	@Override
	protected void onDestroy() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}

}
