/*
 * Shows one shop's profile for the uid passed in through start(). onCreate builds the views, then
 * loadData reads the uid from the intent extras and queues a UserInfoRequest, and the reply comes
 * back through dispatchMessage. A what of 1 goes to handleResponse, which fills the name, address,
 * phone, weixin and description fields from the LoginMessage; a what of 0 shows a network-error
 * toast. Both paths end a running pull-to-refresh and hide the loading dialog. Pulling the scroll
 * view repeats the same request with the stored uid.
 */
package com.symeto.huiche.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.symeto.huiche.R;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.message.LoginMessage;
import com.symeto.huiche.request.UserInfoRequest;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.PhoneUtil;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.ToastUtil;

public class ShopDetailsActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ScrollView>{
	private LinearLayout returnLayout;
	private RelativeLayout peopleLayout;
	private RelativeLayout phoneLayout;
	private TextView nameView;
	private TextView addressView;
	private TextView phoneView;
	private TextView weixinView;
	private TextView detailsView;
	private TextView bankView;
	private TextView bankNameView;
	private TextView bankNoView;
	private TextView peopleNumView;
	private PullToRefreshScrollView scrollView;
	private ImageView logoView1;
	private ImageView logoView2;
	private ImageView logoView3;
	private ImageView logoView4;
	private Dialog loadingDialog;
	
	private void initViews(){
		// The dialog is created once and reused: loadData shows it, each response path only hides
		// it, and onDestroy dismisses it for good.
		loadingDialog = LoadingDialog.createLoadingDialog(this, "");
		
		logoView1 = (ImageView) findViewById(R.id.shop_iv_logo1);
		logoView2 = (ImageView) findViewById(R.id.shop_iv_logo2);
		logoView3 = (ImageView) findViewById(R.id.shop_iv_logo3);
		logoView4 = (ImageView) findViewById(R.id.shop_iv_logo4);
		scrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		returnLayout = (LinearLayout) findViewById(R.id.ll_return);
		peopleLayout = (RelativeLayout) findViewById(R.id.shop_rl_people);
		nameView = (TextView) findViewById(R.id.shop_tv_name);
		addressView = (TextView) findViewById(R.id.shop_tv_address);
		phoneView = (TextView) findViewById(R.id.shop_tv_phone);
		weixinView = (TextView) findViewById(R.id.shop_tv_wei);
		detailsView = (TextView) findViewById(R.id.shop_tv_details);
		bankView = (TextView) findViewById(R.id.shop_tv_bank);
		bankNameView = (TextView) findViewById(R.id.shop_tv_bankname);
		bankNoView = (TextView) findViewById(R.id.shop_tv_bankno);
		peopleNumView = (TextView) findViewById(R.id.shop_tv_peoplenum);
		phoneLayout = (RelativeLayout) findViewById(R.id.info_ll_phone);
		
		
		peopleLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		returnLayout.setOnClickListener(this);
		scrollView.setOnRefreshListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopdetails);
		initViews();
		loadData();
	}
	
	/**
	 * Set once by loadData and reused by every pull-to-refresh request, so refreshing always
	 * reloads the same shop.
	 */
	private String uid;
	
	/**
	 * Puts the "uid" extra that loadData reads back, so callers should open this screen through
	 * here.
	 */
	public static void start(Activity context, String uid){
		Intent in = new Intent(context, ShopDetailsActivity.class);
		in.putExtra("uid", uid);
		context.startActivity(in);
	}
	private void handleResponse(ApiRequest response){
		// Other ApiRequest types skip the display step but still fall through to the refresh and
		// dialog cleanup below.
		if(response instanceof UserInfoRequest){
			LoginMessage message = (LoginMessage)response.getResponse();
			if(message != null){
				showShop(message);
			}else{
				ToastUtil.showToast(ShopDetailsActivity.this, "获取数据失败");
			}
		}
		// Runs after success and failure alike so the pull indicator does not stay spinning; the
		// isRefreshing check covers the first load, which was not started by a pull.
		if (scrollView.isRefreshing()) {
			scrollView.onRefreshComplete();
		}
		loadingDialog.hide();
	}

	/**
	 * Only these five fields are filled from the message; the bank and people-count views keep
	 * whatever the layout gives them.
	 */
	private void showShop(LoginMessage message) {
		nameView.setText(message.getCompany());
		addressView.setText(message.getAddress());
		phoneView.setText(message.getMobilephone());
		weixinView.setText(message.getWeixin());
		detailsView.setText(message.getShopdetail());
	}
	
	private void loadData() {
		// Shown only for the first load; onRefresh calls requestData directly and relies on the
		// pull indicator instead.
		loadingDialog.show();
		// Precondition: the intent must carry extras, as start() provides, because getExtras()
		// returns null when there are none.
		Bundle b = getIntent().getExtras();
		uid = b.getString("uid");
		requestData();
	}
	private void requestData() {
		RequestDispatcher.enqueue(new UserInfoRequest(uid),handler);
	}
	@Override
	public void dispatchMessage(Message msg) {
		ApiRequest response = null;
		// A null obj or the no-network marker string leaves response null; only other objects are
		// cast to ApiRequest.
		if(msg.obj !=null && !msg.obj.equals("无网络连接")){
			response = (ApiRequest) msg.obj;
		}
		switch(msg.what){
		case 0:
			ToastUtil.showToast(ShopDetailsActivity.this, "您当前的网络不稳定，请重试");
			loadingDialog.hide();
			if (scrollView.isRefreshing()) {
				scrollView.onRefreshComplete();
			}
			break;
		case 1:
			handleResponse(response);
			break;
		}
	
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_return:
			finish();
			break;
		case R.id.info_ll_phone:
			// Dials whatever text the phone view holds at the moment of the tap, so before a shop
			// has loaded it passes the layout's initial text.
			PhoneUtil.callPhone(this, phoneView.getText().toString());
			break;
		}
	}
	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		requestData();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		// dismiss rather than hide here, so the dialog window is released together with the
		// activity.
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}
}
