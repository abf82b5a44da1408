/*
 * Shows paged recharge records in a pull-to-refresh list. loadState gates the requests: INITING
 * for page 1 from onCreate, REFERSHING for a pull-down reload of page 1, and LOADINGMORE for a
 * pull-up of pageIndex+1. A pull is ignored unless the state is FREE, and each handled reply or
 * network failure sets it back to FREE. Page 1 replies rebuild the records and adapter through
 * showRecords; later pages are appended to the same list. Pull-up is switched off once a page
 * returns fewer items than the page size.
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
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.symeto.huiche.R;
import com.symeto.huiche.adapter.RechargeHistoryAdapter;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.base.ListState;
import com.symeto.huiche.message.RechargeHistoryMessage;
import com.symeto.huiche.request.RechargeHistoryRequest;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.ToastUtil;

import java.util.List;

/**
 * 充值历史
 * 
 */
public class RechargeHistoryActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private PullToRefreshListView listView;
	private LinearLayout backButton;
	/**
	 * The same list object the adapter was built with, so appending to it and calling
	 * notifyDataSetChanged updates the rows.
	 */
	private List<RechargeHistoryMessage.Recharge> records;
	private Dialog loadingDialog;
	/**
	 * The last page loaded. It becomes 1 in showRecords and grows only after a load-more succeeds,
	 * so a failed load-more asks for the same page again.
	 */
	private int pageIndex;
	private RechargeHistoryAdapter adapter;
	/**
	 * Starts as INITING so the first reply, requested from initData, goes through showRecords.
	 */
	private ListState loadState = ListState.INITING;

	private void initData() {
		requestPage("1");
	}

	public static void start(Activity act) {
		act.startActivity(new Intent(act, RechargeHistoryActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rechargehistory);
		initViews();
		initData();
	}

	private void onResponse(ApiRequest request) {
		if (request instanceof RechargeHistoryRequest) {
			// A null response only stops the refresh indicator. The state is still reset below.
			if (request.getResponse() != null) {
				RechargeHistoryMessage responseMessage = (RechargeHistoryMessage) request
						.getResponse();
				switch (loadState) {
				case INITING:
					showRecords(responseMessage);
					loadingDialog.hide();
					break;
				case REFERSHING:
					showRecords(responseMessage);
					listView.onRefreshComplete();
					break;
				case LOADINGMORE:
					pageIndex++;
					records.addAll(responseMessage.getList());
					adapter.notifyDataSetChanged();
					listView.onRefreshComplete();
					// For example, with a page size of 10, a page of 4 items sets PULL_FROM_START,
					// which leaves only pull-down enabled.
					if (responseMessage.getList().size() < responseMessage
							.getPageSize()) {
						listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
					break;
				default:
					break;
				}
			} else {
				listView.onRefreshComplete();
			}
			// Set after any RechargeHistoryRequest reply, so the next pull is accepted.
			loadState = ListState.FREE;
		}
	}

	private void showRecords(RechargeHistoryMessage responseMessage) {
		records = responseMessage.getList();
		adapter = new RechargeHistoryAdapter(RechargeHistoryActivity.this,
				records);
		listView.setAdapter(adapter);
		pageIndex = 1;
		// The same rule applies to page 1: 4 of 10 disables pull-up, and 10 of 10 enables both
		// directions.
		if (responseMessage.getList().size() < responseMessage.getPageSize()) {
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			listView.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}

	private void requestPage(String pageNum) {
		RequestDispatcher.enqueue(new RechargeHistoryRequest(pageNum), handler);
	}

	private void initViews() {
		loadingDialog = LoadingDialog.createLoadingDialog(
				RechargeHistoryActivity.this, "");
		listView = (PullToRefreshListView) findViewById(R.id.xlistview);
		backButton = (LinearLayout) findViewById(R.id.ll_return);
		backButton.setOnClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		View emptyView = getLayoutInflater().inflate(R.layout.empty_list_view,
				null);
		listView.setEmptyView(emptyView);
	}

	@Override
	public void dispatchMessage(Message msg) {
		ApiRequest request = null;
		if (msg.obj != null && !msg.obj.equals("无网络连接"))
			request = (ApiRequest) msg.obj;
		switch (msg.what) {
		case 1:
			onResponse(request);
			break;
		case 0:
			ToastUtil.showToast(this, "您当前的网络不稳定，请重试");
			loadingDialog.hide();
			// A network failure clears both the dialog and the refresh indicator and frees the
			// state, so the user can pull again.
			listView.onRefreshComplete();
			loadState = ListState.FREE;
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull made while a request is in flight does not start a second request.
		if (loadState == ListState.FREE) {
			loadState = ListState.REFERSHING;
			requestPage("1");
		}

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (loadState == ListState.FREE) {
			loadState = ListState.LOADINGMORE;
			// For example, with pageIndex at 2 this asks for "3", and onResponse raises pageIndex
			// to 3 only if that reply arrives.
			requestPage((pageIndex + 1) + "");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_return:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
}
