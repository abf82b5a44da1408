/*
 * First step of password recovery. The entered number is checked locally with
 * StringUtils.isMobile, then sent in a RegJudgeRequest asking whether it is registered. The reply
 * goes through dispatchMessage to handleResponse, which opens VerActivity in FORGETPW mode only
 * for a registered number and otherwise shows a toast. The number is kept in a field between the
 * tap and the reply because the verification screen needs it.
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
import com.symeto.huiche.request.RegJudgeRequest;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.StringUtils;
import com.symeto.huiche.util.ToastUtil;

public class ForgetPwActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneEdit;
    private LinearLayout backLayout;
    private TextView okText;
    private Dialog loadingDialog;

    /**
     * Holds the text read at the last OK tap. handleResponse passes this value, not the field's
     * current text, to VerActivity.
     */
    private String phoneNumber;

    /**
     * Gives phoneNumber a non-null value until the first OK tap.
     */
    private void resetPhone() {
        phoneNumber = "";
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ForgetPwActivity.class);
        activity.startActivity(intent);
    }

    private void handleResponse(ApiRequest request) {
        // With no response, the dialog is hidden and the user is asked to retry.
        if (request.getResponse() != null) {
            if (request instanceof RegJudgeRequest) {
                ResponseMessage message = (ResponseMessage)request.getResponse();
                loadingDialog.hide();
                // "false" means the number is already registered
                if (message.getSucc() != null && message.getSucc().equals("false")) {
                    VerActivity.start(ForgetPwActivity.this, phoneNumber, VerActivity.FromWhere.FORGETPW);
                }
                else {
                    ToastUtil.showToast(this, "该手机号尚未注册");
                }
            }
        }
        else {
            loadingDialog.hide();
            ToastUtil.showToast(this, "数据获取失败，请重试");
        }
    }

    private void initViews() {
        loadingDialog = LoadingDialog.createLoadingDialog(this, "");

        phoneEdit = (EditText)findViewById(R.id.forget_et_phone);
        backLayout = (LinearLayout)findViewById(R.id.ll_return);
        okText = (TextView)findViewById(R.id.forget_tv_ok);

        backLayout.setOnClickListener(this);
        okText.setOnClickListener(this);
    }

    @Override
    public void dispatchMessage(Message msg) {
        ApiRequest request = null;
        if (msg.obj != null) {
            request = (ApiRequest)msg.obj;
        }

        switch (msg.what) {
            // A network failure brings no reply, so the dialog is hidden here.
            case 0:
                ToastUtil.showToast(this, "您当前的网络不稳定，请重试");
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
            case R.id.forget_tv_ok:
                 phoneNumber = phoneEdit.getText().toString();
                // Input that fails the check is never sent, and the dialog is not shown.
                if (StringUtils.isMobile(phoneNumber)) {
                    loadingDialog.show();
                    RequestDispatcher.enqueue(new RegJudgeRequest(phoneNumber), handler);
                }
                else {
                    ToastUtil.showToast(this, "请输入正确的手机号码");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpw);

        initViews();
        resetPhone();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null)
        {
            loadingDialog.dismiss();
        }
    }
}
