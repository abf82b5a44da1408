/*
 * Lets the user confirm an order by choosing the car's region and, when required, entering an
 * asking price, then sends a ConfirmOrderTask. onCreate reads the "orderid" and "iszd" extras
 * before initViews, because initViews uses isZd to pick priceMode and whether the car-number row
 * is shown. Tapping the seller row opens CityActivity with request code 5, and onActivityResult
 * stores the returned province and city ids. Tapping the confirm text validates and enqueues the
 * task. The reply comes back through dispatchMessage and handleResponse, which shows the server
 * message and closes the screen on success.
 */
package com.symeto.huiche.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symeto.huiche.R;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.message.ResponseMessage;
import com.symeto.huiche.request.ConfirmOrderTask;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.StringUtils;
import com.symeto.huiche.util.ToastUtil;

/*
 * 我要订购,确认订单
 */
public class OrderOkActivity  extends BaseActivity implements View.OnClickListener{
    
    private EditText priceEdit;
    
    private RelativeLayout sellerLayout;
    
    private RelativeLayout carNumberLayout;
    
    private TextView sellerText , cancelText;
    
    private LinearLayout returnLayout;
    
    /**
     * The -1 ids mean no region has been picked yet; validateInput relies on cityId staying -1
     * until onActivityResult sets it.
     */
    private int provinceId = -1 , cityId = -1 , priceMode = 1;//要价模式为 1 时必须填写预售价
    
    private String orderId , isZdText;
    
    private int isZd;
    
    private void initViews(){
        priceEdit = (EditText) findViewById(R.id.sell_et_price);
        sellerLayout = (RelativeLayout) findViewById(R.id.order_rl_seller);
        sellerText = (TextView) findViewById(R.id.order_tv_seller);
        cancelText = (TextView) findViewById(R.id.order_tv_cancel);
        returnLayout = (LinearLayout) findViewById(R.id.ll_return);
        carNumberLayout = (RelativeLayout)findViewById(R.id.sell_rl_Carnumber);
        // When isZd is 1, priceMode becomes 2, so validateInput no longer requires a price and the
        // car-number row is hidden.
        if(isZd == 1){
            priceMode = 2;
            carNumberLayout.setVisibility(View.GONE);
        }
        sellerLayout.setOnClickListener(this);
        returnLayout.setOnClickListener(this);
        cancelText.setOnClickListener(this);     
    }
    
    private void handleResponse(ApiRequest request){
        if(request instanceof ConfirmOrderTask){
            // A null result is treated as a failed fetch. The activity stays open so the user can
            // retry.
            if(request.getResult() != null){
                ResponseMessage message = (ResponseMessage)request.getResult();
                ToastUtil.showToast(OrderOkActivity.this, message.getMsg());
                // The success flag is compared as the string "true", so any other value keeps the
                // screen open after the toast.
                if(message.getSucc().equals("true")){
                    finish();
                }
            }else{
                ToastUtil.showToast(OrderOkActivity.this, "数据获取失败");
            }
        }
    }
    
    private boolean validateInput(){
        if(cityId == -1){
            ToastUtil.showToast(this, "请选择车源所在地区");
            return false;
        }
        // Example: with isZd 1, priceMode is 2, so an empty price passes; with priceMode 1, the
        // same empty field blocks submission.
        if(StringUtils.isEmpty(priceEdit.getText().toString()) && (priceMode == 1)){
            ToastUtil.showToast(this, "请输入预售价");
            return false;
        }   
        return true;
    }
    
    @Override
    public void dispatchMessage(Message msg) {
        ApiRequest request = null;
        // When obj is the no-network string, request stays null. Under what 1, handleResponse then
        // receives null, fails the instanceof check and does nothing.
        if (msg.obj != null && !msg.obj.equals("无网络连接")) {    
            request = (ApiRequest) msg.obj;
        }    
        switch (msg.what) {
        case 0:
            ToastUtil.showToast(this, "您当前的网络不稳定，请重试");
            break;
        case 1:
            handleResponse(request);
            break;
        default:
            break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 5:
            // A null intent means the picker closed without a choice. The earlier selection is
            // kept, and the user is warned only if no city was ever chosen.
            if (null != data) {
                String address = data.getExtras().getString("subSearchCityName");
                sellerText.setText(address);
                provinceId = data.getExtras().getInt("provinceId");
                cityId = data.getExtras().getInt("cityid");
            } else {
                String address = sellerText.getText().toString();
                if (StringUtils.isEmpty(address)) {
                    ToastUtil.showToast(OrderOkActivity.this, "您没有选择城市");
                }
            }
            break;
        }                   
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.order_rl_seller:// 城市
            startActivityForResult(new Intent(this, CityActivity.class), 5);
            break;
        case R.id.ll_return:
            this.finish();
            break;
        case R.id.order_tv_cancel://确认订购
            if(validateInput()){
                // The entered price is sent as raw text; it may be empty when priceMode is 2.
                RequestDispatcher.enqueueBlocking(
                        new ConfirmOrderTask(orderId , provinceId , cityId , priceEdit.getText().toString()), handler);
            }
            break;
        }        
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderok);
        Bundle bundle = getIntent().getExtras();
        orderId = bundle.getString("orderid");
        isZdText = bundle.getString("iszd");
        // Integer.parseInt throws NumberFormatException if "iszd" is absent or not numeric, so
        // callers must always pass it.
        isZd = Integer.parseInt(isZdText);
        initViews();
    }
    
}
