/*
 * Hosts the main screen, where a five-tab footer switches among fragments stacked in one
 * container. Each fragment is added the first time its tab is chosen and is afterwards only hidden
 * and shown. Fragments are found again through fixed tags ("one", "two", "three", "for", "five").
 * hideAllFragments reloads the five fragment fields from those tags before every switch, so the
 * fields follow whatever the fragment manager holds. A posted AnyEvent also forces a switch to the
 * fourth tab, and back presses go through a two-step exit that must be confirmed within two
 * seconds.
 */
package com.symeto.huiche.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.symeto.huiche.R;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseFragmentActivity;
import com.symeto.huiche.message.AnyEvent;
import com.symeto.huiche.buycar.BuyCarFragment;
import com.symeto.huiche.buycar.CarSearchFragment;
import com.symeto.huiche.buycar.HomeFragment;
import com.symeto.huiche.buycar.MyFragment;
import com.symeto.huiche.buycar.ReleaseFragment;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.Syso;
import com.symeto.huiche.view.MainPageFooter;

import de.greenrobot.event.EventBus;

public class MainPageActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MainPageActivity.class);
        activity.startActivity(intent);
    }

    private void handleResult(ApiRequest request) {
    }

    /**
     * 延时重置退出标志
     */
    private Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            exitPending = false;
        }
    };

    @Override
    public void dispatchMessage(Message message) {
        ApiRequest request = null;
        if (message.obj != null)
            request = (ApiRequest) message.obj;
        // Codes other than 1 and 0 match no case and are ignored.
        switch (message.what) {
            case 1: {// 请求成功，对结果进行处理
                handleResult(request);
                break;
            }
            case 0: {// 请求失败
                Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_LONG).show();
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 处理按下返回键应该发生的消息
     */
    public void handleBackPress() {
        {
            // A first press arms exitPending, shows the hint and schedules the reset. A second
            // press before the delayed message arrives finds exitPending true and exits the
            // application. For example, presses 1.5 s apart exit, while presses 3 s apart each
            // just show the hint again.
            if (!exitPending) {
                exitPending = true;
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                delayHandler.sendEmptyMessageDelayed(0, 2000);
                return;
            }

            myApp.exitApplication();
        }

    }

    /**
     * True only between a first back press and the delayed reset from delayHandler.
     */
    private boolean exitPending;
    /**
     * These fragment references are refreshed by hideAllFragments from their tags before each tab
     * switch, so they may be null when no fragment with that tag exists yet.
     */
    private HomeFragment homeTab;
    private CarSearchFragment secondTab;
    private BuyCarFragment forTab;
    private MyFragment fiveTab;
    private ReleaseFragment thirdTab;

    private FragmentManager fragmentManager;


    private void initTabs() {

        footer = (MainPageFooter) findViewById(R.id.footviews);


        fragmentManager = getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Looking up tag "one" first reuses a home fragment the manager already holds, for example
        // after the activity is recreated, so the isAdded check below does not add a second copy.
        homeTab = (HomeFragment) fragmentManager.findFragmentByTag("one");

        if (null == homeTab) {
            homeTab = new HomeFragment();
        }
        // The footer starts on index 0, matching the home fragment committed at the end of this
        // method.
        footer.setCurrentTab(0);
        footer.setListener(new MainPageFooter.OnTabSelectListener() {
                               @Override
                               public void onTabSelected(int index) {
                                   // Every switch starts from a transaction that hides all present
                                   // tabs. The chosen tab is then shown, or added under its tag if
                                   // the manager has none yet. A new fragment is not stored in a
                                   // field here; the next hideAllFragments call finds it by that
                                   // tag, so the tags used here must match the ones used there.
                                   FragmentTransaction transaction = hideAllFragments();
                                   // Index to fragment: 0 HomeFragment, 1 CarSearchFragment, 2
                                   // ReleaseFragment (thirdTab), 3 BuyCarFragment (forTab), 4
                                   // MyFragment.
                                   switch (index) {
                                       case 0: {
                                           if (null == homeTab) {
                                               transaction.add(R.id.realtabcontent, new HomeFragment(), "one");
                                           } else {
                                               transaction.show(homeTab);
                                           }
                                           break;
                                       }
                                       case 1: {
                                           if (null == secondTab) {
                                               transaction.add(R.id.realtabcontent, new CarSearchFragment(), "two");
                                           } else {
                                               transaction.show(secondTab);
                                           }

                                           break;
                                       }
                                       case 2: {
                                           if (null == thirdTab) {
                                               transaction.add(R.id.realtabcontent,new ReleaseFragment(),"three");
                                           } else {

                                               transaction.show(thirdTab);
                                           }
                                           break;
                                       }
                                       case 3: {
                                           if (null == forTab) {
                                               transaction.add(R.id.realtabcontent, new BuyCarFragment(), "for");
                                           } else {
                                               transaction.show(forTab);
                                           }
                                           break;
                                       }
                                       case 4: {
                                           // 未登录时不能进入会员中心
                                           if (AppGlobals.userInfo.getIscheck() == 2) {
                                               Toast.makeText(MainPageActivity.this, "请登录后使用会员中心功能", Toast.LENGTH_LONG).show();
                                               FirstActivity.start(MainPageActivity.this);
                                               return; // 不提交 transaction，当前页保持显示

                                           } else {
                                               if (null == fiveTab) {
                                                   transaction.add(R.id.realtabcontent, new MyFragment(), "five");
                                               } else {

                                                   transaction.show(fiveTab);

                                               }
                                           }

                                           break;
                                       }


                                   }
                                   // One commit applies the hides together with the show or add.
                                   transaction.commit();
                               }
                           }
        );
        // Add home only if the manager does not already hold it, then commit this first
        // transaction.
        if (!homeTab.isAdded()) {
            transaction.add(R.id.realtabcontent, homeTab, "one");
        }
        transaction.commit();

    }


    /**
     * Returns an uncommitted transaction, so callers must queue their show or add and then commit
     * it. A field whose tag has no fragment becomes null, which is how callers decide between add
     * and show.
     */
    private FragmentTransaction hideAllFragments() {

        FragmentManager fm = getSupportFragmentManager();
        homeTab = (HomeFragment) fm.findFragmentByTag("one");
        secondTab = (CarSearchFragment) fm.findFragmentByTag("two");
        forTab = (BuyCarFragment) fm.findFragmentByTag("for");
        thirdTab = (ReleaseFragment)fm.findFragmentByTag("three");
        fiveTab = (MyFragment) fm.findFragmentByTag("five");


        FragmentTransaction transaction = fm.beginTransaction();


        if (null != homeTab) {
            transaction.hide(homeTab);
        }

        if (null != secondTab) {

            transaction.hide(secondTab);
        }

        if (null != forTab) {
            transaction.hide(forTab);
        }

        if(null != thirdTab){
            transaction.hide(thirdTab);
        }

        if (null != fiveTab) {

            transaction.hide(fiveTab);
        }


        return transaction;
    }


    private MainPageFooter footer;

    private void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainpage);

        // Registered before the tabs exist and unregistered in onDestroy, so AnyEvent reaches
        // onEventMainThread only while this activity is alive.
        EventBus.getDefault().register(this);

        initData();
        // initTabs needs the layout set above, since it looks up the footer and fills
        // R.id.realtabcontent.
        initTabs();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    //The method name should  be 这种名称，当有人往EventBus发生事件的时候 会调用该方法
    public void onEventMainThread(AnyEvent event) {
        Syso.log("AnyEvent");
        // After 100 ms the BuyCarFragment (tag "for") is shown the same way a footer tap on index
        // 3 shows it. The footer is then moved to index 3 and refreshed so its highlight matches
        // the visible fragment.
        footer.postDelayed(new Runnable() {
            @Override
            public void run() {

                FragmentTransaction transaction = hideAllFragments();
                if (null == forTab) {
                    transaction.add(R.id.realtabcontent, new BuyCarFragment(), "for");
                } else {
                    transaction.show(forTab);
                }
                transaction.commit();

                footer.setCurrentTab(3);
                footer.refreshTabs();
            }
        }, 100);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // For the back key, super.onKeyDown is skipped and the press goes only to handleBackPress,
        // so the default key handling never runs for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
