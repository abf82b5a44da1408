/*
 * Search screen for cars. The user types a keyword, and tapping the search icon opens the car list
 * for that text; the back row closes the screen.
 */
package com.symeto.huiche.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.symeto.huiche.R;
import com.symeto.huiche.base.BaseActivity;

public class SearchCarActivity extends BaseActivity implements View.OnClickListener {
	
	private EditText searchEditText;
	private ImageView searchButton;
	private LinearLayout backLayout;
	
	private void initData() {
	}
	
	/**
	 * Launches the screen from any activity with no extras.
	 */
	public static void start(Activity parent){
		parent.startActivity(new Intent(parent,SearchCarActivity.class));
	}
	
	private void initViews(){
		backLayout = (LinearLayout) findViewById(R.id.ll_return);
		searchEditText = (EditText) findViewById(R.id.search_et);
		searchButton = (ImageView) findViewById(R.id.search_iv);
		backLayout.setOnClickListener(this);
		searchButton.setOnClickListener(this);
	}
	
	@Override
	public void dispatchMessage(Message msg) {
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ll_return:
			finish();
			break;
		case R.id.search_iv:
			// The text is passed exactly as typed, empty string included, and the list is opened
			// with the SEARCH source.
			CarListActivity.startWithKeywords(this, searchEditText.getText().toString(), CarListActivity.ListSource.SEARCH);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchcar);
		initViews();
		initData();
	}
}
