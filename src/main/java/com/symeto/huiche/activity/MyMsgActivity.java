/*
 * Shows the user's message threads in a pull-to-refresh list. onCreate shows a loading dialog and
 * queues a MsgListModel request; pulling the list queues the same request again. The reply comes
 * through handler to dispatchMessage and handleResult, which put in a new adapter or show a
 * failure toast, then hide the dialog and end any refresh. Tapping a thread opens ChatActivity for
 * that sender and dialogue.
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
import com.symeto.huiche.adapter.MyMsgAdapter;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.image.ImageOptions;
import com.symeto.huiche.message.MyMsgListMessage;
import com.symeto.huiche.request.MsgListModel;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.ToastUtil;

import java.util.List;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyMsgActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

    @Override
    public void dispatchMessage(Message msg) {
        ApiRequest request = null;
        // When obj is this string instead of a request, request stays null, so the cast is never
        // tried on it.
        if (msg.obj != null && !msg.obj.equals("无网络连接"))
            request = (ApiRequest) msg.obj;
        switch (msg.what) {
            case 0:
                // what 0 is a failed request; the dialog is hidden and a pull refresh, if running,
                // is ended.
                ToastUtil.showToast(this, "您当前的网络不稳定，请重试");
                loadingDialog.hide();
                if(listView.isRefreshing())
                    listView.onRefreshComplete();
                break;
            case 1:
                handleResult(request);
        }
    }

    private Dialog loadingDialog;
    private MyMsgAdapter msgAdapter;
    private List<MyMsgListMessage.MyMsg>  messages;
    private LinearLayout returnLayout;
    private PullToRefreshListView listView;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions displayOptions= ImageOptions.getRoundedOptions();

    /**
     * Used only for the first load; onRefresh queues the request without the dialog.
     */
    private void loadMessages(){
        loadingDialog.show();
        RequestDispatcher.enqueue(new MsgListModel(), handler);
    }

        public static void start(Activity activity){
        activity.startActivity(new Intent(activity,MyMsgActivity.class));
    }

    private void handleResult(ApiRequest request) {
        if (request instanceof MsgListModel) {
            if (request.getResponse() != null) {
                messages = ((MyMsgListMessage) request.getResponse()).getList();
                // A new adapter on every load, so a refresh replaces the whole list.
                msgAdapter=new MyMsgAdapter(this,messages);
                listView.setAdapter(msgAdapter);
                loadingDialog.hide();

                if(listView.isRefreshing())
                    listView.onRefreshComplete();

            } else {
                // On a null response the last shown list stays in place.
                ToastUtil.showToast(this, "数据获取失败");
                if(listView.isRefreshing())
                    listView.onRefreshComplete();
            }
            // Runs on both branches, so the dialog never stays up after a MsgListModel reply.
            loadingDialog.hide();
        }
    }

    private void initData() {
    }

    private void initViews() {
        loadingDialog = LoadingDialog.createLoadingDialog(this, "");
        listView=(PullToRefreshListView)findViewById(R.id.xlistview);
        returnLayout=(LinearLayout)findViewById(R.id.ll_return);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        returnLayout.setOnClickListener(this);

        initExtras();
    }

    private void initExtras() {

    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {

        RequestDispatcher.enqueue(new MsgListModel(), handler);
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
        setContentView(R.layout.activity_mymsg);
        initViews();
        initData();
        loadMessages();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions include the list's header row, so position - 1 indexes messages; the chat gets
        // the sender's user name and the dialogue id.
        ChatActivity.start(this,
                messages.get(position-1).getSendusername(),messages.get(position-1).getDialogueid());
    }
}
