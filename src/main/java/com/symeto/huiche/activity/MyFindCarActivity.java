/*
 * Hosts a BuyCarFragment, titled for the user's own car searches, in the realtabcontent container.
 * The fragment is added under the tag "findcar"; this activity makes no requests, so
 * dispatchMessage has nothing to handle.
 */
package com.symeto.huiche.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;

import com.symeto.huiche.R;
import com.symeto.huiche.base.BaseFragmentActivity;
import com.symeto.huiche.buycar.BuyCarFragment;

public class MyFindCarActivity extends BaseFragmentActivity {

    private BuyCarFragment findCarFragment;


    public static void start(Activity activity){
        Intent intent = new Intent(activity,MyFindCarActivity.class);
        activity.startActivity(intent);
    }

    private void initFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        findCarFragment = new BuyCarFragment();
        transaction.add(R.id.realtabcontent, findCarFragment, "findcar");
        // commit only schedules the transaction, so setTitle is called before the fragment has run
        // its own view setup.
        transaction.commit();
        findCarFragment.setTitle("我的寻车");
    }

    private void initViews() {

    }

    private void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfindcar);
        initData();
        initViews();
        // Called after setContentView, because the realtabcontent container must already be in the
        // layout.
        initFragment();

    }

    @Override
    public void dispatchMessage(Message msg) {

    }
}
