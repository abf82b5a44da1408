/*
 * Lets the user pick a car in three steps and returns the choice to the calling activity. A brand
 * list, sorted by the first letter of each name's pinyin and indexed by a side letter bar, leads
 * to a series list grouped by series group name, which leads to a model list grouped by year. Each
 * step enqueues a request through RequestDispatcher, and the reply comes back through
 * dispatchMessage and handleResponse. The field level records which of the two lower lists should
 * be on screen, and searchCarName is built up as the user goes down the steps. Picking a model, or
 * typing a custom name in the dialog, ends the activity with result code 2000 and the ids and name
 * as extras.
 */
package com.symeto.huiche.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.symeto.huiche.R;
import com.symeto.huiche.adapter.CarListExpandableAdapter;
import com.symeto.huiche.adapter.FilterContentAdapter;
import com.symeto.huiche.adapter.SubBrandExpandableAdapter;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.image.ImageOptions;
import com.symeto.huiche.message.BrandMessage;
import com.symeto.huiche.message.CarTypeMessage;
import com.symeto.huiche.message.FilterSubBrandMessage;
import com.symeto.huiche.message.SortMessage;
import com.symeto.huiche.message.SubSubBrandMessage;
import com.symeto.huiche.request.BrandModel;
import com.symeto.huiche.request.SubBrandModel;
import com.symeto.huiche.request.SubSubBrandModel;
import com.symeto.huiche.util.CharacterParser;
import com.symeto.huiche.util.MyApp;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 选择车型界面activity
 */
public class ParChooseCarTypeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 图片加载器
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * 图片显示选项
	 */
	private DisplayImageOptions imageOptions;
	/**
	 * 添加车系左侧品牌字母索引
	 */
	private SideBar sideBar;
	/**
	 * 显示字母的文本
	 */
	private TextView dialogText;
	/**
	 * 汉字转拼音的类
	 */
	private CharacterParser characterParser;
	/**
	 * 排序类
	 */
	private SortComparator pinyinComparator;
	/**
	 * 品牌列表的Adapter
	 */
	private FilterContentAdapter sortAdapter;
	/**
	 * 汽车品牌集合
	 */
	private List<CarTypeMessage> carTypes;

	/**添加其中文名字排序后得list集合*/
	private List<SortMessage> sortList;
	/**返回按钮控件*/
	private LinearLayout carTypeReturnLayout;
	/**刷新控件*/
	private Button refreshButton;
	/**汽车品牌list控件*/
	private ListView typeListView;
	/**没有内容显示控件*/
	private TextView noContentView;
	/**
	 * 展开的子品牌最外围布局控件
	 */
	private RelativeLayout menuLayout;
	/**
	 * 品牌筛选控件
	 */
	private LinearLayout mainBrandCarLayout;
	/**
	 * 品牌筛选图片
	 */
	private ImageView filterImage;
	/**
	 * 品牌筛选文字内容
	 */
	private TextView filterTitle;
	/**
	 * 车系筛选控件
	 */
	private LinearLayout subBrandCarLayout;
	/**
	 * 车系筛选文字内容
	 */
	private TextView subFilterTitle;
	/**
	 * 二级车系列表
	 */
	private ExpandableListView subBrandListView;
	/**
	 * 三级车型列表
	 */
	private ExpandableListView subSubBrandListView;
	private ProgressBar progressBar;
	private SubBrandExpandableAdapter subBrandAdapter;
	private CarListExpandableAdapter subSubBrandAdapter;
	private Activity activity;
	/**
	 * Series groups shown by subBrandAdapter; the adapter is given this same list instance, so
	 * fillSubBrands clears and refills it in place and must not assign a new list.
	 */
	private List<SubBrandActivity.SeriesGroup> subBrands = new ArrayList<SubBrandActivity.SeriesGroup>();

	/**
	 * Series group name to its series; as a LinkedHashMap its keys keep the order in which each
	 * group name first appears in the reply.
	 */
	private LinkedHashMap<String, List<FilterSubBrandMessage>> seriesGroups = new LinkedHashMap<String, List<FilterSubBrandMessage>>();
	/**
	 * Year groups shown by subSubBrandAdapter; like subBrands, it is refilled in place because the
	 * adapter holds this instance.
	 */
	private List<CarListActivity.YearGroup> styleGroups = new ArrayList<CarListActivity.YearGroup>();
	/**
	 * Model year to its models, with keys in first-appearance order.
	 */
	private LinkedHashMap<String, List<SubSubBrandMessage>> styleYearGroups = new LinkedHashMap<String, List<SubSubBrandMessage>>();
	/**
	 * 当前列表级别（1 车系，2 车型）
	 */
	private int level;
	/**
	 * 车系id
	 */
	private int secondCarId;
	/**
	 * 三级车型id
	 */
	private int carNameId;
	/**
	 * 自定义车名称
	 */
	private String diyCarName;
	/**
	 * 汽车品牌id
	 */
	private int subCarId;
	/**
	 * 选中的汽车名称
	 */
	private String searchCarName;

	/**
	 * 初始化加载图片控制器
	 */
	private void initImageOptions() {
		// Rounded display options, used when the chosen brand's logo is loaded into filterImage.
		imageOptions = ImageOptions.getRoundedOptions();
	}

	/**
	 * 弹出自定义车辆名称Dialog
	 */
	private void showCarNameDialog(Context context) {
		// The dialog body comes from edit_dialog_layout; its edtInput field supplies the custom
		// car name.
		View view = LayoutInflater.from(this).inflate(R.layout.edit_dialog_layout, null);
		final EditText input = (EditText) view.findViewById(R.id.edtInput);
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		// Not cancelable, so only the two buttons can close the dialog.
		ad.setCancelable(false);
		ad.setTitle("请输入您的车辆名称");
		ad.setView(view);
		ad.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				diyCarName = input.getText().toString();
				Intent it = new Intent();
				// Ids are sent as 0 and isDiy as true so the caller can tell a typed name from a
				// picked model; no price extra is added on this path.
				it.putExtra("SubCarId", 0);
				it.putExtra("secondCarId", 0);
				it.putExtra("carNameId", 0);
				it.putExtra("SubSearchCarName", diyCarName);
				it.putExtra("isDiy", true);
				// Same result code as a picked model, so the caller reads both through one code
				// and tells them apart by isDiy.
				setResult(2000, it);
				activity.finish();
			}
		});
		// The empty listener only lets the button close the dialog without returning a result.
		ad.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		ad.show();
	}

	/**初始化所有控件等界面的基本操作*/
	private void initViews() {
		// Kept so the dialog's confirm listener can finish this screen.
		activity = this;
		noContentView = (TextView) findViewById(R.id.nocontent);
		// Tapping the no-content text opens the custom car name dialog through onClick.
		noContentView.setOnClickListener(this);
		new ArrayList<SubBrandActivity.SeriesGroup>();
		new ArrayList<CarListActivity.YearGroup>();
		new HashMap<String, List<FilterSubBrandMessage>>();
		new HashMap<String, List<SubSubBrandMessage>>();
		myApp = (MyApp) getApplication();
		//实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new SortComparator();
		carTypeReturnLayout = (LinearLayout) findViewById(R.id.car_type_return);
		carTypeReturnLayout.setOnClickListener(this);
		//初始化排序列表
		sortList = new ArrayList<SortMessage>();
		refreshButton = (Button) findViewById(R.id.choose_car_type_refresh);
		refreshButton.setOnClickListener(this);
		typeListView = (ListView) findViewById(R.id.choose_type_content);
		// carTypes is only assigned by a brand reply, so when none is held the brand list is
		// requested and the list stays hidden, with the refresh button shown, until the reply
		// arrives.
		if (carTypes != null) {
			sortList = toSortMessages(carTypes);
			//对汉字按照首字母的英文字母排序
			Collections.sort(sortList, pinyinComparator);
			refreshButton.setVisibility(View.GONE);
		} else {
			RequestDispatcher.enqueue(new BrandModel(), handler);
			refreshButton.setVisibility(View.VISIBLE);
			typeListView.setVisibility(View.GONE);
		}
		// The adapter starts with the current sortList; a later brand reply hands it a new list
		// through setData.
		sortAdapter = new FilterContentAdapter(this, sortList, 0, false);
		typeListView.setAdapter(sortAdapter);
		sideBar = (SideBar) findViewById(R.id.car_type_sidrbar);
		dialogText = (TextView) findViewById(R.id.dialog);
		// The side bar shows the touched letter in dialogText.
		sideBar.setTextView(dialogText);
		menuLayout = (RelativeLayout) findViewById(R.id.rel_car_type_manue);
		mainBrandCarLayout = (LinearLayout) findViewById(R.id.car_type_main_brand_car);
		filterImage = (ImageView) findViewById(R.id.car_type_filter_image);
		filterTitle = (TextView) findViewById(R.id.car_type_filter_title);
		mainBrandCarLayout.setOnClickListener(this);
		subBrandCarLayout = (LinearLayout) findViewById(R.id.sub_brand_car);
		subFilterTitle = (TextView) findViewById(R.id.car_type_sub_filter_title);
		subBrandCarLayout.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progress22);
		progressBar.setIndeterminate(false);
		subBrandListView = (ExpandableListView) findViewById(R.id.car_type_sub_brand_message);
		subBrandAdapter = new SubBrandExpandableAdapter(this, subBrands);
		subSubBrandAdapter = new CarListExpandableAdapter(this, styleGroups);
		subBrandListView.setAdapter(subBrandAdapter);
		// Removes the default expand arrow; fillSubBrands expands every group after each refill.
		subBrandListView.setGroupIndicator(null);
		subBrandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i2, long l) {
				// i is the group index and i2 the child index; the adapter takes them child first.
				subBrandAdapter.setSelection(i2, i);
				subBrandAdapter.notifyDataSetChanged();
				// The same indexes pick the series out of subBrands, which is the list the adapter
				// displays.
				FilterSubBrandMessage subCar = subBrands.get(i).seriesList.get(i2);
				secondCarId = subCar.getSeries_id();
				// Rebuilds the name from the brand name shown in the header plus a space. For
				// example "BrandA " + "SeriesX" gives "BrandA SeriesX".
				searchCarName = filterTitle.getText().toString() + " " + subCar.getSeries_name();
				// The series header now shows the chosen series and acts as a way back to the
				// series list.
				subBrandCarLayout.setVisibility(View.VISIBLE);
				subBrandListView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				subFilterTitle.setText(subCar.getSeries_name());
				// Models are requested by series id; level is set to 2 so handleResponse shows the
				// model list when the reply comes.
				RequestDispatcher.enqueue(new SubSubBrandModel(subCar.getSeries_id() + ""), handler);
				level = 2;
				// Returning false leaves the click unconsumed.
				return false;
			}
		});
		subSubBrandListView = (ExpandableListView) findViewById(R.id.car_type_subsub_brand_message);
		subSubBrandListView.setAdapter(subSubBrandAdapter);
		subSubBrandListView.setGroupIndicator(null);
		subSubBrandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i2, long l) {
				subSubBrandAdapter.setSelectionSilently(i2, i);
				subSubBrandAdapter.notifyDataSetChanged();
				// The clicked model is taken from styleGroups at the same group and child indexes
				// the adapter shows.
				SubSubBrandMessage clickCar = styleGroups.get(i).models.get(i2);
				carNameId = clickCar.getStyles_id();
				// Appends the model name, so "BrandA SeriesX" with model "StyleY" becomes "BrandA
				// SeriesX StyleY".
				searchCarName += " " + clickCar.getStyles_name();
				Intent it = new Intent();
				//将品牌id、车系id、车型id、价格和车名返回给前一界面
				it.putExtra("SubCarId", subCarId);
				it.putExtra("secondCarId", secondCarId);
				it.putExtra("carNameId", carNameId);
				// Price is only returned for a picked model.
				it.putExtra("price", clickCar.getStyles_price());
				it.putExtra("SubSearchCarName", searchCarName);
				it.putExtra("isDiy", false);
				setResult(2000, it);
				finish();
				return false;
			}
		});
	}

	/**
	 * 将品牌列表转换为带排序字母的列表
	 */
	private List<SortMessage> toSortMessages(List<CarTypeMessage> carTypes) {
		// Each brand becomes one SortMessage in the same order; sorting happens afterwards in the
		// caller.
		List<SortMessage> resultSort = new ArrayList<SortMessage>();
		for (int i = 0; i < carTypes.size(); i++) {
			SortMessage myItem = new SortMessage();
			myItem.setName(carTypes.get(i).getB_name());
			myItem.setImageUrl(carTypes.get(i).getPic());
			myItem.setId(carTypes.get(i).getB_id());
			// A null or empty brand name leaves the sort letter unset.
			if (carTypes.get(i).getB_name() != null && !carTypes.get(i).getB_name().equals("")) {
				// Takes the first character of the parsed name in upper case; if the parsed text
				// starts with "b" the letter is "B", while one starting with a digit such as "3"
				// fails the A–Z test and goes under "#".
				String pinyin = characterParser.parse(carTypes.get(i).getB_name()).substring(0, 1).toUpperCase();
				if (pinyin.matches("[A-Z]")) {
					//如果是英文字母
					myItem.setSortLetters(pinyin.toUpperCase());
				} else {
					//不是英文字母的话都归为#这一项
					myItem.setSortLetters("#");
				}
			}
			resultSort.add(myItem);
		}
		return resultSort;
	}

	/**
	 * 设置各个控件的相关监听动作
	 */
	private void setListeners() {
		//设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				int position = sortAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					typeListView.setSelection(position);
				}
			}
		});
		//listview点击事件监听
		typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				sortAdapter.setSelection(position);
				sortAdapter.notifyDataSetChanged();
				// Records the brand id for the final result and restarts the name with the brand
				// name plus a space.
				subCarId = ((SortMessage) sortAdapter.getItem(position)).getId();
				searchCarName = "";
				searchCarName += ((SortMessage) sortAdapter.getItem(position)).getName() + " ";
				progressBar.setVisibility(View.VISIBLE);
				typeListView.setVisibility(View.GONE);
				sideBar.setVisibility(View.GONE);
				// Swaps the brand list and side bar for the menu header, showing only the brand
				// header until a series is chosen.
				menuLayout.setVisibility(View.VISIBLE);
				subBrandCarLayout.setVisibility(View.GONE);
				mainBrandCarLayout.setVisibility(View.VISIBLE);
				filterTitle.setText(((SortMessage) sortAdapter.getItem(position)).getName());
				imageLoader.displayImage(((SortMessage) sortAdapter.getItem(position)).getImageUrl(), filterImage, imageOptions);
				// Series are requested by brand id; level is set to 1 so the reply shows the
				// series list.
				RequestDispatcher.enqueue(new SubBrandModel(((SortMessage) sortAdapter.getItem(position)).getId()), handler);
				level = 1;
			}
		});
	}

	@Override
	public void dispatchMessage(Message msg) {
		// msg.obj is cast to ApiRequest whenever it is set; a null obj passes null on to
		// handleResponse.
		ApiRequest req = null;
		if (msg.obj != null) {
			req = (ApiRequest) msg.obj;
		}
		switch (msg.what) {
			// what 0 means the request failed and only a toast is shown; what 1 carries a reply.
			case 0:
				Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_LONG).show();
				break;
			case 1:
				handleResponse(req);
				break;
			default:
				break;
		}
	}

	/**
	 * 处理请求返回的结果
	 */
	public void handleResponse(ApiRequest request) {
		// A series reply; level decides which of the two lower lists is made visible before it is
		// filled.
		if (request instanceof SubBrandModel) {
			List<FilterSubBrandMessage> subCars = (List<FilterSubBrandMessage>) request.getResponse();
			Log.i("55555555555555555", subCars.size() + "");
			progressBar.setVisibility(View.GONE);
			if (level == 1) {
				subBrandListView.setVisibility(View.VISIBLE);
				subSubBrandListView.setVisibility(View.GONE);
			} else {
				subSubBrandListView.setVisibility(View.VISIBLE);
				subBrandListView.setVisibility(View.GONE);
			}
			fillSubBrands(subCars);
		} else if (request instanceof BrandModel) {
			// On a null brand reply nothing changes, so the refresh button stays visible for a
			// retry.
			if (request.getResponse() != null) {
				BrandMessage brand = (BrandMessage) request.getResponse();
				carTypes = brand.getList();
				// Rebuilds and re-sorts the brand entries, then hands the new list to the adapter
				// and shows it.
				sortList = toSortMessages(carTypes);
				//对汉字按照首字母的英文字母排序
				Collections.sort(sortList, pinyinComparator);
				sortAdapter.setData(sortList);
				refreshButton.setVisibility(View.GONE);
				typeListView.setVisibility(View.VISIBLE);
			}
		} else if (request instanceof SubSubBrandModel) {
			// A model reply, shown in the list chosen by level, which the series click set to 2.
			List<SubSubBrandMessage> subSubCars = (List<SubSubBrandMessage>) request.getResponse();
			progressBar.setVisibility(View.GONE);
			if (level == 1) {
				subBrandListView.setVisibility(View.VISIBLE);
				subSubBrandListView.setVisibility(View.GONE);
			} else {
				subSubBrandListView.setVisibility(View.VISIBLE);
				subBrandListView.setVisibility(View.GONE);
			}
			fillSubSubBrands(subSubCars);
		}
	}

	/**
	 * Groups the series by group name. For group names "A", "B", "A" the keys are A then B, and
	 * the groups end up with two series and one series.
	 */
	public void fillSubBrands(List<FilterSubBrandMessage> subCars) {
		subBrands.clear();
		seriesGroups.clear();
		// A repeated group name only replaces the empty list, keeping the key where it was first
		// inserted.
		for (FilterSubBrandMessage FilterSubBrandMessage : subCars) {
			seriesGroups.put(FilterSubBrandMessage.getSeries_groupname(), new ArrayList<FilterSubBrandMessage>());
		}
		for (FilterSubBrandMessage FilterSubBrandMessage : subCars) {
			seriesGroups.get(FilterSubBrandMessage.getSeries_groupname()).add(FilterSubBrandMessage);
		}
		Set<String> keys = seriesGroups.keySet();
		for (String key : keys) {
			SubBrandActivity.SeriesGroup SeriesGroup = new SubBrandActivity.SeriesGroup();
			SeriesGroup.name = key;
			SeriesGroup.seriesList = new ArrayList<FilterSubBrandMessage>();
			subBrands.add(SeriesGroup);
		}
		// Each series is placed into the group whose name equals its group name, keeping reply
		// order within a group.
		for (FilterSubBrandMessage FilterSubBrandMessage : subCars) {
			for (int i = 0; i < subBrands.size(); i++) {
				if (subBrands.get(i).name.equals(FilterSubBrandMessage.getSeries_groupname())) {
					subBrands.get(i).seriesList.add(FilterSubBrandMessage);
				}
			}
		}
		subBrandAdapter.notifyDataSetChanged();
		// All groups are expanded so every series is visible at once.
		for (int i = 0, count = subBrandAdapter.getGroupCount(); i < count; i++) {
			subBrandListView.expandGroup(i);
		}
	}


	/**
	 * Same grouping as fillSubBrands, keyed by model year instead of series group name.
	 */
	public void fillSubSubBrands(List<SubSubBrandMessage> subSubCars) {
		styleGroups.clear();
		styleYearGroups.clear();
		for (SubSubBrandMessage subSubBrandMessage : subSubCars) {
			styleYearGroups.put(subSubBrandMessage.getStyles_year(), new ArrayList<SubSubBrandMessage>());
		}
		for (SubSubBrandMessage subSubBrandMessage : subSubCars) {
			styleYearGroups.get(subSubBrandMessage.getStyles_year()).add(subSubBrandMessage);
		}
		Set<String> keys = styleYearGroups.keySet();
		for (String key : keys) {
			CarListActivity.YearGroup yearGroup = new CarListActivity.YearGroup();
			yearGroup.year = key;
			yearGroup.models = new ArrayList<SubSubBrandMessage>();
			styleGroups.add(yearGroup);
		}
		// Each model is placed into the group with the same year, keeping reply order within a
		// year.
		for (SubSubBrandMessage subSubBrandMessage : subSubCars) {
			for (int i = 0; i < styleGroups.size(); i++) {
				if (styleGroups.get(i).year.equals(subSubBrandMessage.getStyles_year())) {
					styleGroups.get(i).models.add(subSubBrandMessage);
				}
			}
		}
		subSubBrandAdapter.notifyDataSetChanged();
		for (int i = 0, count = subSubBrandAdapter.getGroupCount(); i < count; i++) {
			subSubBrandListView.expandGroup(i);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.car_type_return:
				finish();
				break;
			case R.id.nocontent:
				showCarNameDialog(ParChooseCarTypeActivity.this);
				break;
			case R.id.choose_car_type_refresh:
				RequestDispatcher.enqueue(new BrandModel(), handler);
				break;
			case R.id.car_type_main_brand_car:
				// Back to the brand list; the series and model lists keep their contents until the
				// next brand is chosen.
				typeListView.setVisibility(View.VISIBLE);
				sideBar.setVisibility(View.VISIBLE);
				menuLayout.setVisibility(View.GONE);
				break;
			case R.id.sub_brand_car:
				// Back to the series list: level returns to 1 and the series header is hidden
				// again.
				level = 1;
				typeListView.setVisibility(View.GONE);
				sideBar.setVisibility(View.GONE);
				menuLayout.setVisibility(View.VISIBLE);
				subSubBrandListView.setVisibility(View.GONE);
				subBrandListView.setVisibility(View.VISIBLE);
				subBrandCarLayout.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Image options and views are set up before setListeners, because the listeners use
		// sideBar, typeListView and sortAdapter created in initViews.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_car_type);
		initImageOptions();
		initViews();
		setListeners();
	}

}
