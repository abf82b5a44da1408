/*
 * Displays another user's profile, fetched by the uid passed in through start, and lets the user
 * dial the shown phone number or pull down to reload. initViews must run before initData, because
 * initData shows the loading dialog that initViews creates. The UserInfoRequest reply arrives
 * through dispatchMessage and handleResponse, which fill the text views and end both the loading
 * dialog and any pull-to-refresh in progress.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.symeto.huiche.R;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.message.LoginMessage;
import com.symeto.huiche.request.UserInfoRequest;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.PhoneUtil;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.ToastUtil;

public class PeopleInfoActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ScrollView> {

	private LinearLayout returnLayout;
	private RelativeLayout phoneLayout;
	private TextView nameText;
	private TextView idText;
	private TextView cityText;
	private TextView companyText;
	private TextView positionText;
	private TextView phoneText;
	private TextView qqText;
	private TextView weixinText;
	private TextView detailsText;
	private Dialog loadingDialog;
	private PullToRefreshScrollView scrollView;
	private String uid;

	private void loadUserInfo() {
		RequestDispatcher.enqueue(new UserInfoRequest(uid), handler);
	}

	/**
	 * Starts this screen with the uid extra that initData reads.
	 */
	public static void start(Activity activity, String uid) {
		Intent in = new Intent(activity, PeopleInfoActivity.class);
		in.putExtra("uid", uid);
		activity.startActivity(in);
	}

	private void handleResponse(ApiRequest req) {
		if (req instanceof UserInfoRequest) {
			LoginMessage user = (LoginMessage) req.getResponse();
			if (user != null) {
				fillUserInfo(user);
			} else {
				ToastUtil.showToast(this, "获取数据失败");
			}
		}
		// Only completed when a pull is running, since the first load comes from initData rather
		// than a pull.
		if (scrollView.isRefreshing()) {
			scrollView.onRefreshComplete();
		}
		loadingDialog.hide();
	}

	private void fillUserInfo(LoginMessage user) {
		nameText.setText(user.getNicname());

		// An ischeck of 0 shows "未通过"; any other value shows "已通过".
		if (user.getIscheck()==0) {
			idText.setText("未通过");
		} else {
			idText.setText("已通过");
		}

		cityText.setText(user.getCity());
		companyText.setText(user.getCompany());
		phoneText.setText(user.getMobilephone());
		qqText.setText(user.getQq());
		weixinText.setText(user.getWeixin());
		detailsText.setText(user.getShopdetail());
	}

	private void initData() {
		loadingDialog.show();
		// The intent must carry extras with a uid, and getExtras() is called on it directly.
		uid = getIntent().getExtras().getString("uid");//赋值uid
		loadUserInfo();//连网加载信息
	}

	private void initViews() {
		loadingDialog = LoadingDialog.createLoadingDialog(this, "");
		returnLayout = (LinearLayout) findViewById(R.id.ll_return);
		phoneLayout = (RelativeLayout) findViewById(R.id.info_ll_phone);
		nameText = (TextView) findViewById(R.id.info_tv_name);
		idText = (TextView) findViewById(R.id.info_tv_id);
		cityText = (TextView) findViewById(R.id.info_tv_city);
		companyText = (TextView) findViewById(R.id.info_tv_company);
		positionText = (TextView) findViewById(R.id.info_tv_position);
		phoneText = (TextView) findViewById(R.id.info_tv_phone);
		qqText = (TextView) findViewById(R.id.info_tv_qq);
		weixinText = (TextView) findViewById(R.id.info_tv_wei);
		detailsText = (TextView) findViewById(R.id.info_tv_details);
		scrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		returnLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		scrollView.setOnRefreshListener(this);
	}

	@Override
	public void dispatchMessage(Message msg) {
		ApiRequest req = null;
		// When obj is the no-connection string, req stays null and handleResponse only ends the
		// dialog and refresh.
		if (msg.obj != null && !msg.obj.equals("无网络连接")) {
			req = (ApiRequest) msg.obj;
		}
		switch (msg.what) {
			case 0:
				ToastUtil.showToast(this, "您当前的网络不稳定，请重试");
				loadingDialog.hide();
				// A failed request must also end a running pull, or the refresh indicator keeps
				// spinning.
				if (scrollView.isRefreshing()) {
					scrollView.onRefreshComplete();
				}
				break;
			case 1:
				handleResponse(req);
				break;
			default:
				break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Reloads with the same uid; only the pull indicator shows progress, as the loading dialog
		// is not shown here.
		loadUserInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_return:
				finish();
				break;

			case R.id.info_ll_phone:
				// Dials whatever the phone text shows, which is the user's mobile number once a
				// reply has been filled in.
				PhoneUtil.dial(this, phoneText.getText().toString());
				break;

			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_peopleinfo);
		initViews();
		initData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissed so the loading dialog is not left attached to the finished activity.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

}
