/*
 * Lists orders fetched page by page through SellCarOrderListRequest, with pull-down to reload and
 * pull-up to load more. Requests go through RequestDispatcher and come back to dispatchMessage on
 * the activity's handler. There, loadState decides whether a response replaces the list (first
 * load or refresh) or is appended to it (load more). loadState also gates the pull callbacks, so a
 * new request starts only when the state is FREE; failures and handled list responses set it back
 * to FREE. Tapping an order opens its details, and returning to the screen triggers a refresh.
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
import com.symeto.huiche.adapter.SellCarOrderAdapter;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.base.ListState;
import com.symeto.huiche.message.SellCarOrderMessage;
import com.symeto.huiche.request.SellCarOrderListRequest;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.ToastUtil;

import java.util.List;

public class SellCarOrderActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	
	private Dialog loadingDialog;//加载等待对话框
	private LinearLayout backLayout;
	private PullToRefreshListView listView;
	private SellCarOrderAdapter adapter;
	/**
	 * Replaced by the first-page list on each first load or refresh, then grown by load-more. Rows
	 * map to it at position - 1.
	 */
	private List<SellCarOrderMessage.SellCarOrder> orders;
	/**
	 * Page last requested. bindOrders sets it to 1, pull-up pre-increments it, and a failed
	 * load-more decrements it.
	 */
	private int pageNumber;
	/**
	 * Starts as INITING, so the first response is bound and hides the dialog. Pulls are ignored
	 * until a response or failure sets FREE.
	 */
	private ListState loadState = ListState.INITING;
	
	private void loadFirstPage(){
		loadingDialog.show();//显示加载等待
		requestPage("1");
	}
	
	public static void start(Activity parent){
		parent.startActivity(new Intent(parent,SellCarOrderActivity.class));
	}
	
	private void handleResponse(ApiRequest request){
		if(request instanceof SellCarOrderListRequest){
			if(request.getResponse()!=null){
				SellCarOrderMessage message = (SellCarOrderMessage) request.getResponse();
				// The state set when the request was sent decides how this page is used.
				switch(loadState){
				case INITING:
					bindOrders(message);
					loadingDialog.hide();
					break;
				case REFERSHING:
					bindOrders(message);
					listView.onRefreshComplete();
					break;
				case LOADINGMORE:
					orders.addAll(message.getList());
					adapter.notifyDataSetChanged();
					listView.onRefreshComplete();
                    // A short page means there is no more data, so pull-up is switched off. For
                    // example, with a page size of 10, a page of 7 leaves only pull-down.
                    if (message.getList().size() < message.getPageSize())
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					break;
				}
			}
			loadState = ListState.FREE;
		}
	}
	
	private void bindOrders(SellCarOrderMessage message){
		// Takes the message's list as the backing list, so later load-more pages are appended to
		// it.
		orders = message.getList();
		adapter = new SellCarOrderAdapter(this, orders);
		listView.setAdapter(adapter);
		pageNumber = 1;
        // A full page keeps load-more on; any page shorter than the page size switches the list to
        // pull-down only.
        if (message.getList().size() < message.getPageSize())
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        else
            listView.setMode(PullToRefreshBase.Mode.BOTH);
	}
	
	private void requestPage(String pageNumber){
		RequestDispatcher.enqueue(new SellCarOrderListRequest(pageNumber), handler);
	}
	
	private void initViews(){
		loadingDialog = LoadingDialog.createLoadingDialog(this, "");
		listView = (PullToRefreshListView) findViewById(R.id.xlistview);
		backLayout = (LinearLayout) findViewById(R.id.ll_return);
		backLayout.setOnClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		View emptyView = getLayoutInflater().inflate(R.layout.empty_list_view, null);
		listView.setEmptyView(emptyView);
	}
	
	@Override
	public void dispatchMessage(Message msg) {
		ApiRequest request = null;
		// obj holds either the request or the no-network text, and only the request is cast.
		if(msg.obj != null && !msg.obj.equals("无网络连接")){
			request = (ApiRequest) msg.obj;
		}
		// what 0 means the request failed; 1 means it completed.
		switch(msg.what){
		case 0:
			ToastUtil.showToast(this, "您当前的网络不稳定，请重试");
			loadingDialog.hide();
			listView.onRefreshComplete();
			// Undoes the increment from onPullUpToRefresh. For example, a failed request for page
			// 3 returns pageNumber to 2.
			if(loadState == ListState.LOADINGMORE){
				pageNumber--;
			}
			loadState = ListState.FREE;
			break;
		case 1:
			handleResponse(request);
			break;
		}		
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (loadState == ListState.FREE) {  //只有空闲状态才发起请求
            loadState = ListState.REFERSHING;
            requestPage("1");
        }
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (loadState == ListState.FREE) {
            loadState = ListState.LOADINGMORE;
            // Pre-increments so the request asks for the next page; dispatchMessage rolls it back
            // on failure.
            requestPage("" + (++pageNumber));
        }
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ll_return:
			finish();
			break;
		}		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sellcarorder);
		initViews();
		loadFirstPage();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(loadingDialog!=null){
			loadingDialog.dismiss();//关闭加载等待动画
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Offset by one for the header row the refreshable list adds.
		OrderDetailsActivity.start(this,orders.get(position-1).getId());
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Puts the list back into its refreshing state when the user returns, so the orders reload
		// through the pull-down path.
		listView.setRefreshing();
	}
}
