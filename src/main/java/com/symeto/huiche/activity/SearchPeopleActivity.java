/*
 * Screen with a search box, a search label and a refreshable result list. onCreate inflates the
 * layout, looks up the views and registers click listeners, and the back row closes the screen.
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

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.symeto.huiche.R;
import com.symeto.huiche.base.BaseActivity;

public class SearchPeopleActivity extends BaseActivity implements View.OnClickListener {
	
	private EditText searchEditText;
	private TextView searchTextView;
	private PullToRefreshListView resultListView;
	private LinearLayout backLayout;
	
	private void initData() {
	}
	
	/**
	 * Starts the screen with no extras; callers pass the current activity.
	 */
	public static void start(Activity parent){
		parent.startActivity(new Intent(parent,SearchPeopleActivity.class));
	}
	
	private void initViews(){
		resultListView = (PullToRefreshListView) findViewById(R.id.xlistview);
		searchEditText = (EditText) findViewById(R.id.search_et_content);
		searchTextView = (TextView) findViewById(R.id.search_tv_search);
		backLayout = (LinearLayout) findViewById(R.id.ll_return);
		backLayout.setOnClickListener(this);
		searchTextView.setOnClickListener(this);
	}
	
	/**
	 * Left empty because this screen enqueues no requests, so no handler messages arrive for it.
	 */
	@Override
	public void dispatchMessage(Message msg) {
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ll_return:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchpeople);
		initViews();
		initData();
	}
}
