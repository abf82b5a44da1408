/*
 * Lets the user pick a car brand from a pinyin-sorted, letter-indexed list, and also drives a
 * series list and a per-year model list shown in two expandable lists. Brands come from the
 * AppGlobals.carTypeList cache or from a BrandRequest queued through RequestDispatcher; every
 * reply comes back through handler into dispatchMessage and handleResult, which route it by
 * request class. Tapping a brand posts a MyBrandListMessage.MyBrand on the default EventBus and
 * closes the screen. Tapping a series queues a SubSubBrandRequest, and tapping a model returns ids
 * and a composed name through setResult. The fields carTypeName, seriesId and tabMode carry state
 * between these taps and the replies that arrive later.
 */
package com.symeto.huiche.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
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
import com.symeto.huiche.message.CarTypeMessage;
import com.symeto.huiche.message.FilterSubBrandMessage;
import com.symeto.huiche.message.MyBrandListMessage;
import com.symeto.huiche.message.SortMessage;
import com.symeto.huiche.message.SubSearchCarMessage;
import com.symeto.huiche.message.SubSubBrandMessage;
import com.symeto.huiche.request.BrandRequest;
import com.symeto.huiche.request.SubSubBrandRequest;
import com.symeto.huiche.request.SubBrandRequest;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.CharacterParser;
import com.symeto.huiche.util.MyApp;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import de.greenrobot.event.EventBus;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 选择品牌车型页面
 */
public class MyBrandCarTypeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set to this in initViews; the dialog's positive-button callback uses it to finish the
	 * screen.
	 */
	private Activity activity;
	/** 用户搜索的车型名称 **/
	private String searchCarName;
	/** title 上面的图标 **/
	private ImageView filterImage;
	/** title上面的 标题 **/
	private TextView filterTitle;
	/** 上滑滚动栏  用来刷选字母**/
	private SideBar sideBar;

	/** 品牌车型名称数组 **/
	private List<String> brandNames;
	/** 系列车型名称数组 **/
	private List<String> seriesNames;

	/** 封装所有的子品牌系列名称数据+logo的品牌类，作为子品牌页面的适配器的数据源 **/
	private List<SubBrandActivity.SeriesGroup> subBrandGroups = new ArrayList<SubBrandActivity.SeriesGroup>();

	/** 封装每一年对应的该子品牌的该型号 **/
	private List<CarListActivity.YearGroup> subSubBrandGroups = new ArrayList<CarListActivity.YearGroup>();

	/** 封装所有选择的子品牌数组数据 **/
	private HashMap<String, FilterSubBrandMessage> filterSubBrandMap;

	private HashMap<String, List<SubSearchCarMessage>> subSearchCarMap;

	/** 以子品牌数据名称为key把组相对应的子品牌系列名称数据 + logo的所有数据封装成数组， 作为子品牌系列适配器的来源数据 **/
	private LinkedHashMap<String, List<FilterSubBrandMessage>> groupedSubBrands = new LinkedHashMap<String, List<FilterSubBrandMessage>>();

	/** 以车型年份为key把组相对应的车型型号数据的所有数据封装成数组， 作为子子品牌系列适配器的来源数据 **/
	private LinkedHashMap<String, List<SubSubBrandMessage>> groupedSubSubBrands = new LinkedHashMap<String, List<SubSubBrandMessage>>();

	/** 主品牌名称篇 **/
	private LinearLayout mainBrandLayout;

	/** 主品牌下的子品牌、车型  然后再用子子品牌、型号显示到界面上 **/
	private LinearLayout subBrandLayout;

	/** 主品牌  车型页面 **/
	private ListView brandListView;
	/** 子品牌  车型 页面 **/
	private ExpandableListView subBrandList;
	/** 品牌型号 页面**/
	private ExpandableListView subSubBrandList;
	/** 请求加载 动画 **/
	private ProgressBar progressBar;
	/** 选择车型页面的刷新按钮 **/
	private Button refreshButton;

	/** 主品牌所有汉字转拼音 然后排序 **/
	private List<SortMessage> sortedBrands;

	/** 返回按钮布局 **/
	private LinearLayout returnLayout;
	/** 主品牌排序comparator **/
	private SortComparator brandComparator;
	/** 汉字转拼音工具类 **/
	private CharacterParser pinyinUtil;
	/** 主品牌列表适配器 **/
	private FilterContentAdapter brandAdapter;
	/** 子品牌适配器 **/
	private SubBrandExpandableAdapter subBrandAdapter;
	/** 子子品牌适配器**/
	private CarListExpandableAdapter subSubBrandAdapter;
	/** 图片加载选项 **/
	private DisplayImageOptions imageOptions;

	/** 子品牌导航 **/
	private TextView subFilterTitle;
	/** 页面 顶部的 菜单布局 **/
	private RelativeLayout menuLayout;

	/** 屏幕中央 展示 A B C 字母 **/
	private TextView dialogText;

	/** 子品牌系列id **/
	private int subCarId;
	/** 子品牌系列id **/
	private int seriesId;
	/** 型号id **/
	private int styleId;
	/** 选择的车型名称 **/
	private String carTypeName;

	/** 显示界面没内容填充  拓展使用 **/
	private TextView noContentView;
	
	/** 当前选择层级 **/
	private int selectMode;
	
	/** 1 时请求结果后显示子品牌列表，否则显示型号列表 **/
	private int tabMode;
	
	/** 图片加载器 **/
	private ImageLoader loader = ImageLoader.getInstance();

	/**
	 * Rounded display options from the shared ImageOptions helper; onCreate calls this before
	 * initViews.
	 */
	private void initOptions() {
		imageOptions = ImageOptions.getRoundedOptions();
	}

	/**
	 * 启动页面
	 * 
	 * @param activity
	 */
	public static void start(Activity activity) {
		Intent intent = new Intent(activity, MyBrandCarTypeActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * 显示用车名 弹出框 ，用户自己得输进车型，而不是品牌车型库选择
	 * 
	 * @param context
	 */
	private void showCarNameDialog(Context context) {
		// The EditText is held in a final local so the positive-button callback can read its text
		// when the button is pressed.
		View v = LayoutInflater.from(this).inflate(R.layout.edit_dialog_layout, null);
		final EditText editText = (EditText) (v.findViewById(R.id.edtInput));

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

		// Not cancelable, so the dialog closes only through one of its two buttons.
		alertDialog.setCancelable(false);
		alertDialog.setTitle("请输入您的车辆名称");
		alertDialog.setView(v);
		alertDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Taken exactly as typed, so an empty name can be returned.
				searchCarName = editText.getText().toString();

				// All three ids are 0 and the result code is 0, which separates a typed name from
				// a catalogue pick (code 2000 with real ids). The extra keys are the same as in
				// the model-click handler.
				Intent intent = new Intent();
				intent.putExtra("SubCarId", 0);
				intent.putExtra("secondCarId", 0);
				intent.putExtra("carNameId", 0);
				intent.putExtra("SubSearchCarName", searchCarName);
				setResult(0, intent);
				activity.finish();
			}
		});
		// Does nothing itself; the dialog just closes and the screen stays open.
		alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		alertDialog.show();
	}

	private void initViews() {
		activity = this;


		noContentView = (TextView) findViewById(R.id.nocontent);
		noContentView.setOnClickListener(this);
		noContentView.setVisibility(View.GONE);

		brandNames = new ArrayList<String>();
		seriesNames = new ArrayList<String>();

		filterSubBrandMap = new HashMap<String, FilterSubBrandMessage>();

		subSearchCarMap = new HashMap<String, List<SubSearchCarMessage>>();

		myApp = (MyApp) this.getApplication();

		pinyinUtil = CharacterParser.getInstance();
		brandComparator = new SortComparator();

		returnLayout = (LinearLayout) findViewById(R.id.car_type_return);
		returnLayout.setOnClickListener(this);

		sortedBrands = new ArrayList<SortMessage>();

		refreshButton = (Button) findViewById(R.id.choose_car_type_refresh);
		refreshButton.setOnClickListener(this);

		brandListView = (ListView) findViewById(R.id.choose_type_content);

		// With the cache filled, the list is built and sorted at once. Otherwise a BrandRequest is
		// queued, the list is hidden and the refresh button is shown until handleResult gets a
		// reply.
		if (AppGlobals.carTypeList != null) {
			sortedBrands = buildSortMessages(AppGlobals.carTypeList);
			Collections.sort(sortedBrands, brandComparator);
			refreshButton.setVisibility(View.GONE);
		} else {
			RequestDispatcher.enqueue(new BrandRequest(), handler);
			refreshButton.setVisibility(View.VISIBLE);
			brandListView.setVisibility(View.GONE);
		}
		// The adapter is created in both branches; on a cache miss it starts with the empty list
		// and handleResult later gives it data through setData.
		brandAdapter = new FilterContentAdapter(this, sortedBrands, 0, false);
		brandListView.setAdapter(brandAdapter);

		sideBar = (SideBar) findViewById(R.id.car_type_sidrbar);
		dialogText = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialogText);

		menuLayout = (RelativeLayout) findViewById(R.id.rel_car_type_manue);

		mainBrandLayout = (LinearLayout) findViewById(R.id.car_type_main_brand_car);
		filterImage = (ImageView) findViewById(R.id.car_type_filter_image);
		filterTitle = (TextView) findViewById(R.id.car_type_filter_title);
		mainBrandLayout.setOnClickListener(this);

		subBrandLayout = (LinearLayout) findViewById(R.id.sub_brand_car);
		subFilterTitle = (TextView) findViewById(R.id.car_type_sub_filter_title);
		subBrandLayout.setOnClickListener(this);

		progressBar = (ProgressBar) findViewById(R.id.progress22);
		progressBar.setIndeterminate(false);

		// 这里需要获取 控件和初始化子品牌适配器
		subBrandList = (ExpandableListView) findViewById(R.id.car_type_sub_brand_message);
		subBrandAdapter = new SubBrandExpandableAdapter(this, subBrandGroups);
		subSubBrandAdapter = new CarListExpandableAdapter(this, subSubBrandGroups);
		subBrandList.setAdapter(subBrandAdapter);
		subBrandList.setGroupIndicator(null);
		// Series tap: remembers the series id and name, hides the series list behind the spinner
		// and asks for that series' models.
		subBrandList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				// carTypeName starts again from the series name here, and the model name is appended
				// on the next level, so the returned name builds up across both taps.
				selectMode = 1;
				subBrandAdapter.setSelection(childPosition, groupPosition);
				subBrandAdapter.notifyDataSetChanged();
				FilterSubBrandMessage filterSubBrand = subBrandGroups.get(groupPosition).seriesList.get(childPosition);

				seriesId = filterSubBrand.getSeries_id();
				carTypeName = filterSubBrand.getSeries_name();

				// The series crumb becomes visible; tapping it (sub_brand_car in onClick) brings
				// the series list back.
				subBrandLayout.setVisibility(View.VISIBLE);
				subBrandList.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);

				subFilterTitle.setText(filterSubBrand.getSeries_name());
				RequestDispatcher.enqueue(new SubSubBrandRequest(filterSubBrand.getSeries_id() + ""), handler);
				// tabMode 2 makes handleResult show the model list, not the series list, when this
				// reply is dispatched.
				tabMode = 2;
				// Returning false leaves the click unconsumed.
				return false;
			}
		});
		
		
		subSubBrandList = (ExpandableListView) findViewById(R.id.car_type_subsub_brand_message);
		subSubBrandList.setAdapter(subSubBrandAdapter);
		subSubBrandList.setGroupIndicator(null);
		subSubBrandList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
					int childPosition, long id) {
				
				subSubBrandAdapter.setSelectionSilently(childPosition, groupPosition);
				subSubBrandAdapter.notifyDataSetChanged();
				// groupPosition and childPosition index subSubBrandGroups, the list the model
				// adapter was built on.
				SubSubBrandMessage subSubBrand = subSubBrandGroups.get(groupPosition).models.get(childPosition);
				
				styleId = subSubBrand.getStyles_id();
				// Appends the model to the name set by the last series tap, e.g. series "X" and
				// model "Y" give "X Y".
				carTypeName = carTypeName + " " + subSubBrand.getStyles_name();
				
				//此处  需要返回值
				Intent intent = new Intent();
				intent.putExtra("SubCarId", subCarId);
				intent.putExtra("secondCarId", seriesId);
				intent.putExtra("carNameId", styleId);
				intent.putExtra("SubSearchCarName", carTypeName);
				// Result code 2000 marks a pick from the catalogue; the extras use the same keys
				// as the typed-name dialog.
				setResult(2000, intent);
				finish();
				return false;
			}
		});

	}

	/**
	 * Builds one SortMessage per brand with name, image URL and id, plus an index letter from the
	 * first pinyin letter. Pinyin "baoma" gives "B"; a first character outside A to Z gives "#".
	 * For a null or empty name no letter is set. A non-empty name needs toPinyin to return at
	 * least one character, or substring fails.
	 */
	private List<SortMessage> buildSortMessages(List<CarTypeMessage> carTypes) {
		List<SortMessage> tempSortedBrands = new ArrayList<SortMessage>();
		for (int i = 0; i < carTypes.size(); ++i) {
			SortMessage message = new SortMessage();
			message.setName(carTypes.get(i).getB_name());
			message.setImageUrl(carTypes.get(i).getPic());
			message.setId(carTypes.get(i).getB_id());

			// 名称为空时不设置排序字母
			if (carTypes.get(i).getB_name() != null && !carTypes.get(i).getB_name().equals("")) {
				String pinyin = pinyinUtil.toPinyin(carTypes.get(i).getB_name());
				String sortString = pinyin.substring(0, 1).toUpperCase();
				if (sortString.matches("[A-Z]")) {
					message.setSortLetters(sortString.toUpperCase());
				} else {
					message.setSortLetters("#");
				}
			}

			tempSortedBrands.add(message);

		}
		return tempSortedBrands;
	}

	/** 设置各个按钮的监听器  **/
	private void setListeners() {

		// 设置按住 侧边滑动的相关属性 初始化事件监听器
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {

				// The adapter maps the touched letter's character to the first brand row with that
				// letter; -1 means no such brand, and the scroll position stays as it was.
				int position = brandAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					brandListView.setSelection(position);
				}
			}
		});

		// 主品牌车型选择事件
		brandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The choice goes back through EventBus, not setResult, and the screen closes
				// right after the post.
				MyBrandListMessage.MyBrand myBrand=new MyBrandListMessage.MyBrand();
				myBrand.setName(((SortMessage) brandAdapter.getItem(position)).getName());
				myBrand.setId(
						((SortMessage) brandAdapter.getItem(position)).getId());
				EventBus.getDefault().post(myBrand);
				finish();
			}
		});
	}
	
	@Override
	public void dispatchMessage(Message msg) {
		// what 0 is a failed request and only shows a toast; what 1 carries the finished
		// ApiRequest in obj for handleResult.
		ApiRequest request = null;
		if (msg.obj != null)
			request = (ApiRequest) msg.obj;
		switch (msg.what) {
		case 0:
			Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_LONG).show();

			break;
		case 1:
			handleResult(request);
		}
	}

	/**
	 * @param request 请求结果
	 */
	public void handleResult(ApiRequest request) {
		// Dispatches on the request's class; each response is cast unchecked to the list type that
		// request is expected to return.
		if (request instanceof SubBrandRequest) {
			List<FilterSubBrandMessage> tempSubBrands = (List<FilterSubBrandMessage>) request.getResponse();
			progressBar.setVisibility(View.GONE);
			
			// tabMode 1 (set by the series crumb) shows the series list; any other value shows the
			// model list.
			if(tabMode == 1) {
				
				subBrandList.setVisibility(View.VISIBLE);
				subSubBrandList.setVisibility(View.GONE);
				
			} else {
				subSubBrandList.setVisibility(View.VISIBLE);
				subBrandList.setVisibility(View.GONE);
			}
			
			showSubBrands(tempSubBrands);
		} else if (request instanceof BrandRequest) {
			// A null response changes nothing, so the refresh button stays visible for another
			// try. A good response is also stored in AppGlobals.carTypeList, so the next opening
			// of this screen needs no request.
			if (request.getResponse() != null) {
				AppGlobals.carTypeList = (List<CarTypeMessage>) request.getResponse();
				sortedBrands = buildSortMessages(AppGlobals.carTypeList);
				Collections.sort(sortedBrands, brandComparator);
				brandAdapter.setData(sortedBrands);
				refreshButton.setVisibility(View.GONE);
				brandListView.setVisibility(View.VISIBLE);
			}

		} else if (request instanceof SubSubBrandRequest) {
			
			List<SubSubBrandMessage> tempSubSubBrands = (List<SubSubBrandMessage>) request.getResponse();
			progressBar.setVisibility(View.GONE);
			if(tabMode == 1) {
				
				subBrandList.setVisibility(View.VISIBLE);
				subSubBrandList.setVisibility(View.GONE);
				
			} else {
				subSubBrandList.setVisibility(View.VISIBLE);
				subBrandList.setVisibility(View.GONE);
			}
			showSubSubBrands(tempSubSubBrands);
			
			
		}
	}

	/**
	 * 显示车的子品牌
	 * @param subBrands 子品牌list
	 */
	public void showSubBrands(List<FilterSubBrandMessage> subBrands) {

		// Both the grouping map and the adapter's list are cleared first, so each call replaces
		// the previous content.
		subBrandGroups.clear();
		groupedSubBrands.clear();  // 封装同一组子品牌数据  为后边准备

		// The first pass makes an empty list for each distinct group name; LinkedHashMap keeps the
		// order in which names first appear.
		for (FilterSubBrandMessage message : subBrands) {
			groupedSubBrands.put(message.getSeries_groupname(), new ArrayList<FilterSubBrandMessage>());
		}
		for (FilterSubBrandMessage message : subBrands) {
			groupedSubBrands.get(message.getSeries_groupname()).add(message);
		}

		// One SeriesGroup per key, in first-seen order, e.g. items with group names A, B, A give
		// groups A and B.
		for (String key : groupedSubBrands.keySet()) {
			SubBrandActivity.SeriesGroup group = new SubBrandActivity.SeriesGroup();

			group.name = key;
			group.seriesList = new ArrayList<FilterSubBrandMessage>();
			subBrandGroups.add(group);
		}

		// Each item goes into the group with the same name, keeping the reply order, so in the A,
		// B, A case group A gets the first and third items.
		for (FilterSubBrandMessage message : subBrands) {
			for (int i = 0; i < subBrandGroups.size(); i++) {
				if (subBrandGroups.get(i).name.equals(message.getSeries_groupname()))
					subBrandGroups.get(i).seriesList.add(message);
			}
		}

		// After the data change every group is expanded, so all series show without tapping group
		// headers.
		subBrandAdapter.notifyDataSetChanged();
		int groupCount = subBrandAdapter.getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			subBrandList.expandGroup(i);
		}

	}

	/**
	 * 显示该车型的所有型号
	 * @param subSubBrands 各种型号list
	 */
	public void showSubSubBrands(List<SubSubBrandMessage> subSubBrands) {

		// Same grouping as showSubBrands, keyed by styles_year: one YearGroup per distinct year in
		// first-seen order, each holding that year's models in reply order.
		subSubBrandGroups.clear();

		groupedSubSubBrands.clear();

		for (SubSubBrandMessage message : subSubBrands) {
			groupedSubSubBrands.put(message.getStyles_year(), new ArrayList<SubSubBrandMessage>());
		}

		for (SubSubBrandMessage message : subSubBrands) {
			groupedSubSubBrands.get(message.getStyles_year()).add(message);
		}

		
		for (String key : groupedSubSubBrands.keySet()) {
			CarListActivity.YearGroup group = new CarListActivity.YearGroup();
			group.year = key;
			group.models = new ArrayList<SubSubBrandMessage>();
			subSubBrandGroups.add(group);
		}

		for (SubSubBrandMessage message : subSubBrands) {
			for (int i = 0; i < subSubBrandGroups.size(); i++) {
				if (subSubBrandGroups.get(i).year.equals(message.getStyles_year()))
					subSubBrandGroups.get(i).models.add(message);
			}
		}

		// Every year group is expanded so all models show at once.
		subSubBrandAdapter.notifyDataSetChanged();
		int groupCount = subSubBrandAdapter.getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			subSubBrandList.expandGroup(i);
		}
		
		
	}
	
	
	/** 页面的各个控件的点击事件 **/
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.car_type_return:
			finish();
			break;

		// 提交用户填写不存在（品牌车型）名称
		case R.id.nocontent:
			showCarNameDialog(this);
			break;
		
		// 重新请求主品牌
		case R.id.choose_car_type_refresh:
			RequestDispatcher.enqueue(new BrandRequest(), handler);
			break;

		// 主品牌A 导航栏 返回主品牌 车型列表
		case R.id.car_type_main_brand_car:
			// Brand crumb: selectMode goes back to 0, the brand list and letter bar are shown
			// again and the top menu is hidden.
			selectMode = 0;
			brandListView.setVisibility(View.VISIBLE);
			sideBar.setVisibility(View.VISIBLE);
			menuLayout.setVisibility(View.GONE);
			break;

		// 显示子品牌车型
		case R.id.sub_brand_car:
			// Series crumb: tabMode 1 makes later replies show the series list. The model list is
			// hidden, the series list shown, and the crumb itself hidden.
			tabMode = 1;
			brandListView.setVisibility(View.GONE);
			sideBar.setVisibility(View.GONE);
			menuLayout.setVisibility(View.VISIBLE);
			
			subSubBrandList.setVisibility(View.GONE);
			subBrandList.setVisibility(View.VISIBLE);
			
			subBrandLayout.setVisibility(View.GONE);

			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up its views, and initViews must run
		// before setListeners, which uses sideBar and brandListView.
		setContentView(R.layout.activity_choose_car_type);

		initOptions();
		initViews();
		setListeners();
	}
}
