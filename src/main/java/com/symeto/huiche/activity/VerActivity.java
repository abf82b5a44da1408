/*
 * Verifies a phone number by SMS code, then either continues to password setup or saves the number
 * as the user's phone, depending on the FromWhere value given to start. Opening the screen
 * immediately requests a code; a successful reply stores the server's code, starts a 60-second
 * countdown and detaches the resend click until it ends. Confirming compares the typed text with
 * that stored code on the device. For SETPHONE, a successful UpdateInfoRequest updates the global
 * user, rewrites the stored UserInfo and returns to InfoActivity. The countdown thread only posts
 * empty messages, and all countdown state and view changes happen in countHandler.
 */
package com.symeto.huiche.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symeto.huiche.R;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.message.RegMsgMessage;
import com.symeto.huiche.message.ResponseMessage;
import com.symeto.huiche.message.UserInfo;
import com.symeto.huiche.request.SendSmsCodeRequest;
import com.symeto.huiche.request.UpdateInfoRequest;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.DataManager;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.ToastUtil;

/**
 * 短信验证码
 */
public class VerActivity extends BaseActivity implements View.OnClickListener {

    private String phone;

    private Dialog loadingDialog;

    /**
     * Null until a send succeeds, so confirming before then always reports a wrong code, since
     * equals against null is false.
     */
    private String code;

    public enum FromWhere {FORGETPW, SETPHONE}

    /**
     * Seconds left on the resend timer; changed only inside countHandler, and read once by
     * CountdownTask as its starting value.
     */
    private int countdown = 60;

    private Thread countdownThread;

    /**
     * Created during construction on the main thread, so its messages run there and may update
     * timeView. Each message decrements and shows the count, and one arriving at zero restores the
     * label, resets to 60 and re-enables resend.
     */
    private Handler countHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (countdown == 0) {
                timeView.setText("获取验证码");
                countdown = 60;
                timeView.setOnClickListener(VerActivity.this);
            } else {
                timeView.setText(--countdown + "秒");
            }
        }
    };

    private TextView infoView, phoneView, timeView, okView;

    private LinearLayout backView;

    private EditText codeInput;

    private FromWhere fromWhere;


    /**
     * Loads the data
     */
    private void loadData() {
        loadingDialog.show();
        phone = getIntent().getExtras().getString("phone");
        // The enum was stored as a Serializable extra, so it is read back with get and cast.
        fromWhere = (FromWhere) getIntent().getExtras().get("fromWhere");
        RequestDispatcher.enqueueBlocking(new SendSmsCodeRequest(phone), handler);
    }


    /**
     * Starts the activity
     */
    public static void start(Activity context, String phone, FromWhere where) {
        Intent intent = new Intent(context, VerActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("fromWhere", where);
        context.startActivity(intent);
    }

    /**
     * Handles the response
     */
    private void handleResponse(ApiRequest response) {
        // Covers both request types: a missing payload only clears the dialog and shows a toast.
        if (response.getResponse() == null) {
            loadingDialog.hide();
            ToastUtil.showToast(this, "数据获取失败，请重试");
            return;
        }

        if (response instanceof SendSmsCodeRequest) {
            RegMsgMessage message = (RegMsgMessage) response.getResponse();
            if (message != null) {
                // succ is compared with the string "true"; for any other value the server message
                // is still shown, but no code is stored and no countdown starts.
                if (message.getSucc().equals("true")) {
                    code = message.getTelcode() + "";
                    infoView.setText("短信验证码已发送至 " + phone);
                    countdownThread = new Thread(new CountdownTask());
                    countdownThread.start();
                    // Clearing the listener blocks repeat sends during the countdown; countHandler
                    // restores it at zero.
                    timeView.setOnClickListener(null);
                }
                ToastUtil.showToast(this, message.getMsg());
                loadingDialog.hide();
            }
        } else if (response instanceof UpdateInfoRequest) {
            ResponseMessage message = (ResponseMessage) response.getResponse();
            ToastUtil.showToast(this, message.getMsg());
            loadingDialog.hide();
            if (message.getSucc().equals("true")) {
                AppGlobals.userInfo.setMobilephone(phone);
                DataManager dataStore = new DataManager(myApp);
                // Deleting every UserInfo record before saving leaves one stored copy, matching
                // AppGlobals.userInfo.
                dataStore.deleteAll(UserInfo.class);
                dataStore.save(AppGlobals.userInfo);
                // FLAG_ACTIVITY_CLEAR_TOP brings back an InfoActivity already in the task by
                // finishing the screens above it, instead of stacking a new copy.
                startActivity(new Intent(this, InfoActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        }
    }


    /**
     * Finds the associated views
     */
    private void initViews() {
        loadingDialog = LoadingDialog.createLoadingDialog(this, "");
        infoView = (TextView) findViewById(R.id.ver_tv_info);
        phoneView = (TextView) findViewById(R.id.ver_tv_phone);
        timeView = (TextView) findViewById(R.id.ver_tv_time);
        okView = (TextView) findViewById(R.id.ver_tv_ok);
        backView = (LinearLayout) findViewById(R.id.ll_return);
        codeInput = (EditText) findViewById(R.id.ver_et_ver);
        phoneView.setOnClickListener(this);
        backView.setOnClickListener(this);
        okView.setOnClickListener(this);
        timeView.setOnClickListener(this);
    }

    @Override
    public void dispatchMessage(Message msg) {
        ApiRequest response = null;
        if (msg.obj != null)
            response = (ApiRequest) msg.obj;

        switch (msg.what) {
            case 0:
                ToastUtil.showToast(this, "您当前的网络不稳定，请重试");
                loadingDialog.hide();
                break;
            case 1:
                handleResponse(response);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_return:
                finish();
                break;
            case R.id.ver_tv_time:
                loadingDialog.show();
                RequestDispatcher.enqueueBlocking(new SendSmsCodeRequest(phone), handler);
                break;
            case R.id.ver_tv_ok:
                // The typed text is checked against the code from the last successful send; a
                // fresh send overwrites it.
                if (!codeInput.getText().toString().equals(code)) {
                    ToastUtil.showToast(this, "验证码错误");
                    break;
                }
                // fromWhere comes from the start extras, so this screen must be opened through
                // start or with an equivalent extra.
                switch (fromWhere) {
                    case FORGETPW:
                        SetPwActivity.start(this, phone);
                        break;
                    case SETPHONE:
                        UpdateInfoRequest updateInfoRequest = new UpdateInfoRequest();
                        updateInfoRequest.setMobilePhone(phone);
                        loadingDialog.show();
                        RequestDispatcher.enqueueBlocking(updateInfoRequest, handler);
                        break;
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ver);
        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupting wakes the thread from sleep, and the catch in run then ends its loop.
        if (countdownThread != null) {
            countdownThread.interrupt();
        }
        // Drops queued ticks so none reach the views after destruction.
        countHandler.removeCallbacksAndMessages(null);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private class CountdownTask implements Runnable {

        public void run() {
            // Counts down a local copy, so the number of ticks does not depend on the handler's
            // changes. Example: starting from 60 it posts 61 messages one second apart; the first
            // 60 bring the shown count to 0 and the 61st triggers the reset.
            int remaining = countdown;
            while (true) {
                countHandler.sendEmptyMessage(0);
                if (remaining-- == 0) {
                    break;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ignored) {
                    break;
                }
            }
        }

    }

}
