/*
 * Shows a paged, pull-to-refresh list of cars fetched as JSON for the action name and title passed
 * in the launch extras. onCreate reads the extras, builds the views and requests page 1. Pulling
 * down clears the shared cars list and restarts at page 1, and pulling up increments pageNumber
 * and appends the next page. Both pull directions share the cars list and pageNumber, and the
 * loadPage callbacks end the refresh animation. Tapping a row opens that car's details.
 */
package com.symeto.huiche.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.symeto.huiche.R;
import com.symeto.huiche.adapter.NewCarsAdapter;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.message.NewCarsMessage;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.DesCrypt;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class SanCarsActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	
	/**
	 * Computed once per instance from the globals, then URL-encoded so the value reaches the query
	 * string unaltered.
	 */
	private String token = URLEncoder.encode(DesCrypt.desEncrypt(AppGlobals.cacheKeyH, AppGlobals.prefsName));// 防止+变空格问题
	private LinearLayout returnLayout;
	private PullToRefreshListView refreshListView;
	private NewCarsAdapter carAdapter;
	/**
	 * Owned by this activity and handed to the adapter. New pages are appended to it and pull-down
	 * clears it, so the adapter only shows a change after notifyDataSetChanged.
	 */
	private List<NewCarsMessage.NewCars> cars = new ArrayList<>();
	/**
	 * Last page requested. It starts at 1, goes up by one on each load-more, and is rolled back
	 * when that page fails or returns no list.
	 */
	private int pageNumber = 1;
	private String actionName;
	private String title;
	private TextView nameTextView;
	private HttpUtils httpClient;// 网络请求

	private void initViews() {
		refreshListView =  (PullToRefreshListView) findViewById(R.id.sancais_listview);
		 // Proxy for the top loading header only (start true, end false); the end proxy below sets
		 // the bottom footer labels.
		 ILoadingLayout startLayout = refreshListView.getLoadingLayoutProxy(true, false);
		 startLayout.setPullLabel("下拉刷新");
		 startLayout.setRefreshingLabel("正在刷新中...");
		 startLayout.setReleaseLabel("释放即可刷新");
		 ILoadingLayout endLayout = refreshListView.getLoadingLayoutProxy(false, true);
		 endLayout.setPullLabel("上拉加载更多");
		 endLayout.setRefreshingLabel("拼命加载中...");
		 endLayout.setReleaseLabel("释放即可加载更多");
		 nameTextView = (TextView) findViewById(R.id.nameTv);
		nameTextView.setText(title);
		returnLayout = (LinearLayout) findViewById(R.id.ll_return);
		returnLayout.setOnClickListener(this);
		carAdapter = new NewCarsAdapter(this, cars);
		// BOTH turns on pull-down to reload and pull-up to load more, which reach
		// onPullDownToRefresh and onPullUpToRefresh.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setAdapter(carAdapter);
		refreshListView.setOnRefreshListener(this);
		refreshListView.setOnItemClickListener(this);
	}
	
	/**
	 * Requests page pn for actionName and appends its list to cars; both pull directions use it.
	 */
	private void loadPage(final int pn) {
		String url = "http://www.autotrade.example/api.php?m=index&a="+actionName+"&token=" + token
				+ "&page=" + pn;
		Log.i("111111",url);
		httpClient.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String msg) {
				// Rolls back only while pn is still the latest page. For example, page 3 failing
				// sets pageNumber to 2, so the next pull-up asks for 3 again. Page 1, and
				// responses overtaken by a newer request, are left alone.
				if (pn > 1 && pn == pageNumber) {
					pageNumber--;
				}
				refreshListView.onRefreshComplete();
				Toast.makeText(SanCarsActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				// The response must be a JSON object whose list array holds the cars.
				com.alibaba.fastjson.JSONArray json2 = com.alibaba.fastjson.JSON.parseObject(result.result).getJSONArray("list");
				if (json2 != null) {
					List<NewCarsMessage.NewCars> list = com.alibaba.fastjson.JSON.parseArray(json2.toJSONString(),
							NewCarsMessage.NewCars.class);
					cars.addAll(list);
					carAdapter.notifyDataSetChanged();
				} else if (pn > 1 && pn == pageNumber) {
					pageNumber--;
				}
				refreshListView.onRefreshComplete();
			}
		});
	}
	
	/**
	 * Initial load. On success it appends the list and binds a fresh adapter over the same cars
	 * list. The refresh animation is only ended when a list arrives.
	 */
	private void loadFirstPage(int pn) {
		String url = "http://www.autotrade.example/api.php?m=index&a="+actionName+"&token=" + token
				+ "&page=" + pn;
		Log.i("111111",url);
		httpClient.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String msg) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				com.alibaba.fastjson.JSONArray json2 = com.alibaba.fastjson.JSON.parseObject(result.result).getJSONArray("list");
				if (json2 != null) {
					List<NewCarsMessage.NewCars> list = com.alibaba.fastjson.JSON.parseArray(json2.toJSONString(),NewCarsMessage.NewCars.class);
					cars.addAll(list);
					carAdapter = new NewCarsAdapter(SanCarsActivity.this, cars);
					refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
					refreshListView.setAdapter(carAdapter);
					carAdapter.notifyDataSetChanged();
					refreshListView.onRefreshComplete();
				}
			}
		});
	}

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
		setContentView(R.layout.activity_san_car);
		httpClient = new HttpUtils();
		Bundle b = this.getIntent().getExtras();
		actionName = b.getString("upname");
		title = b.getString("nameTv");
		initViews();
		loadFirstPage(pageNumber);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position - 1 maps the list position to an index in cars, skipping the header row the
		// refreshable list adds. p_id is parsed with Integer.parseInt, so a non-numeric id throws.
		CarDetailsActivity.start(this,
				 Integer.parseInt(cars.get(position - 1).getP_id()),
				 CarListActivity.ListSource.SEARCH);
	}

	@Override
	public void dispatchMessage(Message msg) {
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Clears the rows before the request, so the reloaded page 1 replaces them rather than
		// duplicating them.
		cars.clear();
		carAdapter.notifyDataSetChanged();
		Log.i("999", "qingkong");
		pageNumber = 1;
		loadPage(pageNumber);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Incremented before the request; loadPage undoes it if that page fails or comes back
		// without a list.
		pageNumber++;
		Log.i("999", "qingkong++++++++++111111111");
		loadPage(pageNumber);
	}
}
