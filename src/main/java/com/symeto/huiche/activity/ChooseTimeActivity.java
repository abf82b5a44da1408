/*
 * Offers three fixed durations. Tapping one posts a TimeEvent carrying 1, 3 or 7 days on the
 * default EventBus and then finishes, so any registered subscriber receives the choice. The return
 * area closes the screen without posting anything.
 */
package com.symeto.huiche.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.symeto.huiche.R;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.message.TimeEvent;
import de.greenrobot.event.EventBus;


/**
 * 选择时间页面
 */
public class ChooseTimeActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * 点击返回的 布局
	 */
	private LinearLayout returnLayout;
	/**
	 * 一天
	 */
	private RelativeLayout day1Layout;
	/**
	 * 三天
	 */
	private RelativeLayout day3Layout;
	/**
	 * 七天
	 */
	private RelativeLayout day7Layout;
	
	/**
	 * 初始化视图
	 */
	private void initViews(){
	
		// All four views share this activity as click listener, and onClick tells them apart by
		// view id.
		returnLayout = (LinearLayout) findViewById(R.id.ll_return);
		day1Layout = (RelativeLayout) findViewById(R.id.time_rl_day1);
		day3Layout = (RelativeLayout) findViewById(R.id.time_rl_day3);
		day7Layout = (RelativeLayout) findViewById(R.id.time_rl_day7);
	
		returnLayout.setOnClickListener(this);
		day1Layout.setOnClickListener(this);
		day3Layout.setOnClickListener(this);
		day7Layout.setOnClickListener(this);
	
	}
	
	
	@Override
	public void dispatchMessage(Message msg) {
		
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.ll_return:
			this.finish();
			break;
		case R.id.time_rl_day1:
			TimeEvent event1 = new TimeEvent();
			event1.setDays(1);
			EventBus.getDefault().post(event1);
			finish();
			break;
		case R.id.time_rl_day3:
			TimeEvent event3 = new TimeEvent();
			event3.setDays(3);
			EventBus.getDefault().post(event3);
			finish();
			break;
		case R.id.time_rl_day7:
			TimeEvent event7 = new TimeEvent();
			event7.setDays(7);
			EventBus.getDefault().post(event7);
			finish();
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_choosetime);
		initViews();
	}

	/**
	 * Started without a request code, so nothing comes back through onActivityResult; the choice
	 * travels only as the posted event.
	 */
	public static void start(Activity activity){
		
		Intent intent = new Intent(activity, ChooseTimeActivity.class);
		activity.startActivity(intent);
	}
}
