/*
 * Shows an agreement web page whose address is fetched from the server. start passes the page
 * title as an extra, and onCreate binds the views before loadRule shows the loading dialog and
 * enqueues an AgreementRequest. The reply comes back through the handler to dispatchMessage and
 * handleResponse, which choose the registration or guarantee URL by comparing the title and hand
 * it to loadWebPage.
 */
package com.symeto.huiche.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symeto.huiche.R;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.request.AgreementRequest;
import com.symeto.huiche.message.RuleMessage;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.ToastUtil;

/**
 * 规则协议网页显示界面
 */
public class RuleActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    private LinearLayout backLayout;
    private TextView titleView;
    private Dialog loadingDialog;
    private String title, url;

    /**
     * 自定义webview
     */
    private class RuleWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    }

    /**
     * 网络获取数据
     */
    private void loadRule() {
        loadingDialog.show();
        // title is stored before the request is sent, because handleResponse compares it when the
        // reply arrives.
        title = getIntent().getExtras().getString("title");
        titleView.setText(title);
        RequestDispatcher.enqueue(new AgreementRequest(), handler);
    }


    public static void start(Activity activity, String title) {
        Intent intent = new Intent(activity, RuleActivity.class);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * 设置网络请求的反馈
     */
    private void handleResponse(ApiRequest obj) {
        if (obj instanceof AgreementRequest) {
            if (obj.getResult() != null) {
                RuleMessage message = (RuleMessage) obj.getResult();
                // Only an exact match with the registration title selects regurl; every other
                // title gets guaranteeurl.
                if (title.equals("用户注册服务协议")) {
                    url = message.getRegurl();
                } else {
                    url = message.getGuaranteeurl();
                }
                loadWebPage();
            } else {
                ToastUtil.showToast(this, "数据获取失败");
            }
            // This hide sits inside the AgreementRequest branch and covers both the page load and
            // the failure toast.
            loadingDialog.hide();
        }
    }

    /**
     * 载入webview的内容
     */
    private void loadWebPage() {
        // JavaScript and the client are set before loadUrl so that the first page already uses
        // them.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new RuleWebViewClient());
        webView.loadUrl(url);
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        loadingDialog = LoadingDialog.createLoadingDialog(this, "");
        webView = (WebView) findViewById(R.id.webview);
        backLayout = (LinearLayout) findViewById(R.id.ll_return);
        titleView = (TextView) findViewById(R.id.title);
        backLayout.setOnClickListener(this);
    }

    /**
     * handler回调分配函数
     */
    @Override
    public void dispatchMessage(Message msg) {
        // A null obj and the no-network string both become null; what 0 reports a network failure
        // and 1 a finished request.
        ApiRequest obj = (msg.obj == null || msg.obj.equals("无网络连接")) ? null : (ApiRequest) msg.obj;
        switch (msg.what) {
            case 0: {
                ToastUtil.showToast(this, "您当前的网络不稳定，请重试");
                loadingDialog.hide();
                break;
            }
            case 1: {
                handleResponse(obj);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * 控件监听
     */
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
        setContentView(R.layout.activity_newsdetails);
        initViews();
        loadRule();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy while the activity is still valid.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
