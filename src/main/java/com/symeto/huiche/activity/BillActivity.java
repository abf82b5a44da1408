/*
 * Shows the user's bills under a header with the bond amount, paged through a pull-to-refresh
 * list. loadState lets only one request run at a time: pulls start a request only when it is FREE,
 * and each response or failure sets it back to FREE. The first load and a pull-down fetch page 1
 * and rebuild the list. A pull-up increments pageNumber before requesting and appends the result,
 * and it undoes the increment if the request fails. A page shorter than the server page size turns
 * pull-up off.
 */
package com.symeto.huiche.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.symeto.huiche.R;
import com.symeto.huiche.adapter.BillListAdapter;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.base.ListState;
import com.symeto.huiche.message.BillListMessage;
import com.symeto.huiche.message.BillListMessage.Bill;
import com.symeto.huiche.request.BillListRequest;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.ToastUtil;

import java.util.List;

public class BillActivity extends BaseActivity implements OnClickListener, OnRefreshListener2<ListView> {
	private List<Bill> bills;
	private BillListAdapter billAdapter;
	/**
	 * Page last requested; it is reset to 1 on every rebuild.
	 */
	private int pageNumber;

	/**
	 * It starts as INITING so the first response takes the initial-bind branch, and pulls are
	 * ignored until that response arrives.
	 */
	private ListState loadState = ListState.INITING;
	private Dialog loadingDialog;
	private TextView bondView;
	private PullToRefreshListView listView;
	private LinearLayout returnLayout;

	private void loadFirstPage() {
		// loadState stays INITING for this request.
		requestBills("1");
	}
	
	public static void start(Activity activity){
		Intent intent = new Intent(activity, BillActivity.class);
		activity.startActivity(intent);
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
			// The pull-up already advanced the page, so it is stepped back and the next pull-up
			// retries it; e.g. after page 2, a pull-up sets 3 and a failure returns it to 2.
			if (loadState == ListState.LOADINGMORE) {
				pageNumber--;
			}
			loadState = ListState.FREE;
			break;
		case 1:
			handleResponse(request);
			break;
		}
	}

	private void handleResponse(ApiRequest request) {
		if (request instanceof BillListRequest) {
			if (request.getResponse() != null) {
				BillListMessage message = (BillListMessage) request.getResponse();
				switch (loadState) {
				case INITING:
					bindBills(message);
					loadingDialog.hide();
					break;
				case REFERSHING:
					bindBills(message);
					listView.onRefreshComplete();
					break;
				case LOADINGMORE:
					bills.addAll(message.getList());
					billAdapter.notifyDataSetChanged();
					listView.onRefreshComplete();
					// e.g. with a page size of 20, a page of 12 bills is taken as the last one and
					// pull-up stops.
					if (message.getList().size() < message.getPageSize()) {
						listView.setMode(Mode.PULL_FROM_START);
					}
					break;
				default:
					break;
				}
			} else {
				listView.onRefreshComplete();
				// A null response also steps the page back.
				if (loadState == ListState.LOADINGMORE) {
					pageNumber--;
				}
			}
			loadState = ListState.FREE;
		}
	}
	
	/**
	 * Sets the bond text, replaces the list and adapter, and resets the page to 1; a full first
	 * page enables both pull directions.
	 */
	private void bindBills(BillListMessage message){
		bondView.setText(message.getBond()+"元");
		bills = message.getList();
		billAdapter = new BillListAdapter(this, bills);
		listView.setAdapter(billAdapter);
		pageNumber = 1;
		if (message.getList().size() < message.getPageSize()) {
			listView.setMode(Mode.PULL_FROM_START);
		} else {
			listView.setMode(Mode.BOTH);
		}
	}

	private void requestBills(String page) {
		RequestDispatcher.enqueue(new BillListRequest(page), handler);
	}

	private void initViews() {
		loadingDialog = LoadingDialog.createLoadingDialog(this, "");

		listView = (PullToRefreshListView) findViewById(R.id.xlistview);
		returnLayout = (LinearLayout) findViewById(R.id.ll_return);
		returnLayout.setOnClickListener(this);
		
		listView.setOnRefreshListener(this);
		addBondHeader();
	}
	
	/**
	 * bondView lives in this header, so the header must be added before any response reaches
	 * bindBills.
	 */
	private void addBondHeader(){
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		View header = getLayoutInflater().inflate(R.layout.bill_headerview, listView, false);
		bondView = (TextView)header.findViewById(R.id.bill_bond);
		header.setLayoutParams(params);
		listView.getRefreshableView().addHeaderView(header);
	}
	


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The pull is ignored while another request is in flight.
		if (loadState == ListState.FREE) {
			loadState = ListState.REFERSHING;
			requestBills("1");
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (loadState == ListState.FREE) {
			loadState = ListState.LOADINGMORE;
			// The page is advanced before the request, which is why the failure paths decrement
			// it.
			pageNumber++;
			requestBills(pageNumber+"");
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
		setContentView(R.layout.activity_bill);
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
}
