/*
 * Shows the user's bond balance, frozen amount and total from a BailRequest, and links to
 * recharge, two withdrawal screens and the bill list. loadData runs on create and again in
 * onRestart, so the figures are fetched again whenever the user comes back from one of those
 * screens. The reply reaches handleResponse through dispatchMessage, where success fills the three
 * text views and a missing payload shows a toast, with the loading dialog hidden in both cases.
 */
package com.symeto.huiche.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symeto.huiche.R;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.message.WalletMessage;
import com.symeto.huiche.request.BailRequest;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.ToastUtil;

/**
 * Bail页面
 */
public class WalletActivity extends BaseActivity implements View.OnClickListener {

    private Dialog loadingDialog;
    private RelativeLayout getView, orderView, rechargeView, getPayView;
    private LinearLayout backView;
    /**
     * money shows the bond value as text, and that text is what both withdrawal screens receive.
     */
    private TextView money, frozenIce, count;


    /**
     * Loads the data
     */
    private void loadData() {
        loadingDialog.show();
        RequestDispatcher.enqueue(new BailRequest(), handler);
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, WalletActivity.class));
    }


    /**
     * Handles the response
     */
    private void handleResponse(ApiRequest response) {

        // Replies of any other type are ignored and leave the dialog showing.
        if (response instanceof BailRequest) {
            if (response.getResponse() != null) {
                WalletMessage walletMessage = (WalletMessage) response.getResponse();

               frozenIce.setText("" + walletMessage.getFrozenbond());
                money.setText("" + walletMessage.getBond());
                count.setText("" + walletMessage.getTotalbond());
            } else {
                ToastUtil.showToast(this, "数据获取失败");
            }
            loadingDialog.hide();
        }

    }

    /**
     * Finds the associated views
     */
    private void initViews() {
        loadingDialog = LoadingDialog.createLoadingDialog(this, "");
        backView = (LinearLayout) findViewById(R.id.ll_return);
        money = (TextView) findViewById(R.id.wallet_tv_money);
        frozenIce = (TextView) findViewById(R.id.wallet_tv_ice);
        count = (TextView) findViewById(R.id.wallet_tv_count);
        rechargeView = (RelativeLayout) findViewById(R.id.wallet_rl_recharge);
        getView = (RelativeLayout) findViewById(R.id.wallet_rl_get);
       orderView = (RelativeLayout) findViewById(R.id.wallet_rl_order);

        backView.setOnClickListener(this);
        rechargeView.setOnClickListener(this);
        getView.setOnClickListener(this);
        orderView.setOnClickListener(this);

        getPayView = (RelativeLayout) findViewById(R.id.wallet_rl_getpay);
        getPayView.setOnClickListener(this);

    }

    @Override
    public void dispatchMessage(Message msg) {
        ApiRequest response = null;

        // A marker string in obj is not an ApiRequest, so it is not cast; response stays null and
        // handleResponse does nothing, since instanceof is false for null.
        if (msg.obj != null && !msg.obj.equals("无网络连接"))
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
            case R.id.wallet_rl_recharge:
                RechargeActivity.start(this);
                break;
            case R.id.wallet_rl_get:
                // The amount passed is whatever money currently shows, so before the first reply
                // it has not been filled from the server.
                WithdrewActivity.start(this, money.getText().toString());
                break;
            case R.id.wallet_rl_getpay:
                Withdrew2Activity.start(this, money.getText().toString());
                break;
            case R.id.wallet_rl_order:
                BillActivity.start(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wallet);
        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loadData();
    }

}
