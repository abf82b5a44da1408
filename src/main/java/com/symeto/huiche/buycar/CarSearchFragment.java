/*
 * Implements a car search screen that pairs a filter panel with a paged, pull-to-refresh car list.
 * Each tap on a filter option writes one field of the shared searchParams, sets state to SEARCH
 * and asks for page 1. A SEARCH response only updates the result count, while the OK, count and
 * delete paths set INITING so the response rebuilds the list and closes the panel. Every request
 * goes through RequestDispatcher with this fragment's handler, arriving back in dispatchMessage
 * and then handleResult, which branches on the request's class. Brand and series pickers chain
 * further requests: choosing a brand opens SubBrandActivity, and its result fetches styles and
 * colors, whose replies trigger a new page-1 query.
 */
package com.symeto.huiche.buycar;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.symeto.huiche.R;
import com.symeto.huiche.adapter.CarListAdapter;
import com.symeto.huiche.adapter.CityExpandableAdapter;
import com.symeto.huiche.adapter.FilterContentAdapter;
import com.symeto.huiche.adapter.ModelAdapter;
import com.symeto.huiche.adapter.ModelAdapter2;
import com.symeto.huiche.adapter.ModelListAdapter;
import com.symeto.huiche.adapter.ModelSimpleAdapter;
import com.symeto.huiche.adapter.OptionColorAdapter;
import com.symeto.huiche.adapter.SourceAdapter;
import com.symeto.huiche.adapter.StyleExpandableAdapter;
import com.symeto.huiche.activity.CarDetailsActivity;
import com.symeto.huiche.activity.CarListActivity;
import com.symeto.huiche.activity.NewsDetailsActivity;
import com.symeto.huiche.activity.SortComparator;
import com.symeto.huiche.activity.SubBrandActivity;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseFragment;
import com.symeto.huiche.base.ListState;
import com.symeto.huiche.message.BrandColorMessage;
import com.symeto.huiche.message.BrandMessage;
import com.symeto.huiche.message.CarListMessage;
import com.symeto.huiche.message.CarListSearchMsg;
import com.symeto.huiche.message.CarTypeMessage;
import com.symeto.huiche.message.OptionMessage;
import com.symeto.huiche.message.ResponseMessage;
import com.symeto.huiche.message.SortMessage;
import com.symeto.huiche.message.SubSubBrandMessage;
import com.symeto.huiche.request.BrandColorModel;
import com.symeto.huiche.request.BrandColorRequest;
import com.symeto.huiche.request.BrandModel;
import com.symeto.huiche.request.BrandRequest;
import com.symeto.huiche.request.CarSearchRequest;
import com.symeto.huiche.request.DelMyCarsTask;
import com.symeto.huiche.request.SubSubBrandModel;
import com.symeto.huiche.request.SubSubBrandRequest;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.CharacterParser;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.Syso;
import com.symeto.huiche.util.ToastUtil;
import com.symeto.huiche.view.SideBar;
import com.symeto.huiche.view.swipelist.SwipeActionListener;
import com.symeto.huiche.view.swipelist.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 买车库模块
 */
public class CarSearchFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		ExpandableListView.OnChildClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>,
		XListView.OnXListViewListener, SwipeActionListener {
	/**
	 * Expandable list of styles grouped by model year, fed from brandGroups; the brand picker
	 * itself is brandListView2.
	 */
	private ExpandableListView brandListView;
	private TextView modelAllText;
	private TextView cityAllText;
	private TextView colorText;
	private TextView innerColorText;
	private TextView shopText;
	private TextView colorAllText;
	private TextView innerColorAllText;
	private TextView shopAllText;
	private TextView titleText;
	private TextView deleteText;
	private TextView acquisitionText;
	private ListView modelListView;
	private ListView outerColorListView;
	private ListView insideColorListView;
	private ListView shopListView;
	private ExpandableListView cityListView;

	// 是否弹出筛选面板
	private boolean filterPanelOpen;
	private ModelAdapter modelAdapter;
	private OptionColorAdapter outerColorAdapter;
	private OptionColorAdapter insideColorAdapter;
	private SourceAdapter shopAdapter;
	private CityExpandableAdapter cityAdapter;
	private CarListAdapter carListAdapter;
	/**
	 * Main result list; its refresh and load-more callbacks arrive in onRefresh and onLoadMore.
	 */
	private XListView carXListView;
	/**
	 * Shown in bindViews and again in onMenuClick; it is hidden when a car-list reply, a failure
	 * message or a failed style, delete or brand reply comes back.
	 */
	private Dialog loadingDialog;
	// 分页数
	private int pageNumber;

	// 颜色变量
	private int whiteColor, grayColor, blueColor, blackColor;

	/**
	 * Passed as strings to the color and style requests in initData; nothing in the shown code
	 * assigns them.
	 */
	private int brandId;
	private int seriesId;
	// 查找
	private LinearLayout searchLayout;
	private LinearLayout filterLayout;
	private LinearLayout brandLayout;
	private LinearLayout modelLayout;
	private LinearLayout cityLayout;
	private LinearLayout clearLayout;

	private LinearLayout colorLayout;
	private LinearLayout innerColorLayout;
	private LinearLayout shopLayout;
	private LinearLayout menuLayout;
	private TextView brandText;
	private TextView modelText;
	private TextView cityText;
	private TextView okText;
	private TextView numText;
	// 筛选面板开关文字
	private TextView filterToggleText;

	// 是否诚意金
	private TextView iszdText;
	private TextView iszdAllText;
	private ModelSimpleAdapter iszdAdapter;

	// 来源方式
	private ListView isjkListView;
	private LinearLayout isjkLayout;
	private TextView isjkText;
	private TextView isjkAllText;
	private ModelListAdapter isjkAdapter;

	// 车品牌列表（无序）
	private List<CarTypeMessage> carTypeList;
	// 车品牌类型
	private int filterMode;
	// 品牌列表
	private FilterContentAdapter brandAdapter;
	/**
	 * Turns brand names into pinyin in buildSortList so each brand gets a sort letter.
	 */
	private CharacterParser charIndexer;
	// 筛选品牌（普通车源）
	private List<SortMessage> brandSortList;
	// 筛选品牌（平行进口车源）
	private List<SortMessage> brandSortListB;
	private SideBar sideBar;
	/**
	 * Orders brandSortList and brandSortListB once their sort letters are set.
	 */
	private SortComparator brandComparator;
	private RelativeLayout okLayout;
	// 标题文字
	private TextView titleNumberText;

	// 按年份分组的车款
	private StyleExpandableAdapter brandGroupAdapter;

	// 筛选条件
	private CarListSearchMsg searchParams;
	// 当前列表
	private List<CarListMessage.Car> carList;

	// 搜索关键字
	private String keywords;

	// 列表来源
	private CarListActivity.ListSource fromWhere;

	// 车系外观、内饰颜色
	private List<OptionMessage.Color> outerColors;
	private List<OptionMessage.Color> insideColors;
	// 品牌
	private ListView brandListView2;
	private LinearLayout brandLayout2;
	private TextView brandText2;
	private TextView brandAllText;
	private TextView brandAllText2;

	// 车品牌
	private int parentId;

	/**
	 * Request state that decides how handleResult treats a car-list reply, and gates the refresh
	 * and load-more callbacks, which send only while it is FREE.
	 */
	private ListState state = ListState.INITING;

	/**
	 * Style labels; the selected row's position is sent as-is, so the first label is sent as 1 and
	 * 0 means no style filter.
	 */
	private ArrayList<String> carsStyleOptions = new ArrayList<String>();
	/**
	 * 是否经销商
	 */
	private ArrayList<String> isDealerOptions = new ArrayList<String>();

	/**
	 * 是否诚意金
	 */
	private ArrayList<String> iszdOptions = new ArrayList<String>();

	/**
	 * Two source-type labels; row position minus one gives isjk 0 or 1, and 2 means "all".
	 */
	private ArrayList<String> isjkOptions = new ArrayList<String>();

	/**
	 * Starting value for searchParams' source filter.
	 */
	private int sourceIndex = 0;

	private ListView carsStyleListView;
	private LinearLayout carsStyleLayout;
	private TextView carsStyleText;
	private TextView carsStyleAllText;
	private ModelAdapter2 carsStyleAdapter;

	private ListView isDealerListView;
	private LinearLayout isDealerLayout;
	private TextView isDealerText;
	private TextView isDealerAllText;
	private ModelAdapter2 isDealerAdapter;

	/**
	 * Style groups shown by brandGroupAdapter; showSubBrands clears and refills this same list
	 * instead of replacing it.
	 */
	private List<BrandGroup> brandGroups = new ArrayList<BrandGroup>();
	/**
	 * Keeps model years in first-seen order so groups appear in the order the server lists them.
	 */
	private LinkedHashMap<String, List<SubSubBrandMessage>> brandGroupMap = new LinkedHashMap<String, List<SubSubBrandMessage>>();
	private ListView iszdListView;
	private LinearLayout iszdLayout;
	/**
	 * One model year and the styles that belong to it, as one group of the style expandable list.
	 */
	public static class BrandGroup {
		public String year;
		public List<SubSubBrandMessage> messages;
	}

	/**
	 * Loads colors, sets up every option adapter and the default search parameters, then requests
	 * the style list whose reply starts the first car query. It needs bindViews to have run first,
	 * because it sets adapters on the views bound there.
	 */
	private void initData() {
		this.whiteColor = getResources().getColor(R.color.comm_white_bg);
		this.grayColor = getResources().getColor(R.color.comm_gray_bg);
		this.blueColor = getResources().getColor(R.color.comm_blue_bg);
		this.blackColor = getResources().getColor(R.color.black);

		// 设置车品牌
		if (AppGlobals.carTypeList != null) {
			// A brand list cached in AppGlobals by an earlier BrandRequest reply is reused, so the
			// ordinary brand request is sent only once per process.
			brandSortList = buildSortList(AppGlobals.carTypeList);
			Collections.sort(this.brandSortList, this.brandComparator);
		} else {
			// 请求车品牌
			RequestDispatcher.enqueue(new BrandRequest(), handler);
		}
		// 请求并缓存平行进口品牌
		RequestDispatcher.enqueue(new BrandModel(), handler);

		// 车源类型
		isjkOptions.add("\u666e\u901a\u8f66\u6e90");
		isjkOptions.add("\u5e73\u884c\u8fdb\u53e3\u8f66\u6e90");
		// The list view already has its "all" header, so row 1 is the first label here.
		isjkAdapter = new ModelListAdapter(getActivity(), isjkOptions);
		isjkListView.setAdapter(this.isjkAdapter);

		// 是否诚意金
		this.iszdOptions.add("\u5e38\u89c4");
		this.iszdOptions.add("\u8bda\u610f\u91d1");

		iszdAdapter = new ModelSimpleAdapter(getActivity(), this.iszdOptions);
		this.iszdListView.setAdapter(iszdAdapter);

		carsStyleOptions.add("\u5fae\u578b\u8f66");
		carsStyleOptions.add("\u5c0f\u578b\u8f66");
		carsStyleOptions.add("\u7d27\u51d1\u578b\u8f66");
		carsStyleOptions.add("\u4e2d\u578b\u8f66");
		carsStyleOptions.add("\u4e2d\u5927\u578b\u8f66");
		carsStyleOptions.add("\u8c6a\u534e\u8f66");
		carsStyleOptions.add("MPV");
		carsStyleOptions.add("SUV");
		carsStyleOptions.add("\u8dd1\u8f66");
		carsStyleOptions.add("\u9762\u5305\u8f66");
		carsStyleOptions.add("\u65b0\u80fd\u6e90\u8f66");
		carsStyleOptions.add("\u76ae\u5361");
		carsStyleOptions.add("\u623f\u8f66");
		carsStyleAdapter = new ModelAdapter2(getActivity(), carsStyleOptions);
		carsStyleListView.setAdapter(carsStyleAdapter);

		// Sent as position minus one, so with the header at row 0 the first label is sent as 0,
		// which matches the reset value of 0.
		this.isDealerOptions.add("\u4e0d\u9650");
		this.isDealerOptions.add("\u4e8c\u7ea7\u7ecf\u9500\u5546");
		this.isDealerOptions.add("\u6c7d\u8f66\u7ecf\u9500\u5546");
		this.isDealerOptions.add("\u6c7d\u8f66\u54c1\u724c\u6388\u6743\u7ecf\u9500\u5546");

		isDealerAdapter = new ModelAdapter2(getActivity(), isDealerOptions);
		this.isDealerListView.setAdapter(this.isDealerAdapter);

		// 车型
		this.modelAdapter = new ModelAdapter(this.getActivity(),
				AppGlobals.optionMessage.getModel());
		this.modelListView.setAdapter(this.modelAdapter);

		// 外观、内饰颜色
		if (fromWhere == CarListActivity.ListSource.SEARCH) {
			// In SEARCH mode the colors come from the global option list; otherwise a
			// BrandColorRequest for the series is sent, and showColorOptions later builds the
			// adapters from its reply.
			outerColorAdapter = new OptionColorAdapter(this.getActivity(),
					AppGlobals.optionMessage.getColor());
			insideColorAdapter = new OptionColorAdapter(this.getActivity(),
					AppGlobals.optionMessage.getColor());
			this.outerColorListView.setAdapter(outerColorAdapter);
			this.insideColorListView.setAdapter(insideColorAdapter);
		} else {
			// 请求车系外观内饰颜色
			RequestDispatcher.enqueue(new BrandColorRequest(brandId + "",
					seriesId + ""), handler);
		}
		// 车源
		this.shopAdapter = new SourceAdapter(getActivity(),
				AppGlobals.optionMessage.getSource());
		this.shopListView.setAdapter(this.shopAdapter);
		brandGroupAdapter = new StyleExpandableAdapter(getActivity(), brandGroups);
		brandListView.setAdapter(brandGroupAdapter);
		// 城市
		this.cityAdapter = new CityExpandableAdapter(this.getActivity());
		this.cityListView.setAdapter(this.cityAdapter);
		// Empty strings and 0 mean no filter for colors and ids, while isjk and iszd use 2 for
		// "all", the same values the reset methods restore.
		this.searchParams = new CarListSearchMsg();
		searchParams.setSource(this.sourceIndex);
		searchParams.setOutercolor("");
		searchParams.setInsidecolor("");
		searchParams.setParoutercolor("");
		searchParams.setParinsidecolor("");
		searchParams.setIsjk(2);
		searchParams.setIszd(2);
		searchParams.setFromwhere(CarListActivity.ListSource.SEARCH);
		if (keywords != null) {
			searchParams.setKeywords(keywords);
		} else {
			searchParams.setKeywords("");
		}
		// This reply is handled in handleResult, which shows the styles and then sends the first
		// page-1 car query.
		RequestDispatcher.enqueue(new SubSubBrandRequest("" + seriesId),
				handler);
	}

	/**
	 * Adds an "all" header row to each filter list. Each header clears its own filter and requests
	 * a page-1 count. The headers shift every data row down by one, which is why the item handlers
	 * use position - 1.
	 */
	private void initHeaderViews() {
		// 是否诚意金
		View iszd_allItem = this.getActivity().getLayoutInflater()
				.inflate(R.layout.search_headerview, iszdListView, false);
		this.iszdAllText = (TextView) iszd_allItem
				.findViewById(R.id.search_tv_all);
		// Clicking a header only resets that one filter, and because the reset sets state to
		// SEARCH, the reply updates only the count text.
		iszd_allItem.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				resetIszdFilter();
				requestCarList("1");
			}
		});
		// Headers are added before initData sets the adapters; older Android ListView versions
		// refuse addHeaderView after setAdapter.
		this.iszdListView.addHeaderView(iszd_allItem);
		// 是否进口
		View isjkallitem = this.getActivity().getLayoutInflater()
				.inflate(R.layout.search_headerview, isjkListView, false);
		this.isjkAllText = (TextView) isjkallitem
				.findViewById(R.id.search_tv_all);
		isjkallitem.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				resetIsjkFilter();
				requestCarList("1");
			}
		});
		this.isjkListView.addHeaderView(isjkallitem);

		// 车型
		View carsstyle_allItem = this.getActivity().getLayoutInflater()
				.inflate(R.layout.search_headerview, carsStyleListView, false);
		this.carsStyleAllText = (TextView) carsstyle_allItem
				.findViewById(R.id.search_tv_all);
		carsstyle_allItem
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						resetCarsStyleFilter();
						requestCarList("1");
					}
				});
		this.carsStyleListView.addHeaderView(carsstyle_allItem);

		// 是否经销商
		View isdealer_allItem = this.getActivity().getLayoutInflater()
				.inflate(R.layout.search_headerview, isDealerListView, false);
		this.isDealerAllText = (TextView) isdealer_allItem
				.findViewById(R.id.search_tv_all);
		isdealer_allItem
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						resetIsDealerFilter();
						requestCarList("1");
					}
				});
		this.isDealerListView.addHeaderView(isdealer_allItem);

		// 品牌
		View brand2AllItem = this.getActivity().getLayoutInflater()
				.inflate(R.layout.search_headerview, brandListView2, false);
		this.brandAllText2 = (TextView) brand2AllItem
				.findViewById(R.id.search_tv_all);
		brand2AllItem
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						resetBrandFilter();
						requestCarList("1");
					}
				});
		this.brandListView2.addHeaderView(brand2AllItem);

		// 车款
		View brandallItem = this.getActivity().getLayoutInflater()
				.inflate(R.layout.search_headerview, brandListView, false);
		this.brandAllText = (TextView) brandallItem
				.findViewById(R.id.search_tv_all);
		brandallItem
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						resetSubSubBrandFilter();
						requestCarList("1");
					}
				});
		this.brandListView.addHeaderView(brandallItem);

		// 车型
		View modelallItem = this.getActivity().getLayoutInflater()
				.inflate(R.layout.search_headerview, modelListView, false);
		this.modelAllText = (TextView) modelallItem
				.findViewById(R.id.search_tv_all);
		modelallItem
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						resetModelFilter();
						requestCarList("1");
					}
				});
		this.modelListView.addHeaderView(modelallItem);

		// 外观
		View colorallItem = this.getActivity().getLayoutInflater()
				.inflate(R.layout.search_headerview, outerColorListView, false);
		this.colorAllText = (TextView) colorallItem
				.findViewById(R.id.search_tv_all);
		colorallItem
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						resetOuterColorFilter();
						requestCarList("1");
					}
				});
		this.outerColorListView.addHeaderView(colorallItem);

		// 内饰
		View insidecolorallItem = this.getActivity().getLayoutInflater()
				.inflate(R.layout.search_headerview, insideColorListView, false);
		this.innerColorAllText = (TextView) insidecolorallItem
				.findViewById(R.id.search_tv_all);
		insidecolorallItem
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						resetInsideColorFilter();
						requestCarList("1");
					}
				});
		this.insideColorListView.addHeaderView(insidecolorallItem);

		// 商家
		View shopallItem = this.getActivity().getLayoutInflater()
				.inflate(R.layout.search_headerview, shopListView, false);
		this.shopAllText = (TextView) shopallItem
				.findViewById(R.id.search_tv_all);
		shopallItem
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						resetSourceFilter();
						requestCarList("1");
					}
				});
		this.shopListView.addHeaderView(shopallItem);

		// 城市
		View cityallItem = this.getActivity().getLayoutInflater()
				.inflate(R.layout.search_headerview, cityListView, false);
		this.cityAllText = (TextView) cityallItem
				.findViewById(R.id.search_tv_all);
		cityallItem.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				resetCityFilter();
				requestCarList("1");
			}
		});
		this.cityListView.addHeaderView(cityallItem);
	}

	// 重置进口方式筛选
	private void resetIsjkFilter() {
		// Integer.MIN_VALUE serves as a selection that matches no row; the "all" header turns blue
		// to show it is active.
		isjkAdapter.refreshSelection(Integer.MIN_VALUE);
		isjkAllText.setTextColor(blueColor);
		isjkText.setText("\u5168\u90e8");
		this.state = ListState.SEARCH;
		searchParams.setIsjk(2);
	}

	// 重置是否诚意金筛选
	private void resetIszdFilter() {
		iszdAdapter.refreshSelection(Integer.MIN_VALUE);
		iszdAllText.setTextColor(blueColor);
		iszdText.setText("\u5168\u90e8");
		this.state = ListState.SEARCH;
		searchParams.setIszd(2);
	}

	// 重置车型筛选
	private void resetCarsStyleFilter() {
		// 车类型
		carsStyleAdapter.selectItem(Integer.MIN_VALUE);
		carsStyleAllText.setTextColor(this.blueColor);
		carsStyleText.setText("\u5168\u90e8");
		this.state = ListState.SEARCH;
		// Zero clears the style filter, since selected styles are sent as 1 and up.
		searchParams.setCarsstyle(0);

	}

	// 重置是否经销商
	private void resetIsDealerFilter() {
		isDealerAdapter.selectItem(Integer.MIN_VALUE);
		isDealerAllText.setTextColor(this.blueColor);
		isDealerText.setText("\u5168\u90e8");
		this.state = ListState.SEARCH;
		searchParams.setIsdealer(0);
	}

	// 重置品牌筛选
	private void resetBrandFilter() {
		// brandAdapter is created only when a source type is picked, which is also the only place
		// filterMode becomes 1 or 2, so this guard keeps a null adapter from being touched while
		// filterMode is still 0.
		if ((filterMode == 1 || filterMode == 2)) {
			brandAdapter.setSelection(Integer.MIN_VALUE);
			brandAllText2.setTextColor(this.blueColor);
			brandText2.setText("\u5168\u90e8");
			this.state = ListState.SEARCH;
			searchParams.setBrand(0);
			searchParams.setSubbrand(0);
			searchParams.setParbrand(0);
			searchParams.setParsubbrand(0);

		}

	}

	// 重置车款筛选
	private void resetSubSubBrandFilter() {
		// Clears both the ordinary and the parallel-import style ids, so it works in either filter
		// mode.
		brandGroupAdapter.setSelection(Integer.MIN_VALUE, Integer.MIN_VALUE);
		brandAllText.setTextColor(this.blueColor);
		brandText.setText("\u5168\u90e8");
		this.state = ListState.SEARCH;
		searchParams.setSubsubbrand(0);
		searchParams.setParsubsubbrand(0);

	}

	// 重置车型筛选
	private void resetModelFilter() {
		modelAdapter.selectAndRefresh(Integer.MIN_VALUE);
		modelAllText.setTextColor(this.blueColor);
		modelText.setText("\u5168\u90e8");
		this.state = ListState.SEARCH;
		searchParams.setModel(0);

	}

	// 重置外观颜色筛选
	private void resetOuterColorFilter() {
		outerColorAdapter.selectItem(Integer.MIN_VALUE);
		colorAllText.setTextColor(this.blueColor);
		colorText.setText("\u5168\u90e8");
		this.state = ListState.SEARCH;
		searchParams.setOutercolor("");
		searchParams.setParoutercolor("");

	}

	// 重置内饰颜色筛选
	private void resetInsideColorFilter() {
		insideColorAdapter.selectItem(Integer.MIN_VALUE);
		innerColorAllText.setTextColor(this.blueColor);
		innerColorText.setText("\u5168\u90e8");
		this.state = ListState.SEARCH;
		searchParams.setInsidecolor("");
		searchParams.setParinsidecolor("");

	}

	// 重置车源筛选
	private void resetSourceFilter() {
		this.shopAdapter.selectAndRefresh(Integer.MIN_VALUE);
		shopAllText.setTextColor(this.blueColor);
		shopText.setText("\u5168\u90e8");
		this.state = ListState.SEARCH;
		searchParams.setSource(0);

	}

	// 重置地点筛选
	private void resetCityFilter() {
		// The city adapter's selection is a child and group pair, so both parts are set to the
		// no-match value.
		cityAdapter.setSelection(Integer.MIN_VALUE, Integer.MIN_VALUE);
		cityAllText.setTextColor(this.blueColor);
		cityText.setText("\u5168\u90e8");
		this.state = ListState.SEARCH;
		searchParams.setCid(0);

	}

	/**
	 * Each reset leaves state as SEARCH, so a request sent right after this updates only the
	 * count.
	 */
	private void resetAllFilters() {

		this.resetIszdFilter();
		this.resetIsjkFilter();
		this.resetCarsStyleFilter();
		this.resetBrandFilter();
		this.resetSubSubBrandFilter();
		this.resetModelFilter();
		this.resetCityFilter();
		this.resetOuterColorFilter();
		this.resetInsideColorFilter();
		this.resetSourceFilter();
		this.resetIsDealerFilter();

	}

	private void showFilterPanel() {
		// 0 is View.VISIBLE.
		filterLayout.setVisibility(0);
		filterPanelOpen = true;
		filterToggleText.setText("\u5173\u95ed\u7b5b\u9009");
	}

	/**
	 * 隐藏所有的筛选菜单列表展开项,并重置选项卡底色
	 */
	private void hideFilterLists() {

		// 8 is View.GONE; every option list is hidden and every tab turned gray, so callers then
		// show exactly one list and whiten its tab.
		this.iszdListView.setVisibility(8);
		this.isjkListView.setVisibility(8);
		this.carsStyleListView.setVisibility(8);
		this.isDealerListView.setVisibility(8);
		this.brandListView2.setVisibility(8);
		this.brandListView.setVisibility(8);
		this.modelListView.setVisibility(8);
		this.shopListView.setVisibility(8);
		this.outerColorListView.setVisibility(8);
		this.insideColorListView.setVisibility(8);
		this.cityListView.setVisibility(8);
		brandLayout2.setBackgroundColor(grayColor);
		brandLayout.setBackgroundColor(grayColor);
		modelLayout.setBackgroundColor(grayColor);
		cityLayout.setBackgroundColor(grayColor);
		shopLayout.setBackgroundColor(grayColor);
		this.colorLayout.setBackgroundColor(grayColor);
		this.innerColorLayout.setBackgroundColor(grayColor);
		this.carsStyleLayout.setBackgroundColor(grayColor);
		this.isjkLayout.setBackgroundColor(grayColor);
		this.iszdLayout.setBackgroundColor(grayColor);
		this.isDealerLayout.setBackgroundColor(grayColor);
	}

	/**
	 * Stops both pull animations, since either gesture may have started the request that just
	 * finished or failed.
	 */
	private void finishRefresh() {
		carXListView.stopRefresh();
		carXListView.stopLoadMore();
	}

	/**
	 * Used after a full page arrives, so load-more works again after an earlier short page turned
	 * it off.
	 */
	private void enablePullRefresh() {
		this.carXListView.setPullLoadEnable(true);
		this.carXListView.setPullRefreshEnable(true);
	}

	/**
	 * Finds every view and wires its listeners to this fragment. The loading dialog is shown first
	 * and stays up until the first car-list reply or a failure.
	 */
	private void bindViews(View v) {
		loadingDialog = LoadingDialog.createLoadingDialog(getActivity(), "");
		loadingDialog.show();
		this.titleNumberText = (TextView) v.findViewById(R.id.titlenumber);
		// 进口方式
		isjkListView = (ListView) v.findViewById(R.id.search_lv_isjk);
		isjkListView.setOnItemClickListener(this);
		isjkText = (TextView) v.findViewById(R.id.search_tv_isjk);
		isjkLayout = (LinearLayout) v.findViewById(R.id.search_ll_isjk);
		isjkLayout.setOnClickListener(this);
		// 诚意金
		iszdListView = (ListView) v.findViewById(R.id.search_lv_iszd);
		iszdListView.setOnItemClickListener(this);
		iszdText = (TextView) v.findViewById(R.id.search_tv_iszd);
		iszdLayout = (LinearLayout) v.findViewById(R.id.search_ll_iszd);
		iszdLayout.setOnClickListener(this);

		// 车型
		carsStyleListView = (ListView) v
				.findViewById(R.id.search_lv_carsstyle);
		carsStyleListView.setOnItemClickListener(this);
		carsStyleText = (TextView) v.findViewById(R.id.search_tv_carsstyle);
		carsStyleLayout = (LinearLayout) v
				.findViewById(R.id.search_ll_carsstyle);
		carsStyleLayout.setOnClickListener(this);
		// 是否经销商
		isDealerListView = (ListView) v
				.findViewById(R.id.search_lv_isdealer);
		isDealerListView.setOnItemClickListener(this);
		isDealerText = (TextView) v.findViewById(R.id.search_tv_isdealer);
		isDealerLayout = (LinearLayout) v.findViewById(R.id.search_ll_isdealer);
		isDealerLayout.setOnClickListener(this);

		// 品牌
		brandListView2 = (ListView) v.findViewById(R.id.search_lv_pinpai);
		brandListView2.setOnItemClickListener(this);
		brandText2 = (TextView) v.findViewById(R.id.search_tv_pinpai);
		brandLayout2 = (LinearLayout) v.findViewById(R.id.search_ll_pinpai);
		brandLayout2.setOnClickListener(this);

		acquisitionText = (TextView) v.findViewById(R.id.tv_acquisition);
		acquisitionText.setOnClickListener(this);

		searchLayout = (LinearLayout) v.findViewById(R.id.buycar_ll_search);
		filterLayout = (LinearLayout) v.findViewById(R.id.search_ll);
		brandLayout = (LinearLayout) v.findViewById(R.id.search_ll_brand);
		modelLayout = (LinearLayout) v.findViewById(R.id.search_ll_model);
		cityLayout = (LinearLayout) v.findViewById(R.id.search_ll_city);
		clearLayout = (LinearLayout) v.findViewById(R.id.search_ll_clear);
		colorLayout = (LinearLayout) v.findViewById(R.id.search_ll_color);
		this.innerColorLayout = (LinearLayout) v
				.findViewById(R.id.search_ll_innercolor);
		shopLayout = (LinearLayout) v.findViewById(R.id.search_ll_shop);
		menuLayout = (LinearLayout) v.findViewById(R.id.search_ll_menu);
		brandText = (TextView) v.findViewById(R.id.search_tv_brand);
		modelText = (TextView) v.findViewById(R.id.search_tv_model);
		cityText = (TextView) v.findViewById(R.id.search_tv_city);
		okText = (TextView) v.findViewById(R.id.search_tv_ok);
		this.okLayout = (RelativeLayout) v.findViewById(R.id.search_rl_ok);
		this.deleteText = (TextView) v.findViewById(R.id.delete);
		this.titleText = (TextView) v.findViewById(R.id.title);

		numText = (TextView) v.findViewById(R.id.search_tv_num);
		colorText = (TextView) v.findViewById(R.id.search_tv_color);
		this.innerColorText = (TextView) v
				.findViewById(R.id.search_tv_innercolor);
		shopText = (TextView) v.findViewById(R.id.search_tv_shop);
		filterToggleText = (TextView) v.findViewById(R.id.buycar_tv_search);

		carXListView = (XListView) v.findViewById(R.id.xlistview);
		brandListView = (ExpandableListView) v
				.findViewById(R.id.search_lv_brand);
		modelListView = (ListView) v.findViewById(R.id.search_lv_model);
		outerColorListView = (ListView) v.findViewById(R.id.search_lv_color);
		insideColorListView = (ListView) v
				.findViewById(R.id.search_lv_innercolor);
		shopListView = (ListView) v.findViewById(R.id.search_lv_shop);
		cityListView = (ExpandableListView) v.findViewById(R.id.search_lv_city);

		sideBar = (SideBar) v.findViewById(R.id.main_sidebar);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// -1 means no brand starts with the touched letter, so the list is not scrolled.
				int position = brandAdapter == null ? -1
						: brandAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					brandListView2.setSelection(position);
				}
			}
		});
		// ********************事件绑定***********************************************************

		// 显示筛选面板
		searchLayout.setOnClickListener(this);
		// 车款
		brandLayout.setOnClickListener(this);
		// 车型
		modelLayout.setOnClickListener(this);
		// 城市
		cityLayout.setOnClickListener(this);
		// 清空筛选
		clearLayout.setOnClickListener(this);
		// 颜色
		this.colorLayout.setOnClickListener(this);
		// 内饰
		this.innerColorLayout.setOnClickListener(this);
		// 所在商家
		shopLayout.setOnClickListener(this);

		// 确定
		this.okText.setOnClickListener(this);
		this.okLayout.setOnClickListener(this);

		// 显示车列表
		this.numText.setOnClickListener(this);

		// 车型
		this.modelListView.setOnItemClickListener(this);
		// 外观
		this.outerColorListView.setOnItemClickListener(this);
		// 内饰
		this.insideColorListView.setOnItemClickListener(this);
		// 商家
		this.shopListView.setOnItemClickListener(this);
		// 城市
		this.cityListView.setOnChildClickListener(this);
		// 车款
		this.brandListView.setOnChildClickListener(this);

		// 刷新监听
		this.carXListView.setXListViewListener(this);
		this.carXListView.setPullLoadEnable(true);
		this.carXListView.setPullRefreshEnable(true);

		// 列表条目点击
		carXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The code maps row 1 to carList index 0, so position - 1 picks the car; only the
				// source tag passed to the details screen differs between the branches.
				if (fromWhere == CarListActivity.ListSource.MYCAR) {
					CarDetailsActivity.start(
							CarSearchFragment.this.getActivity(),
							carList.get(position - 1).getId(),
							CarListActivity.ListSource.MYCAR);
					Syso.log("mycar to details");
				} else {
					CarDetailsActivity.start(
							CarSearchFragment.this.getActivity(),
							carList.get(position - 1).getId(),
							CarListActivity.ListSource.SEARCH);
					Syso.log("else mycar to details");
				}
			}
		});
	}

	/**
	 * Routes a finished request by its class. A null result, as passed when the message object was
	 * the no-network text, matches no instanceof test, so nothing is done.
	 */
	private void handleResult(ApiRequest result) {

		if (result instanceof CarSearchRequest) {
			if (result.getResponse() != null) {
				CarListMessage response = (CarListMessage) result
						.getResponse();
				// The same page-1 reply is used in different ways, set by whoever sent it: INITING
				// and REFERSHING rebuild the list, LOADINGMORE appends and SEARCH only shows the
				// count.
				switch (this.state) {
				case INITING:
					showCarList(response);
					break;
				case REFERSHING:
					showCarList(response);
					finishRefresh();
					break;
				case LOADINGMORE:
					// pageNumber moves forward only when the next page actually arrives. With a
					// page size of 10, a reply of 7 cars also turns off load-more because no
					// further page can exist.
					pageNumber++;
					carList.addAll(response.getList());
					carListAdapter.notifyDataSetChanged();
					finishRefresh();
					if (response.getList().size() < response.getPageSize()) {
						disableLoadMore();
					}
					break;
				// The filter panel stays open here, so the user sees the match count for the
				// current choices before confirming.
				case SEARCH:
					numText.setText("(" + response.getTotalCount() + "\u6761)");
					break;
				default:
					break;
				}
			}
			// Runs even when the response is null, so a failed query still unlocks the refresh and
			// load-more gestures and clears the dialog.
			state = ListState.FREE;
			Syso.log("mwait:hide");
			loadingDialog.hide();
		}
		// 车款列表返回
		else if (result instanceof SubSubBrandRequest) {
			if (result.getResponse() != null) {
				// Sending the car query only after the style list arrives makes the count reflect
				// a style list that has just changed.
				showSubBrands((List<SubSubBrandMessage>) result.getResponse());
				// 刷新车列表
				this.requestCarList("1");
			} else {
				loadingDialog.hide();
				ToastUtil.showToast(getActivity(), "\u6570\u636e\u83b7\u53d6\u5931\u8d25,\u8bf7\u91cd\u8bd5");
			}
		}
		// 平行进口车款列表返回
		else if (result instanceof SubSubBrandModel) {
			if (result.getResponse() != null) {
				showSubBrands((List<SubSubBrandMessage>) result.getResponse());
				// 刷新车列表
				this.requestCarList("1");
			} else {
				loadingDialog.hide();
				ToastUtil.showToast(getActivity(), "\u6570\u636e\u83b7\u53d6\u5931\u8d25,\u8bf7\u91cd\u8bd5");
			}
		}
		// 删除我的车型返回
		else if (result instanceof DelMyCarsTask) {

			if (result.getResponse() != null) {
				ResponseMessage msg = (ResponseMessage) result.getResponse();
				ToastUtil.showToast(getActivity(), msg.getMsg());
				// A success reloads the list from page 1 with state INITING, so the deleted car
				// disappears; any other reply keeps the current list.
				if (msg.getSucc().equals("true")) {
					// 重新加载列表
					this.state = ListState.INITING;
					requestCarList("1");
				} else {
					loadingDialog.hide();
				}
			} else {
				loadingDialog.hide();
				ToastUtil.showToast(getActivity(), "\u6570\u636e\u83b7\u53d6\u5931\u8d25");

			}
		}
		// 车系颜色返回
		else if (result instanceof BrandColorRequest) {
			if (result.getResponse() != null) {
				showColorOptions((BrandColorMessage) result.getResponse());
			} else {
				ToastUtil.showToast(getActivity(), "\u6570\u636e\u83b7\u53d6\u5931\u8d25");
			}
		}
		// 平行进口车系颜色返回
		else if (result instanceof BrandColorModel) {
			if (result.getResponse() != null) {
				showColorOptions((BrandColorMessage) result.getResponse());
			} else {
				ToastUtil.showToast(getActivity(), "\u6570\u636e\u83b7\u53d6\u5931\u8d25");
			}
		}
		// 平行进口品牌返回
		else if (result instanceof BrandModel) {
			if (result.getResponse() != null) {
				// These are the parallel-import brands; the adapter is updated only when it is
				// currently showing that list, which is when filterMode is 2.
				this.carTypeList = ((BrandMessage) result.getResponse())
						.getList();
				brandSortListB = buildSortList(carTypeList);
				Collections.sort(this.brandSortListB, this.brandComparator);
				// Otherwise the sorted list waits until the user picks the parallel-import source
				// type and a new adapter is built from it.
				if (brandAdapter != null && filterMode == 2) {
					brandAdapter.setData(brandSortListB);
				}
			}

		}

		// 品牌列表返回
		else if (result instanceof BrandRequest) {
			if (result.getResponse() != null) {
				// 设置车品牌
				AppGlobals.carTypeList = (List<CarTypeMessage>) result
						.getResponse();
				// The reply is stored in AppGlobals too, so the next fragment created skips the
				// request in initData.
				brandSortList = buildSortList(AppGlobals.carTypeList);
				Collections.sort(this.brandSortList, this.brandComparator);
				// 品牌列表在选择车源类型后才创建
				if (brandAdapter != null) {
					brandAdapter.setData(brandSortList);// 更新数据
				}
			}

		}
	}

	/**
	 * Wraps each color name string from the reply in an OptionMessage.Color and puts new adapters
	 * on both color lists, so any earlier row highlight is dropped; the color fields in
	 * searchParams are left as they are.
	 */
	private void showColorOptions(BrandColorMessage response) {
		this.insideColors = new ArrayList<OptionMessage.Color>();
		for (String i : response.getInsidecolor()) {
			OptionMessage.Color color = new OptionMessage.Color();
			color.setName(i);
			insideColors.add(color);
		}

		this.outerColors = new ArrayList<OptionMessage.Color>();
		for (String i : response.getOutercolor()) {
			OptionMessage.Color color = new OptionMessage.Color();
			color.setName(i);
			outerColors.add(color);
		}
		// 设置选项卡的内饰颜色外观颜色
		this.outerColorAdapter = new OptionColorAdapter(getActivity(), outerColors);
		this.insideColorAdapter = new OptionColorAdapter(getActivity(), insideColors);
		// 重置选项卡
		this.outerColorListView.setAdapter(outerColorAdapter);
		this.insideColorListView.setAdapter(insideColorAdapter);
	}

	/**
	 * Replaces the whole list with page 1 of the reply and resets paging. It also updates the
	 * count and summary title and closes the filter panel, so the new results can be seen.
	 */
	private void showCarList(CarListMessage response) {
		Syso.log("initlist");
		this.carList = response.getList();
		this.carListAdapter = new CarListAdapter(this.getActivity(), this.carList);
		for(int i=0;i<carList.size();i++){
		}
		carXListView.setAdapter(carListAdapter);
		// Page 1 is now loaded, so the next load-more asks for page 2.
		pageNumber = 1;

		// A short first page means there is nothing more to load, so only pull-to-refresh stays
		// on.
		if (response.getList().size() < response.getPageSize()) {
			disableLoadMore();
		} else {
			enablePullRefresh();
		}
		numText.setText("(" + response.getTotalCount() + "\u6761)");
		// 车源、车辆及4S店数量标题
		if (response.getFoursure() == 1) {
			// A foursure value of 1 hides the summary line; any other value fills it with the
			// total count, car count and 4S-store count.
			titleNumberText.setVisibility(8);
		} else {
			titleNumberText.setText("\u7b5b\u9009\u540e\u5171\u6709" + response.getTotalCount()
					+ "\u6761\u8f66\u6e90,\u5171\u6709" + response.getCarnum() + "\u53f0\u8f66,\u5176\u4e2d4S\u5e97\u6570\u91cf\u4e3a"
					+ response.getFours() + "\u5bb6");

			titleNumberText.setVisibility(View.VISIBLE);
		}

		this.hideFilterPanel();
	}

	/**
	 * Sends the current searchParams as they stand; the caller sets state beforehand when the
	 * reply should be treated as anything other than the current state.
	 */
	private void requestCarList(String page) {
		RequestDispatcher.enqueue(new CarSearchRequest(page, searchParams),
				handler);
	}

	/**
	 * Pull-to-refresh stays on so the list can still be reloaded from page 1.
	 */
	private void disableLoadMore() {
		this.carXListView.setPullLoadEnable(false);
		this.carXListView.setPullRefreshEnable(true);
	}

	private void hideFilterPanel() {
		filterLayout.setVisibility(8);
		filterToggleText.setText("\u7b5b\u9009");
		filterPanelOpen = false;
	}

	/**
	 * Converts raw brand records into SortMessage rows for the alphabetic brand list. The first
	 * pinyin letter, upper-cased, becomes the sort letter, and anything outside A to Z gets "#". A
	 * brand with a null or empty name keeps no sort letter.
	 */
	private List<SortMessage> buildSortList(List<CarTypeMessage> rawList) {
		List<SortMessage> sortList = new ArrayList<SortMessage>();
		for (int i = 0; i < rawList.size(); i++) {
			SortMessage sortMsg = new SortMessage();
			sortMsg.setName(rawList.get(i).getB_name());
			sortMsg.setImageUrl(rawList.get(i).getPic());
			sortMsg.setId(rawList.get(i).getB_id());
			if (rawList.get(i).getB_name() != null
					&& !rawList.get(i).getB_name().equals("")) {
				// 汉字转换成拼音
				String pinyin = charIndexer.toPinyin(rawList.get(
						i).getB_name());
				String sortString = pinyin.substring(0, 1).toUpperCase();

				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					// Example: a name whose pinyin starts with "b" becomes "B", and one starting
					// with a digit falls into "#".
					sortMsg.setSortLetters(sortString.toUpperCase());
				} else {
					sortMsg.setSortLetters("#");
				}
			}
			sortList.add(sortMsg);
		}
		return sortList;
	}

	/**
	 * Order matters here. The parser, comparator and empty brand lists must exist before initData
	 * calls buildSortList, and bindViews must find the views before the headers and adapters are
	 * attached.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fg_carlist, container, false);

		charIndexer = CharacterParser.getInstance();

		brandSortList = new ArrayList<SortMessage>();
		brandSortListB = new ArrayList<SortMessage>();
		brandComparator = new SortComparator();
		// Empty lists are set before this so the brand adapter has data even if the brand replies
		// have not arrived.
		bindViews(v);

		initHeaderViews();
		initData();
		return v;
	}

	/**
	 * Deletes the car at the swiped row and shows the dialog until the DelMyCarsTask reply
	 * arrives. The index is used directly, without the offset used by row clicks.
	 */
	@Override
	public void onMenuClick(int index) {
		loadingDialog.show();
		RequestDispatcher.enqueue(
				new DelMyCarsTask(carList.get(index).getId()), handler);
	}

	/**
	 * Handles the series picked in SubBrandActivity: code 5 for an ordinary brand and code 6 for a
	 * parallel-import brand. The series id comes back in the "kkk" extra and drives the color and
	 * style requests. Style and color filters are then reset, because they belong to the previous
	 * series.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 5:
			// RESULT_OK is -1, so this branch runs for every other result code, such as
			// RESULT_CANCELED (0).
			if (resultCode != -1) {
				if (data != null) {
					String name = data.getStringExtra("name");
					String kkk = data.getStringExtra("kkk");
					if (fromWhere == CarListActivity.ListSource.SEARCH) {
						outerColorAdapter = new OptionColorAdapter(this.getActivity(),
								AppGlobals.optionMessage.getColor());
						insideColorAdapter = new OptionColorAdapter(this.getActivity(),
								AppGlobals.optionMessage.getColor());
						this.outerColorListView.setAdapter(outerColorAdapter);
						this.insideColorListView.setAdapter(insideColorAdapter);
					} else {
						// 查询车系内饰、外观颜色
						searchParams.setSubbrand(Integer.parseInt(kkk));
						// The brand id saved in parentId when the brand row was tapped is paired
						// here with the returned series id.
						RequestDispatcher.enqueue(new BrandColorRequest(
								"" + parentId, kkk), handler);
					}
					Log.i("111333", "111333");
					Log.i("111222", name);
					// 查询车款
					RequestDispatcher.enqueue(new SubSubBrandRequest(kkk),
							handler);
					// The style reply from the request above then triggers a page-1 query with
					// these cleared filters.
					resetSubSubBrandFilter();
					resetOuterColorFilter();
					resetInsideColorFilter();
				} else {
					// No series came back, so the series filter is cleared and the style list for
					// series "0" is requested.
					ToastUtil.showToast(this.getActivity(), "\u60a8\u6ca1\u6709\u9009\u62e9\u8f66\u7cfb");
					searchParams.setSubbrand(0);
					RequestDispatcher.enqueue(new SubSubBrandRequest("0"),
							handler);
					resetSubSubBrandFilter();
					resetOuterColorFilter();
					resetInsideColorFilter();
				}
			}
			break;
		// Same flow as code 5, but it writes the parallel-import fields and uses the
		// parallel-import request classes.
		case 6:
			if (resultCode != -1) {
				if (data != null) {
					String name = data.getStringExtra("name");
					String kkk = data.getStringExtra("kkk");
					if (fromWhere == CarListActivity.ListSource.SEARCH) {
						outerColorAdapter = new OptionColorAdapter(this.getActivity(),
								AppGlobals.optionMessage.getColor());
						insideColorAdapter = new OptionColorAdapter(this.getActivity(),
								AppGlobals.optionMessage.getColor());
						this.outerColorListView.setAdapter(outerColorAdapter);
						this.insideColorListView.setAdapter(insideColorAdapter);
					} else {
						// 查询平行进口车系内饰、外观颜色
						searchParams.setParsubbrand(Integer.parseInt(kkk));
						RequestDispatcher.enqueue(new BrandColorModel(
								"" + parentId, kkk), handler);
					}
					Log.i("111333", "111333");
					Log.i("111222", name);
					// 查询平行进口车款
					RequestDispatcher.enqueue(new SubSubBrandModel(kkk),
							handler);
					resetSubSubBrandFilter();
					resetOuterColorFilter();
					resetInsideColorFilter();
				} else {
					ToastUtil.showToast(this.getActivity(), "\u60a8\u6ca1\u6709\u9009\u62e9\u8f66\u7cfb");
					searchParams.setParsubbrand(0);
					RequestDispatcher.enqueue(new SubSubBrandModel("0"),
							handler);
					resetSubSubBrandFilter();
					resetOuterColorFilter();
					resetInsideColorFilter();
				}
			}
			break;
		}
	}

	/**
	 * what 0 marks a failed request and what 1 a completed one. Other values are ignored.
	 */
	@Override
	public void dispatchMessage(Message msg) {
		ApiRequest result = null;
		// Anything else in obj is cast to ApiRequest; when obj is the no-network text, result
		// stays null.
		if (msg.obj != null && !msg.obj.equals("\u65e0\u7f51\u7edc\u8fde\u63a5"))
			result = (ApiRequest) msg.obj;

		switch (msg.what) {
		// A failure clears every busy sign and returns to FREE, so the user can retry by pulling.
		case 0:

			ToastUtil.showToast(getActivity(), "\u60a8\u5f53\u524d\u7684\u7f51\u7edc\u4e0d\u7a33\u5b9a\uff0c\u8bf7\u91cd\u8bd5");
			loadingDialog.hide();
			finishRefresh();
			state = ListState.FREE;
			break;
		case 1:

			handleResult(result);
			break;
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Only one request runs at a time: a pull while another query is pending is ignored.
		if (state == ListState.FREE) {
			state = ListState.REFERSHING;
			requestCarList("1");
		}
	}

	/**
	 * Regroups the style list by model year into brandGroups and expands every group. Example:
	 * styles from 2015, 2016 and 2015 give two groups, 2015 with two styles and 2016 with one, in
	 * that order.
	 */
	public void showSubBrands(List<SubSubBrandMessage> response) {
		this.brandGroups.clear();
		this.brandGroupMap.clear();

		// The first pass only creates one key for each year, in the order the years first appear.
		for (SubSubBrandMessage msg : response) {
			brandGroupMap.put(msg.getStyles_year(),
					new ArrayList<SubSubBrandMessage>());
		}
		for (SubSubBrandMessage msg : response) {
			brandGroupMap.get(msg.getStyles_year()).add(msg);
		}

		// Groups are created from the map's keys, so there are no duplicate years and the
		// first-seen order is kept.
		for (String msg_year : this.brandGroupMap.keySet()) {
			BrandGroup gp = new BrandGroup();
			gp.year = msg_year;
			gp.messages = new ArrayList<SubSubBrandMessage>();
			brandGroups.add(gp);
		}
		// Each style is added to the group whose year matches; the group's list starts empty and
		// is filled only here.
		for (SubSubBrandMessage msg : response) {
			for (int i = 0; i < this.brandGroups.size(); i++) {
				if (brandGroups.get(i).year.equals(msg.getStyles_year())) {
					brandGroups.get(i).messages.add(msg);
				}
			}
		}

		// The adapter holds brandGroups and is told to redraw; expanding afterwards covers groups
		// that did not exist before.
		this.brandGroupAdapter.notifyDataSetChanged();
		int groupCount = brandGroupAdapter.getGroupCount();
		// 展开全部
		for (int i = 0; i < groupCount; i++) {
			brandListView.expandGroup(i);
		}
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// pageNumber is advanced before the request is sent, and the LOADINGMORE reply advances it
		// again.
		if (state == ListState.FREE) {
			state = ListState.LOADINGMORE;
			requestCarList("" + (++pageNumber));
		}
	}

	@Override
	public void onRefresh() {
		// Same page-1 reload as the pull-down gesture, used by the XListView.
		if (state == ListState.FREE) {
			state = ListState.REFERSHING;
			requestCarList("1");
		}
	}

	@Override
	public void onLoadMore() {
		// Asks for the next page without changing pageNumber; the LOADINGMORE branch advances it
		// only when the page arrives.
		if (state == ListState.FREE) {
			state = ListState.LOADINGMORE;
			requestCarList("" + (pageNumber + 1));
		}
	}

	@Override
	public void onResume() {
		// On the first resume state is still INITING, so the reply fills the list; after a reply
		// has set FREE, a resume's reply only resets the state and hides the dialog.
		super.onResume();
		Log.i("11111111", "2222222");
		// Reloads page 1 after super.onResume(); the response is handled according to the current state.
		this.requestCarList("1");
	}

	/**
	 * Style and city picks are child rows of expandable lists. Each sets the label, the search
	 * field and SEARCH state, then asks for a new count.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		switch (parent.getId()) {
		case R.id.search_lv_brand:
			// filterMode 1 writes the ordinary style id; any other mode writes the parallel-import
			// field.
			if (filterMode == 1) {
				brandGroupAdapter.setSelection(childPosition, groupPosition);
				brandGroupAdapter.notifyDataSetChanged();
				brandAllText.setTextColor(this.blackColor);
				brandText.setText(brandGroups.get(groupPosition).messages
						.get(childPosition).getStyles_name());

				state = ListState.SEARCH;
				searchParams
						.setSubsubbrand(brandGroups.get(groupPosition).messages
								.get(childPosition).getStyles_id());

			} else {
				brandGroupAdapter.setSelection(childPosition, groupPosition);
				brandGroupAdapter.notifyDataSetChanged();
				brandAllText.setTextColor(this.blackColor);
				brandText
						.setText(brandGroups.get(groupPosition).messages
								.get(childPosition).getStyles_name());

				state = ListState.SEARCH;
				searchParams
						.setParsubsubbrand(brandGroups.get(groupPosition).messages
								.get(childPosition).getStyles_id());

			}
			this.requestCarList("1");
			break;

		// The group and child positions index straight into the global city list, because this
		// list's header is not a child row.
		case R.id.search_lv_city:

			cityAdapter.setSelection(childPosition, groupPosition);
			cityAdapter.notifyDataSetChanged();
			cityAllText.setTextColor(this.blackColor);
			cityText.setText(AppGlobals.cityList.get(groupPosition).getCity()
					.get(childPosition).getName());

			state = ListState.SEARCH;
			searchParams.setCid(AppGlobals.cityList.get(groupPosition)
					.getCity().get(childPosition).getId());
			this.requestCarList("1");

			break;

		default:
			break;
		}
		// Returning false lets the list view handle the click as well.
		return false;
	}

	/**
	 * Handles taps on the filter tabs and buttons. Most tabs hide every option list and show their
	 * own; some require earlier choices first, and the confirm buttons reload the visible list.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buycar_ll_search:
			// Toggles the whole filter panel; the label text switches with it.
			if (filterPanelOpen) {
				// 关闭筛选
				hideFilterPanel();
			} else {
				showFilterPanel();
			}
			break;

		case R.id.search_ll_brand:
			this.sideBar.setVisibility(8);

			// Styles exist only inside a brand, so the tab stays closed until an ordinary or
			// parallel-import brand is chosen.
			if (this.searchParams.getBrand() == 0
					&& this.searchParams.getParbrand() == 0) {
				ToastUtil.showToast(this.getActivity(), "\u8bf7\u5148\u9009\u62e9\u54c1\u724c");

			} else {
				hideFilterLists();
				brandListView.setVisibility(0);
				brandLayout.setBackgroundColor(whiteColor);
				// Even without a series the list is opened, with a toast asking for a series.
				if (searchParams.getSubbrand() == 0
						&& searchParams.getParsubbrand() == 0) {
					ToastUtil.showToast(getActivity(), "\u8bf7\u5148\u9009\u62e9\u8f66\u7cfb");
				} else {
					hideFilterLists();
					brandListView.setVisibility(0);
					brandLayout.setBackgroundColor(whiteColor);
				}
			}
			break;

		case R.id.search_ll_color:
			this.sideBar.setVisibility(8);

			// Exterior and interior colors come per series, so these tabs also need a brand first.
			if (this.searchParams.getBrand() == 0
					&& this.searchParams.getParbrand() == 0) {
				ToastUtil.showToast(this.getActivity(), "\u8bf7\u5148\u9009\u62e9\u54c1\u724c");
			} else {
				hideFilterLists();
				outerColorListView.setVisibility(0);
				colorLayout.setBackgroundColor(whiteColor);

			}
			break;
		case R.id.search_ll_innercolor:
			this.sideBar.setVisibility(8);

			if (this.searchParams.getBrand() == 0
					&& this.searchParams.getParbrand() == 0) {
				ToastUtil.showToast(this.getActivity(), "\u8bf7\u5148\u9009\u62e9\u54c1\u724c");

			} else {
				hideFilterLists();
				insideColorListView.setVisibility(0);
				this.innerColorLayout.setBackgroundColor(whiteColor);

			}
			break;

		case R.id.search_ll_model:
			hideFilterLists();
			this.sideBar.setVisibility(8);
			modelListView.setVisibility(0);
			modelLayout.setBackgroundColor(whiteColor);
			break;

		case R.id.search_ll_city:
			hideFilterLists();
			this.sideBar.setVisibility(8);
			cityListView.setVisibility(0);
			cityLayout.setBackgroundColor(whiteColor);
			break;

		case R.id.search_ll_shop:
			this.sideBar.setVisibility(8);

			hideFilterLists();
			shopListView.setVisibility(0);
			shopLayout.setBackgroundColor(whiteColor);
			break;

		// INITING makes the reply rebuild the list and close the panel, unlike the SEARCH replies
		// sent by option taps.
		case R.id.search_tv_ok:
			this.state = ListState.INITING;
			this.requestCarList("1");
			break;
		case R.id.search_tv_num:
			this.state = ListState.INITING;
			this.requestCarList("1");
			break;
		// After clearing, the source-type list is opened, since most filters depend on it; the
		// request only refreshes the count because the resets set SEARCH.
		case R.id.search_ll_clear:
			this.resetAllFilters();
			hideFilterLists();
			isjkListView.setVisibility(0);
			isjkLayout.setBackgroundColor(whiteColor);
			this.requestCarList("1");
			break;
		case R.id.search_ll_isjk:
			hideFilterLists();
			this.sideBar.setVisibility(8);
			isjkListView.setVisibility(0);
			isjkLayout.setBackgroundColor(whiteColor);
			break;
		case R.id.search_ll_pinpai:
			this.sideBar.setVisibility(0);
			// isjk 0 and 1 are the two source types; 2, the "all" default, means no brand list has
			// been built yet.
			if (searchParams.getIsjk() == 0) {
				// 普通车源
				hideFilterLists();
				brandListView2.setVisibility(0);
				brandLayout2.setBackgroundColor(whiteColor);

			} else if (this.searchParams.getIsjk() == 1) {
				// 平行进口
				hideFilterLists();
				brandListView2.setVisibility(0);
				brandLayout2.setBackgroundColor(whiteColor);
			} else {
				ToastUtil.showToast(getActivity(), "\u8bf7\u5148\u9009\u62e9\u8f66\u6e90\u7c7b\u578b");
			}
			break;

		case R.id.search_ll_iszd:
			hideFilterLists();
			this.sideBar.setVisibility(8);
			iszdListView.setVisibility(0);
			iszdLayout.setBackgroundColor(whiteColor);
			break;
		case R.id.search_ll_carsstyle:
			hideFilterLists();
			this.sideBar.setVisibility(8);
			carsStyleListView.setVisibility(0);
			carsStyleLayout.setBackgroundColor(whiteColor);
			break;
		case R.id.search_ll_isdealer:
			hideFilterLists();
			this.sideBar.setVisibility(8);
			isDealerListView.setVisibility(0);
			isDealerLayout.setBackgroundColor(whiteColor);
			break;
		case R.id.search_rl_ok:
			this.state = ListState.INITING;
			this.requestCarList("1");
			break;
		case R.id.tv_acquisition:
			NewsDetailsActivity.start(getActivity(),
					"http://carmarket.example/index.php?m=mobile_index&a=purchase", -1);
			break;

		default:
			break;
		}
	}

	/**
	 * Handles row taps in the plain filter lists. Row 0 is the "all" header, so position - 1
	 * indexes the option data. Each tap updates the label, the adapter highlight and one
	 * searchParams field, then asks for a SEARCH count.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		// 外观
		case R.id.search_lv_color:
			state = ListState.SEARCH;

			// The adapter gets both the raw row position and the data index.
			outerColorAdapter.selectItem(position);
			outerColorAdapter.setSelectedIndex(position - 1);

			outerColorAdapter.notifyDataSetChanged();

			colorAllText.setTextColor(this.blackColor);
			// Color names come from the global list in SEARCH mode, or from the series colors
			// built in showColorOptions.
			if (fromWhere == CarListActivity.ListSource.SEARCH) {
				colorText.setText(AppGlobals.optionMessage.getColor()
						.get(position - 1).getName());

				// 普通车源
				if (filterMode == 1) {
					searchParams.setOutercolor(AppGlobals.optionMessage
							.getColor().get(position - 1).getName());
				}
				// 平行进口
				if (filterMode == 2) {
					searchParams.setParoutercolor(AppGlobals.optionMessage
							.getColor().get(position - 1).getName());
				}

			}
			else {
				colorText.setText(outerColors.get(position - 1).getName());
				// 普通车源
				if (filterMode == 1) {
					searchParams.setOutercolor(outerColors.get(position - 1)
							.getName());
				}
				// 平行进口
				if (filterMode == 2) {
					searchParams.setParoutercolor(outerColors.get(position - 1)
							.getName());

				}
			}
			requestCarList("1");

			break;
		// 内饰
		case R.id.search_lv_innercolor:
			state = ListState.SEARCH;

			insideColorAdapter.selectItem(position);
			insideColorAdapter.setSelectedIndex(position - 1);

			insideColorAdapter.notifyDataSetChanged();
			this.innerColorAllText.setTextColor(this.blackColor);
			if (fromWhere == CarListActivity.ListSource.SEARCH) {
				this.innerColorText.setText(AppGlobals.optionMessage.getColor()
						.get(position - 1).getName());

				// 普通车源
				if (filterMode == 1) {
					searchParams.setInsidecolor(AppGlobals.optionMessage
							.getColor().get(position - 1).getName());
				}
				// 平行进口
				if (filterMode == 2) {
					searchParams.setParinsidecolor(AppGlobals.optionMessage
							.getColor().get(position - 1).getName());
				}
			}

			else {
				this.innerColorText.setText(insideColors.get(position - 1).getName());
				// 普通车源
				if (filterMode == 1) {
					searchParams.setInsidecolor(insideColors.get(position - 1)
							.getName());
				}
				// 平行进口
				if (filterMode == 2) {
					searchParams.setParinsidecolor(insideColors.get(position - 1)
							.getName());

				}
			}
			requestCarList("1");
			break;
		// 车型
		case R.id.search_lv_model:

			// Example: tapping row 1 selects index 0 of the global model list and sends that
			// model's id.
			this.modelAdapter.selectAndRefresh(position);

			modelAllText.setTextColor(this.blackColor);
			this.modelAdapter.setSelectedPosition(position - 1);
			this.modelAdapter.notifyDataSetChanged();
			this.modelText.setText(AppGlobals.optionMessage.getModel()
					.get(position - 1).getName());

			state = ListState.SEARCH;
			searchParams.setModel(AppGlobals.optionMessage.getModel()
					.get(position - 1).getId());

			this.requestCarList("1");
			break;
		// 车源
		case R.id.search_lv_shop:

			this.shopAdapter.selectAndRefresh(position);

			this.shopAdapter.setSelectedPosition(position - 1);
			shopAdapter.notifyDataSetChanged();
			this.shopAllText.setTextColor(this.blackColor);
			this.shopText.setText(AppGlobals.optionMessage.getSource()
					.get(position - 1).getName());

			state = ListState.SEARCH;
			searchParams.setSource(AppGlobals.optionMessage.getSource()
					.get(position - 1).getId());

			requestCarList("1");

			break;

		// Example: row 1 gives isjk 0 and filterMode 1 (ordinary), and row 2 gives isjk 1 and
		// filterMode 2 (parallel import).
		case R.id.search_lv_isjk:

			// 位置0为“全部”表头(传值为2代表全部)
			// 1:普通，2平行进口

			/**
			 * 选中对应选项
			 */
			this.isjkAdapter.refreshSelection(position);
			this.isjkAllText.setTextColor(this.blackColor);
			this.isjkText.setText(this.isjkOptions.get(position - 1));
			this.state = ListState.SEARCH;

			// The adapter highlight and the request both use the data index.
			this.searchParams.setIsjk(position - 1);
			isjkAdapter.setSelectedPosition(position - 1);
			isjkAdapter.notifyDataSetChanged();

			if (position == 1) {
				// 普通车源
				if (filterMode == 2) {
					// Switching from parallel-import mode first clears the brand, style and color
					// choices, which belong to the other source type; resetBrandFilter still sees
					// filterMode 2 here, so its guard passes.
					resetInsideColorFilter();
					this.resetBrandFilter();
					resetOuterColorFilter();
					resetSubSubBrandFilter();
				}

				// The parallel-import brand and color fields are cleared, and the brand list is
				// rebuilt from the ordinary brands.
				filterMode = 1;
				searchParams.setParbrand(0);
				searchParams.setParinsidecolor("");
				searchParams.setParoutercolor("");
				brandAdapter = new FilterContentAdapter(getActivity(), brandSortList, 0,
						false);
				brandListView2.setAdapter(brandAdapter);

			}

			// Mirror of the ordinary case: the ordinary brand and color fields are cleared, and
			// the list is rebuilt from brandSortListB.
			if (position == 2) {
				// 平行进口车源
				if (filterMode == 1) {
					this.resetInsideColorFilter();
					resetOuterColorFilter();
					this.resetSubSubBrandFilter();
					this.resetBrandFilter();
				}

				filterMode = 2;
				searchParams.setBrand(0);
				searchParams.setInsidecolor("");
				searchParams.setOutercolor("");
				brandAdapter = new FilterContentAdapter(getActivity(), brandSortListB, 0,
						false);
				brandListView2.setAdapter(brandAdapter);
			}
			requestCarList("1");

			break;
		case R.id.search_lv_pinpai:
			// Both modes record the brand, save its id in parentId for the later color request,
			// and open SubBrandActivity to pick a series. They differ in the list read, the field
			// set, the flag extra (1 or 3) and the request code (5 or 6).
			if (filterMode == 1) {
				// 普通车源品牌筛选
				if (filterMode == 2) {
					resetInsideColorFilter();
					this.resetOuterColorFilter();
					this.resetSubSubBrandFilter();
				}
				this.brandAdapter.setSelection(position);
				brandAdapter.notifyDataSetChanged();
				this.brandAllText2.setTextColor(this.blackColor);
				this.brandText2.setText(brandSortList.get(position - 1).getName());

				state = ListState.SEARCH;
				searchParams.setBrand(brandSortList.get(position - 1).getId());
				// 记录品牌id
				parentId = brandSortList.get(position - 1).getId();
				// 选择车系
				Intent intent = new Intent(getActivity(), SubBrandActivity.class);
				intent.putExtra("id", brandSortList.get(position - 1).getId());
				intent.putExtra("title", brandSortList.get(position - 1).getName());
				intent.putExtra("flag", 1);
				// The result comes back in onActivityResult under request code 5.
				startActivityForResult(intent, 5);
			}
			if (filterMode == 2) {
				// 平行进口车源品牌筛选
				if (filterMode == 1) {
					this.resetInsideColorFilter();
					resetOuterColorFilter();
					this.resetSubSubBrandFilter();
				}
				this.brandAdapter.setSelection(position);
				brandAdapter.notifyDataSetChanged();
				this.brandAllText2.setTextColor(this.blackColor);
				this.brandText2
						.setText(brandSortListB.get(position - 1).getName());

				state = ListState.SEARCH;
				searchParams.setParbrand(brandSortListB.get(position - 1).getId());
				// 记录品牌id
				parentId = brandSortListB.get(position - 1).getId();
				// 选择车系
				Intent intent = new Intent(getActivity(), SubBrandActivity.class);
				intent.putExtra("id", brandSortListB.get(position - 1).getId());
				intent.putExtra("title", brandSortListB.get(position - 1).getName());
				intent.putExtra("flag", 3);
				startActivityForResult(intent, 6);
			}

			// Sent at once so the count reflects the brand even before a series is chosen.
			requestCarList("1");
			break;
		case R.id.search_lv_iszd:
			// Same pattern as the source type: row 1 sends iszd 0 and row 2 sends 1, leaving 2 for
			// "all".
			this.iszdAdapter.refreshSelection(position);

			this.iszdAllText.setTextColor(this.blackColor);
			this.iszdText.setText(iszdOptions.get(position - 1));
			// 设置筛选已选中状态
			state = ListState.SEARCH;
			// The adapter and the request both take the zero-based index.
			searchParams.setIszd(position - 1);
			iszdAdapter.setSelectedPosition(position - 1);
			iszdAdapter.notifyDataSetChanged();
			this.requestCarList("1");

			break;
		case R.id.search_lv_carsstyle:

			this.carsStyleAdapter.selectItem(position);
			carsStyleAllText.setTextColor(this.blackColor);
			carsStyleText.setText(carsStyleOptions.get(position - 1));
			// 设置筛选已选中状态
			state = ListState.SEARCH;
			// Unlike the other lists, the raw position is sent, so row 1 sends style 1 and the
			// reset value 0 stays free to mean "all".
			searchParams.setCarsstyle(position);
			carsStyleAdapter.setSelectedIndex(position - 1);
			carsStyleAdapter.notifyDataSetChanged();

			this.requestCarList("1");
			break;

		case R.id.search_lv_isdealer:
			this.isDealerAdapter.selectItem(position);

			this.isDealerAllText.setTextColor(this.blackColor);
			this.isDealerText.setText(isDealerOptions.get(position - 1));
			// 设置筛选已选中状态
			state = ListState.SEARCH;
			// Row 1 sends 0, the same value resetIsDealerFilter uses, so the first label and the
			// header send the same filter value.
			searchParams.setIsdealer(position - 1);
			isDealerAdapter.setSelectedIndex(position - 1);
			isDealerAdapter.notifyDataSetChanged();
			this.requestCarList("1");
			break;

		}

	}
}
