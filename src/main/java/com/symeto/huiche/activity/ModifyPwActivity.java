/*
 * Lets the user change their password. Input is checked locally, then a ModifyPasswordRequest
 * carrying only the new password is queued, and the reply arrives in dispatchMessage. On success
 * the new password is written into the global user info, the stored UserInfo record is replaced
 * and the screen closes. A loading dialog stays up while the request runs.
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
import com.symeto.huiche.message.ResponseMessage;
import com.symeto.huiche.message.UserInfo;
import com.symeto.huiche.request.ModifyPasswordRequest;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.DataManager;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.StringUtils;
import com.symeto.huiche.util.ToastUtil;

public class ModifyPwActivity extends BaseActivity implements
        View.OnClickListener {
    private TextView okView;
    private LinearLayout returnLayout;
    private EditText oldPwEdit;
    private EditText newPwEdit;
    private EditText confirmPwEdit;
    private Dialog loadingDialog;
    /**
     * Persists user info. It is created in onCreate after the views and used only once a change
     * succeeds.
     */
    private DataManager dataStore;

    private void initStore() {
        dataStore = new DataManager(myApp);
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ModifyPwActivity.class);
        activity.startActivity(intent);
    }

    private void handleResult(ApiRequest request) {
        if (request instanceof ModifyPasswordRequest) {
            if (request.getResponse() != null) {
                ResponseMessage message = (ResponseMessage) request.getResponse();
                ToastUtil.showToast(ModifyPwActivity.this, message.getMsg());
                // Only the string "true" counts as success. Stored UserInfo records are deleted
                // before the updated global one is saved, so the new record replaces the earlier
                // ones.
                if (message.getSucc().equals("true")) {
                    AppGlobals.userInfo.setPassword(newPwEdit.getText().toString());
                    dataStore.deleteAll(UserInfo.class);
                    dataStore.save(AppGlobals.userInfo);
                    finish();
                }
            } else {
                ToastUtil.showToast(this, "数据获取失败");
            }
            loadingDialog.hide();
        }
    }

    private void initViews() {
        loadingDialog = LoadingDialog.createLoadingDialog(this, "");
        returnLayout = (LinearLayout) findViewById(R.id.ll_return);
        okView = (TextView) findViewById(R.id.pw_tv_ok);
        oldPwEdit = (EditText) findViewById(R.id.pw_et_old);
        newPwEdit = (EditText) findViewById(R.id.pw_et_new);
        confirmPwEdit = (EditText) findViewById(R.id.pw_et_check);
        returnLayout.setOnClickListener(this);
        okView.setOnClickListener(this);
    }

    /**
     * Checks run in order and only the first failure is shown: an empty new password, a length
     * outside 6–20 inclusive, a mismatch with the confirmation, then the old password against the
     * one held in AppGlobals.userInfo. For example, a 5-character new password stops at the length
     * check even if the old password is also wrong.
     */
    private boolean validateInput() {
        String oldPw = oldPwEdit.getText().toString();
        String newPw = newPwEdit.getText().toString();
        String confirmPw = confirmPwEdit.getText().toString();
        if (StringUtils.isEmpty(newPw)) {
            ToastUtil.showToast(this, "新密码不能为空");
        } else if (newPw.length() < 6 || newPw.length() > 20) {
            ToastUtil.showToast(this, "新密码长度为6-20位");
        } else if (!newPw.equals(confirmPw)) {
            ToastUtil.showToast(this, "两次新密码不同");
        } else if (!AppGlobals.userInfo.getPassword().equals(oldPw)) {
            ToastUtil.showToast(this, "旧密码不正确");
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void dispatchMessage(Message message) {
        ApiRequest request = null;
        // A null obj, or the no-network string, leaves request null. For code 1, handleResult's
        // instanceof check then fails and nothing happens.
        if (message.obj == null || message.obj.equals("无网络连接")) {

        } else {
            request = (ApiRequest) message.obj;
        }
        switch (message.what) {
            case 1: {
                handleResult(request);
                break;
            }
            case 0: {
                ToastUtil.showToast(this, "您当前的网络不稳定，请重试");
                loadingDialog.hide();
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_return:
                finish();
                break;
            case R.id.pw_tv_ok:
                if (validateInput()) {
                    loadingDialog.show();
                    // handleResult later reads the new password from the field again rather than
                    // from the request.
                    ModifyPasswordRequest request = new ModifyPasswordRequest(newPwEdit.getText().toString());
                    RequestDispatcher.enqueueBlocking(request, handler);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifypw);
        initViews();
        initStore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The reply paths only call hide(); dismiss releases the dialog together with the
        // activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
