/*
 * Screen for entering a new phone number. Next passes the typed text to VerActivity with the
 * SETPHONE origin; the back layout closes the screen. No requests are made, so dispatchMessage is
 * empty.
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

public class NewPhoneActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void dispatchMessage(Message msg) {

    }

    private EditText phoneInput;
    private TextView nextButton;
    private LinearLayout returnLayout;

    private void initData() {


    }
    public static void start(Activity activity){
        activity.startActivity(new Intent(activity,NewPhoneActivity.class));
    }
    private void initViews() {
        phoneInput=(EditText) findViewById(R.id.newphone_et_phone);
        nextButton=(TextView) findViewById(R.id.newphone_tv_next);
        returnLayout=(LinearLayout)findViewById(R.id.ll_return);
        nextButton.setOnClickListener(this);
        returnLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_return:
                finish();
                break;
            case R.id.newphone_tv_next:
                // The text is passed as typed, empty or not, and this screen stays open under
                // VerActivity.
                VerActivity.start(this,phoneInput.getText().toString(), VerActivity.FromWhere.SETPHONE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newphone);
        // initViews must follow setContentView, since it looks up the layout's views.
        initViews();
        initData();
    }

}
