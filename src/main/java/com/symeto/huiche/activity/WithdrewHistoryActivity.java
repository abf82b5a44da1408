/*
 * Shows a withdrawal history in a pull-to-refresh list that loads pages from a server one request
 * at a time. Requests go through RequestDispatcher with this activity's handler. Replies arrive in
 * dispatchMessage, which sends failures to a toast and successes to handleResult. The loadState
 * field records which kind of load is outstanding so each reply is applied correctly: initial and
 * pull-down loads replace the list and reset the page count, while pull-up loads append and
 * advance it. A finished history request or a network failure returns loadState to FREE, the only
 * state in which a pull starts a new request.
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.symeto.huiche.R;
import com.symeto.huiche.adapter.WithdrewHistoryAdapter;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.base.ListState;
import com.symeto.huiche.message.WithdrewHistoryMessage;
import com.symeto.huiche.request.WithdrawHistoryRequest;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.ToastUtil;

import java.util.List;

/**
 * 提现记录
 */
public class WithdrewHistoryActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {
    private PullToRefreshListView refreshListView;
    private LinearLayout returnLayout;
    private Dialog loadingDialog;
    private List<WithdrewHistoryMessage.Withdrew> withdrewList;
    private WithdrewHistoryAdapter adapter;

    /**
     * Highest page number already shown. It is set to 1 by showList and raised only after a
     * load-more succeeds, so a failed pull-up asks for the same page again.
     */
    private int pageNumber;

    /**
     * Starts as INITING so the reply to the request sent from onCreate is handled as the first
     * load and hides the loading dialog.
     */
    private ListState loadState = ListState.INITING;

    private void loadFirstPage() {
        requestPage("1");
    }

    public static void start(Activity context) {
        Intent intent = new Intent(context, WithdrewHistoryActivity.class);
        context.startActivity(intent);
    }

    private void handleResult(ApiRequest request) {
        if (request instanceof WithdrawHistoryRequest) {
            if (request.getResponse() != null) {
                WithdrewHistoryMessage response = (WithdrewHistoryMessage) request
                        .getResponse();
                switch (loadState) {
                    case INITING:
                        showList(response);
                        loadingDialog.hide();
                        break;
                    case REFERSHING:
                        showList(response);
                        refreshListView.onRefreshComplete();
                        break;
                    case LOADINGMORE:
                        // The page count advances only here, after data arrives: with pageNumber 2
                        // the pull-up asked for page 3, and this makes it 3.
                        pageNumber++;
                        withdrewList.addAll(response.getList());
                        adapter.notifyDataSetChanged();
                        refreshListView.onRefreshComplete();
                        // A short page means there is no more data: with a page size of 20 and 7
                        // items returned, pull-up is turned off and only pull-down refresh
                        // remains.
                        if (response.getList().size() < response.getPageSize()) {
                            refreshListView.setMode(Mode.PULL_FROM_START);
                        }
                        break;
                    default:
                        break;
                }
            } else {
                // With no response body, both the dialog and any refresh indicator are stopped,
                // because this branch does not check which state issued the request.
                loadingDialog.hide();
                refreshListView.onRefreshComplete();
            }
            loadState = ListState.FREE;
        }
    }

    /**
     * Builds a new adapter over the response's own list; later load-more replies append to that
     * list in place.
     */
    private void showList(WithdrewHistoryMessage response) {
        withdrewList = response.getList();
        adapter = new WithdrewHistoryAdapter(this, withdrewList);
        refreshListView.setAdapter(adapter);
        pageNumber = 1;

        if (response.getList().size() < response.getPageSize()) {
            refreshListView.setMode(Mode.PULL_FROM_START);
        } else {
            refreshListView.setMode(Mode.BOTH);
        }
    }

    private void requestPage(String pageNo) {
        RequestDispatcher.enqueue(new WithdrawHistoryRequest(pageNo), handler);
    }

    private void initViews() {
        loadingDialog = LoadingDialog.createLoadingDialog(this, "");
        refreshListView = (PullToRefreshListView) findViewById(R.id.xlistview);
        returnLayout = (LinearLayout) findViewById(R.id.ll_return);
        returnLayout.setOnClickListener(this);
        refreshListView.setOnRefreshListener(this);
        refreshListView.setOnItemClickListener(this);

        View View = getLayoutInflater().inflate(R.layout.empty_list_view, null);
        refreshListView.setEmptyView(View);
    }

    @Override
    public void dispatchMessage(Message msg) {
        ApiRequest msgRequest = null;
        // A failure message may carry the text 无网络连接 instead of a request, so the cast is skipped
        // in that case. handleResult then ignores the resulting null because it fails the
        // instanceof check.
        if (msg.obj != null && !msg.obj.equals("无网络连接")) {
            msgRequest = (ApiRequest) msg.obj;
        }
        switch (msg.what) {
            case 0:
                ToastUtil.showToast(this, "您当前的网络不稳定，请重试");
                loadingDialog.hide();
                refreshListView.onRefreshComplete();
                loadState = ListState.FREE;
                break;
            case 1:
                handleResult(msgRequest);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulls that arrive while any load is outstanding are ignored, so this screen has at most
        // one history request in flight.
        if (loadState == ListState.FREE) {
            loadState = ListState.REFERSHING;
            requestPage("1");
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (loadState == ListState.FREE) {
            loadState = ListState.LOADINGMORE;
            // Requests the page after the last one shown, passed as a string such as "3".
            requestPage((pageNumber + 1) + "");
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_return:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrewhistory);
        initViews();
        loadFirstPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing, rather than hiding, releases the dialog's window along with the activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
