/*
 * Lists news in a pull-to-refresh list, fetched page by page through NewsListModel requests.
 * Requests go out through RequestDispatcher, and replies come back to dispatchMessage, which
 * passes successes to handleResponse. loadState records which kind of load is in flight, so only
 * one runs at a time and each reply is applied either as a fresh list or as an appended page.
 * Tapping an item opens NewsDetailsActivity with flag 1.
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
import com.symeto.huiche.request.NewsListModel;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.ToastUtil;

import java.util.List;

/**
 * 新闻列表
 */
public class NewslistActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {
	private Dialog loadingDialog;
	private LinearLayout backLayout;
	private PullToRefreshListView listView;
	/**
	 * Starts at INITING, so pull gestures are ignored until the first reply sets the state to
	 * FREE.
	 */
	private ListState loadState = ListState.INITING;
	private NewsAdapter adapter;
	private List<NewsListMessage.News> newsList;
	/**
	 * Last page successfully shown. It is set to 1 on every fresh list and raised only after a
	 * load-more reply arrives.
	 */
	private int page;
	
	private void loadData() {
		loadingDialog.show();
		requestNews("1");
	}

	private void handleResponse(ApiRequest apiRequest){
		if(apiRequest instanceof NewsListModel){
			if(apiRequest.getResponse()!=null){
				NewsListMessage message = (NewsListMessage) apiRequest.getResponse();
				switch (loadState) {
				case INITING:
					showNews(message);
					loadingDialog.hide();
					break;
				case REFERSHING:
					showNews(message);
					listView.onRefreshComplete();
					break;
				case LOADINGMORE:
					// page advances only on success, so a failed load-more asks for the same page
					// number again next time.
					page++;
					newsList.addAll(message.getList());
					adapter.notifyDataSetChanged();
					listView.onRefreshComplete();
					// A short page means nothing more to fetch, e.g. 7 items with pageSize 10, so
					// pull-up is switched off and only pull-down remains.
					if (message.getList().size() < message.getPageSize()) {
						listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
					break;
				default:
					break;
				}
			} else {
				// A reply without a body still has to hide the dialog and stop the spinner,
				// whichever load was running.
				loadingDialog.hide();
				listView.onRefreshComplete();
			}
			// Reset after every list reply, with or without a body, so later pulls are accepted
			// again.
			loadState=ListState.FREE;
		}
	}
	
	private void showNews(NewsListMessage message){
		newsList=message.getList();
		adapter = new NewsAdapter(this,newsList);
		listView.setAdapter(adapter);
		page=1;
		// A full page restores BOTH, which re-enables pull-up if an earlier short page had turned
		// it off.
		if (message.getList().size() < message.getPageSize()) {
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}else {
			listView.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}
	
	private void requestNews(String page){
		RequestDispatcher.enqueue(new NewsListModel(page), this.handler);
	}
	
	private void initViews() {
		loadingDialog = LoadingDialog.createLoadingDialog(this, "");
		listView = (PullToRefreshListView) findViewById(R.id.xlistview);
		backLayout = (LinearLayout) findViewById(R.id.ll_return);
		backLayout.setOnClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		View view = getLayoutInflater().inflate(R.layout.empty_list_view, null);
		listView.setEmptyView(view);
	}

	@Override
	public void dispatchMessage(Message msg) {
		ApiRequest apiRequest2=null;
		// msg.obj may hold a network-error string instead of a request; in that case apiRequest2
		// stays null.
		if (msg.obj!=null&&!msg.obj.equals("无网络连接")) {
			apiRequest2=(ApiRequest)msg.obj;
		}
		switch (msg.what) {
		// what 0 signals failure. Besides the toast, the state must return to FREE, or every later
		// pull would be ignored.
		case 0:
			ToastUtil.showToast(this, "您当前的网络不稳定，请重试");
			loadingDialog.hide();
			listView.onRefreshComplete();
			loadState=ListState.FREE;
			break;
		case 1:
			handleResponse(apiRequest2);
			break;
		default:
			break;
		}
	}
	
	

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 刷新
		if (loadState == ListState.FREE) {
			loadState = ListState.REFERSHING;
			requestNews("1");
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (loadState == ListState.FREE) {
			loadState = ListState.LOADINGMORE;
			// Asks for the page after the last one shown, e.g. "3" when page is 2.
			requestNews((page + 1) + "");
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newlist);
		initViews();
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(loadingDialog!=null){
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is one ahead of the newsList index, so tapping position 1 opens
		// newsList.get(0).
		NewsDetailsActivity.start(this, newsList.get((int) (position - 1)).getId(),1);
	}
}
