/*
 * Shows a paged list of news items from ContractListRequest, with pull-down to reload page 1 and
 * pull-up to append the next page. Requests go through RequestDispatcher, and results come back on
 * the shared handler into dispatchMessage, which routes successes to handleResult. The loadState
 * field lets only one request run at a time: a pull gesture starts a request only when the state
 * is FREE, and every response path sets it back to FREE. Tapping a row opens NewsDetailsActivity
 * for that item's id.
 */
package com.symeto.huiche.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.symeto.huiche.R;
import com.symeto.huiche.adapter.NewsAdapter;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.base.ListState;
import com.symeto.huiche.message.NewsListMessage;
import com.symeto.huiche.request.ContractListRequest;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.ToastUtil;

import java.util.List;

public class CarBuySellActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>{

	private LinearLayout returnLayout;
	private PullToRefreshListView listView;
	private List<NewsListMessage.News> newsList;
	private NewsAdapter adapter;
	private Dialog loadingDialog;
	/**
	 * Starting at INITING means both pull callbacks ignore gestures until the first response
	 * arrives and sets the state to FREE.
	 */
	private ListState loadState = ListState.INITING;
	/**
	 * Last page number that was loaded. bindNewsList resets it to 1, and only a successful
	 * load-more increments it, so a failed pull-up asks for the same page again.
	 */
	private int pageNo;
	
	/**
	 * Must run after initViews, because it shows the dialog that initViews creates.
	 */
	private void loadInitialData() {
		loadingDialog.show();
		requestPage("1");
	}
	
	
	private void handleResult(ApiRequest request) {
		if(request instanceof ContractListRequest) {
			if(request.getResponse() != null) {
				NewsListMessage message = (NewsListMessage) request.getResponse();
				switch (loadState) {
					case INITING:
						bindNewsList(message);
						loadingDialog.hide();
						break;
					case REFERSHING:
						bindNewsList(message);
						listView.onRefreshComplete();
						break;
					case LOADINGMORE:
						// Incremented only here, after the page arrived. For example, with pageNo
						// 1 the request asked for "2", and pageNo now becomes 2.
						pageNo++;
						newsList.addAll(message.getList());
						adapter.notifyDataSetChanged();
						listView.onRefreshComplete();
						// a short page means there is nothing more to load
						if (message.getList().size() < message
								.getPageSize()) {
							listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
						break;
				}
			} else {
				listView.onRefreshComplete();
			}
			// Reset on both the null and non-null response paths, so the next pull gesture is
			// accepted.
			loadState = ListState.FREE;
		}
	}
	
	/**
	 * Replaces the list and the adapter rather than appending, and serves both the first load and
	 * pull-down refresh. With a page size of 10, a first page of 7 items sets PULL_FROM_START,
	 * which disables pull-up loading; a page of 10 items sets BOTH.
	 */
	private void bindNewsList(NewsListMessage message) {
		newsList = message.getList();
		adapter = new NewsAdapter(this, newsList);
		listView.setAdapter(adapter);
		pageNo = 1;
		if(message.getList().size() < message.getPageSize()) {
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			listView.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}
	
	private void requestPage(String pageNo) {
		RequestDispatcher.enqueue(new ContractListRequest(pageNo), handler);
	}
	
	private void initViews() {
		loadingDialog = LoadingDialog.createLoadingDialog(this, "");
		listView = (PullToRefreshListView) findViewById(R.id.xlistview);
		returnLayout = (LinearLayout) findViewById(R.id.ll_return);
		returnLayout.setOnClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		View emptyView = this.getLayoutInflater().inflate(R.layout.empty_list_view, null);
		listView.setEmptyView(emptyView);
	}
	

	@Override
	public void dispatchMessage(Message msg) {
		ApiRequest request = null;
		// The object is cast only when it is not the no-network text. Otherwise request stays
		// null, and a what of 1 hands null to handleResult, whose instanceof check then does
		// nothing.
		if(msg.obj != null && !msg.obj.equals("无网络连接")) {
			request = (ApiRequest)msg.obj;
		}
		switch(msg.what) {
			case 0: // request failed
				ToastUtil.showToast(this, "您当前的网络不稳定，请重试");
				loadingDialog.hide();
				listView.onRefreshComplete();
				loadState = ListState.FREE;
				break;
			case 1: // request succeeded
				handleResult(request);
				break;
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(loadState == ListState.FREE) {
			loadState = ListState.REFERSHING;
			requestPage("1");
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(loadState == ListState.FREE) {
			loadState = ListState.LOADINGMORE;
			// Asks for the page after the last loaded one; with pageNo 1 this sends "2".
			requestPage(pageNo+1+"");
		}
	}
	


	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.ll_return:
				this.finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_carbuysell);
		initViews();
		loadInitialData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}


	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		// positions are offset by one by the list header
		NewsDetailsActivity.start(this, newsList.get(pos - 1).getId(), 1);
	}
}
