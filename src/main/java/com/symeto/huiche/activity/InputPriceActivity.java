/*
 * Edits a price and a deposit passed in by start, then hands the new values back as a PriceEvent
 * on EventBus rather than as an activity result. The caller must be a registered subscriber to
 * receive them. Leaving through the return button sends nothing.
 */
package com.symeto.huiche.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symeto.huiche.R;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.message.PriceEvent;
import de.greenrobot.event.EventBus;

public class InputPriceActivity extends BaseActivity implements View.OnClickListener {
    private EditText priceEdit, depositEdit;
    private TextView confirmView;
    private String priceText, depositText;
    private LinearLayout returnLayout;

    private void fillData() {
        // start always puts both extras, so getExtras is non-null when the screen is launched that
        // way. A missing key gives null, which leaves that field empty.
        priceText = getIntent().getExtras().getString("price");
        depositText = getIntent().getExtras().getString("deposit");
        priceEdit.setText(priceText);
        depositEdit.setText(depositText);
    }

    public static void start(Activity activity, String price, String deposit) {
        Intent intent = new Intent(activity, InputPriceActivity.class);
        intent.putExtra("price", price);
        intent.putExtra("deposit", deposit);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inputprice);
        initViews();
        fillData();
    }

    @Override
    public void dispatchMessage(Message msg) {

    }

    private void initViews() {
        confirmView = (TextView) findViewById(R.id.price_tv_ok);
        priceEdit = (EditText) findViewById(R.id.price_et_price);
        depositEdit = (EditText) findViewById(R.id.price_et_deposit);
        returnLayout = (LinearLayout) findViewById(R.id.ll_return);
        confirmView.setOnClickListener(this);
        returnLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_return:
                finish();
                break;
            case R.id.price_tv_ok:
                // Both values are posted as the raw field text, with no parsing or checks and
                // possibly empty, and then the screen closes.
                PriceEvent event = new PriceEvent();
                event.setPrice(priceEdit.getText().toString());
                event.setDeposit(depositEdit.getText().toString());
                EventBus.getDefault().post(event);
                finish();
                break;
        }
    }
}
