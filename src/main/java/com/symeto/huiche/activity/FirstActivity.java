/*
 * Entry screen offering register, log in, or enter as a guest. The guest choice replaces
 * AppGlobals.userInfo with a blank UserInfo whose ischeck is 2, which FindCarDetailsActivity reads
 * to hide contact actions. The back key is intercepted so the app exits only on a second press
 * inside the two-second window that exitHandler closes.
 */
package com.symeto.huiche.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.symeto.huiche.R;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.message.UserInfo;
import com.symeto.huiche.util.AppGlobals;

public class FirstActivity extends BaseActivity implements View.OnClickListener{

    private Button loginButton1, loginButton2;
    private LinearLayout registerLayout;
    private ImageView loginImage;

    /**
     * True between a first back press and the arrival of exitHandler's delayed message.
     */
    private boolean exitPending;
    private Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Clearing the flag after the delay makes the next press count as a first press again.
            exitPending = false;
        }
    };

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FirstActivity.class);
        activity.startActivity(intent);
    }

    private void initViews() {
        registerLayout = (LinearLayout)findViewById(R.id.first_rl_toreg);
        loginImage = (ImageView)findViewById(R.id.first_tv_login);
        loginButton1 = (Button)findViewById(R.id.first_tv_login1);
        loginButton2 = (Button)findViewById(R.id.first_tv_login2);

        registerLayout.setOnClickListener(this);
        loginImage.setOnClickListener(this);
        loginButton1.setOnClickListener(this);
        loginButton2.setOnClickListener(this);
    }

    // Exits only when back is pressed twice within two seconds
    public void handleBackPressed() {
        if (!exitPending) {
            exitPending = true;
            Toast.makeText(getApplicationContext(),"再按一次退出程序",Toast.LENGTH_SHORT).show();
            // The 2000 ms delay sets the window; a second press before this message arrives
            // reaches exitApplication.
            exitHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            myApp.exitApplication();
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.first_rl_toreg:
                RegActivity.start3(this);
                break;
            case R.id.first_tv_login1:
                LoginActivity.launch(FirstActivity.this);
                break;
            case R.id.first_tv_login2:
                // A new object replaces any user data held globally before the guest enters the
                // main page.
                AppGlobals.userInfo = new UserInfo();
                AppGlobals.userInfo.setIscheck(2);
                MainPageActivity.start(this);
                break;
            // The image and the first login button both open the login screen.
            case R.id.first_tv_login:
                LoginActivity.launch(FirstActivity.this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);

        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK. Skipping super.onKeyDown for it keeps the default back
        // handling from closing this screen.
        if (keyCode == 4) {
            handleBackPressed();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
