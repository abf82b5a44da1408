/*
 * Shows a paged, pull-to-refresh list of order reminders and opens an order's details on tap.
 * loadState allows only one request in flight: the pull handlers send a request only when it is
 * FREE, and every result or network failure sets it back to FREE. Page 1 loads are bound through
 * bindList, which replaces the data and resets pageIndex to 1. Load-more appends the new page and
 * advances pageIndex only after a successful reply. When a page returns fewer items than its page
 * size, pull-up is turned off. Returning to the screen triggers a refresh through onRestart.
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
import com.symeto.huiche.adapter.OrderRemindAdapter;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.base.ListState;
import com.symeto.huiche.message.OrderRemindListMessage;
import com.symeto.huiche.request.OrderRemindModel;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.ToastUtil;

import java.util.List;

/*
 * 订购提醒
 */
public class OrderRemindActivity extends BaseActivity implements
        View.OnClickListener,AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>{
    
    private PullToRefreshListView listView;

    private LinearLayout returnLayout;

    private List<OrderRemindListMessage.OrderRemind> orders;

    private OrderRemindAdapter adapter;

    private Dialog loadingDialog;
    
    /**
     * Holds the last page successfully loaded, not the page being requested.
     */
    private int pageIndex;
    
    /**
     * Starts as INITING so the first response is bound and the loading dialog is hidden rather
     * than treated as a refresh.
     */
    private ListState loadState = ListState.INITING; // 当前状态
    
    private void loadFirstPage() {
        requestList("1");
    }
    
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, OrderRemindActivity.class));
    }
    
    private void handleResponse(ApiRequest request){
        if(request instanceof OrderRemindModel){
            if(request.getResult() != null){
                OrderRemindListMessage message = (OrderRemindListMessage)request.getResult();
                switch(loadState){
                case INITING:
                    bindList(message);
                    loadingDialog.hide();
                    break;
                case REFERSHING:
                    bindList(message);
                    listView.onRefreshComplete();
                    break;
                case LOADINGMORE:
                    // The page counter moves only here, after data arrives, so a failed load-more
                    // requests the same page again next time.
                    pageIndex++;
                    orders.addAll(message.getList());
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                    // Example: with a page size of 10, a reply holding 7 items means no later
                    // page, so only pull-down stays enabled.
                    if(message.getList().size() < message.getPageSize()){
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    break;
                default:
                    break;
                }
            } else {
                loadingDialog.hide();
                listView.onRefreshComplete();
            }
            // Reset after any result for this request type, including a null one, so the next pull
            // can start a new request.
            loadState = ListState.FREE;
        }
    }
    
    private void bindList(OrderRemindListMessage message){
        // The adapter is rebuilt around the new list, so later load-more calls must add to this
        // same orders instance before notifyDataSetChanged.
        orders = message.getList();
        adapter = new OrderRemindAdapter(this, orders);
        listView.setAdapter(adapter);
        pageIndex = 1;
        // A full first page turns on BOTH modes; a short one allows pull-down only.
        if (message.getList().size() < message.getPageSize()) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }
    
    private void requestList(String pageNumber){
        RequestDispatcher.enqueue(new OrderRemindModel(pageNumber), handler);
    }
    
    private void initViews() {
        loadingDialog = LoadingDialog.createLoadingDialog(this,"");  
        listView = (PullToRefreshListView) findViewById(R.id.xlistview);
        returnLayout = (LinearLayout) findViewById(R.id.ll_return);
        returnLayout.setOnClickListener(this);
        // 设置pulllistview
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        // 设置listview的空值
        View emptyView = getLayoutInflater().inflate(R.layout.empty_list_view,
                null);
        listView.setEmptyView(emptyView);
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
            // A network failure cleans up whichever indicator is active and frees loadState, so
            // the user can pull again.
            loadingDialog.hide();
            listView.onRefreshComplete();
            loadState = ListState.FREE;
            break;
        case 1:
            handleResponse(request);
            break;
        default:
            break;
        }
    }
    
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (loadState == ListState.FREE) {
            loadState = ListState.REFERSHING;
            requestList("1");
        }    
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (loadState == ListState.FREE) {
            loadState = ListState.LOADINGMORE;
            // Example: after pages 1 and 2 have loaded, pageIndex is 2, so "3" is requested.
            requestList(pageIndex + 1 + "");
        }
    }


    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_return:
            this.finish();
            break;
        }        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderremind);
        initViews();
        loadFirstPage();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The position is reduced by one before indexing orders, so list position 1 maps to orders
        // index 0. The item's id string is parsed as an integer, which throws if it is not
        // numeric.
        OrderDetailsActivity.start(this, Integer.valueOf(orders.get(position - 1).getId())); 
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
        // Shows the refreshing header on return, which reloads page 1 through onPullDownToRefresh
        // when loadState is FREE.
        listView.setRefreshing();
    }
      
}
