/*
 * Lets the user pick a province from an alphabetically indexed list, then a city in it, and
 * returns the choice with result code 3000 and extras provinceId, cityid and subSearchCityName.
 * Province data comes from the shared AppGlobals.cityList if it is already loaded; otherwise a
 * CityRequest is sent and its reply reaches dispatchMessage and then handleCityResult.
 * sortedCities is the list that both the adapter and the click handlers index into. onCreate must
 * measure the screen before initViews, and initViews must run before setListeners.
 */
package com.symeto.huiche.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.symeto.huiche.R;
import com.symeto.huiche.adapter.CitySubAdapter;
import com.symeto.huiche.adapter.FilterContentAdapter;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.message.CityMessage;
import com.symeto.huiche.message.CitySubMessage;
import com.symeto.huiche.message.SortMessage;
import com.symeto.huiche.request.CityRequest;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.CharacterParser;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class City2Activity extends BaseActivity implements View.OnClickListener {
	private ListView cityListView;
	private List<SortMessage> sortedCities;
	private CharacterParser characterParser;
	private SortComparator pinyinComparator;
	private TextView dialog;
	private SideBar sideBar;
	private FilterContentAdapter cityAdapter;

	private CitySubAdapter subCityAdapter;

    /**
     * 点击这个布局 返回到上个页面
     */
	private LinearLayout returnLayout;
	/**
	 * 展示下级城市的 ListView
	 */
	private ListView subCityListView;
	/**
	 * 下级城市的名称 列表
	 */
	private List<CitySubMessage> subCities;

	/**
	 * 省的id
	 */
	private int provinceId;
	/**
	 * 是否展示 下级城市的列表
	 */
	private boolean subListShown;
	private Animation slideInAnimation;
	private int screenWidth;
	
	/**
	 * Keys each province by the first letter of its pinyin, e.g. beijing gives B. quanguo goes
	 * under #, zhongqingshi is filed under C rather than Z, and a non-letter first character falls
	 * back to #. getPinyin must return at least one character, since substring(0, 1) throws on an
	 * empty string.
	 */
	private List<SortMessage> toSortMessages(List<CityMessage> cityMessages) {

		List<SortMessage> sortMessages = new ArrayList<SortMessage>();
		for (int i = 0; i < cityMessages.size(); i++) {
			SortMessage sortMessage = new SortMessage();
			sortMessage.setName(cityMessages.get(i).getName());
			sortMessage.setId(cityMessages.get(i).getId());
			sortMessage.setCity(cityMessages.get(i).getCity());

			String pinyin = characterParser
					.getPinyin(cityMessages.get(i).getName());
			String sortString = pinyin.substring(0, 1).toUpperCase();

			if (pinyin.equals("quanguo")) {
				sortMessage.setSortLetters("#");
			} else if (pinyin.equals("zhongqingshi")) {
				sortMessage.setSortLetters("C");
			} else if (sortString.matches("[A-Z]")) {
				sortMessage.setSortLetters(sortString.toUpperCase());
			} else {
				sortMessage.setSortLetters("#");
			}
			sortMessages.add(sortMessage);
		}
		return sortMessages;
	}

	private void initScreenWidth() {

		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		screenWidth = mDisplayMetrics.widthPixels;

	}

	private void handleCityResult(ApiRequest request) {

		if (request instanceof CityRequest
				&& request.getResponse() != null) {
			// Caching the list in AppGlobals lets later opens of either city screen skip the
			// request.
			AppGlobals.cityList = (List<CityMessage>) request.getResponse();
			sortedCities = toSortMessages(AppGlobals.cityList);
			Collections.sort(sortedCities, pinyinComparator);
			Log.i("zl", "SourceDateList" + sortedCities.toString());

			cityAdapter.setData(sortedCities);
		}
	
	}

	private void initViews() {

		// Moves from one screen width to the right back to x 0 over 300 ms, so screenWidth must
		// already be set; fill-after keeps the list at its end position.
		slideInAnimation = new TranslateAnimation(screenWidth, 0f, 0f, 0f);
		slideInAnimation.setFillAfter(true);
		slideInAnimation.setFillEnabled(true);
		slideInAnimation.setDuration(300);
	
		subCities = new ArrayList<CitySubMessage>();
	
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new SortComparator();
	
		cityListView = (ListView) findViewById(R.id.city_content);
		sideBar = (SideBar) findViewById(R.id.city_sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
	
		returnLayout = (LinearLayout) findViewById(R.id.city_set_return);
		subCityListView = (ListView) findViewById(R.id.sub_city);
		returnLayout.setOnClickListener(this);
	}

	private void setListeners() {

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = cityAdapter.getPositionForSection(s
						.charAt(0));
				if (position != -1) {
					cityListView.setSelection(position);
				}

			}
		});

		if (AppGlobals.cityList != null) {
			sortedCities = toSortMessages(AppGlobals.cityList);
			Collections.sort(sortedCities, pinyinComparator);
		} else {
			// The adapter starts with an empty list and is filled by handleCityResult once the
			// reply arrives through handler.
			RequestDispatcher.enqueue(new CityRequest(), handler);
			sortedCities = new ArrayList<SortMessage>();
		}
		cityAdapter = new FilterContentAdapter(City2Activity.this,
				sortedCities, 1, true);
		cityListView.setAdapter(cityAdapter);

		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				cityAdapter.setSelection(position + 1);
				cityAdapter.notifyDataSetChanged();

				// Kept in fields because the sub-city click handler reads them when it builds the
				// result.
				subCities = sortedCities.get(position).getCity();

				provinceId = sortedCities.get(position).getId();
				Log.i("zl", "provinceId" + provinceId);

				subCityAdapter = new CitySubAdapter(City2Activity.this,
						subCities);
				subCityListView.setAdapter(subCityAdapter);
				// The slide-in plays only on the first province tap; later taps just swap the
				// adapter of the list that is already visible.
				if (!subListShown) {
					subCityListView.startAnimation(slideInAnimation);
					subListShown = true;
					subCityListView.setVisibility(View.VISIBLE);
				}

			}

		});

		subCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent();

				intent.putExtra("provinceId", provinceId);
				intent.putExtra("cityid", subCities.get(position).getId());
				intent.putExtra("subSearchCityName", subCities
						.get(position).getName());
				setResult(3000, intent);
				finish();
			}

		});
	}

	@Override
	public void dispatchMessage(Message msg) {
		ApiRequest request = null;
		// msg.obj may be the no-network marker string, so only other objects are cast. If what is
		// 1 with no request, the instanceof check in handleCityResult fails and nothing changes.
		if (msg.obj != null && !(msg.obj.equals("无网络连接"))) {
			request = (ApiRequest)msg.obj;
		}

		switch (msg.what) {
		case 0:
			Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_LONG)
					.show();
			break;
		case 1:
			handleCityResult(request);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.city_set_return:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);

		initScreenWidth();
		initViews();
		setListeners();
	}
}
