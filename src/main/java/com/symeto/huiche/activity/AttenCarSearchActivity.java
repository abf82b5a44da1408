/*
 * Lets the user pick a car brand. It fetches the brand list for the uid given to start through
 * AllBrandRequest and shows it below an extra "all" header. The choice is reported by posting a
 * Brand on EventBus, after which the screen finishes. Responses return through the handler to
 * dispatchMessage, then to handleResponse and showBrands. Pull-down refresh repeats the request
 * with the same uid, and pull-up does nothing.
 */
package com.symeto.huiche.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.symeto.huiche.R;
import com.symeto.huiche.adapter.AttenCarSearchAdapter;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.message.AttenCarSearchMessage;
import com.symeto.huiche.message.AttenCarSearchMessage.Brand;
import com.symeto.huiche.request.AllBrandRequest;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.ToastUtil;

import java.util.List;
import de.greenrobot.event.EventBus;

/**
 * 关注选择车类搜索列表
 */
public class AttenCarSearchActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView listView;
	private AttenCarSearchAdapter adapter;
	// ----return-----
	private LinearLayout returnLayout;
	/**
	 * Set from the intent in loadData and reused by every request, including refreshes.
	 */
	private String uid;
	private Dialog loadingDialog;// 加载dialog
	/**
	 * Kept so onItemClick can map a row back to its brand.
	 */
	private List<Brand> brands;
	private TextView allButton;

	public static void start(Activity activity, String id) {
		Intent intent = new Intent(activity, AttenCarSearchActivity.class);
		intent.putExtra("uid", id);
		activity.startActivity(intent);
	}

	@Override
	public void dispatchMessage(Message msg) {
		// A no-network string in msg.obj is not cast, so apiRequest stays null. handleResponse
		// then fails its instanceof check and only hides the dialog.
		ApiRequest apiRequest = null;
		if (msg.obj != null) {
			if (!(msg.obj.equals("无网络连接"))) {
				apiRequest = (ApiRequest) msg.obj;
			}
		}
		switch (msg.what) {
		case 1:
			handleResponse(apiRequest);
			break;
		case 0:// failure
			ToastUtil.showToast(this, "您当前的网络不稳定，请重试");
			loadingDialog.hide();
			if (listView.isRefreshing()) {
				listView.onRefreshComplete();
			}
			break;
		default:
			break;
		}
	}

	// --------请求-----------
	private void requestData() {
		RequestDispatcher.enqueue(new AllBrandRequest(uid), handler);
	}

	// --------回调结果处理-----------
	private void handleResponse(ApiRequest apiRequest) {
		if (apiRequest instanceof AllBrandRequest) {
			if (apiRequest.getResponse() != null) {
				AttenCarSearchMessage msg = (AttenCarSearchMessage) apiRequest.getResponse();
				showBrands(msg);
				if (listView.isRefreshing()) {
					listView.onRefreshComplete();
				}
			}
		}
		// The dialog is hidden for any response, including one with no data.
		loadingDialog.hide();
	}

	// --------显示-----------
	private void showBrands(AttenCarSearchMessage msg) {
		brands = msg.getList();
		// A new adapter per response replaces the previous list.
		adapter = new AttenCarSearchAdapter(this, brands);
		listView.setAdapter(adapter);
	}

	// --------初始化控件-----------
	private void initViews() {
		loadingDialog = LoadingDialog.createLoadingDialog(this, "");
		listView = (PullToRefreshListView) findViewById(R.id.xlistview);
		returnLayout = (LinearLayout) findViewById(R.id.ll_return);
		returnLayout.setOnClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		addHeaderView2();
	}

	// --------第二个头部-----------
	private void addHeaderView2() {
		AbsListView.LayoutParams layoutParams;
		// Views inside a ListView take AbsListView.LayoutParams, so the inflated header gets its
		// own full-width params.
		layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		View view = getLayoutInflater().inflate(R.layout.attencarsearch_headerview, listView, false);
		allButton = (TextView) view.findViewById(R.id.atten_tv_all);
		allButton.setOnClickListener(this);
		view.setLayoutParams(layoutParams);
		// The header is added in initViews, before showBrands sets an adapter, which older
		// ListView versions require.
		listView.getRefreshableView().addHeaderView(view);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		requestData();
	}

	// --------OnClick-----------
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ll_return:
			finish();
			break;
		case R.id.atten_tv_all:
			Brand bean = new Brand();
			// The "all" choice is a Brand with only its name set, posted the same way as a brand
			// picked from the list.
			bean.setBrand_name("all");
			EventBus.getDefault().post(bean);
			finish();
			break;
		}
	}

	// --------onCreate-----------
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_attencarsearch);
		initViews();
		loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	private void loadData() {
		loadingDialog.show();
		// uid must be read before requestData, which passes it into AllBrandRequest.
		uid = getIntent().getExtras().getString("uid");
		requestData();
	}

	// --------onDestroy-----------
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The position counts two rows before the brands, one of them the "all" header from
		// addHeaderView2. Subtracting 2 makes position 2 brands index 0.
		EventBus.getDefault().post(brands.get(position - 2));
		finish();
	}

}
