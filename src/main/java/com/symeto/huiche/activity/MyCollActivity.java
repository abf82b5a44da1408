/*
 * Shows the user's collected cars in a pull-to-refresh list. onCreate shows a loading dialog and
 * queues a CarCollectModel request; pulling the list queues the same request again. The reply
 * comes through handler to dispatchMessage and handleResult, which put in a new adapter, and on
 * each path hide the dialog and end any refresh in progress. Tapping a row opens that car's
 * details.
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
import com.symeto.huiche.adapter.MyCollAdapter;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.message.MyCollMessage;
import com.symeto.huiche.request.CarCollectModel;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.ToastUtil;

import java.util.List;

public class MyCollActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

    @Override
    public void dispatchMessage(Message msg) {
        ApiRequest request = null;
        if (msg.obj != null)
            request = (ApiRequest) msg.obj;
        // what 0 is a failed request; what 1 carries the finished request in obj.
        switch (msg.what) {
            case 0:
                ToastUtil.showToast(this, "您当前的网络不稳定，请重试");
                loadingDialog.hide();
                if (listView.isRefreshing())
                    listView.onRefreshComplete();
                break;
            case 1:
                handleResult(request);
        }
    }

    private void handleResult(ApiRequest request) {
        if (request instanceof CarCollectModel) {
            if (request.getResponse() != null) {
                collections = ((MyCollMessage) request.getResponse()).getList();
                // A new adapter is set on every load, so a refresh replaces the whole list.
                collAdapter = new MyCollAdapter(this, collections);
                listView.setAdapter(collAdapter);
                loadingDialog.hide();

                // onRefreshComplete is called only when a pull started the load, not for the first
                // load from onCreate.
                if (listView.isRefreshing())
                    listView.onRefreshComplete();

            } else {
                loadingDialog.hide();
                if (listView.isRefreshing())
                    listView.onRefreshComplete();
                ToastUtil.showToast(this, "数据获取失败，请重试");
            }
        }
    }

    private Dialog loadingDialog;
    private MyCollAdapter collAdapter;
    private LinearLayout returnLayout;
    private PullToRefreshListView listView;
    private List<MyCollMessage.Coll> collections;

    private void requestCollections(){
        RequestDispatcher.enqueue(new CarCollectModel(),handler);
    }

    public static void start(Activity activity){
        activity.startActivity(new Intent(activity,MyCollActivity.class));
    }
    private void initViews() {
        loadingDialog = LoadingDialog.createLoadingDialog(this, "");
        returnLayout = (LinearLayout) findViewById(R.id.ll_return);
        listView = (PullToRefreshListView) findViewById(R.id.xlistview);

        returnLayout.setOnClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull reloads without showing the loading dialog; the list's own refresh indicator
        // shows progress.
        requestCollections();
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
        setContentView(R.layout.activity_mycoll);
        initViews();
        loadingDialog.show();
        requestCollections();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dismiss, not hide, so the dialog's window goes away with the activity.
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions include the list's header row, so position 1 maps to collections index 0.
        CarDetailsActivity.start(this,collections.get(position-1).getP_id(),CarListActivity.ListSource.SUB_BRAND);
    }
}
