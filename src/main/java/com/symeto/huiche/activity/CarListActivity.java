/*
 * Shows a paged list of car listings opened in one of three ways: for a sub-brand, for a keyword
 * search, or for the user's own cars. A filter panel covers brand style, model, city, outer color,
 * inner color and source. Each filter choice writes into searchMsg, and requestList sends that
 * criteria object as a CarSearchRequest through RequestDispatcher. Replies come back through
 * dispatchMessage into handleResult, which branches on the request type and on the state field to
 * replace the list, append a page or only update the count. onCreate must run initViews,
 * addSearchHeaders and initData in that order, because each step uses views or adapters built by
 * the one before.
 */
package com.symeto.huiche.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.symeto.huiche.R;
import com.symeto.huiche.adapter.CarListExpandableAdapter;
import com.symeto.huiche.adapter.CarListSwipeAdapter;
import com.symeto.huiche.adapter.CityExpandableAdapter;
import com.symeto.huiche.adapter.ModelAdapter;
import com.symeto.huiche.adapter.OptionColorAdapter;
import com.symeto.huiche.adapter.SourceAdapter;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.base.ListState;
import com.symeto.huiche.message.BrandColorMessage;
import com.symeto.huiche.message.CarDetailsMessage;
import com.symeto.huiche.message.CarListMessage;
import com.symeto.huiche.message.CarListSearchMsg;
import com.symeto.huiche.message.OptionMessage.Color;
import com.symeto.huiche.message.ResponseMessage;
import com.symeto.huiche.message.SubSubBrandMessage;
import com.symeto.huiche.request.BrandColorRequest;
import com.symeto.huiche.request.CarDetailsRequest;
import com.symeto.huiche.request.CarSearchRequest;
import com.symeto.huiche.request.DelMyCarsTask;
import com.symeto.huiche.request.SubSubBrandRequest;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.Syso;
import com.symeto.huiche.util.ToastUtil;
import com.symeto.huiche.view.swipelist.SwipeActionListener;
import com.symeto.huiche.view.swipelist.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * One activity object acts as every listener; onClick, onItemClick and onChildClick each branch on
 * the id of the view or list that fired.
 */
public class CarListActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener, OnChildClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, XListView.OnXListViewListener,SwipeActionListener{

	private LinearLayout llReturn, llSearch, llSearchPanel, llBrand, llModel,
			llCity, llClear,llColor,llInnerColor,llShop ,llMenu;

	private TextView tvOk, tvBrand, tvModel, tvCity, tvNum, tvFilter, tvTitle,tvDelete;

	private ExpandableListView elvBrand, elvCity;

	private ListView lvModel,innerLvColor,lvShop,lvColor;

	private XListView carListView;

	private Dialog loadingDialog;

	private ModelAdapter modelAdapter;

	private SourceAdapter sourceAdapter;
	private OptionColorAdapter colorAdapter,innerColorAdapter;
	private TextView tvAllBrand, tvAllModel, tvAllCity, tvAllShop,tvAllColor, tvAllInnerColor,tvColorValue,tvInnerColorValue,tvShopValue;

	private CarListExpandableAdapter brandAdapter;

	private CityExpandableAdapter cityAdapter;

	private CarListSwipeAdapter carListAdapter;

	/**
	 * Rows currently shown. showList replaces this list and load-more appends to it; item clicks,
	 * swipe deletes and sharing all index into it.
	 */
	private List<CarListMessage.Car> cars;

	/**
	 * Last page number loaded. showList sets it to 1.
	 */
	private int page;

	private int brandId;

	private int subBrandId;

	private String title;

	/**
	 * Starts as INITING so that the first search reply goes through showList. The refresh and
	 * load-more callbacks only start a request when this is FREE.
	 */
	private ListState state = ListState.INITING;

	private boolean filterOpen;

	private int colorWhite, colorGray;

	private int colorBlue, colorBlack;

	/**
	 * This same list instance is handed to brandAdapter in initData, so setBrandList refills it in
	 * place rather than replacing it.
	 */
	private List<YearGroup> yearGroups = new ArrayList<YearGroup>();

	/**
	 * LinkedHashMap keeps the years in first-seen order, which becomes the group order in the
	 * brand list.
	 */
	private LinkedHashMap<String, List<SubSubBrandMessage>> yearMap = new LinkedHashMap<String, List<SubSubBrandMessage>>();

	private ListSource listSource;

	/**
	 * Search criteria for every list request. initData creates it, and filter clicks and resets
	 * change one field each.
	 */
	private CarListSearchMsg searchMsg;

	private String keywords;
	/**
	 * Filled only from a BrandColorRequest reply; onItemClick reads these for every source except
	 * SEARCH.
	 */
	private List<Color> outerColors;
	private List<Color> innerColors;

	private TextView tvRefresh;

	private ImageView ivMore;

	private LinearLayout llCollect, llRefresh, llShare;
	/**
	 * True only for MYCAR; showList passes it to the adapter to turn swipe actions on or off.
	 */
	private boolean mycarMode;
	
	/**
	 * Passed as the "fromwhere" Intent extra, which works because Java enums are Serializable.
	 */
	public enum ListSource {
		SUB_BRAND, SEARCH, MYCAR;
	}

	/**
	 * Puts no brand extras, so initData reads 0 for brandid and subbrandid.
	 */
	public static void start(Activity activity, ListSource source) {
		Intent intent = new Intent(activity, CarListActivity.class);
		intent.putExtra("fromwhere", source);
		activity.startActivity(intent);
	}

	public static void startWithBrand(Activity activity, String title,
			int brandId, int subBrandId, ListSource source) {
		Intent intent = new Intent(activity, CarListActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("brandid", brandId);
		intent.putExtra("subbrandid", subBrandId);
		intent.putExtra("fromwhere", source);
		activity.startActivity(intent);
	}

	/**
	 * The keywords extra becomes both the title and the search keywords in initData.
	 */
	public static void startWithKeywords(Activity activity, String keywords,
			ListSource source) {
		Intent intent = new Intent(activity, CarListActivity.class);
		intent.putExtra("keywords", keywords);
		intent.putExtra("fromwhere", source);
		activity.startActivity(intent);
	}

	/**
	 * Casts each response to the message type of its request. For a search reply, the state field
	 * decides whether the list is replaced, extended or left alone.
	 */
	private void handleResult(ApiRequest request) {
		if (request instanceof CarSearchRequest) {
			if (request.getResponse() != null) {
				CarListMessage carList = (CarListMessage) request.getResponse();
				switch (state) {
				case INITING:
					showList(carList);
					break;
				// A pull-down refresh replaces the list, then stops the pull indicators.
				case REFERSHING:
					showList(carList);
					stopRefreshing();
					break;
				// page advances only here, after a page has actually arrived. For example, with
				// page at 2 a successful load-more leaves it at 3.
				case LOADINGMORE:
					page++;
					cars.addAll(carList.getList());
					carListAdapter.notifyDataSetChanged();
					stopRefreshing();
					// A short page means there is nothing more to load. With a page size of 20 and
					// 7 rows returned, pull-up is turned off.
					if (carList.getList().size() < carList.getPageSize()) {
						disableLoadMore();
					}
					break;
				// Filter clicks set SEARCH, so their replies refresh only the "(N条车源)" count while
				// the rows stay as they are.
				case SEARCH:
					tvNum.setText("(" + carList.getTotalCount() + "条车源)");
					break;
				}
			}
			// Runs even when the response is null, so the pull gestures are not locked out after
			// an empty reply.
			state = ListState.FREE;
			Syso.log("mwait:hide");
			loadingDialog.hide();
		} else if (request instanceof SubSubBrandRequest) {
			if (request.getResponse() != null) {
				// The sub-brand reply comes first after initData. On success it builds the year
				// groups and fires page 1 while state is still INITING, so the loading dialog
				// stays up until that search returns.
				setBrandList((List<SubSubBrandMessage>) request.getResponse());
				requestList("1");
			} else {
				loadingDialog.hide();
				ToastUtil.showToast(this, "数据获取失败,请重试");
			}
		} else if (request instanceof DelMyCarsTask) {
			if (request.getResponse() != null) {
				ResponseMessage message = (ResponseMessage) request.getResponse();
				ToastUtil.showToast(this, message.getMsg());
				// succ is compared as the text "true". A successful delete reloads page 1 under
				// INITING, so the whole list is rebuilt.
				if(message.getSucc().equals("true")){
					state = ListState.INITING;
					requestList("1");
				} else {
					loadingDialog.hide();
				}
			} else {
				loadingDialog.hide();
				ToastUtil.showToast(this, "数据获取失败");
			}
		}else if (request instanceof BrandColorRequest) {
			if (request.getResponse() != null) {
				BrandColorMessage message = (BrandColorMessage) request.getResponse();
				// Replaces the color adapters built from global options with this brand's own
				// outer and inner colors.
				showColors(message);
			} else {
				ToastUtil.showToast(this, "数据获取失败");
			}
		}else if(request instanceof CarDetailsRequest){
			if (request.getResponse() != null) {
				details = (CarDetailsMessage) request.getResponse();
			} else {
				ToastUtil.showToast(this, "获取数据失败");
			}
		}
	}

	/**
	 * Wraps each color name in a Color object so OptionColorAdapter can show it. The header rows
	 * survive the new adapters because they were added to the ListViews, not to the adapters.
	 */
	private void showColors(BrandColorMessage message) {
		 innerColors = new ArrayList<>();
		for (String name : message.getInsidecolor()) {
			Color c = new Color();
			c.setName(name);
			innerColors.add(c);
		}
		 outerColors = new ArrayList<>();
			for (String name : message.getOutercolor()) {
				Color c = new Color();
				c.setName(name);
				outerColors.add(c);
			}
		colorAdapter = new OptionColorAdapter(this, outerColors);
		innerColorAdapter = new OptionColorAdapter(this,	innerColors);
		lvColor.setAdapter(colorAdapter);
		innerLvColor.setAdapter(innerColorAdapter);

	}

	/**
	 * Builds a fresh adapter on every call instead of updating the old one, resets page to 1 and
	 * closes the filter panel.
	 */
	private void showList(CarListMessage carList) {

		Syso.log("initlist");
		cars = carList.getList();
		carListAdapter = new CarListSwipeAdapter(this, cars);
		carListAdapter.setSwipeListener(this);
		carListAdapter.setSwipeEnabled(mycarMode);
		Syso.log("list.size:" + cars.size());
		carListView.setAdapter(carListAdapter);
		page = 1;
		// Same short-page rule as load-more: a first page with fewer rows than the page size
		// disables pull-up; otherwise both pull directions are enabled.
		if (carList.getList().size() < carList.getPageSize()) {
			disableLoadMore();
		} else {
			enablePullBoth();
		}
		tvNum.setText("(" + carList.getTotalCount() + "条车源)");
		closeFilter();

	}

	/**
	 * Sends searchMsg with the page number as text. It sets Isjk and Iszd to 2 on every call but
	 * never changes state, so callers set state before calling it.
	 */
	private void requestList(String page) {
		searchMsg.setIsjk(2);
		searchMsg.setIszd(2);
		RequestDispatcher.enqueue(
				new CarSearchRequest(page, searchMsg),
				handler);
	}

	/**
	 * Reads the launch extras, builds the filter adapters and the search criteria, then starts the
	 * chain that loads the first page.
	 */
	private void initData() {

		// Each start method puts "fromwhere", so getExtras() is expected to be non-null here.
		listSource = (ListSource) getIntent().getExtras().get("fromwhere");

		if (listSource == ListSource.SUB_BRAND) {
			title = getIntent().getExtras().getString("title");
            mycarMode = false;
		} else if (listSource == ListSource.MYCAR) { //我的车源
			title = "我的车源";
            mycarMode = true;
            llSearch.setVisibility(View.GONE);
            tvDelete.setVisibility(View.VISIBLE);
            ivMore.setVisibility(View.VISIBLE);
		} else if (listSource == ListSource.SEARCH) {
			title = getIntent().getExtras().getString("keywords");
            keywords = title;
            mycarMode = false;
            llSearch.setVisibility(View.GONE);
		}

		// getInt falls back to 0 when the extra was not put, as happens with start and
		// startWithKeywords.
		brandId = getIntent().getExtras().getInt("brandid");
		subBrandId = getIntent().getExtras().getInt("subbrandid");

		// title is only needed for this one setText call.
		tvTitle.setText(title);
		title = null;
		tvTitle = null;

		colorWhite = getResources().getColor(R.color.comm_white_bg);
		colorGray = getResources().getColor(R.color.comm_gray_bg);
		colorBlue = getResources().getColor(R.color.comm_blue_bg);
		colorBlack = getResources().getColor(R.color.black);

		modelAdapter = new ModelAdapter(this, AppGlobals.optionMessage
				.getModel());
		lvModel.setAdapter(modelAdapter);

		// Keyword search has no brand, so both color lists come from the global options. Other
		// sources ask the server for brand-specific colors, which showColors installs.
		if (listSource == ListSource.SEARCH) {// 全文搜索环境
			colorAdapter = new OptionColorAdapter(this, AppGlobals.optionMessage
							.getColor());
			innerColorAdapter = new OptionColorAdapter(this,  AppGlobals.optionMessage
							.getColor());
			lvColor.setAdapter(colorAdapter);
			innerLvColor.setAdapter(innerColorAdapter);
		} else {// 车源列表
			RequestDispatcher.enqueue(new BrandColorRequest("" + brandId, ""
					+ subBrandId), handler);
		}

		sourceAdapter = new SourceAdapter(this, AppGlobals.optionMessage
				.getSource());
		lvShop.setAdapter(sourceAdapter);

		brandAdapter = new CarListExpandableAdapter(this, yearGroups);
		elvBrand.setAdapter(brandAdapter);

		cityAdapter = new CityExpandableAdapter(this);
		elvCity.setAdapter(cityAdapter);

		// All four color criteria start as empty strings, and subsubbrand, model, source and city
		// are left unset.
		searchMsg = new CarListSearchMsg();
		searchMsg.setBrand(brandId);
		searchMsg.setSubbrand(subBrandId);
		searchMsg.setOutercolor("");
		searchMsg.setInsidecolor("");
		searchMsg.setParoutercolor("");
		searchMsg.setParinsidecolor("");

		searchMsg.setFromwhere(listSource);
		// keywords is non-null only for SEARCH, so the other sources send an empty string.
		if (keywords != null) {
			searchMsg.setKeywords(keywords);
		} else {
			searchMsg.setKeywords("");
		}

		// Sent last. Its reply in handleResult triggers the first list request, so searchMsg must
		// already be built when it arrives.
		RequestDispatcher.enqueue(new SubSubBrandRequest("" + subBrandId),
				handler);
	}

	/**
	 * Adds an "all" header row to each filter list. This runs before initData calls setAdapter,
	 * which older Android versions require for addHeaderView, and it puts the header at position
	 * 0, so item clicks subtract one.
	 */
	private void addSearchHeaders() {
		View headerView = getLayoutInflater().inflate(
				R.layout.search_headerview, elvBrand, false);

		tvAllBrand = (TextView) headerView.findViewById(R.id.search_tv_all);
		// A header click clears only its own filter and reloads page 1. The reset sets SEARCH, so
		// the reply updates only the count.
		headerView.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				resetBrandFilter();
				requestList("1");
			}
		});

		elvBrand.addHeaderView(headerView);

		headerView = getLayoutInflater().inflate(R.layout.search_headerview,
				lvModel, false);
		tvAllModel = (TextView) headerView.findViewById(R.id.search_tv_all);

		headerView.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				resetModelFilter();
				requestList("1");
			}
		});

		lvModel.addHeaderView(headerView);

		headerView = getLayoutInflater().inflate(R.layout.search_headerview,
				lvColor, false);
		tvAllColor = (TextView) headerView.findViewById(R.id.search_tv_all);

		headerView.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				resetColorFilter();
				requestList("1");
			}
		});

		lvColor.addHeaderView(headerView);
		headerView = getLayoutInflater().inflate(R.layout.search_headerview,
				innerLvColor, false);
		tvAllInnerColor = (TextView) headerView
				.findViewById(R.id.search_tv_all);

		headerView.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				resetInnerColorFilter();
				requestList("1");
			}
		});

		innerLvColor.addHeaderView(headerView);
		headerView = getLayoutInflater().inflate(R.layout.search_headerview,
				lvShop, false);
		tvAllShop = (TextView) headerView.findViewById(R.id.search_tv_all);

		headerView.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				resetSourceFilter();
				requestList("1");
			}
		});

		lvShop.addHeaderView(headerView);

		headerView = getLayoutInflater().inflate(R.layout.search_headerview,
				elvCity, false);
		tvAllCity = (TextView) headerView.findViewById(R.id.search_tv_all);

		headerView.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				resetCityFilter();
				requestList("1");
			}
		});

		elvCity.addHeaderView(headerView);

	}

	/**
	 * Integer.MIN_VALUE is passed to the adapter as the no-selection index, and the "all" label
	 * turns blue to mark it active.
	 */
	private void resetBrandFilter() {
		brandAdapter.setSelection(Integer.MIN_VALUE, Integer.MIN_VALUE);
		tvAllBrand.setTextColor(colorBlue);
		tvBrand.setText("全部");
		state = ListState.SEARCH;
		searchMsg.setSubsubbrand(0);

	}

	/**
	 * Same pattern as the brand reset: the adapter gets MIN_VALUE, the header turns blue, the tab
	 * text becomes "全部" and the criterion goes back to 0 or empty.
	 */
	private void resetModelFilter() {
		modelAdapter.selectAndRefresh(Integer.MIN_VALUE);
		tvAllModel.setTextColor(colorBlue);
		tvModel.setText("全部");
		state = ListState.SEARCH;
		searchMsg.setModel(0);
	}
	private void resetColorFilter() {
		colorAdapter.selectItem(Integer.MIN_VALUE);
		tvAllColor.setTextColor(colorBlue);
		tvColorValue.setText("全部");
		state = ListState.SEARCH;
		searchMsg.setOutercolor("");
	}
	private void resetInnerColorFilter() {
		innerColorAdapter.selectItem(Integer.MIN_VALUE);
		tvAllInnerColor.setTextColor(colorBlue);
		tvInnerColorValue.setText("全部");
		state = ListState.SEARCH;
		searchMsg.setInsidecolor("");
	}
	private void resetSourceFilter() {
		sourceAdapter.selectAndRefresh(Integer.MIN_VALUE);
		tvAllShop.setTextColor(colorBlue);
		tvShopValue.setText("全部");
		state = ListState.SEARCH;
		searchMsg.setSource(0);
	}

	private void resetCityFilter() {
		cityAdapter.setSelection(Integer.MIN_VALUE, Integer.MIN_VALUE);
		tvAllCity.setTextColor(colorBlue);
		tvCity.setText("全部");
		state = ListState.SEARCH;
		searchMsg.setCid(0);

	}
	/**
	 * Each reset leaves state at SEARCH, so the reload after "clear" updates only the count.
	 */
	private void resetAllFilters() {
		resetBrandFilter();
		resetModelFilter();
		resetCityFilter();
		resetColorFilter();
		resetInnerColorFilter();
		resetSourceFilter();
	}
    CarDetailsMessage details;

	/**
	 * Shows the loading dialog first; a search reply or a network failure hides it later.
	 */
	private void initViews() {

		loadingDialog = LoadingDialog.createLoadingDialog(this, "");
		loadingDialog.show();

		tvRefresh = (TextView) findViewById(R.id.buycar_shuaxin);
		tvRefresh.setOnClickListener(this);

		ivMore = (ImageView) findViewById(R.id.details_ll_more);
		ivMore.setOnClickListener(this);

		llReturn = (LinearLayout) findViewById(R.id.ll_return);
		llSearch = (LinearLayout) findViewById(R.id.buycar_ll_search);
		llSearchPanel = (LinearLayout) findViewById(R.id.search_ll);
		llBrand = (LinearLayout) findViewById(R.id.search_ll_brand);
		llModel = (LinearLayout) findViewById(R.id.search_ll_model);
		llCity = (LinearLayout) findViewById(R.id.search_ll_city);
		llClear = (LinearLayout) findViewById(R.id.search_ll_clear);// 清空选项
		llColor = (LinearLayout) findViewById(R.id.search_ll_color);// 外观颜色
		llInnerColor = (LinearLayout) findViewById(R.id.search_ll_innercolor);// 内饰颜色
		llShop = (LinearLayout) findViewById(R.id.search_ll_shop);// 渠道
		llMenu = (LinearLayout) findViewById(R.id.search_ll_menu);// 更多

        //更多菜单
		llCollect = (LinearLayout) findViewById(R.id.details_ll_collandshare);
		llRefresh = (LinearLayout) findViewById(R.id.details_ll_shuaxin);
		llShare = (LinearLayout) findViewById(R.id.details_ll_share);

        llRefresh.setOnClickListener(this);
		llShare.setOnClickListener(this);
		llCollect.setOnClickListener(this);

		tvBrand = (TextView) findViewById(R.id.search_tv_brand);
		tvModel = (TextView) findViewById(R.id.search_tv_model);
		tvCity = (TextView) findViewById(R.id.search_tv_city);
		tvOk = (TextView) findViewById(R.id.search_tv_ok);
		tvDelete = (TextView) findViewById(R.id.delete);
		tvTitle = (TextView) findViewById(R.id.title);
		tvNum = (TextView) findViewById(R.id.search_tv_num);
		tvColorValue = (TextView) findViewById(R.id.search_tv_color);
		tvInnerColorValue = (TextView) findViewById(R.id.search_tv_innercolor);
		tvShopValue = (TextView) findViewById(R.id.search_tv_shop);

		tvFilter = (TextView) findViewById(R.id.buycar_tv_search);
		carListView = (XListView) findViewById(R.id.xlistview);

		elvBrand = (ExpandableListView) findViewById(R.id.search_lv_brand);

		lvModel = (ListView) findViewById(R.id.search_lv_model);
		lvColor = (ListView) findViewById(R.id.search_lv_color);
		innerLvColor = (ListView) findViewById(R.id.search_lv_innercolor);
		lvShop = (ListView) findViewById(R.id.search_lv_shop);
		elvCity = (ExpandableListView) findViewById(R.id.search_lv_city);
        
		llReturn.setOnClickListener(this);
		llSearch.setOnClickListener(this);
		llBrand.setOnClickListener(this);
		llModel.setOnClickListener(this);
		llCity.setOnClickListener(this);
		llClear.setOnClickListener(this);
		llColor.setOnClickListener(this);
		llInnerColor.setOnClickListener(this);
		llShop.setOnClickListener(this);

		tvOk.setOnClickListener(this);
		tvNum.setOnClickListener(this);

		lvModel.setOnItemClickListener(this);
		lvColor.setOnItemClickListener(this);
		innerLvColor.setOnItemClickListener(this);
		lvShop.setOnItemClickListener(this);

		elvCity.setOnChildClickListener(this);
		elvBrand.setOnChildClickListener(this);

		carListView.setXListViewListener(this);
		// Both pull directions start enabled; showList narrows this once the first page is known.
		carListView.setPullLoadEnable(true);
		carListView.setPullRefreshEnable(true);
		// Subtracts one from position to index cars, so row 1 opens cars[0]. MYCAR rows open
		// details as MYCAR and every other row opens as SEARCH.
		carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                          if (listSource == ListSource.MYCAR){
							  CarDetailsActivity.start(CarListActivity.this,cars.get(position-1).getId(), ListSource.MYCAR);
							  Syso.log("mycar to details");
						  }else {
							  CarDetailsActivity.start(CarListActivity.this,cars.get(position-1).getId(),ListSource.SEARCH);
							  Syso.log("else mycar to details");
						  }

					}
				});

	}

	/**
	 * openFilter and closeFilter keep filterOpen and the button text in step with the panel's
	 * visibility.
	 */
	private void openFilter() {
		llSearchPanel.setVisibility(View.VISIBLE);
		filterOpen = true;
		tvFilter.setText("关闭筛选");
	}

	/**
	 * Hides every filter list and greys every tab, so the tab clicked next is the only one shown
	 * and white.
	 */
	private void hideFilterLists() {
		elvBrand.setVisibility(View.GONE);
		lvModel.setVisibility(View.GONE);
		lvShop.setVisibility(View.GONE);
		lvColor.setVisibility(View.GONE);
		innerLvColor.setVisibility(View.GONE);
		elvCity.setVisibility(View.GONE);

		llBrand.setBackgroundColor(colorGray);
		llModel.setBackgroundColor(colorGray);
		llCity.setBackgroundColor(colorGray);
		llShop.setBackgroundColor(colorGray);
		llColor.setBackgroundColor(colorGray);
		llInnerColor.setBackgroundColor(colorGray);
	}

	/**
	 * Stops both indicators, because it is called after either a refresh or a load-more.
	 */
	private void stopRefreshing() {

		carListView.stopRefresh();
		carListView.stopLoadMore();
	}

	private void enablePullBoth() {
		carListView.setPullLoadEnable(true);
		carListView.setPullRefreshEnable(true);

	}

	/**
	 * Refresh stays on even at the last page, so the user can still reload from page 1.
	 */
	private void disableLoadMore() {
		carListView.setPullLoadEnable(false);
		carListView.setPullRefreshEnable(true);
	}

	private void closeFilter() {
		llSearchPanel.setVisibility(View.GONE);
		tvFilter.setText("筛选");
		filterOpen = false;
	}

	/**
	 * pos is used on cars with no header offset. The dialog stays up until the DelMyCarsTask reply
	 * reaches handleResult.
	 */
	@Override
	 public void onMenuClick(int pos){
		loadingDialog.show();
		RequestDispatcher.enqueue(
				new DelMyCarsTask(cars.get(pos).getId()), handler);
	}

	/**
	 * what 0 means the request failed and what 1 means a reply arrived.
	 */
	@Override
	public void dispatchMessage(Message message) {

		ApiRequest request = null;
		// obj can be the text marker "无网络连接" instead of a request. Only other objects are cast, so
		// request stays null in that case.
		if (message.obj != null) {
			if (!message.obj.equals("无网络连接")) {
				request = (ApiRequest) message.obj;
			}
		}
		switch (message.what) {
		// A failure hides the dialog, stops the indicators and sets FREE, so the next pull can
		// retry.
		case 0:
			ToastUtil.showToast(this, "您当前的网络不稳定，请重试");
			loadingDialog.hide();
			stopRefreshing();
			state = ListState.FREE;
			break;
		case 1:
			handleResult(request);
			break;
		}
	}

	/**
	 * Callback from the PullToRefresh library; XListView pulls arrive at onRefresh instead, with
	 * the same FREE guard.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (state == ListState.FREE) {
			state = ListState.REFERSHING;
			requestList("1");
		}

	}

	/**
	 * Groups sub-sub-brands by styles year. For example, items a:2015, b:2016, c:2015 give the
	 * groups "2015" [a, c] and "2016" [b], with input order kept inside each group.
	 */
	public void setBrandList(List<SubSubBrandMessage> subBrands) {

		// Both collections are cleared so that a second call does not add its groups after the old
		// ones.
		yearGroups.clear();
		yearMap.clear();

		for (SubSubBrandMessage sub : subBrands) {
			yearMap.put(sub.getStyles_year(), new ArrayList<SubSubBrandMessage>());
		}

		for (SubSubBrandMessage sub : subBrands) {
			yearMap.get(sub.getStyles_year()).add(sub);
		}

		for (String string : yearMap.keySet()) {
			YearGroup yearGroup = new YearGroup();
			yearGroup.year = string;
			yearGroup.models = new ArrayList<SubSubBrandMessage>();
			yearGroups.add(yearGroup);
		}

		// Fills the groups by matching each item's year against every group's year, so each item
		// lands in exactly one group because the years are distinct keys.
		for (SubSubBrandMessage sub : subBrands) {

			for (int i = 0; i < yearGroups.size(); i++) {
				if (yearGroups.get(i).year.equals(sub.getStyles_year())) {
					yearGroups.get(i).models.add(sub);
				}
			}

		}
		brandAdapter.notifyDataSetChanged();
		int groups = brandAdapter.getGroupCount();
		// Expands every year group, so all styles are visible without tapping a year.
		for (int i = 0; i < groups; i++) {
			elvBrand.expandGroup(i);
		}
	}

	/**
	 * One brand-list group: a styles year and the sub-sub-brands with that year. It is public and
	 * static so CarListExpandableAdapter can use it.
	 */
	public static class YearGroup {
		public String year;
		public List<SubSubBrandMessage> models;
	}

	/**
	 * Increments page before building the request, so the page sent is the old value plus one.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (state == ListState.FREE) {
			state = ListState.LOADINGMORE;
			requestList("" + (++page));
		}
	}

	@Override
	public void onRefresh() {
		if (state == ListState.FREE) {
			state = ListState.REFERSHING;
			requestList("1");
		}
	}

	/**
	 * Requests page + 1 without changing page; handleResult advances it only on success, so a
	 * failed load retries the same page.
	 */
	@Override
	public void onLoadMore() {
		if (state == ListState.FREE) {
			state = ListState.LOADINGMORE;
			requestList("" + (page + 1));
		}
	}

	/**
	 * Returns false, so the list still handles the click as usual after the selection is recorded.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		switch (parent.getId()) {
		case R.id.search_lv_brand:
			// The setSelection argument order is child first, then group.
			brandAdapter.setSelection(childPosition, groupPosition);
			tvAllBrand.setTextColor(colorBlack);
			tvBrand.setText(yearGroups.get(groupPosition).models
					.get(childPosition).getStyles_name());

            state = ListState.SEARCH;
			searchMsg
					.setSubsubbrand(yearGroups.get(groupPosition).models.get(
							childPosition).getStyles_id());
			requestList("1");
			break;
		// City names and ids are read from AppGlobals.cityList using the same group and child
		// positions as the clicked row.
		case R.id.search_lv_city:
			cityAdapter.setSelection(childPosition, groupPosition);
			tvAllCity.setTextColor(colorBlack);
			tvCity.setText(AppGlobals.cityList.get(groupPosition).getCity()
					.get(childPosition).getName());
			state = ListState.SEARCH;
			searchMsg.setCid(AppGlobals.cityList.get(groupPosition).getCity()
					.get(childPosition).getId());
			requestList("1");
			break;
		}

		return false;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.ll_return:
			finish();
			break;
		case R.id.details_ll_more: //更多按钮
			// Toggles the more-menu panel; bringToFront draws it above the list while it is open.
			if (llCollect.getVisibility() == View.GONE) {
				llCollect.setVisibility(View.VISIBLE);
				llCollect.bringToFront();
			} else {
				llCollect.setVisibility(View.GONE);
			}
			break;

			case R.id.details_ll_share://分享


				// Sharing needs at least one listing, so an empty or not yet loaded list shows a
				// toast instead.
				if(cars == null || cars.size() == 0){
					Toast.makeText(this,"没有车源",Toast.LENGTH_SHORT).show();
				}else{
					Intent it = new Intent(this, ShareNewActivity.class);
					it.putExtra("index", 2);
					it.putExtra("uid", AppGlobals.userInfo.getUserid());
					// The whole current list is cast to Serializable and passed to the share
					// screen.
					it.putExtra("list",(Serializable)cars);
					startActivity(it);
				}

			break;

		case R.id.buycar_ll_search:

			if (filterOpen) {
				closeFilter();
			} else {
				openFilter();
			}

			break;

		case R.id.details_ll_shuaxin://刷新
			startActivity(new Intent(this, ShuaXinActivity.class));
			break;

		// Each tab click shows only its own list, after hideFilterLists has hidden the rest.
		case R.id.search_ll_brand:

			hideFilterLists();
			elvBrand.setVisibility(View.VISIBLE);
			llBrand.setBackgroundColor(colorWhite);
			break;
		case R.id.search_ll_color:
			hideFilterLists();
			lvColor.setVisibility(View.VISIBLE);
			llColor.setBackgroundColor(colorWhite);
			break;
		case R.id.search_ll_innercolor:
			hideFilterLists();
			innerLvColor.setVisibility(View.VISIBLE);
			llInnerColor.setBackgroundColor(colorWhite);
			break;
		case R.id.search_ll_model:
			hideFilterLists();
			lvModel.setVisibility(View.VISIBLE);
			llModel.setBackgroundColor(colorWhite);

			break;
		case R.id.search_ll_city:
			hideFilterLists();
			elvCity.setVisibility(View.VISIBLE);
			llCity.setBackgroundColor(colorWhite);
			break;
		case R.id.search_ll_shop:
			hideFilterLists();
			lvShop.setVisibility(View.VISIBLE);
			llShop.setBackgroundColor(colorWhite);
			break;
		// Both "ok" and the count label reload under INITING, so the reply replaces the rows and
		// closes the panel.
		case R.id.search_tv_ok:
			state = ListState.INITING;
			requestList("1");
			break;
		case R.id.search_tv_num:
			state = ListState.INITING;
			requestList("1");
			break;
		// Clears all six filters and reloads. The state is left at SEARCH, so only the count
		// changes until the user confirms.
		case R.id.search_ll_clear: // 重置
			resetAllFilters();
			requestList("1");
			break;

		}
	}

	/**
	 * initData reads views from initViews and needs the header rows from addSearchHeaders to be in
	 * place before the adapters are set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carlist);
		initViews();
		addSearchHeaders();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * position counts the "all" header as 0, so each list index is position - 1. For example,
	 * tapping the third row reads element 2.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.search_lv_color:
			state = ListState.SEARCH;
			colorAdapter.selectItem(position);
			tvAllColor.setTextColor(colorBlack);
			// SEARCH reads the global color list, which matches the adapters built in initData.
			// Other sources read outerColors or innerColors from showColors.
			if(listSource == ListSource.SEARCH) { //全文检索
				tvColorValue.setText(AppGlobals.optionMessage.getColor().get(position - 1).getName());
				searchMsg.setOutercolor(AppGlobals.optionMessage.getColor().get(position - 1).getName());
			}else{
				tvColorValue.setText(outerColors.get(position - 1).getName());
				searchMsg.setOutercolor(outerColors.get(position - 1).getName());

			}
			requestList("1");
			break;
		case R.id.search_lv_innercolor:
			state = ListState.SEARCH;
			innerColorAdapter.selectItem(position);
			tvAllInnerColor.setTextColor(colorBlack);
			if(listSource == ListSource.SEARCH) {
				tvInnerColorValue.setText(AppGlobals.optionMessage.getColor().get(position - 1).getName());
				searchMsg.setInsidecolor(AppGlobals.optionMessage.getColor().get(position - 1).getName());
			}else{
				tvInnerColorValue.setText(innerColors.get(position - 1).getName());
				searchMsg.setInsidecolor(innerColors.get(position - 1).getName());

			}
			requestList("1");
			break;
		// Model and source ids come from the global options, the same lists their adapters were
		// built from in initData.
		case R.id.search_lv_model:
			modelAdapter.selectAndRefresh(position);
			tvAllModel.setTextColor(colorBlack);
			tvModel.setText(AppGlobals.optionMessage.getModel()
					.get(position - 1).getName());
			state = ListState.SEARCH;
			searchMsg.setModel(AppGlobals.optionMessage.getModel().get(
					position - 1).getId());
			requestList("1");
			break;
		case R.id.search_lv_shop:
			sourceAdapter.selectAndRefresh(position);
			tvAllShop.setTextColor(colorBlack);
			tvShopValue.setText(AppGlobals.optionMessage.getSource()
					.get(position - 1).getName());
			state = ListState.SEARCH;
			searchMsg.setSource(AppGlobals.optionMessage
					.getSource().get(position - 1).getId());
			requestList("1");
			break;
		}
	}

}
