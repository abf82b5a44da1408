/*
 * Lists the user's car purchase orders in a paged pull-to-refresh list and opens an order's
 * details on tap. loadState lets only one request run at a time: pulls start a request only when
 * it is FREE, and each response or failure sets it back to FREE. A pull-down fetches page 1 and
 * rebuilds the list. A pull-up asks for pageNumber+1 and advances pageNumber only when that page
 * comes back, so failures need no rollback. Coming back to the screen starts a refresh through
 * onRestart.
 */
package com.symeto.huiche.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.symeto.huiche.R;
import com.symeto.huiche.adapter.BuyCarOrderAdapter;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.base.ListState;
import com.symeto.huiche.message.BuyCarOrderMessage;
import com.symeto.huiche.message.BuyCarOrderMessage.BuyCarOrder;
import com.symeto.huiche.request.BuyCarOrderRequest;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.ToastUtil;

import java.util.List;

public class BuyCarOrderActivity extends BaseActivity implements OnClickListener, OnItemClickListener,
		OnRefreshListener2<ListView> {
	private List<BuyCarOrder> orders;
	private BuyCarOrderAdapter orderAdapter;
	/**
	 * Page last loaded successfully; it is reset to 1 on every rebuild.
	 */
	private int pageNumber;

	/**
	 * It starts as INITING so the first response takes the branch that hides the loading dialog.
	 */
	private ListState loadState = ListState.INITING;
	private Dialog loadingDialog;
	private PullToRefreshListView listView;
	private LinearLayout returnLayout;

	private void loadFirstPage() {
		// The dialog shown here is hidden in the INITING branch or on failure.
		loadingDialog.show();
		requestOrders("1");
	}
	
	public static void start(Activity activity){
		Intent intent = new Intent(activity, BuyCarOrderActivity.class);
		activity.startActivity(intent);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Starts a pull-down refresh when the user returns, so page 1 is reloaded, for example
		// after viewing an order.
		listView.setRefreshing();
	}

	@Override
	public void dispatchMessage(Message msg) {
		ApiRequest request = null;
		if (msg.obj != null && !msg.obj.equals("无网络连接")) {
			request = (ApiRequest) msg.obj;
		}
		switch (msg.what) {
		case 0:
			ToastUtil.showToast(this, "您当前的网络不稳定，请重试");
			loadingDialog.hide();
			listView.onRefreshComplete();
			// No page rollback is needed, because pageNumber has not yet advanced.
			loadState = ListState.FREE;
			break;
		case 1:
			handleResponse(request);
			break;
		}
	}

	private void handleResponse(ApiRequest request) {
		if (request instanceof BuyCarOrderRequest) {
			if (request.getResponse() != null) {
				BuyCarOrderMessage message = (BuyCarOrderMessage) request.getResponse();
				switch (loadState) {
				case INITING:
					bindOrders(message);
					loadingDialog.hide();
					break;
				case REFERSHING:
					bindOrders(message);
					listView.onRefreshComplete();
					break;
				case LOADINGMORE:
					// The only place the page advances; e.g. with page 1 loaded, a pull-up
					// requests 2 and success sets pageNumber to 2.
					pageNumber++;
					orders.addAll(message.getList());
					orderAdapter.notifyDataSetChanged();
					listView.onRefreshComplete();
					// A page shorter than the page size is taken as the last one, and pull-up is
					// turned off.
					if (message.getList().size() < message.getPageSize()) {
						listView.setMode(Mode.PULL_FROM_START);
					}
					break;
				default:
					break;
				}
			} else {
				// A null response only ends the spinner and leaves pageNumber unchanged.
				listView.onRefreshComplete();
			}
			loadState = ListState.FREE;
		}
	}
	
	/**
	 * Replaces the list and adapter and resets the page to 1; a full first page enables both pull
	 * directions.
	 */
	private void bindOrders(BuyCarOrderMessage message){
		orders = message.getList();
		orderAdapter = new BuyCarOrderAdapter(this, orders);
		listView.setAdapter(orderAdapter);
		pageNumber = 1;
		if (message.getList().size() < message.getPageSize()) {
			listView.setMode(Mode.PULL_FROM_START);
		} else {
			listView.setMode(Mode.BOTH);
		}
	}

	private void requestOrders(String page) {
		RequestDispatcher.enqueue(new BuyCarOrderRequest(page), handler);
	}

	private void initViews() {
		loadingDialog = LoadingDialog.createLoadingDialog(this, "");

		listView = (PullToRefreshListView) findViewById(R.id.xlistview);
		returnLayout = (LinearLayout) findViewById(R.id.ll_return);
		returnLayout.setOnClickListener(this);
		
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		// The empty view is shown when the list has no orders.
		View emptyView = getLayoutInflater().inflate(R.layout.empty_list_view, null);
		listView.setEmptyView(emptyView);
	}
	
	

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The pull is ignored while another request is in flight.
		if (loadState == ListState.FREE) {
			loadState = ListState.REFERSHING;
			requestOrders("1");
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (loadState == ListState.FREE) {
			loadState = ListState.LOADINGMORE;
			// It requests the next page without changing pageNumber; the success branch advances
			// it.
			requestOrders((pageNumber+1)+"");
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
		setContentView(R.layout.activity_buycarorder);
		initViews();
		loadFirstPage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list's header view takes position 0
		OrderDetailsActivity.start(this, orders.get(position-1).getId());
	}
}
