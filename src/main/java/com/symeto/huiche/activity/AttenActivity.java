/*
 * Lists the user's followed dealers. MyAttentionListRequest fetches them through
 * RequestDispatcher, and results come back as handler messages to dispatchMessage. handleResponse
 * tags each entry with the upper-case first letter of its name's pinyin, sorts by that letter and
 * rebuilds the adapter; the SideBar then jumps to a letter's first row. Pull-to-refresh repeats
 * the same request, and a row tap opens that dealer in AttenPeopleActivity. onCreate must build
 * the views and the CharacterParser before loadData starts the request.
 */
package com.symeto.huiche.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.symeto.huiche.R;
import com.symeto.huiche.adapter.AttenListAdapter;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.image.ImageOptions;
import com.symeto.huiche.message.AttenListMessage;
import com.symeto.huiche.message.AttenListMessage.Atten;
import com.symeto.huiche.request.MyAttentionListRequest;
import com.symeto.huiche.util.CharacterParser;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.PinyinUtil;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.StringUtils;
import com.symeto.huiche.util.ToastUtil;
import com.symeto.huiche.view.SideBar;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AttenActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView>, SideBar.OnTouchingLetterChangedListener {
	private TextView dialogText;
	private SideBar sideBar;
	private PullToRefreshListView listView;
	private AttenListAdapter adapter;
	// ----return-----
	private LinearLayout returnLayout;
	/**
	 * CharacterParser that turns dealer names into pinyin for the sort letters.
	 */
	private CharacterParser sessionManager;
	private DisplayImageOptions displayOptions;
	private Dialog loadingDialog;// 加载dialog
	/**
	 * The last fetched list, kept so onItemClick can map a row back to its dealer.
	 */
	private List<Atten> attens;
	// --------加载图片缓存-----------
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public static void start(Activity activity) {
		Intent intent = new Intent(activity, AttenActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void dispatchMessage(Message msg) {
		// A message object equal to the no-network string is not an ApiRequest, so it is left null
		// instead of being cast. A what of 1 means success and 0 means failure.
		ApiRequest apiRequest = null;
		if (msg.obj != null) {
			if (!(msg.obj.equals("无网络连接"))) {
				apiRequest = (ApiRequest) msg.obj;
			}
		}
		switch (msg.what) {
		case 1:
			handleResponse(apiRequest);
			break;
		case 0:// failure
			ToastUtil.showToast(this, "您当前的网络不稳定，请重试");
			// Hides the loading dialog and stops a pull-to-refresh spinner, so a failed request
			// leaves neither showing.
			loadingDialog.hide();
			if (listView.isRefreshing()) {
				listView.onRefreshComplete();
			}
			break;
		default:
			break;
		}
	}

	// --------请求-----------
	private void requestData() {
		RequestDispatcher.enqueue(new MyAttentionListRequest(), handler);
	}

	// --------回调结果处理-----------
	private void handleResponse(ApiRequest apiRequest) {
		if (apiRequest instanceof MyAttentionListRequest) {
			if (apiRequest.getResponse() != null) {
				AttenListMessage msg = (AttenListMessage) apiRequest.getResponse();
				// Every entry gets a sort letter. Pinyin "zhang" gives "Z", while an empty pinyin
				// or a first character outside A–Z gives "#".
				attens = msg.getList();
				// ---排序------
				for (int i = 0; i < attens.size(); i++) {
					Atten dealer = attens.get(i);
					String pinyin = sessionManager.getPinyin(dealer.getName());
					if (StringUtils.isEmpty(pinyin)) {
						dealer.setSortLetters("#");
					} else {
						String sortString = pinyin.substring(0, 1).toUpperCase();
						// 正则表达式，判断首字母是否是英文字母
						if (sortString.matches("[A-Z]")) {
							dealer.setSortLetters(sortString.toUpperCase());
						} else {
							dealer.setSortLetters("#");
						}
					}
				}
				// ---根据a-z进行排序----------
				Collections.sort(attens, new Comparator<Atten>() {

					public int compare(Atten o1, Atten o2) {
						// Collections.sort is stable, so entries that share a letter keep the
						// order the server sent.
						if (o1.getSortLetters().equals(o2.getSortLetters())) {
							return 0;
						} else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
							return -1;
						} else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
							return 1;
						} else {
							String one = PinyinUtil.toPinyin(o1.getSortLetters());
							String two = PinyinUtil.toPinyin(o2.getSortLetters());
							return one.compareTo(two);
						}
					}
				});
				// ---显示----------
				adapter = new AttenListAdapter(AttenActivity.this, attens);
				listView.setAdapter(adapter);
				loadingDialog.hide();
				if (listView.isRefreshing()) {
					listView.onRefreshComplete();
				}
			} else {
				// When the response is missing, the old list and adapter stay in place.
				ToastUtil.showToast(this, "数据获取失败");
			}
			loadingDialog.hide();
			if (listView.isRefreshing()) {
				listView.onRefreshComplete();
			}
		}
	}

	// --------初始化数据-----------
	private void initData() {
		displayOptions = ImageOptions.getRoundedOptions();
		sessionManager = CharacterParser.getInstance();
	}

	// --------初始化控件-----------
	private void initViews() {
		loadingDialog = LoadingDialog.createLoadingDialog(this, "");
		listView = (PullToRefreshListView) findViewById(R.id.xlistview);
		dialogText = (TextView) findViewById(R.id.dialog);
		sideBar = (SideBar) findViewById(R.id.main_sidebar);
		returnLayout = (LinearLayout) findViewById(R.id.ll_return);
		sideBar.setTextView(dialogText);
		listView.setOnRefreshListener(this);
		sideBar.setOnTouchingLetterChangedListener(this);
		listView.setOnItemClickListener(this);
		returnLayout.setOnClickListener(this);
		findViewById(R.id.atten_rl_add).setOnClickListener(this);
		setupListeners();
	}

	private void setupListeners() {
	}

	// --------下拉刷新-----------
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		requestData();
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		// "★" jumps to the top. Any other letter goes to the adapter's first row for that section,
		// and -1 (no dealer under that letter) leaves the list where it is.
		if (s.equals("★")) {
			listView.getRefreshableView().setSelection(0);
		} else if (adapter != null) {
			// Before the first response there is no adapter, so letter taps do nothing.
			int position = adapter.getPositionForSection(s.charAt(0));
			if (position != -1) {
				listView.getRefreshableView().setSelection(position);
			}
		}
	}

	// --------OnClick-----------
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ll_return:
			finish();
			break;
		case R.id.atten_rl_add:
			SearchPeopleActivity.start(AttenActivity.this);
			break;
		}
	}

	// --------onCreate-----------
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_atten);
		// initViews creates loadingDialog, which loadData shows, and initData sets the parser that
		// handleResponse needs, so both run before the request.
		initViews();
		initData();
		loadData();
	}

	// --------load-----------
	private void loadData() {
		loadingDialog.show();
		requestData();
	}

	// --------onDestroy-----------
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (loadingDialog != null) {
			// Dismissing the dialog keeps it from outliving the activity window.
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The list position counts one row ahead of the data, so 1 is subtracted: row position 1
		// is attens index 0.
		AttenPeopleActivity.start(this, attens.get(position-1).getDealerid());
	}

}
