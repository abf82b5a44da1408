/*
 * Fetches the logistics list once in onCreate and shows it in a pull-to-refresh list; tapping an
 * entry opens LogisticsDetailsActivity with that entry's id. A successful response replaces both
 * logisticsList and the adapter, and onItemClick indexes into that same list, so the two stay
 * aligned. Request results reach handleResult through dispatchMessage.
 */
package com.symeto.huiche.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.symeto.huiche.R;
import com.symeto.huiche.adapter.LogisticsListAdapter;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.request.LogisticsListRequest;
import com.symeto.huiche.message.LogisticsListMessage;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.ToastUtil;

import java.util.List;

public class LogisticsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	/**
	 * Null until the list request succeeds; onItemClick reads from it with the header offset.
	 */
	private List<LogisticsListMessage.Logistics> logisticsList;
	private LinearLayout returnLayout;
	private PullToRefreshListView listView;
	private LogisticsListAdapter logisticsAdapter;
	
	private Dialog loadingDialog;

	private void loadLogistics() {
		loadingDialog.show();
		RequestDispatcher.enqueue(new LogisticsListRequest(), handler);
	}

	public static void launch(Activity activity) {
		activity.startActivity(new Intent(activity, LogisticsActivity.class));
	}

	/**
	 * The dialog is hidden for any completed request, including a null response that only produced
	 * a toast.
	 */
	private void handleResult(ApiRequest response) {
		if (response instanceof LogisticsListRequest) {
			if (response.getResponse() != null) {
				LogisticsListMessage data = (LogisticsListMessage) response.getResponse();
				logisticsList = data.getList();
				logisticsAdapter = new LogisticsListAdapter(this, logisticsList);
				listView.setAdapter(logisticsAdapter);
			} else {
				ToastUtil.showToast(this, "数据获取失败");
			}
		}
		loadingDialog.hide();
	}

	private void initViews() {
		loadingDialog = LoadingDialog.createLoadingDialog(this, "");
		listView = (PullToRefreshListView) findViewById(R.id.xlistview);
		returnLayout = (LinearLayout) findViewById(R.id.ll_return);
		returnLayout.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void dispatchMessage(Message msg) {
		ApiRequest response = null;
		// A no-network text in obj leaves response null rather than being cast.
		if (msg.obj != null && !msg.obj.equals("无网络连接")) {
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
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_return:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logistics);
		initViews();
		loadLogistics();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		// the pull-to-refresh list has a header row, so positions start at 1
		LogisticsDetailsActivity.launch(this, logisticsList.get(index-1).getId());
	}

}
