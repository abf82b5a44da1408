/*
 * Shows a paged, pull-to-refresh list of help articles fetched with HelpListRequest and opens
 * NewsDetailsActivity for a tapped item. loadState serialises loading: it starts as INITING, each
 * pull first checks for FREE and marks REFERSHING or LOADINGMORE, and every handled reply or
 * network failure sets it back to FREE, so a pull while a request is in flight is ignored. The
 * first load and pull-down replace the list and reset page to 1, while pull-up requests the next
 * page and appends it. Pull-up is switched off once a page comes back shorter than the page size.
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
import com.symeto.huiche.request.HelpListRequest;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.ToastUtil;

import java.util.List;

/**
 * 帮助文档
 */
public class UseActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>{

    private PullToRefreshListView listView;

    private List<NewsListMessage.News> news;

    /**
     * While INITING, both pull handlers do nothing, because they require FREE.
     */
    private ListState loadState = ListState.INITING;

    private Dialog loadingDialog;

    /**
     * Last page loaded successfully; it advances only when a load-more reply arrives, so a failed
     * load-more retries the same page next time.
     */
    private int page;

    private LinearLayout backView;

    private NewsAdapter adapter;

    /**
     * Loads the data
     */
    private void loadData() {
        loadingDialog.show();
        loadPage("1");
    }

    /**
     * Handles the response
     */
    private void handleResponse(ApiRequest response) {
        // News List
        if (response instanceof HelpListRequest) {
            if (response.getResponse() != null) {
                NewsListMessage message = (NewsListMessage) response.getResponse();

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
                        // Example: after page 2 has loaded, the next pull-up asks for "3", and
                        // page becomes 3 only here once that reply arrives.
                        page++;
                        news.addAll(message.getList());
                        adapter.notifyDataSetChanged();
                        listView.onRefreshComplete();

                        // A short page means no further pages, so pull-up is turned off; pull-down
                        // still works and its reply can turn it back on through showNews.
                        if (message.getList().size() < message.getPageSize()) {
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        break;
                }
            } else {
                ToastUtil.showToast(this, "您当前的网络不稳定，请重试");
                loadingDialog.hide();
                listView.onRefreshComplete();
            }

            loadState = ListState.FREE;
        }
    }

    /**
     * Displays the news
     */
    private void showNews(NewsListMessage message) {
        // Replaces the list and creates a new adapter, so pages appended earlier are discarded on
        // refresh.
        news = message.getList();
        adapter = new NewsAdapter(this, news);
        listView.setAdapter(adapter);
        page = 1;
        // Example: with a page size of 10, a first page of 7 items allows only pull-down, while 10
        // items allows both directions.
        if (message.getList().size() < message.getPageSize()) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }else {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    /**
     * Loads the given page
     */
    private void loadPage(String page) {
        RequestDispatcher.enqueue(new HelpListRequest(page), handler);
    }

    /**
     * Finds the associated views
     */
    private void initViews() {
        loadingDialog = LoadingDialog.createLoadingDialog(this, "");
        listView = (PullToRefreshListView) findViewById(R.id.xlistview);
        backView = (LinearLayout) findViewById(R.id.ll_return);
        backView.setOnClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        View emptyView = getLayoutInflater().inflate(R.layout.empty_list_view, null);
        listView.setEmptyView(emptyView);
    }

    @Override
    public void dispatchMessage(Message msg) {
        ApiRequest response = null;
        // A marker string in obj is not an ApiRequest, so it is not cast; response stays null and
        // handleResponse then does nothing, since instanceof is false for null.
        if (msg.obj != null && !msg.obj.equals("无网络连接"))
            response = (ApiRequest) msg.obj;

        switch (msg.what) {
            case 0:
                ToastUtil.showToast(this, "您当前的网络不稳定，请重试");
                loadingDialog.hide();
                listView.onRefreshComplete();
                // Resetting to FREE after a failure lets both pull directions start a new request.
                loadState = ListState.FREE;
                break;
            case 1:
                handleResponse(response);
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (loadState == ListState.FREE) {
            loadState = ListState.REFERSHING;
            loadPage("1");
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (loadState == ListState.FREE) {
            loadState = ListState.LOADINGMORE;
            // Evaluated left to right as int addition first: with page 2, 2 + 1 gives 3, then the
            // string "3".
            loadPage(page + 1 + "");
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

        setContentView(R.layout.activity_use);
        initViews();
        loadData();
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
        // The position is reduced by one before indexing news, so position 1 reads the first
        // article.
        NewsDetailsActivity.start(this, news.get(position - 1).getId(), 1);
    }

}
