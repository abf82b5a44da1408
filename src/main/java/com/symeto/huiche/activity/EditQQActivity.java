/*
 * Edits the user's QQ value. Tapping OK sends an UpdateInfoRequest with only the QQ set, and the
 * reply comes back through dispatchMessage. When the server reports "true", the global profile is
 * updated and saved again. A ContactEvent with the new QQ is then posted over EventBus so that
 * ContactActivity can show it, and the screen closes.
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

public class EditQQActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout backLayout;
    private EditText qqEdit;
    private TextView okText;
    private DataManager dataStore;
    private Dialog loadingDialog;

    private void initData() {
        // Called in onCreate after findViews; handleResponse needs this DataManager to persist the
        // profile.
        dataStore = new DataManager(myApp);
    }

    public static void start(Activity activity) {
        Intent ai = new Intent(activity, EditQQActivity.class);
        activity.startActivity(ai);
    }

    private void handleResponse(ApiRequest request) {
        if (request instanceof UpdateInfoRequest) {
            if (request.getResponse() != null) {
                ResponseMessage message = (ResponseMessage) request.getResponse();
                ToastUtil.showToast(EditQQActivity.this, message.getMsg());
                // On success, the old stored UserInfo rows are deleted before saving, so one copy
                // of the profile remains.
                if (message.getSucc().equals("true")) {
                    AppGlobals.userInfo.setQq(qqEdit.getText().toString());
                    dataStore.deleteAll(UserInfo.class);
                    dataStore.save(AppGlobals.userInfo);
                    // Only the QQ is set on the event; ContactActivity updates each field that
                    // does not carry its marker value.
                    ContactEvent event = new ContactEvent();
                    event.setQq(qqEdit.getText().toString());
                    EventBus.getDefault().post(event);
                    finish();
                }
            } else
                ToastUtil.showToast(EditQQActivity.this, "数据获取失败");
            // Hidden for both success and failure replies; after a success, finish has already
            // been requested, and onDestroy dismisses the dialog.
            loadingDialog.hide();
        }
    }

    private void findViews() {
        loadingDialog = LoadingDialog.createLoadingDialog(this, "");

        qqEdit = (EditText) findViewById(R.id.editqq_et_qq);
        backLayout = (LinearLayout) findViewById(R.id.ll_return);
        okText = (TextView) findViewById(R.id.editqq_tv_ok);
        backLayout.setOnClickListener(this);
        okText.setOnClickListener(this);
    }

    @Override
    public void dispatchMessage(Message msg) {
        ApiRequest request = null;
        // A no-network string in obj leaves request null, so handleResponse does nothing for it.
        if (msg.obj != null && !msg.obj.equals("无网络连接"))
            request = (ApiRequest) msg.obj;
        switch (msg.what) {
            case 0:
                ToastUtil.showToast(EditQQActivity.this, "您当前的网络不稳定，请重试");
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_return:
                finish();
                break;
            case R.id.editqq_tv_ok:
                loadingDialog.show();
                // The request carries only the QQ field; the dialog stays shown until the reply is
                // handled.
                UpdateInfoRequest request = new UpdateInfoRequest();
                request.setQq(qqEdit.getText().toString());
                RequestDispatcher.enqueueBlocking(request, handler);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editqq);
        findViews();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }
}
