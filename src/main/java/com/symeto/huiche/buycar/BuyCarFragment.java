/*
 * Drives a car-listing screen: it shows a paged, swipeable list of cars from the server and a
 * filter panel with six option lists and a keyword box. onCreateView runs initViews, then
 * initHeaderViews, then initData, which loads the brand sources, fills the adapters and sends the
 * first list request. Every request goes through RequestDispatcher with the shared handler, and
 * results come back through dispatchMessage into handleResult. The state field records why the
 * last car-list request was sent, and that decides whether a response replaces the list, appends a
 * page or only updates the result count. Filter choices are stored in searchParams, which every
 * list request carries.
 */
package com.symeto.huiche.buycar;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.symeto.huiche.R;
import com.symeto.huiche.adapter.BuyCarSwipeAdapter;
import com.symeto.huiche.adapter.CityExpandableAdapter;
import com.symeto.huiche.adapter.FilterContentAdapter;
import com.symeto.huiche.adapter.ModelAdapter;
import com.symeto.huiche.adapter.ModelListAdapter;
import com.symeto.huiche.adapter.OptionColorAdapter;
import com.symeto.huiche.activity.FindCarDetailsActivity;
import com.symeto.huiche.activity.ReleaseActivity;
import com.symeto.huiche.activity.SortComparator;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseFragment;
import com.symeto.huiche.base.ListState;
import com.symeto.huiche.message.BrandMessage;
import com.symeto.huiche.message.CarTypeMessage;
import com.symeto.huiche.message.FindCarMessage;
import com.symeto.huiche.message.FindCarSearchMsg;
import com.symeto.huiche.message.OptionMessage;
import com.symeto.huiche.message.ResponseMessage;
import com.symeto.huiche.message.SortMessage;
import com.symeto.huiche.request.BrandModel;
import com.symeto.huiche.request.BrandRequest;
import com.symeto.huiche.request.CarListRequest;
import com.symeto.huiche.request.DelMySearchTask;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.CharacterParser;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.StringUtils;
import com.symeto.huiche.util.Syso;
import com.symeto.huiche.util.ToastUtil;
import com.symeto.huiche.view.SideBar;
import com.symeto.huiche.view.swipelist.SwipeActionListener;
import com.symeto.huiche.view.swipelist.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 买车
 */
public class BuyCarFragment extends BaseFragment implements OnClickListener, OnItemClickListener,
		OnChildClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, XListView.OnXListViewListener, SwipeActionListener {
	
	/**
	 * Kept in step with filterLayout's visibility by showFilter and hideFilter, and read by the
	 * search toggle in onClick.
	 */
	private boolean filterOpen;// 筛选控件是否打开


	/**
	 * The four color fields are resolved from resources in initData; gray marks inactive filter
	 * tabs and white the open one.
	 */
	private int whiteColor;// 白背景颜色
	private int grayColor;// 灰背景颜色

	
	/**
	 * Blue marks an "all" header as active after a reset; black marks it inactive once a specific
	 * item has been picked.
	 */
	private int blueColor;// 蓝字色
	private int blackColor;// 黑字色
	

	private RelativeLayout okLayout, carTypeLayout;
	
	private LinearLayout colorLayout, innerColorLayout;
	
	private LinearLayout findLayout, searchLayout;

	private LinearLayout filterLayout, brandLayout, modelLayout, cityLayout, clearLayout,menuLayout;// 筛选条件框

	private LinearLayout isjkLayout,returnLayout,findLayout2;
	

	private ListView brandList, modelList,colorList,innerColorList, isjkList;// 筛选条件滚动框
	private ExpandableListView cityList;

	private XListView carListView;

	private Dialog loadingDialog;

	private TextView titleText;// 标题
	private TextView okText, numText,deleteText;
	private TextView brandText, modelText, cityText, colorText,innerColorText,isjkText;// 筛选条件标题
	private TextView brandAllText, modelAllText, cityAllText, colorAllText,innerColorAllText,isjkAllText;// 筛选条件全部

	private TextView filterToggleText;// 筛选框开关
	
	private EditText searchEdit;

	/**
	 * Holds the list the current BuyCarSwipeAdapter shows; load-more appends to this same list
	 * before notifying the adapter, so it must not be replaced without also replacing the adapter.
	 */
	private List<FindCarMessage.FindCar> carList;

	private BuyCarSwipeAdapter findCarAdapter;
	private CityExpandableAdapter cityAdapter;
	private ModelAdapter modelAdapter;
	private OptionColorAdapter colorAdapter,innerColorAdapter;

	// 搜索参数
	private FindCarSearchMsg searchParams;

	private String title;// 标题

	/**
	 * Highest page shown so far; showCarList sets it to 1 and each successful load-more adds one.
	 */
	private int pageNumber;// 页码

	/**
	 * Refilled in initData from AppGlobals.optionMessage each time the view is created.
	 */
	private List<OptionMessage.Model> models = new ArrayList<OptionMessage.Model>();// 型号列表

	private SideBar sideBar;

	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	/**
	 * Sorted brands for isjk value 0, built from AppGlobals.carTypeList; brandMessagesIsjk holds
	 * the sorted brands from the BrandModel response for isjk value 1.
	 */
	private List<SortMessage> brandMessages;
	private List<SortMessage> brandMessagesIsjk;
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private SortComparator pinyinComparator;

	private FilterContentAdapter brandListAdapter;// 车品牌适配

	/**
	 * mineFlag turns on swipe actions in the list adapter, and mineMode is sent as the "my" search
	 * flag and switches the header layouts; markMine sets both together.
	 */
	private boolean mineFlag;// 是否我的寻车
	private boolean mineMode;// 我的寻车模式

	private ModelListAdapter isjkAdapter;

	private ArrayList<String> isjkOptions = new ArrayList<String>();// 平行进口选项数据

	// 上一次选中的车源类型位置，用于切换时重置品牌
	private int isjkSelection = 3;

	private List<CarTypeMessage> carTypes;

	/**
	 * Set before each list request and read in handleResult to pick how the response is applied;
	 * it returns to FREE after any car-list result or failure, and the pull gestures only start a
	 * request while it is FREE.
	 */
	private ListState state = ListState.INITING;


	/**
	 * Needs the views from initViews and the header views from initHeaderViews, because the reset
	 * methods and list clicks touch the header texts.
	 */
	private void initData() {
		if (!StringUtils.isEmpty(title)) {
			titleText.setText(title);
		}
		whiteColor = getResources().getColor(R.color.comm_white_bg);
		grayColor = getResources().getColor(R.color.comm_gray_bg);
		blueColor = getResources().getColor(R.color.comm_blue_bg);
		blackColor = getResources().getColor(R.color.black);
		
		// Uses the brand list cached by an earlier BrandRequest when there is one; otherwise the
		// request's response later fills brandMessages and pushes it into brandListAdapter.
		if (AppGlobals.carTypeList != null) {
			brandMessages = toSortMessages(AppGlobals.carTypeList);
			Collections.sort(brandMessages, pinyinComparator);
		} else {
			RequestDispatcher.enqueue(new BrandRequest(), handler);
		}

		// Sent on every call, so brandMessagesIsjk is rebuilt each time the view is created.
		RequestDispatcher.enqueue(new BrandModel(), handler);// 平行进口车联动

		// Cleared first because the field outlives the view; without it, a recreated view would
		// add the two options again. Item position 1 maps to isjk 0 and position 2 to isjk 1 in
		// onItemClick.
		isjkOptions.clear();
		isjkOptions.add("\u666e\u901a\u8f66\u6e90");
		isjkOptions.add("\u5e73\u884c\u8fdb\u53e3\u8f66\u6e90");
		isjkAdapter = new ModelListAdapter(getActivity(), isjkOptions);
		isjkList.setAdapter(isjkAdapter);

		// Copied in the same order as AppGlobals.optionMessage.getModel(), which onItemClick
		// indexes with the same position.
		models.clear();
		models.addAll(AppGlobals.optionMessage.getModel());
		modelAdapter = new ModelAdapter(getActivity(), models);
		modelList.setAdapter(modelAdapter);
		
		brandListAdapter = new FilterContentAdapter(getActivity(), brandMessages, 0, false);
		brandList.setAdapter(brandListAdapter);
		
		cityAdapter = new CityExpandableAdapter(getActivity());
		cityList.setAdapter(cityAdapter);
		
		colorAdapter = new OptionColorAdapter(getActivity(), AppGlobals.optionMessage.getColor());
		innerColorAdapter = new OptionColorAdapter(getActivity(), AppGlobals.optionMessage.getColor());
		
		colorList.setAdapter(colorAdapter);
		innerColorList.setAdapter(innerColorAdapter);
		// 设置搜索参数
		searchParams = new FindCarSearchMsg();
		// The value 2 means no isjk filter; the brand tab refuses to open while it holds, and
		// resetIsjkFilter returns to it.
		searchParams.setIsjk(2);

		// Must follow setTitle, which sets mineMode through markMine before the view is created;
		// in that mode the search toggle and car-type header are hidden and the return and delete
		// controls are shown.
		searchParams.setMy(mineMode);
		if(mineMode){
			searchLayout.setVisibility(View.GONE);
			deleteText.setVisibility(View.VISIBLE);
			returnLayout.setVisibility(View.VISIBLE);
			findLayout.setVisibility(View.GONE);
			findLayout2.setVisibility(View.VISIBLE);
			carTypeLayout.setVisibility(View.GONE);
		}
		// 开始请求
		state = ListState.INITING;
		// Sent with state INITING so handleResult replaces the list; the page sent is the current
		// pageNumber.
		requestCars(pageNumber + "");
	}

	private void initHeaderViews() {
		// Each filter list gets a clickable "all" header, which shifts every item position by one;
		// that is why onItemClick subtracts 1 from positions in these lists.
		View isjkHeaderView = getActivity().getLayoutInflater().inflate(
				R.layout.search_headerview, isjkList, false);
		isjkAllText = (TextView) isjkHeaderView.findViewById(R.id.search_tv_all);
		// The brand list depends on the chosen isjk value, so clearing isjk also clears the brand
		// before the recount.
		isjkHeaderView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				resetIsjkFilter();
				resetBrandFilter();
				requestCars("1");
			}
		});
		isjkList.addHeaderView(isjkHeaderView);
		// 品牌标头
		View brandHeaderView = getActivity().getLayoutInflater().inflate(
				R.layout.search_headerview, brandList, false);
		brandAllText = (TextView) brandHeaderView.findViewById(R.id.search_tv_all);
		brandHeaderView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				resetBrandFilter();
				requestCars("1");

			}
		});

		brandList.addHeaderView(brandHeaderView);
		// 车型
		View modelHeaderView = getActivity().getLayoutInflater().inflate(
				R.layout.search_headerview, modelList, false);
		modelAllText = (TextView) modelHeaderView.findViewById(R.id.search_tv_all);
		modelHeaderView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				resetModelFilter();
				requestCars("1");
			}
		});
		modelList.addHeaderView(modelHeaderView);
		// 城镇
		View cityHeaderView = getActivity().getLayoutInflater().inflate(
				R.layout.search_headerview, cityList, false);
		cityAllText = (TextView) cityHeaderView.findViewById(R.id.search_tv_all);
		cityHeaderView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				resetCityFilter();
				requestCars("1");
			}
		});
		cityList.addHeaderView(cityHeaderView);
		// 颜色
		View colorHeaderView = getActivity().getLayoutInflater().inflate(
				R.layout.search_headerview, colorList, false);
		colorAllText = (TextView) colorHeaderView.findViewById(R.id.search_tv_all);
		colorHeaderView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				resetColorFilter();
				requestCars("1");
			}
		});
		colorList.addHeaderView(colorHeaderView);
		// 内饰颜色
		View innerColorHeaderView = getActivity().getLayoutInflater().inflate(
				R.layout.search_headerview, innerColorList, false);
		innerColorAllText = (TextView) innerColorHeaderView.findViewById(R.id.search_tv_all);
		innerColorHeaderView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				resetInnerColorFilter();
				requestCars("1");
			}
		});
		innerColorList.addHeaderView(innerColorHeaderView);
		// 车型 搜索框
		android.widget.AbsListView.LayoutParams layoutParams = new android.widget.AbsListView.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// Header for the car list holding the car-type row and the keyword box; together with the
		// list's own header it makes the offset of two used in the item click.
		View buycarHeaderView = getActivity().getLayoutInflater().inflate(
				R.layout.headerview_buycar, carListView, false);
		carTypeLayout = (RelativeLayout) buycarHeaderView.findViewById(R.id.cartpye_rl);
		carTypeLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		searchEdit = (EditText) buycarHeaderView
				.findViewById(R.id.search_et);
		// Each text change sets state KEYWORD and requests page 1, so each keystroke replaces the
		// list; handleResult then gives focus back to the box.
		searchEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Syso.log("txt:"+s.toString());
				state = ListState.KEYWORD;
				searchParams.setKeywords(s.toString());
				requestCars("1");
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		buycarHeaderView.setLayoutParams(layoutParams);
		carListView.addHeaderView(buycarHeaderView);
	}


	/**
	 * Only opens or closes the panel; which option list is visible is chosen by onClick through
	 * hideAllLists.
	 */
	private void showFilter() {
		filterLayout.setVisibility(View.VISIBLE);
		filterOpen = true;
		filterToggleText.setText("\u5173\u95ed\u7b5b\u9009");
	}

	/**
	 * Hides all six option lists and grays their tabs, so callers can then show exactly one list
	 * and whiten its tab; the side bar is set by each caller.
	 */
	private void hideAllLists() {
		isjkList.setVisibility(View.GONE);
	
		brandList.setVisibility(View.GONE);
		modelList.setVisibility(View.GONE);
		cityList.setVisibility(View.GONE);
		colorList.setVisibility(View.GONE);
		innerColorList.setVisibility(View.GONE);

		isjkLayout.setBackgroundColor(grayColor);
		brandLayout.setBackgroundColor(grayColor);
		modelLayout.setBackgroundColor(grayColor);
		cityLayout.setBackgroundColor(grayColor);
		colorLayout.setBackgroundColor(grayColor);
		innerColorLayout.setBackgroundColor(grayColor);

	}

	/**
	 * Each reset clears one filter's adapter selection with Integer.MIN_VALUE, marks its "all"
	 * header blue, puts the reset text in the tab label and sets state SEARCH, so the request that
	 * follows only updates the count.
	 */
	private void resetIsjkFilter(){
		isjkAdapter.refreshSelection(Integer.MIN_VALUE);
		isjkAllText.setTextColor(blueColor);
		isjkText.setText("\u5168\u90e8");
		state = ListState.SEARCH;
		// 2 is the "no isjk" value also set in initData.
		searchParams.setIsjk(2);
	}
	
	private void resetBrandFilter() {
		brandListAdapter.setSelection(Integer.MIN_VALUE);
		brandAllText.setTextColor(blueColor);
		brandText.setText("\u5168\u90e8");
		state = ListState.SEARCH;
		// A brand of 0 clears the brand filter, as model 0 and cid 0 do in the resets below; the
		// color resets use an empty name.
		searchParams.setBrand(0);
	}

	private void resetModelFilter() {
		modelAdapter.selectAndRefresh(Integer.MIN_VALUE); //取消选中
		modelAllText.setTextColor(blueColor);
		modelText.setText("\u5168\u90e8");
		state = ListState.SEARCH;
		searchParams.setModel(0);
	}

	private void resetCityFilter() {
		cityAdapter.setSelection(Integer.MIN_VALUE, Integer.MIN_VALUE);
		cityAllText.setTextColor(blueColor);
		cityText.setText("\u5168\u90e8");
		state = ListState.SEARCH;
		searchParams.setCid(0);
	}

	private void resetColorFilter() {
		colorAdapter.selectItem(Integer.MIN_VALUE);
		colorAllText.setTextColor(blueColor);
		colorText.setText("\u5168\u90e8");
		searchParams.setOutercolor("");
		state = ListState.SEARCH;
	}

	private void resetInnerColorFilter() {
		innerColorAdapter.selectItem(Integer.MIN_VALUE);
		innerColorAllText.setTextColor(blueColor);
		innerColorText.setText("\u5168\u90e8");
		searchParams.setInsidecolor("");
		state = ListState.SEARCH;
	}

	/**
	 * Leaves state at SEARCH, so the request sent after clearing all filters only refreshes the
	 * count.
	 */
	private void resetAllFilters() {
		resetIsjkFilter();
		resetBrandFilter();
		resetModelFilter();
		resetCityFilter();
		resetColorFilter();
		resetInnerColorFilter();
	}

	/**
	 * Ends both the pull-down and pull-up animations, whichever one started the request.
	 */
	private void stopRefreshing() {
		carListView.stopRefresh();
		carListView.stopLoadMore();
	}

	/**
	 * Pull-to-refresh stays enabled in both this and disableLoadMore; only loading further pages
	 * is switched.
	 */
	private void enableLoadMore() {
		carListView.setPullLoadEnable(true);
		carListView.setPullRefreshEnable(true);
	}

	private void disableLoadMore() {
		carListView.setPullLoadEnable(false);
		carListView.setPullRefreshEnable(true);
	}

	private void hideFilter() {
		filterLayout.setVisibility(View.GONE);
		filterToggleText.setText("\u7b5b\u9009");
		filterOpen = false;
	}

	/**
	 * Called from setTitle, so a titled fragment is always shown in "mine" mode.
	 */
	private void markMine() {
		mineMode = true;
		mineFlag = true;
	}

	/**
	 * Converts each CarTypeMessage into a SortMessage carrying name, picture and id, plus an index
	 * letter for SortComparator and the side bar.
	 */
	private List<SortMessage> toSortMessages(List<CarTypeMessage> list) {
		List<SortMessage> messages = new ArrayList<SortMessage>();
		for (int i = 0; i < list.size(); i++) {
			SortMessage message = new SortMessage();
			message.setName(list.get(i).getB_name());
			message.setImageUrl(list.get(i).getPic());
			message.setId(list.get(i).getB_id());
			// Names that are null or empty get no sort letter but are still added to the result.
			if (list.get(i).getB_name() != null && !list.get(i).getB_name().equals("")) {
				String pinyin = characterParser.toPinyin(list.get(i).getB_name());
				
				// The first pinyin character, upper-cased, becomes the index letter: pinyin
				// starting with "b" gives "B", and pinyin starting with a digit fails the A-Z test
				// and gives "#".
				String sortString = pinyin.substring(0, 1).toUpperCase();
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					message.setSortLetters(sortString.toUpperCase());
				} else {
					message.setSortLetters("#");
				}
			}
			messages.add(message);
		}
		return messages;
	}

	/**
	 * Finds every view and wires this fragment as the click, item-click, child-click and XListView
	 * listener; the header views and adapters are added later in initHeaderViews and initData.
	 */
	private void initViews(View v) {
		// 等待框
		loadingDialog = LoadingDialog.createLoadingDialog(getActivity(), "");
		// Shown until the first car-list result or failure reaches dispatchMessage and hides it.
		loadingDialog.show();
		// 平行进口车源
		isjkText = (TextView) v.findViewById(R.id.search_tv_isjk);
		isjkLayout = (LinearLayout) v.findViewById(R.id.search_ll_isjk);
		isjkLayout.setOnClickListener(this);
		isjkList = (ListView) v.findViewById(R.id.search_lv_isjk);
		isjkList.setOnItemClickListener(this);
		// 顶部
		findLayout = (LinearLayout) v.findViewById(R.id.buycar_ll_find);
		searchLayout = (LinearLayout) v.findViewById(R.id.buycar_ll_search);
		// 筛选
		filterLayout = (LinearLayout) v.findViewById(R.id.search_ll);
		brandLayout = (LinearLayout) v.findViewById(R.id.search_ll_brand);
		modelLayout = (LinearLayout) v.findViewById(R.id.search_ll_model);
		cityLayout = (LinearLayout) v.findViewById(R.id.search_ll_city);
		clearLayout = (LinearLayout) v.findViewById(R.id.search_ll_clear);
		menuLayout = (LinearLayout) v.findViewById(R.id.search_ll_menu);
		colorLayout = (LinearLayout) v.findViewById(R.id.search_ll_color);
		innerColorLayout = (LinearLayout) v.findViewById(R.id.search_ll_innercolor);
		returnLayout = (LinearLayout) v.findViewById(R.id.ll_return);
		findLayout2 = (LinearLayout) v.findViewById(R.id.buycar_ll_find2);
		
		brandText = (TextView) v.findViewById(R.id.search_tv_brand);
		modelText = (TextView) v.findViewById(R.id.search_tv_model);
		cityText = (TextView) v.findViewById(R.id.search_tv_city);
		okText = (TextView) v.findViewById(R.id.search_tv_ok);
		okLayout = (RelativeLayout) v.findViewById(R.id.search_rl_ok);
		titleText = (TextView) v.findViewById(R.id.title);
		colorText = (TextView) v.findViewById(R.id.search_tv_color);
		innerColorText = (TextView) v.findViewById(R.id.search_tv_innercolor);
		numText = (TextView) v.findViewById(R.id.search_tv_num);
		deleteText = (TextView) v.findViewById(R.id.delete);

		filterToggleText = (TextView) v.findViewById(R.id.buycar_tv_search);
		colorList = (ListView) v.findViewById(R.id.search_lv_color);
		innerColorList = (ListView) v.findViewById(R.id.search_lv_innercolor);
		carListView = (XListView) v.findViewById(R.id.xlistview);
		brandList = (ListView) v.findViewById(R.id.search_lv_brand);
		modelList = (ListView) v.findViewById(R.id.search_lv_model);
		cityList = (ExpandableListView) v.findViewById(R.id.search_lv_city);

		sideBar = (SideBar) v.findViewById(R.id.main_sidebar);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// getPositionForSection returns -1 when no brand has the touched letter; the list
				// is only scrolled when a match exists.
				int position = brandListAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					brandList.setSelection(position);
				}

			}
		});

		findLayout.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		brandLayout.setOnClickListener(this);
		modelLayout.setOnClickListener(this);
		cityLayout.setOnClickListener(this);
		clearLayout.setOnClickListener(this);
		okText.setOnClickListener(this);
		okLayout.setOnClickListener(this);
		numText.setOnClickListener(this);
		colorLayout.setOnClickListener(this);
		innerColorLayout.setOnClickListener(this);
		returnLayout.setOnClickListener(this);
		findLayout2.setOnClickListener(this);
		modelList.setOnItemClickListener(this);
		brandList.setOnItemClickListener(this);
		colorList.setOnItemClickListener(this);
		innerColorList.setOnItemClickListener(this);
		cityList.setOnChildClickListener(this);
		carListView.setXListViewListener(this);
		carListView.setPullLoadEnable(true);
		carListView.setPullRefreshEnable(true);
		carListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// 列表前有两个头部视图
				FindCarDetailsActivity.start(getActivity(), carList.get(position-2).getId());
			}
		});
		
	}

	/**
	 * A null request, for example one built from a non-request message object, matches no
	 * instanceof branch and is ignored.
	 */
	private void handleResult(ApiRequest request) {
		if (request instanceof CarListRequest) {// 车源列表
			if (request.getResponse() != null) {
				FindCarMessage message = (FindCarMessage) request.getResponse();
				// Only a non-null response is applied here; whatever the outcome, the code after
				// the switch frees the state, hides the dialog and stops the pull animations.
				switch (state) {
				case KEYWORD:
					showCarList(message);
					//搜索的时候键盘会隐藏，重新点一下关键字搜索框，触发键盘弹出
					searchEdit.requestFocus();
					break;
				case INITING:
					showCarList(message);
					break;
				case REFERSHING:
					showCarList(message);
					stopRefreshing();
					break;
				case LOADINGMORE:
					// Appends the new page to the list the adapter already holds; pageNumber only
					// moves forward here, after success.
					carList.addAll(message.getList());
					pageNumber++;
					findCarAdapter.notifyDataSetChanged();
					stopRefreshing();
					// A short page means no more data: with a page size of 10, a page that returns
					// 4 items turns load-more off.
					if (message.getList().size() < message.getPageSize()) {
						disableLoadMore();
					}
					break;
				case SEARCH:
					// Filter changes run in SEARCH state and only show the matching total; the
					// list itself changes when OK or the count is tapped, which sends page 1 in
					// INITING state.
					numText.setText("(" + message.getTotalCount() + "\u6761)");
					break;
				default:
					break;
				}
			}
			state = ListState.FREE;
			loadingDialog.hide();
			stopRefreshing();
			
		} else if (request instanceof DelMySearchTask) {// 删除求购列表信息
			if (request.getResponse() != null) {
				ResponseMessage message = (ResponseMessage) request.getResponse();
				ToastUtil.showToast(getActivity(), message.getMsg());
				// A succ of "true" reloads page 1 in INITING state, and that list result hides the
				// dialog; any other value hides the dialog here.
				if (message.getSucc().equals("true")) {
					state = ListState.INITING;
					requestCars("1");
				} else {
					loadingDialog.hide();
				}
			} else {
				loadingDialog.hide();
				ToastUtil.showToast(getActivity(), "\u6570\u636e\u83b7\u53d6\u5931\u8d25");
			}
		} else if (request instanceof BrandModel) {// 获取联动品牌
			if (request.getResponse() != null) {
				BrandMessage carTypeMessage = (BrandMessage) request.getResponse();
				carTypes = carTypeMessage.getList();
				// 排序
				brandMessagesIsjk = toSortMessages(carTypes);
				Collections.sort(brandMessagesIsjk, pinyinComparator);
				// Only pushed into the brand adapter when the second isjk option is the current
				// one; otherwise it waits until onItemClick builds an adapter over it.
				if (isjkSelection == 2) {
					brandListAdapter.setData(brandMessagesIsjk);
				}
			}
		} else if (request instanceof BrandRequest) {// 获取品牌车源
			if (request.getResponse() != null) {
				// Cached in AppGlobals so the next initData can skip this request.
				AppGlobals.carTypeList = (List<CarTypeMessage>) request.getResponse();
				brandMessages = toSortMessages(AppGlobals.carTypeList);
				// 排序
				Collections.sort(brandMessages, pinyinComparator);
				brandListAdapter.setData(brandMessages);
			}
		}

	}

	/**
	 * Replaces the list with a new adapter over the response, resets paging to page 1, sets
	 * load-more from the page size, closes the filter panel and shows the total count.
	 */
	private void showCarList(FindCarMessage message) {
		
		Syso.log("initlist");
		carList = message.getList();
		findCarAdapter = new BuyCarSwipeAdapter(getActivity(), carList);
		findCarAdapter.setItemClickListener(this);
		findCarAdapter.setSwipeEnabled(mineFlag);
		Syso.log("list.size:"+carList.size());
		carListView.setAdapter(findCarAdapter);
		pageNumber = 1;
		if (message.getList().size() < message.getPageSize()) {
			disableLoadMore();
		} else {
			enableLoadMore();
		}
		hideFilter();
		numText.setText("(" + message.getTotalCount() + "\u6761)");
	}

	/**
	 * Every list request carries the shared searchParams, so the filters set before the call
	 * decide what the server returns.
	 */
	private void requestCars(String pageNumber) {
		RequestDispatcher.enqueue(new CarListRequest(pageNumber, searchParams), handler);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fg_buycar, container, false);
		characterParser = CharacterParser.getInstance();
		brandMessages = new ArrayList<SortMessage>();
		brandMessagesIsjk = new ArrayList<SortMessage>();
		pinyinComparator = new SortComparator();
		// characterParser, both brand lists and the comparator must exist before initData, which
		// sorts brands and builds the brand adapter from them.
		initViews(v);
		initHeaderViews();
		initData();
		return v;
	}


	/**
	 * Swipe-menu callback from BuyCarSwipeAdapter; the dialog stays up until the DelMySearchTask
	 * result arrives.
	 */
	@Override
	public void onMenuClick(int position) {
		loadingDialog.show();
		RequestDispatcher.enqueue(new DelMySearchTask(carList.get(position).getId()), handler);
	}


	@Override
	public void dispatchMessage(Message message) {
		ApiRequest request = null;
		// A non-null object is cast to ApiRequest unless it equals the given string marker, in
		// which case the request stays null.
		if (message.obj!=null&&!message.obj.equals("\u65e0\u7f51\u7edc\u8fde\u63a5")) {
			request = (ApiRequest) message.obj;
		}
		// A what of 0 is a failed request: it shows a toast, frees the state and stops the pull
		// animations. A what of 1 passes the request to handleResult.
		switch (message.what) {
		case 0:
			// 请求失败
			ToastUtil.showToast(getActivity(), "\u60a8\u5f53\u524d\u7684\u7f51\u7edc\u4e0d\u7a33\u5b9a\uff0c\u8bf7\u91cd\u8bd5");
			loadingDialog.hide();
			state = ListState.FREE;
			stopRefreshing();
			break;
		case 1:
			handleResult(request);
			break;
		default:
			break;
		}
	}


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Ignored while any list request is running, so a pull cannot overlap a load or search;
		// onRefresh and onLoadMore below apply the same guard for the XListView gestures.
		if(state==ListState.FREE){
			state = ListState.REFERSHING;
			requestCars("1");
		}
	}

	/**
	 * Must be called before onCreateView, since initData reads both the title and mineMode;
	 * calling it always switches the fragment to "mine" mode.
	 */
	public void setTitle(String title) {
		this.title = title;
		markMine();
	}


	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(state==ListState.FREE){
			state = ListState.LOADINGMORE;
			// The page is advanced only once the request succeeds.
			requestCars((pageNumber + 1) + "");
		}
	}

	@Override
	public void onRefresh() {
		if(state==ListState.FREE){
			state = ListState.REFERSHING;
			requestCars("1");
		}
	}

	@Override
	public void onLoadMore() {
		if(state==ListState.FREE){
			state = ListState.LOADINGMORE;
			requestCars((pageNumber + 1) + "");
		}
	}


	/**
	 * Dismisses the dialog so it does not outlive the fragment's window.
	 */
	@Override
	public void onDestroy() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Child positions are not shifted by the "all" header, so they index AppGlobals.cityList
	 * directly: group picks the entry and child picks its city.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		cityAdapter.setSelection(childPosition, groupPosition);
		cityAllText.setTextColor(blackColor);
		cityText.setText(AppGlobals.cityList.get(groupPosition).getCity().get(childPosition).getName());
		state = ListState.SEARCH;
		searchParams.setCid(AppGlobals.cityList.get(groupPosition).getCity().get(childPosition).getId());
		requestCars("1");
		// Returning false leaves the click unconsumed by this listener.
		return false;
	}

	@Override
	public void onClick(View v) {
		// Tab clicks open one option list through hideAllLists; the OK and count controls apply
		// the filters by loading page 1 in INITING state.
		switch (v.getId()) {
		case R.id.ll_return:
			getActivity().finish();
			break;
		case R.id.buycar_ll_search:
			if (filterOpen) {
				hideFilter();
			} else {
				showFilter();
			}
			break;
		case R.id.search_ll_brand:
			// The brand tab does not open while isjk is 2, because the brand list depends on which
			// isjk option is chosen.
			if (searchParams.getIsjk() == 2) {
				ToastUtil.showToast(getActivity(), "\u8bf7\u5148\u9009\u62e9\u8f66\u6e90\u7c7b\u578b");
				break;
			}
			hideAllLists();
			sideBar.setVisibility(View.VISIBLE);
			brandList.setVisibility(View.VISIBLE);
			brandLayout.setBackgroundColor(whiteColor);
			break;
		case R.id.search_ll_color:
			hideAllLists();
			sideBar.setVisibility(View.GONE);
			colorList.setVisibility(View.VISIBLE);
			colorLayout.setBackgroundColor(whiteColor);
			break;
		case R.id.search_ll_innercolor:
			hideAllLists();
			sideBar.setVisibility(View.GONE);
			innerColorList.setVisibility(View.VISIBLE);
			innerColorLayout.setBackgroundColor(whiteColor);
			break;
		case R.id.search_ll_model:
			hideAllLists();
			sideBar.setVisibility(View.GONE);
			modelList.setVisibility(View.VISIBLE);
			modelLayout.setBackgroundColor(whiteColor);
			break;
		case R.id.search_ll_city:
			hideAllLists();
			sideBar.setVisibility(View.GONE);
			cityList.setVisibility(View.VISIBLE);
			cityLayout.setBackgroundColor(whiteColor);
			break;
		case R.id.search_tv_ok:
			state = ListState.INITING;
			requestCars("1");
			break;
		case R.id.search_tv_num:
			state = ListState.INITING;
			requestCars("1");
			break;
		// Resets every filter, opens the isjk list and requests a new count; the list itself stays
		// as it was because the resets leave state at SEARCH.
		case R.id.search_ll_clear:
			resetAllFilters();
			hideAllLists();
			isjkList.setVisibility(View.VISIBLE);
			isjkLayout.setBackgroundColor(whiteColor);
			requestCars("1");
			break;
		case R.id.search_ll_isjk:
			hideAllLists();
			sideBar.setVisibility(View.GONE);
			isjkList.setVisibility(View.VISIBLE);
			isjkLayout.setBackgroundColor(whiteColor);
			break;
		case R.id.search_rl_ok:
			state = ListState.INITING;
			requestCars("1");
			break;
		case R.id.buycar_ll_find:
			// Release is blocked with a toast when getIscheck() is 2; the find2 branch below does
			// the same from the "mine" header.
			if (AppGlobals.userInfo.getIscheck() == 2) {
				Toast.makeText(getActivity(), "\u5f53\u524d\u672a\u767b\u5f55\uff0c\u65e0\u6cd5\u8fdb\u884c\u53d1\u5e03", Toast.LENGTH_LONG).show();
			} else {
				ReleaseActivity.start(getActivity(),false,Integer.MIN_VALUE,null);
			}
			break;
		case R.id.buycar_ll_find2:
			if (AppGlobals.userInfo.getIscheck() == 2) {
				Toast.makeText(getActivity(), "\u5f53\u524d\u672a\u767b\u5f55\uff0c\u65e0\u6cd5\u8fdb\u884c\u53d1\u5e03", Toast.LENGTH_LONG).show();
			} else {
				ReleaseActivity.start(getActivity(),false,Integer.MIN_VALUE,null);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Positions in these lists include the "all" header at 0, so data is read at position - 1; for
	 * example, the third row (position 3) picks the item at index 2.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		switch (parent.getId()) {
		case R.id.search_lv_brand:
			brandListAdapter.setSelection(position);
			brandListAdapter.notifyDataSetChanged();
			brandAllText.setTextColor(blackColor);
			// isjk 0 takes the brand from brandMessages and isjk 1 from brandMessagesIsjk; the
			// index must come from the same list the current adapter shows.
			if (searchParams.getIsjk() == 0) {//普通车源
				brandText.setText(brandMessages.get(position - 1).getName());
				state = ListState.SEARCH;
				searchParams.setBrand(brandMessages.get(position - 1).getId());
				requestCars("1");
			}
			if (searchParams.getIsjk() == 1) {//平行进口车源
				brandText.setText(brandMessagesIsjk.get(position - 1).getName());
				state = ListState.SEARCH;
				searchParams.setBrand(brandMessagesIsjk.get(position - 1).getId());
				requestCars("1");
			}
			break;
		case R.id.search_lv_model:
			modelAdapter.selectAndRefresh(position);
			// selectAndRefresh gets the raw position and setSelectedPosition the data index, so
			// both are passed.
			modelAdapter.setSelectedPosition(position - 1);
			modelAdapter.notifyDataSetChanged();
			modelAllText.setTextColor(blackColor);
			modelText.setText(AppGlobals.optionMessage.getModel().get(position - 1).getName());
			state = ListState.SEARCH;
			searchParams.setModel(AppGlobals.optionMessage.getModel().get(position - 1).getId());
			requestCars("1");
			break;
		case R.id.search_lv_color:
			colorAdapter.selectItem(position);
			colorAdapter.setSelectedIndex(position - 1);
			colorAdapter.notifyDataSetChanged();
			colorAllText.setTextColor(blackColor);
			colorText.setText(AppGlobals.optionMessage.getColor().get(position - 1).getName());
			// Outer and inner colors are sent by name, not by id.
			searchParams.setOutercolor(AppGlobals.optionMessage.getColor().get(position - 1).getName());
			state = ListState.SEARCH;
			requestCars("1");
			break;
		case R.id.search_lv_innercolor:
			innerColorAdapter.selectItem(position);
			innerColorAdapter.setSelectedIndex(position - 1);
			innerColorAdapter.notifyDataSetChanged();
			innerColorAllText.setTextColor(blackColor);
			innerColorText.setText(AppGlobals.optionMessage.getColor().get(position - 1).getName());
			searchParams.setInsidecolor(AppGlobals.optionMessage.getColor().get(position - 1).getName());
			state = ListState.SEARCH;
			requestCars("1");
			break;
		case R.id.search_lv_isjk:
			isjkAdapter.refreshSelection(position);
			isjkAllText.setTextColor(blackColor);
			isjkText.setText(isjkOptions.get(position - 1));
			state = ListState.SEARCH;
			// Position 1 becomes isjk 0 and position 2 becomes isjk 1, matching the brand lookups
			// above.
			searchParams.setIsjk(position - 1);
			isjkAdapter.setSelectedPosition(position - 1);
			isjkAdapter.notifyDataSetChanged();

			// 品牌联动
			if (position == 1) {
				if (isjkSelection == 2) {
					resetBrandFilter();
				}
				isjkSelection = 1;
				brandListAdapter = new FilterContentAdapter(getActivity(), brandMessages, 0, false);
				brandList.setAdapter(brandListAdapter);
			}
			if (position == 2) {
				if (isjkSelection == 1) {
					resetBrandFilter();
				}
				isjkSelection = 2;
				brandListAdapter = new FilterContentAdapter(getActivity(), brandMessagesIsjk, 0, false);
				brandList.setAdapter(brandListAdapter);
			}

			requestCars("1");
			break;
		default:
			break;
		}

	}

}
