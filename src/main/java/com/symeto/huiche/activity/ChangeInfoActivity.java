/*
 * Shows a paged list of news items for one category, fetched as NewsListRequest pages. The first
 * page is requested on create, pulling down reloads page 1, and pulling up fetches the next page.
 * Each request is stored in pendingRequest, and dispatchMessage hands results to handleResponse.
 * Results for any older request are ignored. The loadState field lets only one pull request run at
 * a time, and it tells handleResponse whether to replace the list or append to it. The three tabs
 * switch categoryId and reload page 1, unless the caller passed flag 1, which hides the tabs.
 */
package com.symeto.huiche.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.symeto.huiche.R;
import com.symeto.huiche.adapter.NewsAdapter;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.base.ListState;
import com.symeto.huiche.message.NewsListMessage;
import com.symeto.huiche.request.NewsListRequest;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.ToastUtil;

import java.util.List;

public class ChangeInfoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private Dialog loadingDialog;
    private PullToRefreshListView listView;
    private NewsAdapter newsAdapter;
    /**
     * Number of the last page merged into the list. showNews resets it to 1, and it only rises
     * after a load-more page arrives, so a failed pull-up asks for the same page again.
     */
    private int pageIndex;
    private List<NewsListMessage.News> newsList;
    private LinearLayout returnLayout;
    private TextView titleView;
    /**
     * The pull callbacks only start a request while this is FREE. handleResponse uses it to decide
     * whether the page replaces the list or is appended to it.
     */
    private ListState loadState = ListState.INITING;
    private LinearLayout searchLayout;
    private RelativeLayout searchItem1;
    private RelativeLayout searchItem2;
    private RelativeLayout searchItem3;
    private View indicator1;
    private View indicator2;
    private View indicator3;
    private TextView tabText1;
    private TextView tabText2;
    private TextView tabText3;
    private int searchType=1;
    private int selectedColor;
    private int normalColor;
    private int lineColor;
    private int flag;
    private String title,categoryId;
    /**
     * The latest request sent. Responses and errors are compared against it by reference, so a
     * reply to a request that was replaced by a tab switch or a later pull is dropped.
     */
    private NewsListRequest pendingRequest;
    /**
     * Requires initViews to have run, because it uses searchLayout, titleView and loadingDialog.
     * The extras must hold title, id and flag as written by start(), or getExtras() fails.
     */
    private void initData() {
        title=getIntent().getExtras().getString("title");
        categoryId=getIntent().getExtras().getString("id");
        flag=getIntent().getExtras().getInt("flag");
        // With flag 1 the tab row is gone, so the categoryId the caller passed stays the only
        // category shown.
        if(flag==1)
        {
            searchLayout.setVisibility(View.GONE);
        }
        titleView.setText(title);
        loadingDialog.show();
        requestNews("1");
    }

    public static void start(Activity context,String title,String id,int flag) {
        Intent starter = new Intent(context, ChangeInfoActivity.class);
        starter.putExtra("title",title);
        starter.putExtra("id",id);
        starter.putExtra("flag",flag);
        context.startActivity(starter);
    }

    private void handleResponse(ApiRequest response) {
        // The identity check makes stale replies a no-op: they neither change the list nor reset
        // loadState.
        if (response instanceof NewsListRequest && response == pendingRequest) {
            if (response.getResponse() != null) {
                NewsListMessage message = (NewsListMessage) response.getResponse();

                switch (loadState) {
                    case INITING:
                        Log.i("dsadas", "11111111");
                        showNews(message);
                        loadingDialog.hide();
                        listView.onRefreshComplete();
                        break;
                    case REFERSHING:
                        Log.i("dsadas", "122222222222");
                        showNews(message);
                        listView.onRefreshComplete();
                        break;
                    case LOADINGMORE:
                        Log.i("dsadas", "133333333333333");
                        // The page counter rises only on success. For example, at pageIndex 1 a
                        // pull-up asks for "2", and only a reply makes pageIndex 2.
                        pageIndex++;
                        newsList.addAll(message.getList());
                        newsAdapter.notifyDataSetChanged();
                        listView.onRefreshComplete();
                        // A short page means there is nothing further to load. For example, 7
                        // items with a page size of 10 switches the list to pull-down only, which
                        // turns off pull-up.
                        if (message.getList().size() < message.getPageSize()) {
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        break;
                }
            } else {
                // A reply with no body still hides the dialog and ends the refresh animation, and
                // the list keeps whatever it showed before.
                loadingDialog.hide();
                listView.onRefreshComplete();
            }
            // Any answer to the latest NewsListRequest frees the list, even one with no body, so
            // later pulls are accepted again.
            loadState = ListState.FREE;
        }
    }

    /**
     * Replaces the list with the page's own list object, so later load-more pages and tab clears
     * modify that same list through newsList. The pull mode is chosen from the page size in the
     * same way as for load-more pages, but here it can also switch back to BOTH.
     */
    private void showNews(NewsListMessage message) {
        newsList = message.getList();
        newsAdapter = new NewsAdapter(this, newsList);
        Log.i("55555", "dasdas");
        listView.setAdapter(newsAdapter);
        newsAdapter.notifyDataSetChanged();
        pageIndex = 1;
        if (message.getList().size() < message.getPageSize()) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        }

    }

    /**
     * Builds the request from the current categoryId, so a tab click must set categoryId before
     * calling this.
     */
    private void requestNews(String pageIndex) {
        pendingRequest = new NewsListRequest(pageIndex, categoryId);
        RequestDispatcher.enqueue(pendingRequest, handler);
    }

    private void initViews() {
        loadingDialog = LoadingDialog.createLoadingDialog(this, "");
        searchLayout = (LinearLayout) findViewById(R.id.search_layout);
        searchItem1 = (RelativeLayout) findViewById(R.id.search_re1);
        searchItem2 = (RelativeLayout) findViewById(R.id.search_re2);
        searchItem3 = (RelativeLayout) findViewById(R.id.search_re3);
        searchItem1.setOnClickListener(this);
        searchItem2.setOnClickListener(this);
        searchItem3.setOnClickListener(this);
        indicator1 = findViewById(R.id.search_line1);
        indicator2 = findViewById(R.id.search_line2);
        indicator3 = findViewById(R.id.search_line3);
        tabText1 = (TextView) findViewById(R.id.search_tv1);
        tabText2 = (TextView) findViewById(R.id.search_tv2);
        tabText3 = (TextView) findViewById(R.id.search_tv3);
        listView = (PullToRefreshListView) findViewById(R.id.xlistview);
        returnLayout = (LinearLayout) findViewById(R.id.ll_return);
        titleView = (TextView)findViewById(R.id.title);
        returnLayout.setOnClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        // The empty view is shown by the list whenever the adapter has no rows, for example after
        // a tab click clears newsList.
        View empty=getLayoutInflater().inflate(R.layout.empty_list_view,null);
        listView.setEmptyView(empty);
    }


    /**
     * what 0 is handled as a failure and shows the unstable-network toast. what 1 passes the
     * request to handleResponse. When msg.obj is the no-connection text, request stays null.
     */
    @Override
    public void dispatchMessage(Message msg) {
        ApiRequest request = null;
        if (msg.obj != null && !msg.obj.equals("无网络连接")) {
            request = (ApiRequest) msg.obj;
        }
        switch (msg.what) {
            case 0:
                // An error for a request that has already been replaced is ignored. A null
                // request, as with the no-connection case, is always treated as current.
                if (request != null && request != pendingRequest) {
                    break;
                }
                ToastUtil.showToast(this, "您当前的网络不稳定，请重试");
                loadingDialog.hide();
                listView.onRefreshComplete();
                loadState = ListState.FREE;
                break;
            case 1:
                handleResponse(request);
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulls that arrive while a request is in flight are ignored, so page requests never
        // overlap.
        if (loadState == ListState.FREE) {
            loadState = ListState.REFERSHING;
            requestNews("1");
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (loadState == ListState.FREE) {
            loadState = ListState.LOADINGMORE;
            // Asks for the page after the last one merged. For example, pageIndex 3 requests "4".
            requestNews("" + (pageIndex + 1));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_return:
                finish();
                break;
            // Each tab highlights its own label and indicator, greys the other two, sets
            // searchType and categoryId, and reloads page 1 in the INITING state. It does this
            // even while a pull is in flight, and the reply to that pull is then dropped by the
            // pendingRequest check.
            case R.id.search_re1:
                tabText1.setTextColor(selectedColor);
                tabText2.setTextColor(normalColor);
                tabText3.setTextColor(normalColor);
                indicator1.setBackgroundColor(selectedColor);
                indicator2.setBackgroundColor(lineColor);
                indicator3.setBackgroundColor(lineColor);
                searchType = 1;
                categoryId="1";
                loadState=ListState.INITING;
                // Clearing the list the adapter holds empties the visible rows at once, before the
                // new page arrives. It is null-guarded because no page may have loaded yet.
                if (newsList != null) newsList.clear();
                requestNews("1");
                break;
            case R.id.search_re2:
                tabText2.setTextColor(selectedColor);
                tabText1.setTextColor(normalColor);
                tabText3.setTextColor(normalColor);
                indicator2.setBackgroundColor(selectedColor);
                indicator1.setBackgroundColor(lineColor);
                indicator3.setBackgroundColor(lineColor);
                searchType=1;
                categoryId="13";
                loadState=ListState.INITING;
                if (newsList != null) newsList.clear();
                requestNews("1");
                break;
            case R.id.search_re3:
                tabText3.setTextColor(selectedColor);
                tabText2.setTextColor(normalColor);
                tabText1.setTextColor(normalColor);
                indicator3.setBackgroundColor(selectedColor);
                indicator2.setBackgroundColor(lineColor);
                indicator1.setBackgroundColor(lineColor);
                searchType=2;
                categoryId="14";
                loadState=ListState.INITING;
                if (newsList != null) newsList.clear();
                requestNews("1");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changeinfo);
        initViews();
        selectedColor = getResources().getColor(R.color.red_tv);
        lineColor = getResources().getColor(R.color.bggry);
        normalColor = getResources().getColor(R.color.black);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog, rather than only hiding it, releases its window as the activity
        // is destroyed.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The pull-to-refresh header occupies position 0.
        NewsDetailsActivity.start(this,newsList.get(position-1).getId(),searchType);
    }
}
