/*
 * Shows a paged, searchable list of cars with a fold-out filter panel of many criteria (channel,
 * deposit type, brand, style, model, body type, dealer, colours, source, city). Every filter
 * choice writes into one shared CarListSearchMsg and enqueues a CarSearchRequest through
 * RequestDispatcher. Responses come back through dispatchMessage, and handleResult routes them by
 * request type. The loadState field records why a search was sent, and that decides whether the
 * answer replaces the list, appends a page or only refreshes the result count. onCreate must call
 * bindViews, then initHeaderViews, then initData, because each step uses views or adapters set up
 * by the one before.
 */
package com.symeto.huiche.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.symeto.huiche.R;
import com.symeto.huiche.activity.CarListActivity.ListSource;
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
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.base.ListState;
import com.symeto.huiche.message.BrandColorMessage;
import com.symeto.huiche.message.BrandMessage;
import com.symeto.huiche.message.CarListMessage;
import com.symeto.huiche.message.CarListMessage.Car;
import com.symeto.huiche.message.CarListSearchMsg;
import com.symeto.huiche.message.CarTypeMessage;
import com.symeto.huiche.message.OptionMessage;
import com.symeto.huiche.message.OptionMessage.Color;
import com.symeto.huiche.message.ResponseMessage;
import com.symeto.huiche.message.SortMessage;
import com.symeto.huiche.message.SubSubBrandMessage;
import com.symeto.huiche.buycar.CarSearchFragment.BrandGroup;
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
 * One activity serves as the listener for clicks, list item clicks, expandable child clicks,
 * pull-to-refresh and XListView refresh/load-more, and for swipe menu actions. Item clicks from
 * all plain filter lists arrive at the single onItemClick and are told apart by the parent view
 * id.
 */
public class SanCarSearchActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener, OnChildClickListener,
		OnRefreshListener2<ListView> , XListView.OnXListViewListener,SwipeActionListener
{
	private TextView tvIsjkAll, tvIszdAll, tvStyleAll, tvModelAll, tvCityAll,
			tvColorAll,tvInnerColorAll, tvSourceAll,tvTitle , tvCount,tvColor,tvSource,tvInnerColor,tvDelete,tvFilterToggle;
	private ListView lvModel,lvColor,lvInnerColor,lvIsjk,lvIszd,lvSource;
	private ExpandableListView lvCity,lvBrand;
	private ModelAdapter modelAdapter;

	private OptionColorAdapter outerColorAdapter,innerColorAdapter;
	private SourceAdapter sourceAdapter;
	private CityExpandableAdapter cityAdapter;
	private CarListAdapter carListAdapter;
	private XListView carList;
	private LinearLayout llIszd,llIsjk,llReturn;
	private TextView tvIszd,tvIsjk;
	private ModelSimpleAdapter iszdAdapter;
    private ModelListAdapter isjkAdapter;
    private List<CarTypeMessage> brandList;
	/**
	 * Channel mode chosen in the channel list: 1 for the first entry and 2 for the second. Brand,
	 * style and colour picks write the regular fields of searchMsg in mode 1 and the
	 * parallel-import fields (parbrand, parsubbrand, paroutercolor and so on) in mode 2.
	 */
	private int filterMode ;
	/**
	 * Read from the "upname" intent extra in onCreate. initData parses it as an int for the source
	 * criterion and uses "2", "3" and "4" to preselect a source row.
	 */
	private String sourceType;
	private FilterContentAdapter brandAdapter;
	private CharacterParser pinyinHelper;
	/**
	 * Brand rows built by toSortedBrands and sorted by pinyinComparator: the first from the
	 * regular brand request, the second from BrandModel for parallel imports. The brand list
	 * adapter is rebuilt over one of them whenever the channel changes.
	 */
	private List<SortMessage> sortedBrands,sortedParallelBrands;
	private SideBar sideBar;
	private SortComparator pinyinComparator;
    private RelativeLayout rlOk;

	private StyleExpandableAdapter styleAdapter;
	/**
	 * The single search criteria object. Every filter click and reset mutates it in place, and
	 * every loadCars call sends it with the requested page.
	 */
	private CarListSearchMsg searchMsg;
	/**
	 * Backing list of carListAdapter. showCarList replaces it and load-more appends to it. Item
	 * clicks index it with position - 1 because XListView puts a header row before the data.
	 */
	private List<Car> cars;
	private String keywords;
	private ListSource listSource;
	private List<Color> outerColors;
	private List<Color> innerColors;
	private ListView lvBrandList;
	private LinearLayout llBrandFilter;
	private TextView tvBrand,tvBrandAll;
	/**
	 * Id of the brand last tapped in the brand list. onActivityResult passes it with the chosen
	 * sub-brand when it asks for that sub-brand's colours.
	 */
	private int  selectedBrandId;
    private ListView lvCarsStyle;
    private LinearLayout llCarsStyle;
    private TextView tvCarsStyle,tvCarsStyleAll;
    private ModelAdapter2 carsStyleAdapter;
    /**
     * Body types in a fixed order. A tap sends its 1-based list position as the carsstyle value,
     * so "微型车" is 1 and "皮卡" is 12, and 0 is left to mean no body type.
     */
    private  ArrayList<String> carTypeNames = new ArrayList<String>();
private ListView lvDealer;
	private LinearLayout llDealer;
    private TextView tvDealer,tvDealerAll;
    private ModelAdapter2 dealerAdapter;
    private  ArrayList<String> dealerNames = new ArrayList<String>();

	/**
	 * Why the pending car search was sent. handleResult reads it to pick how to apply the answer,
	 * and it is set back to FREE afterwards. Refresh and load-more only start while it is FREE, so
	 * one of those requests runs at a time.
	 */
	private ListState loadState = ListState.INITING;
	private Dialog loadingDialog;

	/**
	 * Number of the last page shown. showCarList sets it to 1, and a successful load-more adds
	 * one.
	 */
	private int pageNo;




	/**
	 * Routes a finished request by its concrete type. The Request/Model pairs (SubSubBrandRequest
	 * and SubSubBrandModel, BrandColorRequest and BrandColorModel) carry the same answer shapes,
	 * for the regular and the parallel-import channel, and are handled alike.
	 */
	private void handleResult(ApiRequest result)
	{

		if (result instanceof CarSearchRequest)
		{
			if (result.getResponse() != null)
			{

				CarListMessage carListMessage = (CarListMessage) result
						.getResponse();
				// INITING and REFERSHING rebuild the list from page 1. LOADINGMORE appends. SEARCH
				// only shows the new total, so a filter change previews the match count while the
				// visible list stays until OK or the count is tapped.
				switch (loadState)
				{
				case INITING:
					showCarList(carListMessage);
					break;
				case REFERSHING:
					showCarList(carListMessage);
					finishLoading();
					break;
				// Example: with pageNo 1 and a page size of 10, a reply of 10 cars makes pageNo 2
				// and leaves load-more on. A reply of 4 cars means the last page was reached, so
				// pulling up is switched off.
				case LOADINGMORE:
					pageNo++;
					cars.addAll(carListMessage.getList());
					carListAdapter.notifyDataSetChanged();
					finishLoading();
					if (carListMessage.getList().size() < carListMessage.getPageSize())
					{
						disableLoadMore();
					}
					break;
				case SEARCH:
                    tvCount.setText("(" +carListMessage.getTotalCount() + "条)");
					break;
				}

			} 
			// Runs even when the response is null, so a failed or empty answer never leaves the
			// list locked out of refresh and load-more. It also hides the dialog shown when the
			// screen opened or a delete started.
			loadState = ListState.FREE;
			Syso.log("mwait:hide");
			loadingDialog.hide();
		}
		else if (result instanceof SubSubBrandRequest)
		{
			if (result.getResponse()!= null)
			{

                showStyles((List<SubSubBrandMessage>)result.getResponse());
                // The first car search of the screen is sent here, after the style list for the
                // sub-brand arrives. At startup loadState is still INITING, so that answer fills
                // the list.
                loadCars("1");
			}
            else
            {
                loadingDialog.hide();
                ToastUtil.showToast(SanCarSearchActivity.this, "数据获取失败,请重试");

            }

		}
        else if (result instanceof SubSubBrandModel)
        {
            if (result.getResponse()!= null)
            {

                showStyles((List<SubSubBrandMessage>)result.getResponse());
                loadCars("1");
            }
            else
            {
                loadingDialog.hide();
                ToastUtil.showToast(SanCarSearchActivity.this, "数据获取失败,请重试");
            }

        }
		else if (result instanceof DelMyCarsTask)
		{
			if (result.getResponse() != null)
			{
				ResponseMessage response = (ResponseMessage) result.getResponse();
                ToastUtil.showToast(SanCarSearchActivity.this, response.getMsg());
				// The success flag is compared as the text "true". On success the list is reloaded
				// from page 1 in INITING mode, and the loading dialog stays up until that search
				// answer hides it. On failure only the server message is shown.
				if (response.getSucc().equals("true"))
				{
                    loadState = ListState.INITING;
                    loadCars("1");

				}
				else
				{
					loadingDialog.hide();
				}

			} else
			{
				loadingDialog.hide();
				ToastUtil.showToast(this, "数据获取失败");

			}
		}
        else if (result instanceof BrandColorRequest)
        {
            if (result.getResponse()!= null)
            {
                showColors((BrandColorMessage) result.getResponse());
            }
            else {
                ToastUtil.showToast(SanCarSearchActivity.this, "数据获取失败");
            }
        }
        else if (result instanceof BrandColorModel)
        {
            if (result.getResponse()!= null)
            {
                showColors((BrandColorMessage) result.getResponse());
            }
            else {
                ToastUtil.showToast(SanCarSearchActivity.this, "数据获取失败");
            }
        }
        else if (result instanceof BrandModel)
        {
            if (result.getResponse()!= null)
            {
                // The parallel-import brand list is only stored and sorted here. It reaches the
                // screen when the second channel is picked and a new FilterContentAdapter is built
                // over sortedParallelBrands.
                brandList = ((BrandMessage) result.getResponse()).getList();
                sortedParallelBrands = toSortedBrands(brandList);
                Collections.sort(sortedParallelBrands, pinyinComparator);
            }

        }
		else if (result instanceof BrandRequest)
		{
			if (result.getResponse()!= null)
			{
                // Caching the list in AppGlobals.carTypeList lets initData skip this request the
                // next time the screen opens. brandAdapter is still null until a channel is
                // picked, hence the null check.
                AppGlobals.carTypeList = (List<CarTypeMessage>) result.getResponse();
                sortedBrands = toSortedBrands(AppGlobals.carTypeList);
                Collections.sort(sortedBrands, pinyinComparator);
				if (brandAdapter != null)
				{
					brandAdapter.setData(sortedBrands);
				}


			}

		}

	}

    /**
     * Turns the plain colour names of the response into Color rows and installs fresh adapters for
     * both colour lists. Any colour highlighted before is lost, so callers also reset the colour
     * filters.
     */
    private void showColors(BrandColorMessage result) {
        innerColors = new ArrayList<OptionMessage.Color>();
        for (String color : result.getInsidecolor())
        {
            Color c = new Color();
            c.setName(color);
            innerColors.add(c);
        }
        outerColors = new ArrayList<OptionMessage.Color>();
        for (String color : result.getOutercolor())
        {
            Color c = new Color();
            c.setName(color);
            outerColors.add(c);
        }
        outerColorAdapter = new OptionColorAdapter(this, outerColors);
        innerColorAdapter = new OptionColorAdapter(this, innerColors);
        lvColor.setAdapter(outerColorAdapter);
        lvInnerColor.setAdapter(innerColorAdapter);

    }

    /**
     * Replaces the adapter rather than notifying it, because cars now points at a new list object
     * from the response. It then restarts paging at 1, sets load-more from the page fill, shows
     * the total and closes the filter panel so the results are visible.
     */
    private void showCarList(CarListMessage carListMessage) {
        Syso.log("initlist");
        cars = carListMessage.getList();
        carListAdapter = new CarListAdapter(this,
                cars);
        for (int i = 0; i < cars.size(); i++) {
        }
        carList.setAdapter(carListAdapter);
        pageNo = 1;
        // Fewer rows than the page size means there is no further page. Example: size 10, 7 rows,
        // so load-more is disabled. 10 rows keeps it enabled.
        if (carListMessage.getList().size() < carListMessage
                .getPageSize()) {
            disableLoadMore();
        } else {
            enableLoadMore();
        }
        tvCount.setText("("
                + carListMessage.getTotalCount()
                + "条)");
        hideFilterPanel();
    }

    /**
     * Page numbers travel as strings. Page "1" is used for every new search, and only load-more
     * asks for higher pages. The answer is applied according to whatever loadState holds when it
     * arrives.
     */
    private void loadCars(String p) {
        RequestDispatcher.enqueue(new CarSearchRequest(p,searchMsg), handler);
    }

    /**
     * Copies name, picture and id of each brand into a SortMessage and tags it with the letter the
     * side bar and sort use. The output keeps the input order; callers sort it afterwards.
     */
    private List<SortMessage> toSortedBrands(List<CarTypeMessage> list)
	{

		List<SortMessage> result = new ArrayList<SortMessage>();
		for (int i = 0; i < list.size(); i++)
		{
			SortMessage sortMessage = new SortMessage();
			sortMessage.setName(list.get(i).getB_name());
			sortMessage.setImageUrl(list.get(i).getPic());
			sortMessage.setId(list.get(i).getB_id());
			// A null or empty name leaves sortLetters unset. Otherwise the first character of the
			// pinyin conversion, upper-cased, is used if it is A–Z, and "#" is used for anything
			// else, such as a digit.
			if (list.get(i).getB_name() != null
					&& !list.get(i).getB_name().equals(""))
			{
				// 汉字转换成拼音
				String pinyin = pinyinHelper.convert(
						list.get(i).getB_name()).substring(0, 1)
						.toUpperCase();
				// 正则表达式，判断首字母是否是英文字母
				if (pinyin.matches("[A-Z]"))
				{
					sortMessage.setSortLetters(pinyin.toUpperCase());
				} else
				{
					sortMessage.setSortLetters("#");
				}
			}
			result.add(sortMessage);
		}
		return result;
	}

	/**
	 * Loads colours for the row tints, fills every filter list with its adapter, builds the
	 * default criteria and sends the first network requests. It needs the list views from
	 * bindViews and their header rows from initHeaderViews.
	 */
	private void initData()
	{
	

		whiteColor = getResources().getColor(R.color.comm_white_bg);
		grayColor = getResources().getColor(R.color.comm_gray_bg);
        blueColor = getResources().getColor(R.color.comm_blue_bg);
        blackColor = getResources().getColor(R.color.black);

			// The regular brand list is reused from AppGlobals when an earlier load stored it;
			// otherwise BrandRequest fetches it and handleResult sorts it.
			if (AppGlobals.carTypeList!= null) {
                sortedBrands = toSortedBrands(AppGlobals.carTypeList);
                Collections.sort(sortedBrands, pinyinComparator);
            } else {
                RequestDispatcher.enqueue(new BrandRequest(), handler);
            }
        // The parallel-import brand list is fetched on every start; there is no cache check for
        // it.
        RequestDispatcher.enqueue(new BrandModel(), handler);
        // Order matters: a tap on row n of this list sets isjk to n - 1 and picks filterMode n, so
        // the first entry is channel 0 / mode 1 and the second is channel 1 / mode 2.
        channelNames.add("普通车源");
        channelNames.add("平行进口车源");
        isjkAdapter = new ModelListAdapter(this,channelNames);
        lvIsjk.setAdapter(isjkAdapter);
        // Also positional: a tap on row n sends iszd n - 1, so the first entry is 0 and the second
        // 1.
        iszdNames.add("常规");
        iszdNames.add("诚意金");
        iszdAdapter = new ModelSimpleAdapter(this,iszdNames);
        lvIszd.setAdapter(iszdAdapter);

        carTypeNames.add("微型车");
        carTypeNames.add("小型车");
        carTypeNames.add("紧凑型车");
        carTypeNames.add("中型车");
        carTypeNames.add("中大型车");
        carTypeNames.add("豪华车");
        carTypeNames.add("MPV");
        carTypeNames.add("SUV");
        carTypeNames.add("跑车");
        carTypeNames.add("面包车");
        carTypeNames.add("新能源车");
        carTypeNames.add("皮卡");
        carsStyleAdapter = new ModelAdapter2(this,carTypeNames);
        lvCarsStyle.setAdapter(carsStyleAdapter);

        // The first entry sends isdealer 0, the same value the reset header writes.
        dealerNames.add("不限");
        dealerNames.add("二级经销商");
        dealerNames.add("汽车经销商");
        dealerNames.add("汽车品牌授权经销商");
        dealerAdapter = new ModelAdapter2(this,dealerNames);
        lvDealer.setAdapter(dealerAdapter);

			// AppGlobals.optionMessage is dereferenced directly here and for colours and sources,
			// so it has to be loaded before this activity starts.
			modelAdapter = new ModelAdapter(this, AppGlobals.optionMessage.getModel());
			lvModel.setAdapter(modelAdapter);

		// In SEARCH mode both colour lists show the global option colours. In any other mode the
		// colours come from BrandColorRequest for brandId and subBrandId.
		if (listSource == ListSource.SEARCH)
		{
            outerColorAdapter = new OptionColorAdapter(this,
                    AppGlobals.optionMessage.getColor());
            innerColorAdapter = new OptionColorAdapter(this,
                    AppGlobals.optionMessage.getColor());
            lvColor.setAdapter(outerColorAdapter);
            lvInnerColor.setAdapter(innerColorAdapter);
		}
		else
		{
			RequestDispatcher.enqueue(new BrandColorRequest(
					brandId + "", subBrandId + ""), handler);
		}

			/* 车源初始化 */
			sourceAdapter = new SourceAdapter(this,
					AppGlobals.optionMessage.getSource());
			lvSource.setAdapter(sourceAdapter);

			/* 车系初始化 */
			styleAdapter = new StyleExpandableAdapter(this,styleGroups);
			lvBrand.setAdapter(styleAdapter);



			/* 城市初始化 */
			cityAdapter = new CityExpandableAdapter(this);
			lvCity.setAdapter(cityAdapter);

		// Defaults: empty colour strings mean any colour. isjk and iszd are 2, a value no list row
		// produces (rows give 0 or 1), so no channel or deposit type is chosen. The brand list
		// refuses to open until isjk is 0 or 1.
		searchMsg = new CarListSearchMsg();
        // Integer.parseInt throws NumberFormatException if the "upname" extra is missing or not a
        // number.
        searchMsg.setSource(Integer.parseInt(sourceType));
        searchMsg.setOutercolor("");
        searchMsg.setInsidecolor("");
        searchMsg.setParoutercolor("");
        searchMsg.setParinsidecolor("");
        searchMsg.setIsjk(2);
        searchMsg.setIszd(2);
        searchMsg.setFromwhere(ListSource.SEARCH);
        if (keywords != null)
        {
            searchMsg.setKeywords(keywords);
        }
        else
        {
            searchMsg.setKeywords("");
        }
        // Its response fills the style list and then sends the first car search, so the list
        // appears only after this request succeeds.
        RequestDispatcher.enqueue(new SubSubBrandRequest(
                subBrandId+""), handler);
        // Preselects the source row that matches the source passed in. Only one of the three
        // checks can match a given value, and other values leave the source row unselected.
        if (sourceType.equals("2")) {
            tvSource.setText("特别推荐车源");
            sourceAdapter.setSelectedPosition(2);
            sourceAdapter.notifyDataSetChanged();

        }if (sourceType.equals("3")) {
            tvSource.setText("诚意金车源");
            sourceAdapter.setSelectedPosition(3);
            sourceAdapter.notifyDataSetChanged();

        }if (sourceType.equals("4")) {
            tvSource.setText("特许经销商");
            sourceAdapter.setSelectedPosition(4);
            sourceAdapter.notifyDataSetChanged();
        }
	}

	/**
	 * Puts an "all" header row on top of each filter list. Tapping one clears that filter and
	 * searches again. The header takes position 0, which is why item handlers subtract 1 from
	 * positions. This runs before initData sets the adapters, so the headers are already attached
	 * when the adapters arrive.
	 */
	private void initHeaderViews()
	{
        View isjk = this.getLayoutInflater().inflate(
                R.layout.search_headerview, lvIszd, false);
        tvIszdAll = (TextView) isjk.findViewById(R.id.search_tv_all);
        isjk.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                resetIszdFilter();
                loadCars("1");
            }
        });
        lvIszd.addHeaderView(isjk);

        View isdealer = this.getLayoutInflater().inflate(
                R.layout.search_headerview, lvIsjk, false);
        tvIsjkAll = (TextView) isdealer.findViewById(R.id.search_tv_all);
        isdealer.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                resetIsjkFilter();
                loadCars("1");
            }
        });
        lvIsjk.addHeaderView(isdealer);


        View carsStyle = this.getLayoutInflater().inflate(
                R.layout.search_headerview, lvCarsStyle, false);
        tvCarsStyleAll = (TextView) carsStyle.findViewById(R.id.search_tv_all);
        carsStyle.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                resetCarsStyleFilter();
                loadCars("1");
            }
        });
        lvCarsStyle.addHeaderView(carsStyle);

        View isdealers = this.getLayoutInflater().inflate(
                R.layout.search_headerview, lvDealer, false);
        tvDealerAll = (TextView) isdealers.findViewById(R.id.search_tv_all);
        isdealers.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                resetDealerFilter();
                loadCars("1");
            }
        });
        lvDealer.addHeaderView(isdealers);

		View cartype = this.getLayoutInflater().inflate(
				R.layout.search_headerview, lvBrandList, false);
		tvBrandAll = (TextView) cartype.findViewById(R.id.search_tv_all);
		cartype.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				resetBrandFilter();
                loadCars("1");
			}
		});
		lvBrandList.addHeaderView(cartype);

		View style = this.getLayoutInflater().inflate(
				R.layout.search_headerview, lvBrand, false);
		tvStyleAll = (TextView) style.findViewById(R.id.search_tv_all);
		style.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				resetStyleFilter();
                loadCars("1");

			}
		});
		lvBrand.addHeaderView(style);

		View model = this.getLayoutInflater().inflate(
				R.layout.search_headerview, lvModel, false);
		tvModelAll = (TextView) model.findViewById(R.id.search_tv_all);
		model.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				resetModelFilter();
                loadCars("1");
			}
		});
		lvModel.addHeaderView(model);

		View color = this.getLayoutInflater().inflate(
				R.layout.search_headerview, lvColor, false);
		tvColorAll = (TextView) color.findViewById(R.id.search_tv_all);
		color.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				resetOuterColorFilter();
                loadCars("1");
			}
		});
		lvColor.addHeaderView(color);

        View colorIn = this.getLayoutInflater().inflate(
                R.layout.search_headerview, lvInnerColor, false);
        tvInnerColorAll = (TextView) colorIn.findViewById(R.id.search_tv_all);
        colorIn.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                resetInnerColorFilter();
                loadCars("1");
            }
        });
        lvInnerColor.addHeaderView(colorIn);


		View source = this.getLayoutInflater().inflate(
				R.layout.search_headerview, lvSource, false);
		tvSourceAll = (TextView) source.findViewById(R.id.search_tv_all);
		source.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				resetSourceFilter();
                loadCars("1");
			}
		});
		lvSource.addHeaderView(source);

		View city = this.getLayoutInflater().inflate(R.layout.search_headerview,
				lvCity, false);
		tvCityAll = (TextView) city.findViewById(R.id.search_tv_all);
		city.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				resetCityFilter();
                loadCars("1");
			}
		});
		lvCity.addHeaderView(city);

	}

	private boolean filterOpen;
	private int blackColor;
	private int blueColor;


	/**
	 * Each reset follows the same pattern: Integer.MIN_VALUE clears the adapter's highlighted row,
	 * the "all" header turns blue as the active choice, the tab label goes back to "全部", and
	 * loadState becomes SEARCH so the next answer only updates the count.
	 */
	private void resetIsjkFilter()
	{
        isjkAdapter.refreshSelection(Integer.MIN_VALUE);
        tvIsjkAll.setTextColor(blueColor);
        tvIsjk.setText("全部");
        loadState = ListState.SEARCH;
        // 2 is the "no channel" value from initData, so after this reset the brand list again asks
        // for a channel first.
        searchMsg.setIsjk(2);

	}
    private void resetIszdFilter()
    {
        iszdAdapter.refreshSelection(Integer.MIN_VALUE);
        tvIszdAll.setTextColor(blueColor);
        tvIszd.setText("全部");
        loadState = ListState.SEARCH;
        searchMsg.setIszd(2);

    }
    private void resetCarsStyleFilter()
    {
        carsStyleAdapter.selectItem(Integer.MIN_VALUE);
        tvCarsStyleAll.setTextColor(blueColor);
        tvCarsStyle.setText("全部");
        loadState = ListState.SEARCH;
        // 0 clears the body type, because picked body types are sent as 1 to 12.
        searchMsg.setCarsstyle(0);

    }
    private void resetDealerFilter()
    {
        dealerAdapter.selectItem(Integer.MIN_VALUE);
        tvDealerAll.setTextColor(blueColor);
        tvDealer.setText("全部");
        loadState = ListState.SEARCH;
		searchMsg.setIsdealer(0);

    }

	/**
	 * Does nothing while no channel mode is set. Otherwise it clears regular and parallel brand
	 * and sub-brand ids together, whichever mode is active.
	 */
	private void resetBrandFilter()
	{
		if (filterMode == 1 || filterMode == 2)
		{
			brandAdapter.setSelection(Integer.MIN_VALUE);
			tvBrandAll.setTextColor(blueColor);
			tvBrand.setText("全部");
			loadState = ListState.SEARCH;
			searchMsg.setBrand(0);
            searchMsg.setSubbrand(0);
            searchMsg.setParbrand(0);
            searchMsg.setParsubbrand(0);

		}
	}

	/**
	 * Clears the style choice for both channels at once, since only one of the two fields is ever
	 * set.
	 */
	private void resetStyleFilter()
	{
		styleAdapter.setSelection(Integer.MIN_VALUE, Integer.MIN_VALUE);
		tvStyleAll.setTextColor(blueColor);
		tvBrandValue.setText("全部");
		loadState = ListState.SEARCH;
		searchMsg.setSubsubbrand(0);
        searchMsg.setParsubsubbrand(0);

	}

	private void resetModelFilter()
	{
		modelAdapter.selectAndRefresh(Integer.MIN_VALUE);
		tvModelAll.setTextColor(blueColor);
		tvModelValue.setText("全部");
		loadState = ListState.SEARCH;
		searchMsg.setModel(0);
	}

	private void resetOuterColorFilter()
	{
		outerColorAdapter.selectItem(Integer.MIN_VALUE);
		tvColorAll.setTextColor(blueColor);
        tvColor.setText("全部");
        loadState = ListState.SEARCH;
        searchMsg.setOutercolor("");
        searchMsg.setParoutercolor("");

	}
    private void resetInnerColorFilter()
    {
        innerColorAdapter.selectItem(Integer.MIN_VALUE);
        tvInnerColorAll.setTextColor(blueColor);
        tvInnerColor.setText("全部");
        loadState = ListState.SEARCH;
        searchMsg.setInsidecolor("");
        searchMsg.setParinsidecolor("");
    }


	private void resetSourceFilter()
	{
		sourceAdapter.selectAndRefresh(Integer.MIN_VALUE);
		tvSourceAll.setTextColor(blueColor);
		tvSource.setText("全部");
		loadState = ListState.SEARCH;
		searchMsg.setSource(0);
	}

	private void resetCityFilter()
	{
		cityAdapter.setSelection(Integer.MIN_VALUE, Integer.MIN_VALUE);
		tvCityAll.setTextColor(blueColor);
		tvCityValue.setText("全部");
		loadState = ListState.SEARCH;
		searchMsg.setCid(0);

	}

	/**
	 * Clears every criterion but leaves filterMode and the brand list adapter as they are, so the
	 * channel mode from the last channel tap still applies.
	 */
	private void resetAllFilters()
	{
        resetIszdFilter();
        resetIsjkFilter();
        resetCarsStyleFilter();
		resetBrandFilter();
		resetStyleFilter();
		resetModelFilter();
		resetCityFilter();
		resetOuterColorFilter();
        resetInnerColorFilter();
		resetSourceFilter();
        resetDealerFilter();
	}

    private LinearLayout llBuycarSearch;
	private LinearLayout llFilterPanel, llBrand, llModel, llCity,llClear,llMenu,llColor,llInnerColor,
			llSource;
	private TextView tvBrandValue, tvModelValue, tvCityValue, tvOk;

	/**
	 * Finds every view and wires its listener. The loading dialog is created and shown first; the
	 * first handled response hides it.
	 */
	private void bindViews()
	{
		loadingDialog = LoadingDialog.createLoadingDialog(this, "");
		loadingDialog.show();


        lvIsjk = (ListView) findViewById(R.id.search_lv_isjk);
		lvIsjk.setOnItemClickListener(this);
        tvIsjk = (TextView) findViewById(R.id.search_tv_isjk);
		llIsjk = (LinearLayout) findViewById(R.id.search_ll_isjk);
		llIsjk.setOnClickListener(this);
        llReturn = (LinearLayout) findViewById(R.id.ll_return);
        llReturn.setOnClickListener(this);

        lvIszd = (ListView) findViewById(R.id.search_lv_iszd);
        lvIszd.setOnItemClickListener(this);
        tvIszd = (TextView) findViewById(R.id.search_tv_iszd);
        llIszd = (LinearLayout) findViewById(R.id.search_ll_iszd);
        llIszd.setOnClickListener(this);


        lvCarsStyle= (ListView) findViewById(R.id.search_lv_carsstyle);
        lvCarsStyle.setOnItemClickListener(this);
        tvCarsStyle = (TextView) findViewById(R.id.search_tv_carsstyle);
        llCarsStyle= (LinearLayout) findViewById(R.id.search_ll_carsstyle);
        llCarsStyle.setOnClickListener(this);

        lvDealer= (ListView) findViewById(R.id.search_lv_isdealer);
        lvDealer.setOnItemClickListener(this);
        tvDealer = (TextView) findViewById(R.id.search_tv_isdealer);
        llDealer= (LinearLayout) findViewById(R.id.search_ll_isdealer);
        llDealer.setOnClickListener(this);

		lvBrandList = (ListView) findViewById(R.id.search_lv_pinpai);
		lvBrandList.setOnItemClickListener(this);
		tvBrand = (TextView) findViewById(R.id.search_tv_pinpai);
		llBrandFilter = (LinearLayout) findViewById(R.id.search_ll_pinpai);
		llBrandFilter.setOnClickListener(this);

        llBuycarSearch = (LinearLayout) findViewById(R.id.buycar_ll_search);
		llFilterPanel = (LinearLayout) findViewById(R.id.search_ll);
		llBrand = (LinearLayout) findViewById(R.id.search_ll_brand);
		llModel = (LinearLayout) findViewById(R.id.search_ll_model);
		llCity = (LinearLayout) findViewById(R.id.search_ll_city);
		llClear = (LinearLayout) findViewById(R.id.search_ll_clear);
		llColor= (LinearLayout) findViewById(R.id.search_ll_color);
		llInnerColor= (LinearLayout) findViewById(R.id.search_ll_innercolor);

		llSource= (LinearLayout) findViewById(R.id.search_ll_shop);
		llMenu= (LinearLayout) findViewById(R.id.search_ll_menu);
		tvBrandValue = (TextView) findViewById(R.id.search_tv_brand);
		tvModelValue = (TextView) findViewById(R.id.search_tv_model);
		tvCityValue = (TextView) findViewById(R.id.search_tv_city);
		tvOk = (TextView) findViewById(R.id.search_tv_ok);
        rlOk = (RelativeLayout) findViewById(R.id.search_rl_ok);
		tvDelete = (TextView) findViewById(R.id.delete);
		tvTitle = (TextView) findViewById(R.id.title);
        tvCount= (TextView) findViewById(R.id.search_tv_num);
		tvColor= (TextView) findViewById(R.id.search_tv_color);
		tvInnerColor= (TextView) findViewById(R.id.search_tv_innercolor);
		tvSource= (TextView) findViewById(R.id.search_tv_shop);
        tvFilterToggle= (TextView) findViewById(R.id.buycar_tv_search);

		carList = (XListView) findViewById(R.id.xlistview);
		lvBrand = (ExpandableListView) findViewById(R.id.search_lv_brand);
		lvModel = (ListView) findViewById(R.id.search_lv_model);
		lvColor= (ListView) findViewById(R.id.search_lv_color);
        lvInnerColor= (ListView) findViewById(R.id.search_lv_innercolor);
		lvSource= (ListView) findViewById(R.id.search_lv_shop);
		lvCity = (ExpandableListView) findViewById(R.id.search_lv_city);
		sideBar = (SideBar) findViewById(R.id.main_sidebar);

		// The side bar jumps the brand list to the first brand whose sort letter matches the
		// touched letter.
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener()
		{
            @Override
			public void onTouchingLetterChanged(String s)
			{
				// 该字母首次出现的位置
                int position = brandAdapter.getPositionForSection(s.charAt(0));
                // -1 means no brand starts with that letter, so the list stays where it is.
                if (position != -1) {
                    lvBrandList.setSelection(position);
                }

            }


		});

		llBuycarSearch.setOnClickListener(this);
        llBrand.setOnClickListener(this);
        llModel.setOnClickListener(this);
        llCity.setOnClickListener(this);
        llClear.setOnClickListener(this);
        llColor.setOnClickListener(this);

        llInnerColor.setOnClickListener(this);
        llSource.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        rlOk.setOnClickListener(this);
        tvCount.setOnClickListener(this);
		lvModel.setOnItemClickListener(this);
		lvColor.setOnItemClickListener(this);
        lvInnerColor.setOnItemClickListener(this);
		lvSource.setOnItemClickListener(this);
		lvCity.setOnChildClickListener(this);
		lvBrand.setOnChildClickListener(this);
		carList.setXListViewListener(this);
		carList.setPullLoadEnable(true);
		carList.setPullRefreshEnable(true);
        // position - 1 skips the XListView header row. Cars opened from the MYCAR source always
        // open details. Other sources need AppGlobals.userInfo.getIscheck() to be non-zero;
        // otherwise only a toast is shown.
        carList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listSource == ListSource.MYCAR)
                {
                    CarDetailsActivity.start(SanCarSearchActivity.this, cars.get(position - 1).getId(),
                            ListSource.MYCAR);
                    Syso.log("mycar to details");
                } else
                {
                    if (AppGlobals.userInfo.getIscheck() == 0) {
                        ToastUtil.showToast(SanCarSearchActivity.this,"您现在还不是示例平台认证会员，无此访问权限。联系我们，立即开通！");
                    } else {
                        CarDetailsActivity.start(SanCarSearchActivity.this, cars.get(position - 1).getId(),
                                ListSource.SEARCH);
                        Syso.log("else mycar to details");
                    }
                }
            }
        });
	}

	/**
	 * filterOpen mirrors the panel's visibility so the toggle button can switch between showing
	 * and hiding it.
	 */
	private void showFilterPanel()
	{
		llFilterPanel.setVisibility(View.VISIBLE);
		filterOpen = true;
		tvFilterToggle.setText("关闭筛选");
	}



    private int grayColor;
	private int whiteColor;

    /**
     * Callers use this before showing one filter list, so at most one list is visible at a time.
     * All tabs go gray here, and the caller then paints its own tab white.
     */
    private void hideAllFilterLists()
	{

        lvDealer.setVisibility(View.GONE);
        lvIszd.setVisibility(View.GONE);
        lvIsjk.setVisibility(View.GONE);
        lvCarsStyle.setVisibility(View.GONE);
        lvBrandList.setVisibility(View.GONE);
        lvBrand.setVisibility(View.GONE);
		lvModel.setVisibility(View.GONE);
		lvSource.setVisibility(View.GONE);

		lvColor.setVisibility(View.GONE);
        lvInnerColor.setVisibility(View.GONE);
		lvCity.setVisibility(View.GONE);

		llBrandFilter.setBackgroundColor(grayColor);
		llBrand.setBackgroundColor(grayColor);
		llModel.setBackgroundColor(grayColor);
		llCity.setBackgroundColor(grayColor);
        llSource.setBackgroundColor(grayColor);
		llColor.setBackgroundColor(grayColor);
        llInnerColor.setBackgroundColor(grayColor);
        llCarsStyle.setBackgroundColor(grayColor);
        llIsjk.setBackgroundColor(grayColor);
        llIszd.setBackgroundColor(grayColor);
        llDealer.setBackgroundColor(grayColor);

	}

	/**
	 * Both indicators are stopped whichever one was running, so one call ends a refresh or a
	 * load-more.
	 */
	private void finishLoading()
	{
		carList.stopRefresh();
		carList.stopLoadMore();
	}

	private void enableLoadMore()
	{
        carList.setPullLoadEnable(true);
        carList.setPullRefreshEnable(true);
	}

	/**
	 * Pull-to-refresh stays on so a short list can still be reloaded from page 1.
	 */
	private void disableLoadMore()
	{
        carList.setPullLoadEnable(false);
        carList.setPullRefreshEnable(true);
	}

	private void hideFilterPanel()
	{
		llFilterPanel.setVisibility(View.GONE);
		tvFilterToggle.setText("筛选");
		filterOpen = false;
	}

	/**
	 * Deletes the car behind a swipe menu. Here position indexes cars directly, with no header
	 * offset. The dialog shown here is hidden by the DelMyCarsTask or follow-up search result.
	 */
	@Override
	public void onMenuClick(int position)
	{
		loadingDialog.show();
		RequestDispatcher.enqueue(new DelMyCarsTask(cars.get(position).getId()), handler);



	}
	/**
	 * what 0 means the request failed and 1 means it completed. On failure the state goes back
	 * to FREE so refresh and load-more work again.
	 */
	@Override
	public void dispatchMessage(Message msg)
	{
		ApiRequest result = null;
		// When there is no network the object is the message string rather than a request, so
		// result stays null. A null result matches no branch in handleResult.
		if (msg.obj != null && !msg.obj.equals("无网络连接")) {
            result = (ApiRequest) msg.obj;
        }

		switch (msg.what)
		{
		case 0:
			ToastUtil.showToast(this, "您当前的网络不稳定，请重试");
			loadingDialog.hide();
			finishLoading();
			loadState = ListState.FREE;
			break;
		case 1:
			handleResult(result);
			break;
		}
	}

	/**
	 * Starts a page-1 reload only while no other request is running; otherwise the pull is
	 * ignored.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		if (loadState == ListState.FREE)
		{
			loadState = ListState.REFERSHING;
            loadCars("1");
		}
	}

	/**
	 * Groups the styles by model year, keeping the years in the order they first appear. Example:
	 * styles a(2015), b(2014), c(2015) give two groups, 2015 with a and c, then 2014 with b.
	 * styleGroups is the list the style adapter was built on, so it is cleared and refilled rather
	 * than replaced.
	 */
	public void showStyles(List<SubSubBrandMessage> styles)
	{
		styleGroups.clear();
		stylesByYear.clear();
		for (SubSubBrandMessage style : styles)
		{
			stylesByYear.put(style.getStyles_year(), new ArrayList<SubSubBrandMessage>());
		}
		for (SubSubBrandMessage style : styles)
		{
			stylesByYear.get(style.getStyles_year()).add(style);
		}
		for (String year : stylesByYear.keySet())
		{
			BrandGroup group = new BrandGroup();
			group.year = year;
			group.messages = new ArrayList<SubSubBrandMessage>();
			styleGroups.add(group);
		}
		// Groups are filled by a second pass over the styles, matching on year, so each style
		// lands in exactly one group and keeps its original relative order.
		for (SubSubBrandMessage style : styles)
		{
			for (int i = 0; i < styleGroups.size(); i++)
			{
				if (styleGroups.get(i).year.equals(style.getStyles_year()))
				{
					styleGroups.get(i).messages.add(style);
				}
			}
		}
		// Every year group is expanded so all styles show without extra taps.
		styleAdapter.notifyDataSetChanged();
		int count = styleAdapter.getGroupCount();
		for (int i = 0; i < count; i++)
		{
			lvBrand.expandGroup(i);
		}
	}

	/**
	 * Asks for the page after the current one only while no request is running. pageNo is
	 * pre-incremented before the request is sent.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		if (loadState == ListState.FREE)
		{
			loadState = ListState.LOADINGMORE;
            loadCars(++pageNo + "");
		}

	}


	private ArrayList<String> iszdNames=new ArrayList<String>();
	private ArrayList<String> channelNames=new ArrayList<String>();

	/**
	 * Handles the sub-brand choice from SubBrandActivity: request code 5 for a regular brand, 6
	 * for a parallel-import brand. Both branches run only when the result code is anything other
	 * than RESULT_OK. Extras carry the sub-brand name under "name" and its id under "kkk".
	 */
	@Override
	public void onActivityResult(int arg0, int arg1, Intent arg2)
	{
		super.onActivityResult(arg0, arg1, arg2);
		switch (arg0)
		{
		case 5:
			if (arg1 != RESULT_OK)
			{
				if (arg2 != null)
				{
					String name = arg2.getStringExtra("name");
					String subbrandId = arg2.getStringExtra("kkk");
					// In SEARCH mode the colour lists go back to the global options. Otherwise the
					// sub-brand is stored and its own colours are requested, using the brand
					// remembered when the brand row was tapped.
					if (listSource == ListSource.SEARCH)
					{
						outerColorAdapter = new OptionColorAdapter(this,
								AppGlobals.optionMessage.getColor());
                        innerColorAdapter = new OptionColorAdapter(this,
								AppGlobals.optionMessage.getColor());
						lvColor.setAdapter(outerColorAdapter);
                        lvInnerColor.setAdapter(innerColorAdapter);
					}
					else
					{
						// parseInt throws if "kkk" is missing or not numeric.
						searchMsg.setSubbrand(Integer.parseInt(subbrandId));
						RequestDispatcher.enqueue(new BrandColorRequest(
								selectedBrandId + "", subbrandId), handler);
					}
					Log.i("111333", "111333");
					Log.i("111222", name);


					// Styles and colours belonged to the previous sub-brand, so their choices are
					// cleared while the new style list loads. That load then sends a page-1
					// search.
					RequestDispatcher.enqueue(new SubSubBrandRequest(
							subbrandId), handler);
					resetStyleFilter();
					resetOuterColorFilter();
                    resetInnerColorFilter();

				} else
				{
					// No data came back, so the sub-brand is cleared and the style list is
					// reloaded for id "0".
					ToastUtil.showToast(this, "您没有选择车系");
                    searchMsg.setSubbrand(0);
                    RequestDispatcher.enqueue(new SubSubBrandRequest("0"),
							handler);
					resetStyleFilter();
					resetOuterColorFilter();
                    resetInnerColorFilter();

				}

			}
			break;
        case 6:
			if (arg1 != RESULT_OK)
			{
				if (arg2 != null)
				{
					String name = arg2.getStringExtra("name");
					String subbrandId = arg2.getStringExtra("kkk");
					if (listSource == ListSource.SEARCH)
					{
                        outerColorAdapter = new OptionColorAdapter(this,
								AppGlobals.optionMessage.getColor());
                        innerColorAdapter = new OptionColorAdapter(this,
								AppGlobals.optionMessage.getColor());
                        lvColor.setAdapter(outerColorAdapter);
						lvInnerColor.setAdapter(innerColorAdapter);
					}
					else
					{
						// Same flow as code 5, but for the parallel-import fields and the Model
						// request variants.
						searchMsg.setParsubbrand(Integer.parseInt(subbrandId));
						RequestDispatcher.enqueue(new BrandColorModel(
								selectedBrandId + "", subbrandId), handler);
					}
					Log.i("111333", "111333");
					Log.i("111222", name);


					RequestDispatcher.enqueue(new SubSubBrandModel(
                            subbrandId), handler);
					resetStyleFilter();
					resetOuterColorFilter();
                    resetInnerColorFilter();

				} else
				{
					ToastUtil.showToast(this, "您没有选择车系");
                    searchMsg.setParsubbrand(0);
                    RequestDispatcher.enqueue(new SubSubBrandModel("0"),
							handler);
					resetStyleFilter();
					resetOuterColorFilter();
					resetInnerColorFilter();

				}

			}
			break;
		}



	}

	private List<BrandGroup> styleGroups = new ArrayList<BrandGroup>();
	private LinkedHashMap<String, List<SubSubBrandMessage>> stylesByYear = new LinkedHashMap<String, List<SubSubBrandMessage>>();

	/**
	 * Child clicks come from the style list and the city list. group and child positions index the
	 * data directly, so no header offset is applied here.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
	{
		switch (parent.getId())
		{
		case R.id.search_lv_brand:
			// Mode 1 stores the style as subsubbrand, and any other mode stores it as
			// parsubsubbrand.
			if (filterMode == 1) {
                styleAdapter.setSelection(childPosition, groupPosition);
				styleAdapter.notifyDataSetChanged();
				tvStyleAll.setTextColor(blackColor);
                tvBrandValue.setText(styleGroups.get(groupPosition).messages.get(childPosition).getStyles_name());
                loadState = ListState.SEARCH;
				searchMsg.setSubsubbrand(styleGroups.get(groupPosition).messages.get(childPosition).getStyles_id());
			}
            else
            {
                styleAdapter.setSelection(childPosition, groupPosition);
                styleAdapter.notifyDataSetChanged();
                tvStyleAll.setTextColor(blackColor);
                tvBrandValue.setText(styleGroups.get(groupPosition).messages.get(childPosition).getStyles_name());
                loadState = ListState.SEARCH;
                searchMsg.setParsubsubbrand(styleGroups.get(groupPosition).messages.get(childPosition).getStyles_id());
            }

        loadCars("1");
			break;
		case R.id.search_lv_city:
			cityAdapter.setSelection(childPosition, groupPosition);
			cityAdapter.notifyDataSetChanged();
			tvCityAll.setTextColor(blackColor);
			// City names and ids come from AppGlobals.cityList, which has to be in the same order
			// as the city adapter's groups and children.
			tvCityValue.setText(AppGlobals.cityList.get(groupPosition).getCity()
					.get(childPosition).getName());
			loadState = ListState.SEARCH;
			searchMsg.setCid(AppGlobals.cityList.get(groupPosition).getCity()
					.get(childPosition).getId());
            loadCars("1");
			break;
		default:
			break;
		}

		// Returning false leaves the click unconsumed, so the list's own handling still runs.
		return false;
	}

	/**
	 * Tab clicks open one filter list at a time. The confirm views (OK text, OK row, count) run an
	 * INITING search so the list itself is replaced. Clear resets everything and searches again.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
            case R.id.ll_return:
                finish();
                break;
            case R.id.buycar_ll_search:
                if (filterOpen)
                {
                    hideFilterPanel();
                } else
                {
                    showFilterPanel();
                }
                break;
            case R.id.search_ll_brand:
                sideBar.setVisibility(View.GONE);
                // Style needs a brand from either channel. With a brand the style list opens; if
                // no sub-brand is chosen yet, a toast asks for one as well.
                if (searchMsg.getBrand() == 0 && searchMsg.getParbrand() == 0)
                {
                    ToastUtil.showToast(this, "请先选择品牌");
                }
                else
                {
                    hideAllFilterLists();
                    lvBrand.setVisibility(View.VISIBLE);
                    llBrand.setBackgroundColor(whiteColor);
                    if (searchMsg.getSubbrand() == 0 && searchMsg.getParsubbrand() == 0)
                    {
                        ToastUtil.showToast(this, "请先选择车系");
                    }
                    else
                    {
                        hideAllFilterLists();
                        lvBrand.setVisibility(View.VISIBLE);
                        llBrand.setBackgroundColor(whiteColor);
                    }
                }
                break;
            case R.id.search_ll_color:
                sideBar.setVisibility(View.GONE);
                // Colours depend on the brand, so both colour tabs stay closed until a regular or
                // parallel brand is set.
                if (searchMsg.getBrand() == 0 && searchMsg.getParbrand() == 0)
                {
                    ToastUtil.showToast(this, "请先选择品牌");
                }
                else
                {
                    hideAllFilterLists();
                    lvColor.setVisibility(View.VISIBLE);
                    llColor.setBackgroundColor(whiteColor);
                }

                break;
            case R.id.search_ll_innercolor:
                sideBar.setVisibility(View.GONE);
                if (searchMsg.getBrand() == 0 && searchMsg.getParbrand() == 0)
                {
                    ToastUtil.showToast(this, "请先选择品牌");
                }
                else
                {
                    hideAllFilterLists();
                    lvInnerColor.setVisibility(View.VISIBLE);
                    llInnerColor.setBackgroundColor(whiteColor);
                }

                break;
            case R.id.search_ll_model:
                hideAllFilterLists();
                sideBar.setVisibility(View.GONE);
                lvModel.setVisibility(View.VISIBLE);
                llModel.setBackgroundColor(whiteColor);
                break;
            case R.id.search_ll_city:
                hideAllFilterLists();
                sideBar.setVisibility(View.GONE);
                lvCity.setVisibility(View.VISIBLE);
                llCity.setBackgroundColor(whiteColor);
                break;
            case R.id.search_ll_shop:
                hideAllFilterLists();
                sideBar.setVisibility(View.GONE);
                lvSource.setVisibility(View.VISIBLE);
                llSource.setBackgroundColor(whiteColor);
                break;
            case R.id.search_tv_ok:
                // INITING makes the answer rebuild the list and close the panel, unlike filter
                // taps, whose SEARCH answers only update the count.
                loadState = ListState.INITING;
                loadCars("1");
                break;
            case R.id.search_tv_num:
                loadState = ListState.INITING;
                loadCars("1");
                break;
            case R.id.search_ll_clear:
                // After clearing, the channel list is shown first, since brand, style and colours
                // depend on a channel being picked.
                resetAllFilters();
                hideAllFilterLists();
                lvIsjk.setVisibility(View.VISIBLE);
                llIsjk.setBackgroundColor(whiteColor);
                loadCars("1");
                break;
            case R.id.search_ll_isjk:
                hideAllFilterLists();
                sideBar.setVisibility(View.GONE);
                lvIsjk.setVisibility(View.VISIBLE);
                llIsjk.setBackgroundColor(whiteColor);
                break;
            case R.id.search_ll_pinpai:
                sideBar.setVisibility(View.VISIBLE);
                // The brand list opens only after a channel is picked (isjk 0 or 1). The default 2
                // shows a toast instead.
                if (searchMsg.getIsjk() == 0)
                {
                    hideAllFilterLists();
                    lvBrandList.setVisibility(View.VISIBLE);
                    llBrandFilter.setBackgroundColor(whiteColor);
                }
                else  if (searchMsg.getIsjk() == 1)
                {
                    hideAllFilterLists();
                    lvBrandList.setVisibility(View.VISIBLE);
                    llBrandFilter.setBackgroundColor(whiteColor);
                }
                else
                {
                    ToastUtil.showToast(this, "请先选择车源类型");
                }

                break;
            case R.id.search_ll_iszd:
                hideAllFilterLists();
                sideBar.setVisibility(View.GONE);
                lvIszd.setVisibility(View.VISIBLE);
                llIszd.setBackgroundColor(whiteColor);
                break;
            case  R.id.search_ll_carsstyle:
                hideAllFilterLists();
                sideBar.setVisibility(View.GONE);
                lvCarsStyle.setVisibility(View.VISIBLE);
                llCarsStyle.setBackgroundColor(whiteColor);
                break;
            case  R.id.search_ll_isdealer:
                hideAllFilterLists();
                sideBar.setVisibility(View.GONE);
                lvDealer.setVisibility(View.VISIBLE);
                llDealer.setBackgroundColor(whiteColor);
                break;
            case  R.id.search_rl_ok:
                loadState = ListState.INITING;
                loadCars("1");
                break;
            default:
                break;
		}

	}

    private int brandId,subBrandId;

    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Order matters: views first, then header rows, then data and adapters.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carlist2);
		// getExtras() is dereferenced directly, so the intent must carry extras including
		// "upname".
		sourceType = getIntent().getExtras().getString("upname");
		pinyinHelper = CharacterParser.getInstance();
		sortedBrands = new ArrayList<SortMessage>();
		sortedParallelBrands = new ArrayList<SortMessage>();
		pinyinComparator = new SortComparator();
		bindViews();
		initHeaderViews();
		initData();

	}



	/**
	 * XListView load-more. It asks for pageNo + 1 without changing pageNo; handleResult advances
	 * pageNo only when the page arrives.
	 */
	@Override
	public void onLoadMore()
	{
		if (loadState == ListState.FREE)
		{
			loadState = ListState.LOADINGMORE;
            loadCars(pageNo + 1 + "");
		}
	}

	/**
	 * XListView pull-down, guarded by the same FREE check as the other refresh paths.
	 */
	@Override
	public void onRefresh()
	{
		if (loadState == ListState.FREE)
		{
			loadState = ListState.REFERSHING;
            loadCars("1");
		}
	}

	/**
	 * Positions here include the header row at 0, so every data lookup uses position - 1. A tap
	 * only updates the criteria and the labels, and marks loadState SEARCH so the answer previews
	 * the count.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		switch (parent.getId())
		{
		// Example: tapping row 3 selects the third colour (index 2). Its name goes into outercolor
		// in mode 1 or paroutercolor in mode 2. With no channel mode the label changes but no
		// criterion is stored.
		case R.id.search_lv_color:

			loadState = ListState.SEARCH;
			outerColorAdapter.selectItem(position);
			outerColorAdapter.setSelectedIndex(position - 1);
			outerColorAdapter.notifyDataSetChanged();
			tvColorAll.setTextColor(blackColor);
			if (listSource == ListSource.SEARCH)
			{
				tvColor.setText(AppGlobals.optionMessage.getColor().get(position - 1).getName());
				if (filterMode == 1) {
                    searchMsg.setOutercolor(AppGlobals.optionMessage.getColor()
                            .get(position - 1).getName());
                }
				if (filterMode == 2) {
                    searchMsg.setParoutercolor(AppGlobals.optionMessage.getColor()
                            .get(position - 1).getName());
                }
			}
			else
			{
				tvColor.setText(outerColors.get(position - 1).getName());
				if (filterMode == 1) {
                    searchMsg.setOutercolor(outerColors.get(position - 1).getName());
                }
				if (filterMode == 2) {
                    searchMsg.setParoutercolor(outerColors.get(position - 1).getName());
                }
			}
            loadCars("1");
		    break;
            case R.id.search_lv_innercolor:

                loadState = ListState.SEARCH;
                innerColorAdapter.selectItem(position);
                innerColorAdapter.setSelectedIndex(position - 1);
                innerColorAdapter.notifyDataSetChanged();
                tvInnerColorAll.setTextColor(blackColor);
                if (listSource == ListSource.SEARCH)
                {
                    tvInnerColor.setText(AppGlobals.optionMessage.getColor().get(position - 1).getName());
                    if (filterMode == 1) {
                        searchMsg.setInsidecolor(AppGlobals.optionMessage.getColor()
                                .get(position - 1).getName());
                    }
                    if (filterMode == 2) {
                        searchMsg.setParinsidecolor(AppGlobals.optionMessage.getColor()
                                .get(position - 1).getName());
                    }
                }
                else
                {
                    tvInnerColor.setText(innerColors.get(position - 1).getName());
                    if (filterMode == 1) {
                        searchMsg.setInsidecolor(innerColors.get(position - 1).getName());
                    }
                    if (filterMode == 2) {
                        searchMsg.setParinsidecolor(innerColors.get(position - 1).getName());
                    }
                }
                loadCars("1");
                break;
		// Model ids come from the global option list, with index position - 1.
		case R.id.search_lv_model:
			modelAdapter.selectAndRefresh(position);
			tvModelAll.setTextColor(blackColor);
			modelAdapter.setSelectedPosition(position - 1);
			modelAdapter.notifyDataSetChanged();
			tvModelValue.setText(AppGlobals.optionMessage.getModel().get(position - 1).getName());
			loadState = ListState.SEARCH;
			searchMsg.setModel(AppGlobals.optionMessage.getModel()
					.get(position - 1).getId());
            loadCars("1");
		break;
		case R.id.search_lv_shop:
			sourceAdapter.selectAndRefresh(position);
			sourceAdapter.setSelectedPosition(position - 1);
			sourceAdapter.notifyDataSetChanged();
			tvSourceAll.setTextColor(blackColor);
			tvSource.setText(AppGlobals.optionMessage.getSource().get(position - 1).getName());
			loadState = ListState.SEARCH;
			searchMsg.setSource(AppGlobals.optionMessage.getSource()
					.get(position - 1).getId());
            loadCars("1");
			break;

        // Row 1 sets isjk 0 and mode 1, row 2 sets isjk 1 and mode 2. Switching from the other
        // mode clears brand, style and colours first, then clears the other channel's brand and
        // colour fields and rebuilds the brand list over the matching sorted brands.
        case R.id.search_lv_isjk:
            isjkAdapter.refreshSelection(position);
            tvIsjkAll.setTextColor(blackColor);
            tvIsjk.setText(channelNames.get(position - 1));
            loadState = ListState.SEARCH;
            searchMsg.setIsjk(position-1);
            isjkAdapter.setSelectedPosition(position - 1);
            isjkAdapter.notifyDataSetChanged();
            if (position == 1)
            {
                if (filterMode == 2)
                {
                    resetInnerColorFilter();
                    resetBrandFilter();
                    resetOuterColorFilter();
                    resetStyleFilter();
                }
                filterMode = 1;
                searchMsg.setParbrand(0);
                searchMsg.setParinsidecolor("");
                searchMsg.setParoutercolor("");
                brandAdapter = new FilterContentAdapter(
                        this, sortedBrands, 0, false);
                lvBrandList.setAdapter(brandAdapter);
            }if (position == 2)
            {
                if (filterMode == 1)
                {
                    resetInnerColorFilter();
                    resetOuterColorFilter();
                    resetStyleFilter();
                    resetBrandFilter();
                }
                filterMode = 2;
                searchMsg.setBrand(0);
                searchMsg.setInsidecolor("");
                searchMsg.setOutercolor("");
                brandAdapter = new FilterContentAdapter(
                        this, sortedParallelBrands, 0, false);
                lvBrandList.setAdapter(brandAdapter);
            }
            loadCars("1");
            break;
        // Stores the brand for the active mode and opens SubBrandActivity: flag 1 with request
        // code 5 for regular brands, flag 3 with code 6 for parallel ones. The count search below
        // runs at once with just the brand; the sub-brand arrives later in onActivityResult.
        case R.id.search_lv_pinpai:
			if (filterMode == 1)
			{
				if (filterMode == 2)
				{

                    resetInnerColorFilter();
                    resetOuterColorFilter();
                    resetStyleFilter();
				}
				brandAdapter.setSelection(position);
				brandAdapter.notifyDataSetChanged();
				tvBrandAll.setTextColor(blackColor);
                tvBrand.setText(sortedBrands.get(position - 1).getName());
				loadState = ListState.SEARCH;
				searchMsg.setBrand(sortedBrands.get(position - 1).getId());
                selectedBrandId = sortedBrands.get(position- 1).getId();
				Intent intent = new Intent(SanCarSearchActivity.this,
						SubBrandActivity.class);
				intent.putExtra("id", sortedBrands.get(position - 1).getId());
				intent.putExtra("title", sortedBrands.get(
                        position - 1).getName());
                intent.putExtra("flag",1);
                startActivityForResult(intent, 5);


			}
			if (filterMode == 2)
			{
				if (filterMode == 1)
				{
                    resetInnerColorFilter();
                    resetOuterColorFilter();
                    resetStyleFilter();
				}
				brandAdapter.setSelection(position);
				brandAdapter.notifyDataSetChanged();
				tvBrandAll.setTextColor(blackColor);
                tvBrand.setText(sortedParallelBrands.get(position - 1).getName());
				loadState = ListState.SEARCH;
				searchMsg.setParbrand(sortedParallelBrands.get(position - 1).getId());
                selectedBrandId = sortedParallelBrands.get(position - 1).getId();
				Intent intent = new Intent(SanCarSearchActivity.this,
						SubBrandActivity.class);
				intent.putExtra("id", sortedParallelBrands
                        .get(position - 1).getId());
				intent.putExtra("title", sortedParallelBrands.get(
                        position - 1).getName());
                intent.putExtra("flag",3);
                startActivityForResult(intent, 6);


			}
            loadCars("1");
			break;
        case R.id.search_lv_iszd:
            iszdAdapter.refreshSelection(position);
            tvIszdAll.setTextColor(blackColor);
            tvIszd.setText(iszdNames.get(position - 1));
            loadState = ListState.SEARCH;
            // The first row sends 0 and the second 1, so the default 2 stays distinct from both.
            searchMsg.setIszd(position-1);
            iszdAdapter.setSelectedPosition(position - 1);
            iszdAdapter.notifyDataSetChanged();
            loadCars("1");
            break;
        case R.id.search_lv_carsstyle:
            carsStyleAdapter.selectItem(position);
            tvCarsStyleAll.setTextColor(blackColor);
            tvCarsStyle.setText(carTypeNames.get(position - 1));
            loadState = ListState.SEARCH;
            // Unlike the other lists, the raw position is sent, so the first body type is 1 and 0
            // stays "none".
            searchMsg.setCarsstyle(position);
            carsStyleAdapter.setSelectedIndex(position - 1);
            carsStyleAdapter.notifyDataSetChanged();

            loadCars("1");
            break;
        case R.id.search_lv_isdealer:
            dealerAdapter.selectItem(position);
            tvDealerAll.setTextColor(blackColor);
            tvDealer.setText(dealerNames.get(position - 1));
            loadState = ListState.SEARCH;
			// The first row ("不限") sends 0, the same as the reset header.
			searchMsg.setIsdealer(position - 1);
            dealerAdapter.setSelectedIndex(position - 1);
            dealerAdapter.notifyDataSetChanged();
            loadCars("1");
            break;

        default:
            break;
		}

	}

    /**
     * A page-1 search runs on every resume, including the return from SubBrandActivity. Its answer
     * is applied according to the current loadState, so after a filter tap it only updates the
     * count.
     */
    @Override
    public void onResume()
    {

        super.onResume();
        Log.i("11111111", "2222222");
        loadCars("1");

    }

    @Override
    public void onDestroy()
    {
        // The dialog is dismissed before the activity goes away so its window is not left
        // attached.
        loadingDialog.dismiss();
        super.onDestroy();
    }

}
