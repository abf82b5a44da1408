/*
 * Lets the user change the account's Weixin value. Tapping OK shows a loading dialog and sends an
 * UpdateInfoRequest with the field's text through RequestDispatcher. The reply comes back to the
 * base handler, and dispatchMessage routes it to handleResponse. Only a reply whose succ is "true"
 * changes anything: the value is written into AppGlobals.userInfo and the DataManager store, it is
 * posted as a ContactEvent on EventBus, and the screen closes.
 */
package com.symeto.huiche.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symeto.huiche.R;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.message.ContactEvent;
import com.symeto.huiche.message.ResponseMessage;
import com.symeto.huiche.message.UserInfo;
import com.symeto.huiche.request.UpdateInfoRequest;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.DataManager;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.ToastUtil;
import de.greenrobot.event.EventBus;

public class EditWeiActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout returnButton;
    private TextView okButton;

    private Dialog loadingDialog;
    private EditText etWeixin;

    /**
     * Built in onCreate after initViews, and used only when a successful reply is saved.
     */
    private DataManager userInfoStore;

    private void initStore() {
        userInfoStore = new DataManager(myApp);
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, EditWeiActivity.class);
        activity.startActivity(intent);
    }

    /**
     * A null request fails the instanceof check and is ignored. dispatchMessage passes null when
     * msg.obj was absent or held the no-network text.
     */
    private void handleResponse(ApiRequest request) {
        if (request instanceof UpdateInfoRequest) {
            if (request.getResponse() != null) {
                ResponseMessage msg = (ResponseMessage)request.getResponse();
                // The server's message is shown for every reply, success or failure; only a succ
                // of exactly "true" changes state.
                ToastUtil.showToast(EditWeiActivity.this, msg.getMsg());
                if (msg.getSucc().equals("true")) {
                    AppGlobals.userInfo.setWeixin(etWeixin.getText().toString());
                    // Clearing every stored UserInfo row before saving leaves the store holding
                    // just the current user.
                    userInfoStore.deleteAll(UserInfo.class);
                    userInfoStore.save(AppGlobals.userInfo);

                    ContactEvent event = new ContactEvent();
                    // Subscribers to ContactEvent get the new value without reloading the profile.
                    event.setWei(etWeixin.getText().toString());
                    EventBus.getDefault().post(event);

                    finish();
                }
            }
            else {
                ToastUtil.showToast(EditWeiActivity.this, "数据获取失败");
            }
            // Runs after both the reply branch and the empty-response branch, so the dialog shown
            // in onClick is hidden either way.
            loadingDialog.hide();
        }
    }

    private void initViews() {
        loadingDialog = LoadingDialog.createLoadingDialog(this, "");

        etWeixin = (EditText)findViewById(R.id.editwei_et_wei);
        returnButton = (LinearLayout)findViewById(R.id.ll_return);
        okButton = (TextView)findViewById(R.id.editwei_tv_ok);

        returnButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    public void dispatchMessage(Message msg) {
        ApiRequest request = null;
        if (msg.obj != null) {
            // The dispatcher can put a plain string here instead of a request; leaving request
            // null in that case keeps the cast below from failing.
            if (!msg.obj.equals("无网络连接")) {
                request = (ApiRequest)msg.obj;
            }
        }

        switch (msg.what) {
            // what 0 is the network-failure path, where no reply will arrive; what 1 carries a
            // finished request.
            case 0:
                ToastUtil.showToast(EditWeiActivity.this, "您当前的网络不稳定，请重试");
                loadingDialog.hide();
                break;
            case 1:
                handleResponse(request);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_return:
                finish();
                break;
            case R.id.editwei_tv_ok:
                loadingDialog.show();
                UpdateInfoRequest request = new UpdateInfoRequest();
                request.setWeixin(etWeixin.getText().toString());
                RequestDispatcher.enqueueBlocking(request, handler);

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editwei);

        initViews();
        initStore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here releases the dialog window along with the activity.
        if (loadingDialog != null)
        {
            loadingDialog.dismiss();
        }
    }
}
