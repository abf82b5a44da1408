/*
 * Loads an existing sell-car listing into an editable form and resubmits it. The listing id from
 * the launching intent is posted to a car-detail endpoint, and the response fills both the views
 * and a SellCarMessage. Later the user can change that message through pickers, dialogs, child
 * activities reached by onActivityResult, and EventBus events for colors and pictures. The OK
 * button validates the form, copies the remaining text fields and the price for the chosen mode
 * into the message, and queues a submit request; its reply comes back through dispatchMessage and
 * handleResult. Every path writes into sellCarMessage, so onCreate must bind the views and create
 * the message before pickers or network callbacks can use them.
 */
package com.symeto.huiche.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.symeto.huiche.R;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.message.BrandColorMessage;
import com.symeto.huiche.message.ColorEvent;
import com.symeto.huiche.message.LoginMessage;
import com.symeto.huiche.message.OptionMessage;
import com.symeto.huiche.message.OptionMessage.Model;
import com.symeto.huiche.message.PicDataEvent;
import com.symeto.huiche.message.ResponseMessage;
import com.symeto.huiche.message.SellCarMessage;
import com.symeto.huiche.message.UserInfo;
import com.symeto.huiche.request.BrandColorRequest;
import com.symeto.huiche.request.SubmitSellCarRequest;
import com.symeto.huiche.request.UserInfoRequest;
import com.symeto.huiche.request.ValueHolder2;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.DataManager;
import com.symeto.huiche.util.DesCrypt;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.StringUtils;
import com.symeto.huiche.util.Syso;
import com.symeto.huiche.util.ToastUtil;
import com.symeto.huiche.view.pickerview.DatePicker;
import com.symeto.huiche.view.pickerview.DatePicker.OnDateSelectedListener;
import com.symeto.huiche.view.pickerview.OptionPicker;
import com.symeto.huiche.view.pickerview.OptionPicker.OnOptionsSelectListener;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import de.greenrobot.event.EventBus;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * Implements three listener interfaces. OnClickListener serves every tappable row and button.
 * OnOptionsSelectListener serves only levelPicker, and OnDateSelectedListener serves only
 * timePicker for the factory date; the other pickers use anonymous listeners.
 */
public class BianJiSellcar2Activity extends BaseActivity implements
		OnClickListener, OnOptionsSelectListener, OnDateSelectedListener {


	/**
	 * These views show the current value of each field. validateForm compares innerColorTv,
	 * outerColorTv and addressTv against the placeholder "必填" to decide whether a choice was made.
	 */
	private TextView typeTv, typeTv2, levelTv, timeTv, statesTv,carStatesTv, titleTv,
			innerColorTv, outerColorTv, deliveryTv, upDownTv, spotValueTv, spotTv, moneyTv, addMoneyTv,crossMoneyTv, moneyUnitTv, moneyTypeTv, msgTv,returnPriceTv;
	/**
	 * pic1 to pic4 are set from PicDataEvent, handed back to AddPicActivity on each tap, and
	 * copied into the message only on submit. spotText is filled by showSpotDialog.
	 */
	private String pic1, pic2, pic3, pic4, spotText;
	/**
	 * Stays null until the loaded price type or a button picks a mode. validateForm refuses a null
	 * mode, which keeps the switch on submit from receiving null.
	 */
	private PayMode payMode;
	private RelativeLayout  carStyleLayout;
	private TextView carStyleTv;
	private OptionPicker stylePicker;
	private EditText frameNumberEt;
	private TextView spotUpTv, noCostTv;

	/**
	 * This is a numeric string taken from a bond option or from the loaded "damages" value.
	 * validateForm parses it whenever bondFlag is 2.
	 */
	private String damagesAmount;
	private EditText countEt;
	/**
	 * The one model object that all pickers, callbacks and clicks write into, and that
	 * SubmitSellCarRequest sends.
	 */
	private SellCarMessage sellCarMessage;
	private Dialog loadingDialog;
	private DatePicker timePicker,deliveryPicker;
	private OptionPicker levelPicker, statusPicker, carStatePicker, upDownPicker;
	/**
	 * The highlighted pay-mode or publish button gets normalColor text on pressedBg, and the
	 * others get selectedColor text on normalBg. These values are assigned in loadCarDetail before
	 * any button is restyled.
	 */
	private int selectedColor;
	private int normalColor, normalBg, pressedBg;
	private DataManager cacheStore;
	/**
	 * Holds the "bond" integer from the balance response. It stays 0 until that response arrives,
	 * so a check made before then sees a zero balance.
	 */
	private int bondBalance;
	private OptionPicker damagesPicker;
	private TextView damagesTv, normalTv, agreeTv;
	private RelativeLayout addressLayout,  addressLayout2, typeLayout,levelLayout,
	numLayout,colorLayout,outerColorLayout, timeLayout, statesLayout, carStatesLayout, priceLayout, picLayout,deliveryDivider, deliveryLayout, upDownLayout ;
	private LinearLayout noLayout,returnLayout;
	private ScrollView scrollView;
	private EditText detailsEt, priceEt, dianEt;
	private TextView okTv, addressTv, addressTv2;
	/**
	 * Each label list matches its picker's options by index, so the option1 a picker reports
	 * indexes straight back into the list.
	 */
	private ArrayList<String> modelNames = new ArrayList<String>();
	private ArrayList<String> statusNames = new ArrayList<String>();
	private ArrayList<String> carStateNames = new ArrayList<String>();
	private ArrayList<String> upDownNames = new ArrayList<String>();
	/**
	 * A single HttpUtils instance sends the car-style, bond-balance and car-detail requests.
	 */
	private HttpUtils httpClient = new HttpUtils();
	/**
	 * The token is a DES-encrypted, URL-encoded value built from AppGlobals fields during field
	 * initialization, before onCreate, and appended to each endpoint URL below.
	 */
	private String token = URLEncoder.encode(DesCrypt.desEncrypt(
			AppGlobals.cacheKeyH, AppGlobals.prefsName));
	// 当前账户余额
	private String bondUrl = "http://www.cartrade.example/api.php?m=index&a=mybond&token="
			+ token;
	/**
	 * Filled with "100" through "2000" only after the balance response succeeds.
	 */
	private ArrayList<String> bondOptions = new ArrayList<String>();

	// 车型1列表
	private List<ValueHolder2> brandList = new ArrayList<ValueHolder2>();
	/**
	 * Receives the value of each ValueHolder2 parsed from the car-style response.
	 */
	private ArrayList<String> brandNames = new ArrayList<String>();

	// 车型2列表
	private String carsStyleUrl = "http://www.cartrade.example/api.php?m=index&a=carsstyle&token="
			+ token;
	/**
	 * A copy of the global model list with its first three entries removed, kept index-aligned
	 * with modelNames so a picker index selects the right model id.
	 */
	private List<OptionMessage.Model> modelList = new ArrayList<Model>(); // 所有车型

	/**
	 * A value of 1 means a price must be entered; 2 means no price, as set for the MIANYI mode.
	 * Callers set this flag before calling setPayMode, which does not touch it.
	 */
	private int priceFlag = 1;

	/**
	 * A value of 1 is a normal publish with damages "0". A value of 2 is a deposit publish, which
	 * makes validateForm check the bond balance.
	 */
	private int bondFlag = 1;

	/**
	 * Builds every picker and starts two async requests, one for car styles and one for the bond
	 * balance. It needs bindViews and sellCarMessage to exist first, because the listeners write
	 * to both.
	 */
	private void initPickers() {

		timePicker = new DatePicker(this, DatePicker.DatePickerType.YEAR_MONTH_DAY);
		timePicker.setOnDateSelectedListener(this);
		
		deliveryPicker = new DatePicker(this, DatePicker.DatePickerType.YEAR_MONTH_DAY);
		deliveryPicker.setOnDateSelectedListener(new DatePicker.OnDateSelectedListener() {
			
			@Override
			public void onDateSelected(Date date) {
				
				// Formats as zero-padded year-month-day, so the label and the message hold the
				// same string.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				sellCarMessage.setDeliverytime(sdf.format(date));
				deliveryTv.setText(sdf.format(date));
				
			}
		});
		// remove(0) runs three times, so the global model list must hold at least three entries or
		// an IndexOutOfBoundsException is thrown here.
		modelList.addAll(AppGlobals.optionMessage.getModel());
		modelList.remove(0);
		modelList.remove(0);
		modelList.remove(0);
		levelPicker = new OptionPicker(this);
		for (Model model : modelList) {
			modelNames.add(model.getName());
		}
		levelPicker.setOptions(modelNames);
		levelPicker.setSelection(0);
		levelPicker.setOnOptionsSelectListener(this);

		// 车型2选择列表
		stylePicker = new OptionPicker(this);

		// Fetches car styles with GET. On success the JSON array is parsed into ValueHolder2 items
		// and their values are appended to brandNames; a failure is only logged.
		httpClient.send(HttpRequest.HttpMethod.GET, carsStyleUrl,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("fanhuizhi2222222", "99999999");
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Log.i("fanhuizhi2222222", result);
						// Replaces brandList outright, while brandNames is appended to, so every
						// response adds its names to whatever the list already holds.
						brandList = com.alibaba.fastjson.JSONArray.parseArray(result,
								ValueHolder2.class);

						
						for (int i = 0; i < brandList.size(); i++) {

							brandNames.add(brandList.get(i).getValue());

						}

					}
				});

		statusPicker = new OptionPicker(this);
		// The chosen label text itself, not its index, is stored as the status.
		statusNames.add("随车");
		statusNames.add("不随车");
		statusPicker.setOptions(statusNames);
		statusPicker.setSelection(0);
		statusPicker.setOnOptionsSelectListener(new OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int option1, int option2, int option3) {
				statesTv.setText(statusNames.get(option1));
				sellCarMessage.setStatus(statusNames.get(option1));
			}
		});

		// The setText below must come before updateDeliveryVisibility, because that method reads
		// the displayed text to decide whether the delivery row appears.
		carStatePicker = new OptionPicker(this);
		carStateNames.add("现车");
		carStateNames.add("期货");
		carStatePicker.setOptions(carStateNames);
		carStatePicker.setSelection(0);
		carStatePicker.setOnOptionsSelectListener(new OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int option1, int option2, int option3) {
				carStatesTv.setText(carStateNames.get(option1));
				sellCarMessage.setCarstatus(carStateNames.get(option1));
				updateDeliveryVisibility();
			}
		});

		// After each choice this picker opens showSpotDialog to ask for the point value.
		upDownPicker = new OptionPicker(this);
		upDownNames.add("上");
		upDownNames.add("下");
		upDownPicker.setOptions(upDownNames);
		upDownPicker.setSelection(0);
		upDownPicker.setOnOptionsSelectListener(new OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int option1, int option2, int option3) {
				upDownTv.setText(upDownNames.get(option1));
				// Stores a 1-based index: "上" at index 0 becomes "1", and "下" at index 1 becomes
				// "2".
				sellCarMessage.setSpottype((option1 + 1) + "");
				showSpotDialog();
			}
		});

		// 保证金选择列表
		damagesPicker = new OptionPicker(this);
		// Posts the user id to the balance endpoint. The options and listener of damagesPicker are
		// attached only inside onSuccess, so until that reply arrives, or after a failure, the
		// picker has no options.
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", AppGlobals.userInfo.getUserid() + "");
		httpClient.send(HttpRequest.HttpMethod.POST, bondUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("fanhuizhi11111", "ccccccccccccccc");
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Log.i("fanhuizhi11111", result);
						try {
							JSONObject jb = new JSONObject(result);
							// If "bond" is missing, getInt throws. The catch below then leaves
							// bondOptions empty and the picker without a listener.
							bondBalance = jb.getInt("bond");

							// i runs from 1 to 20, giving "100", "200", up to "2000".
							for (int i = 1; i <= 20; i++) {
								bondOptions.add((i * 100) + "");
							}

							damagesPicker.setOptions(bondOptions);
							damagesPicker.setSelection(0);
							damagesPicker
									.setOnOptionsSelectListener(new OnOptionsSelectListener() {
										@Override
										public void onOptionsSelect(
												int option1, int option2,
												int option3) {
											// Picking an amount applies the same state as a loaded
											// deposit listing: damagesAmount, the label, the
											// message damages, agreeTv highlighted and bondFlag
											// set to 2.
											damagesAmount = bondOptions
													.get(option1);
											damagesTv.setText("诚意金发布:"
													+ bondOptions.get(option1)
													+ "元");
											sellCarMessage
													.setDamages(bondOptions
															.get(option1));
											agreeTv
													.setTextColor(normalColor);
											agreeTv
													.setBackgroundResource(pressedBg);
											normalTv
													.setTextColor(selectedColor);
											normalTv
													.setBackgroundResource(normalBg);
											bondFlag = 2;
										}
									});
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

		reload();

	}

	/**
	 * The id travels as a String extra. loadCarDetail parses it with Integer.parseInt, so it must
	 * be a decimal integer or a NumberFormatException is thrown.
	 */
	public static void start(Activity activity, String  id) {
		Intent intent = new Intent(activity, BianJiSellcar2Activity.class);
		intent.putExtra("id", id);
		activity.startActivity(intent);
	}

	/**
	 * Stores the mode, restyles all six buttons as unselected, then highlights the one for this
	 * mode. Every mode except MIANYI shows and enables the price row and sets its caption and unit
	 * ("点" for point modes, "万元" for amounts). MIANYI hides the row.
	 */
	private void setPayMode(PayMode mode) {
		payMode = mode;
		resetPayModeColors();
		switch (mode) {
		case NUM:
			spotTv.setTextColor(normalColor);
			spotTv.setBackgroundResource(pressedBg);
			priceLayout.setVisibility(View.VISIBLE);
			priceEt.setEnabled(true);
			moneyTypeTv.setText("下浮点数");
			moneyUnitTv.setText("点");
			break;
		case MONEY:
			moneyTv.setTextColor(normalColor);
			moneyTv.setBackgroundResource(pressedBg);
			priceLayout.setVisibility(View.VISIBLE);
			priceEt.setEnabled(true);
			moneyTypeTv.setText("优惠金额");
			moneyUnitTv.setText("万元");
			break;
		case ADD:
			// 加价
			addMoneyTv.setTextColor(normalColor);
			addMoneyTv.setBackgroundResource(pressedBg);
			priceLayout.setVisibility(View.VISIBLE);
			priceEt.setEnabled(true);
			moneyTypeTv.setText("加价金额");
			moneyUnitTv.setText("万元");
			break;
		case CROSS:
			crossMoneyTv.setTextColor(normalColor);
			crossMoneyTv.setBackgroundResource(pressedBg);
			priceLayout.setVisibility(View.VISIBLE);
			priceEt.setEnabled(true);
			moneyTypeTv.setText("直接报价");
			moneyUnitTv.setText("万元");

			break;
		case UPNUM:
			spotUpTv.setTextColor(normalColor);
			spotUpTv.setBackgroundResource(pressedBg);
			priceLayout.setVisibility(View.VISIBLE);
			priceEt.setEnabled(true);
			moneyTypeTv.setText("上浮点数");
			moneyUnitTv.setText("点");
			break;
		case MIANYI:
			noCostTv.setTextColor(normalColor);
			noCostTv.setBackgroundResource(pressedBg);
			priceLayout.setVisibility(View.GONE);

			break;
		default:
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fg_sellcar2);
		bindViews();
		sellCarMessage = new SellCarMessage();
		initPickers();
		loadCarDetail();

		// These defaults are set right after the detail request is sent. A deposit listing's reply
		// overwrites damages when iszd is 1.
		sellCarMessage.setIsjk("1");
		sellCarMessage.setDamages("0");
		// The refreshed user info comes back through handler, dispatchMessage and handleResult,
		// which then reapplies updateAuditState.
		RequestDispatcher.enqueue(new UserInfoRequest(
				AppGlobals.userInfo.getUserid()), handler);
	}

	/**
	 * 
	 * 加载车辆详情
	 */
	private void loadCarDetail() {
		// Besides loading, this method registers for EventBus (matched by unregister in onDestroy)
		// and fixes the button colors and backgrounds that every later highlight uses.
		cacheStore = new DataManager(myApp);
		EventBus.getDefault().register(this);
		normalColor = getResources().getColor(R.color.white);
		selectedColor = getResources().getColor(R.color.comm_yellow_bg);
		normalBg = R.drawable.moneytype_normal;
		pressedBg = R.drawable.moneytype_press;

		titleTv.setText("编辑车辆");

		String id = getIntent().getStringExtra("id");
		// Throws NumberFormatException for a missing or non-numeric id, before any request is
		// sent.
		int i = Integer.parseInt(id);
		sellCarMessage.setId(i);
		Log.i("idididid", id + "");
		String carDetailUrl = "http://www.cartrade.example/api.php?m=index&a=cardetail&token="
				+ token;
		RequestParams params=new RequestParams();
		params.addBodyParameter("id",id+"");
		// Posts the id to the car-detail endpoint. A network failure only shows a toast, and the
		// form stays empty.
		httpClient.send(HttpRequest.HttpMethod.POST, carDetailUrl,params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtil.showToast(BianJiSellcar2Activity.this, "网络状况不好，请返回重新加载");
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Log.i("1111111111", result);
						JSONObject jb = null;
						try {
							// Each getInt and getString throws JSONException when its key is
							// absent, including the calls whose value is discarded. Any missing
							// key stops the filling at that point, with earlier views already set
							// and later ones untouched.
							jb = new JSONObject(result);

							
							int aid = jb.getInt("aid");
							int cid = jb.getInt("cid");
							jb.getString("uid");
							jb.getInt("p_brand");
							jb.getInt("p_subbrand");
							jb.getInt("p_subsubbrand");
							int parBrand = jb.getInt("p_parbrand");
							int parSubBrand = jb.getInt("p_parsubbrand");
							int parSubSubBrand = jb.getInt("p_parsubsubbrand");
							String frameNumber = jb.getString("p_framenumber");
							jb.getString("p_factorydate");
							String pDetails = jb.getString("p_details");
							String pModel = jb.getString("p_model");
							jb.getString("listtime");
							String pPrice = jb.getString("p_price");
							jb.getString("p_state");
							jb.getString("p_spot");
							jb.getString("p_upspot");
							String reducePrice = jb.getString("reduceprice");
							String addPrice = jb.getString("addprice");
							int pPriceType = jb.getInt("p_pricetype");
							jb.getString("isjk");
							int iszd = jb.getInt("iszd");
							int aid1 = jb.getInt("aid1");
							int cid1 = jb.getInt("cid1");
							String damages = jb.getString("damages");
							String carsStyle = jb.getString("carsstyle");
							jb.getString("id");
							String allName = jb.getString("allname");
							jb.getString("price");
							String outerColor = jb.getString("outercolor");
							String insideColor = jb.getString("insidecolor");
							String status = jb.getString("status");
							String state = jb.getString("state");
							
							jb.getString("details");
							String factoryDate = jb.getString("factorydate");
							String spot = jb.getString("spot");
							String upSpot = jb.getString("upspot");
							String model = jb.getString("model");
							String city = jb.getString("city");
							String city1 = jb.getString("city1");
							String cStyle = jb.getString("cstyle");
							String deliveryTime = jb.getString("deliverytime");
							String guidePrice = jb.getString("guideprice");
							int number = jb.getInt("number");
							
							// The quantity goes only into countEt. validateForm parses it back
							// into the message on submit.
							countEt.setText(number+"");
							addressTv.setText(city);
							sellCarMessage.setAid(aid);
							sellCarMessage.setCid(cid);
							
							addressTv2.setText(city1);
							sellCarMessage.setAid2(aid1);
							sellCarMessage.setCid2(cid1);
							
							// The label shows allname, while the brand ids stored come from the
							// p_par* fields, not from the p_brand ones read above.
							typeTv.setText(allName);
							sellCarMessage.setAllname(allName);
							
							typeTv2.setText("");
							sellCarMessage.setBrand(parBrand);
							sellCarMessage.setSubbrand(parSubBrand);
							sellCarMessage.setSubsubbrand(parSubSubBrand);
							
							// The label shows the model name from "model", while the message keeps
							// the value of "p_model".
							levelTv.setText(model);
							sellCarMessage.setModel(pModel);

							// Likewise, the label shows "cstyle" while the message stores
							// "carsstyle".
							carStyleTv.setText(cStyle);
							sellCarMessage.setCarsstyle(carsStyle);
							
							outerColorTv.setText(outerColor);
							sellCarMessage.setOutercolor(outerColor);
							
							innerColorTv.setText(insideColor);
							sellCarMessage.setColor(insideColor);
							
							timeTv.setText(factoryDate);
							sellCarMessage.setFactorydate(factoryDate);
							
							statesTv.setText(status);
							sellCarMessage.setStatus(status);
							
							carStatesTv.setText(state);
							sellCarMessage.setCarstatus(state);
							
							// Only the "期货" state reveals the delivery row and copies its date.
							// Any other state leaves those rows as the layout set them.
							if(state.equals("期货")){
								deliveryLayout.setVisibility(View.VISIBLE);
								deliveryDivider.setVisibility(View.VISIBLE);
								deliveryTv.setText(deliveryTime);
								sellCarMessage.setDeliverytime(deliveryTime);
							}
							
							// Price types 1 to 6 map to NUM, MONEY, ADD, CROSS, UPNUM and MIANYI,
							// the same codes the submit switch writes. Each mode reloads the price
							// field it stores, so type 2 puts "reduceprice" into priceEt. Any
							// other value leaves payMode null, and validateForm will then ask for
							// a price mode.
							if (pPriceType == 1) {
								setPayMode(PayMode.NUM);
								sellCarMessage.setPricetype("1");
								priceEt.setText(spot);
								sellCarMessage.setSpot(spot);
								
							}
							if (pPriceType == 2) {
								setPayMode(PayMode.MONEY);
								sellCarMessage.setPricetype("2");
								priceEt.setText(reducePrice);
								sellCarMessage.setReduceprice(reducePrice);
								
							}
							if (pPriceType == 3) {
								setPayMode(PayMode.ADD);
								// 加价
								sellCarMessage.setPricetype("3");
								priceEt.setText(addPrice);
								sellCarMessage.setAddprice(addPrice);
							}
							if (pPriceType == 4) {
								setPayMode(PayMode.CROSS);
								sellCarMessage.setPricetype("4");
								priceEt.setText(pPrice);
								sellCarMessage.setPrice(pPrice);
								

							}
							if (pPriceType == 5) {
								setPayMode(PayMode.UPNUM);
								sellCarMessage.setPricetype("5");
								priceEt.setText(upSpot);
								sellCarMessage.setUpspot(upSpot);
							}

							// Setting priceFlag to 2 lets validateForm accept an empty price field
							// for the free mode.
							if (pPriceType == 6) {
								priceFlag = 2;
								setPayMode(PayMode.MIANYI);
								sellCarMessage.setPricetype("6");
								
							}

							// An iszd value of 1 restores the deposit state exactly as the damages
							// picker would set it, so validateForm checks the balance for this
							// listing.
							if (iszd == 1) {
								damagesTv.setText("诚意金发布:" + damages + "元");
								sellCarMessage.setDamages(damages);
								damagesAmount = damages;
								agreeTv.setTextColor(normalColor);
								agreeTv.setBackgroundResource(pressedBg);
								normalTv.setTextColor(selectedColor);
								normalTv.setBackgroundResource(normalBg);
								bondFlag = 2;
							}
							
							// A guide price of "0" leaves returnPriceTv as laid out. Any other
							// value is shown with the "万元" unit.
							if(!guidePrice.equals("0")){
								returnPriceTv.setText("指导价: " + guidePrice + "万元");
							}
								
							
							// A zero parent brand moves the name into typeTv2 and blanks typeTv,
							// matching the isDiy branch of onActivityResult.
							if (parBrand == 0) {
								typeTv2.setText(allName);
								typeTv.setText("");
							}

							// Empty frame numbers and details are not copied. The submit path
							// reads both EditTexts again regardless.
							if (!frameNumber.equals("")) {
								frameNumberEt.setText(frameNumber);
								sellCarMessage.setFramenumber(frameNumber);
							}

							if (!pDetails.equals("")) {
								detailsEt.setText(pDetails);
								sellCarMessage.setDetails(pDetails);
							}

							

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * Looks up every view and registers this activity as their click listener. It finishes with
	 * updateAuditState, which reads AppGlobals.userInfo, so that must already be set.
	 */
	private void bindViews() {
		// Created once and reused. It is shown on submit and hidden by dispatchMessage or
		// handleResult.
		loadingDialog = LoadingDialog.createLoadingDialog(this, "");
		carStyleLayout = (RelativeLayout) findViewById(R.id.sell_rl_level2);
		carStyleLayout.setOnClickListener(this);
		carStyleTv = (TextView) findViewById(R.id.sell_tv_level2);
		frameNumberEt = (EditText) findViewById(R.id.sell_et_carnumber);
		countEt = (EditText) findViewById(R.id.sell_tv_shuliang);

		damagesTv = (TextView) findViewById(R.id.fangshiTv);
		normalTv = (TextView) findViewById(R.id.putongfabu);
		normalTv.setOnClickListener(this);
		agreeTv = (TextView) findViewById(R.id.chengyifabu);
		agreeTv.setOnClickListener(this);

		noLayout = (LinearLayout) findViewById(R.id.sell_ll_no);
		returnLayout = (LinearLayout) findViewById(R.id.ll_return);

		scrollView = (ScrollView) findViewById(R.id.sell_sv);
		addressLayout = (RelativeLayout) findViewById(R.id.sell_rl_address);
		addressLayout2 = (RelativeLayout) findViewById(R.id.sell_rl_address2);
		upDownLayout = (RelativeLayout) findViewById(R.id.sell_rl_uprodown);
		typeLayout = (RelativeLayout) findViewById(R.id.sell_rl_type);
		levelLayout = (RelativeLayout) findViewById(R.id.sell_rl_level);
		numLayout = (RelativeLayout) findViewById(R.id.sell_rl_num);
		colorLayout = (RelativeLayout) findViewById(R.id.sell_rl_color);
		outerColorLayout = (RelativeLayout) findViewById(R.id.sell_rl_outcolor);
		timeLayout = (RelativeLayout) findViewById(R.id.sell_rl_time);
		statesLayout = (RelativeLayout) findViewById(R.id.sell_rl_states);
		priceLayout = (RelativeLayout) findViewById(R.id.sell_rl_price);
		picLayout = (RelativeLayout) findViewById(R.id.sell_rl_pic);

		carStatesLayout = (RelativeLayout) findViewById(R.id.sell_rl_carstates);
		deliveryLayout = (RelativeLayout) findViewById(R.id.sell_rl_deliverytime);
		deliveryDivider = (RelativeLayout) findViewById(R.id.divider);
		

		detailsEt = (EditText) findViewById(R.id.sell_et_details);
		dianEt = (EditText) findViewById(R.id.sell_et_dian);

		okTv = (TextView) findViewById(R.id.sell_tv_ok);

		upDownTv = (TextView) findViewById(R.id.sell_tv_upordown);
		carStatesTv = (TextView) findViewById(R.id.sell_tv_carstates);
		addressTv = (TextView) findViewById(R.id.sell_tv_address);
		addressTv2 = (TextView) findViewById(R.id.sell_tv_address2);
		typeTv = (TextView) findViewById(R.id.sell_tv_type);
		typeTv2 = (TextView) findViewById(R.id.sell_tv_type2);

		titleTv = (TextView) findViewById(R.id.title);

		levelTv = (TextView) findViewById(R.id.sell_tv_level);

		innerColorTv = (TextView) findViewById(R.id.sell_tv_innercolor);
		outerColorTv = (TextView) findViewById(R.id.sell_tv_outcolor);
		timeTv = (TextView) findViewById(R.id.sell_tv_time);
		statesTv = (TextView) findViewById(R.id.sell_tv_states);
		spotValueTv = (TextView) findViewById(R.id.sell_tv_d);
		spotTv = (TextView) findViewById(R.id.sell_tv_dian);
		returnPriceTv = (TextView) findViewById(R.id.sell_tv_returnprice);
		moneyTv = (TextView) findViewById(R.id.sell_tv_money);
		addMoneyTv = (TextView) findViewById(R.id.sell_tv_addmoney);
		crossMoneyTv = (TextView) findViewById(R.id.sell_tv_crossmoney);
		moneyUnitTv = (TextView) findViewById(R.id.sell_tv_moneydanwei);
		msgTv = (TextView) findViewById(R.id.sell_tv_msg);
		moneyTypeTv = (TextView) findViewById(R.id.sell_tv_moneytype);
		deliveryTv = (TextView) findViewById(R.id.sell_tv_deliverytime);
		priceEt = (EditText) findViewById(R.id.sell_et_price);
		spotUpTv = (TextView) findViewById(R.id.sell_tv_updian);
		noCostTv = (TextView) findViewById(R.id.sell_tv_mianyi);
		spotUpTv.setOnClickListener(this);
		noCostTv.setOnClickListener(this);

		addressLayout.setOnClickListener(this);
		addressLayout2.setOnClickListener(this);
		typeLayout.setOnClickListener(this);
		levelLayout.setOnClickListener(this);
		numLayout.setOnClickListener(this);
		colorLayout.setOnClickListener(this);
		outerColorLayout.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
		statesLayout.setOnClickListener(this);
		carStatesLayout.setOnClickListener(this);
		priceLayout.setOnClickListener(this);
		picLayout.setOnClickListener(this);
		upDownLayout.setOnClickListener(this);
		okTv.setOnClickListener(this);
		noLayout.setOnClickListener(this);
		returnLayout.setOnClickListener(this);
		deliveryLayout.setOnClickListener(this);

		spotTv.setOnClickListener(this);
		moneyTv.setOnClickListener(this);
		addMoneyTv.setOnClickListener(this);
		crossMoneyTv.setOnClickListener(this);

		updateAuditState();

	}

	/**
	 * Decides from the displayed carStatesTv text, not from the message, so the label must be
	 * updated before this runs.
	 */
	private void updateDeliveryVisibility() {
		if(carStatesTv.getText().toString().equals("期货")){
			deliveryLayout.setVisibility(View.VISIBLE);
			deliveryDivider.setVisibility(View.VISIBLE);
		}else{
			deliveryLayout.setVisibility(View.GONE);
			deliveryDivider.setVisibility(View.GONE);
		}
		
	}

	/**
	 * An unchecked user (ischeck 0) or a dealer type of 4 sees noLayout, whose tap opens
	 * InfoActivity, in place of the form.
	 */
	private void updateAuditState() {
		if (AppGlobals.userInfo.getIscheck() == 0
				|| AppGlobals.userInfo.getIsdealer() == 4) {
			// 未经过审核显示
			noLayout.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);

		} else {
			// 审核成功
			noLayout.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
		}

		// Only dealer type 1 sees the deposit notice, built from AppGlobals.sessionKey.
		if (AppGlobals.userInfo.getIsdealer() == 1) {
			// 显示保证金
			String sessionKey = AppGlobals.sessionKey;
			String temp = "发布一条信息需要扣除保证金"
					+ sessionKey
					+ "元，请确认您的保证金账户有足够的余额！";

			SpannableStringBuilder style = new SpannableStringBuilder(temp);
			// The red span starts after the 13-character prefix and covers sessionKey exactly.
			// With a 3-character sessionKey it colors indices 13 to 16.
			style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_tv)), "发布一条信息需要扣除保证金".length(), "发布一条信息需要扣除保证金".length() + sessionKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			msgTv.setText(style);
			msgTv.setVisibility(View.VISIBLE);
		} else {
			msgTv.setVisibility(View.GONE);
		}
	}

	/**
	 * Restores all six price-mode buttons to the unselected text color and background, so exactly
	 * one can be highlighted afterwards.
	 */
	private void resetPayModeColors() {
		noCostTv.setTextColor(selectedColor);
		spotUpTv.setTextColor(selectedColor);
		spotTv.setTextColor(selectedColor);
		moneyTv.setTextColor(selectedColor);
		addMoneyTv.setTextColor(selectedColor);
		crossMoneyTv.setTextColor(selectedColor);
		spotTv.setBackgroundResource(normalBg);
		moneyTv.setBackgroundResource(normalBg);
		addMoneyTv.setBackgroundResource(normalBg);
		crossMoneyTv.setBackgroundResource(normalBg);
		spotUpTv.setBackgroundResource(normalBg);
		noCostTv.setBackgroundResource(normalBg);
	}

	/**
	 * Checks fields in a fixed order. The first failure shows its toast and returns false, and
	 * later checks are skipped. The parsed quantity is stored into the message as a side effect.
	 */
	private boolean validateForm() {
		boolean valiated = false;

		// A region counts as unset when cid equals Integer.MIN_VALUE or the label still shows the
		// "必填" placeholder.
		if ((sellCarMessage.getCid() == Integer.MIN_VALUE)
				|| addressTv.getText().toString().equals("必填")) {
			ToastUtil.showToast(this, "请选择销售区域");
		} else if (StringUtils.isEmpty(sellCarMessage.getAllname())) {
			ToastUtil.showToast(this, "请选择品牌");
		} else if (innerColorTv.getText().toString().equals("必填")) {
			ToastUtil.showToast(this, "请输入内饰颜色");
		} else if (outerColorTv.getText().toString().equals("必填")) {
			ToastUtil.showToast(this, "请输入外饰颜色");
		} else if (TextUtils.isEmpty(countEt.getText())) {
			ToastUtil.showToast(this, "请输入发布数量");
		} else {
			// Non-integer or overflowing text, such as "99999999999", throws
			// NumberFormatException, which is not caught here.
			int i = Integer.parseInt(countEt.getText().toString());
			if (i <= 0) {
				ToastUtil.showToast(this, "请输入发布数量");
			} else {
				sellCarMessage.setNumber(i);
				if (payMode == null) {
					ToastUtil.showToast(this, "请选择报价方式");
				} else if (StringUtils.isEmpty(priceEt.getText().toString())
						&& priceFlag == 1) {
					ToastUtil.showToast(this, "请输入预售价");
				} else if (priceFlag == 1
						&& !StringUtils.isEmpty(priceEt.getText().toString())
						&& Float.parseFloat(priceEt.getText().toString()) <= 0.0F) {
					// Reached only when a price is required and present but parses to zero or
					// less, as with "0" or "-1.5". Text that is not a float throws instead.
					ToastUtil.showToast(this, "预售价不能小于等于0");
				} else {
					// In deposit mode a bond balance below 100 blocks submission. For example, a
					// balance of 80 shows "余额不足" and returns false.
					if (bondFlag == 2) {
						Integer.parseInt(damagesAmount);
						if (100 > bondBalance) {
							ToastUtil.showToast(this, "余额不足");
							return valiated;
						}
					}
					valiated = true;
				}
			}
		}

		return valiated;
	}

	@Override
	public void onOptionsSelect(int option1, int option2, int option3) {
		levelTv.setText(modelNames.get(option1));
		sellCarMessage.setModel(modelList.get(option1).getId() + "");
	}

	@Override
	public void dispatchMessage(Message msg) {
		ApiRequest request = null;
		if (msg.obj != null && !msg.obj.equals("无网络连接")) {
			request = (ApiRequest) msg.obj;
		}

		switch (msg.what) {
		case 0:
			ToastUtil.showToast(this, "您当前的网络不稳定，请重试");
			loadingDialog.hide();
			break;
		case 1:
			handleResult(request);
			break;
		default:
			break;
		}

	}

	@Override
	public void onDateSelected(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		sellCarMessage.setFactorydate(sdf.format(date));
		timeTv.setText(sdf.format(date));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:

			if (data != null) {
				String carType = data.getExtras().getString("SubSearchCarName");

				// A custom (isDiy) name is shown in typeTv2 and typeTv is blanked. Otherwise
				// typeTv2 is hidden and typeTv shows the name.
				if (data.getExtras().getBoolean("isDiy")) {
					typeTv2.setVisibility(View.VISIBLE);
					typeTv2.setText(carType);
					typeTv.setText("");

				} else {
					
					typeTv2.setVisibility(View.GONE);
					typeTv.setText(carType);
				}
				sellCarMessage.setAllname(carType);
				sellCarMessage.setBrand(data.getExtras().getInt("SubCarId"));
				sellCarMessage.setSubbrand(data.getExtras()
						.getInt("secondCarId"));
				sellCarMessage
						.setSubsubbrand(data.getExtras().getInt("carNameId"));
				
				
				if(data.getExtras().containsKey("price")){
					returnPriceTv.setText("指导价: " + data.getExtras().getString("price") + "万元");
				}

				// Both colors revert to "必填" after a new car type, so validateForm forces them to
				// be picked again for the new brand.
				innerColorTv.setText("必填");
				outerColorTv.setText("必填");

				// For custom names the direct-quote mode is forced by hand, with the same visuals
				// as setPayMode(CROSS) plus priceFlag 1. The point, discount and add buttons stop
				// responding, while spotUpTv and noCostTv stay clickable.
				if (data.getExtras().getBoolean("isDiy", false)) {
					resetPayModeColors();
					priceFlag = 1;
					priceLayout.setVisibility(View.VISIBLE);
					priceEt.setEnabled(true);
					crossMoneyTv.setTextColor(normalColor);
					crossMoneyTv.setBackgroundResource(pressedBg);
					moneyTypeTv.setText("直接报价");
					moneyUnitTv.setText("万元");
					spotTv.setClickable(false);
					moneyTv.setClickable(false);
					addMoneyTv.setClickable(false);
					payMode = PayMode.CROSS;
				} else {
					// A non-custom choice makes the three buttons clickable again after an earlier
					// custom choice disabled them.
					spotTv.setClickable(true);
					moneyTv.setClickable(true);
					addMoneyTv.setClickable(true);
				}
			} else {
				ToastUtil.showToast(this, "您没有选择车型");
			}

			break;
		case 2:
			// Both cases store the province and city ids that the chooser returns. Case 2 fills
			// the first region, the one validateForm checks.
			if (data != null) {
				String address = data.getExtras().getString("subSearchCityName");

				addressTv.setText(address);

				sellCarMessage.setAid(data.getExtras().getInt("provinceId"));
				sellCarMessage.setCid(data.getExtras().getInt("cityid"));

			} else {
				if (StringUtils.isEmpty(addressTv.getText().toString())) {
					ToastUtil.showToast(this, "您没有选择城市");
				}
			}

			break;
		case 3:
			if (data != null) {
				String address2 = data.getExtras().getString("subSearchCityName");

				addressTv2.setText(address2);

				sellCarMessage.setAid2(data.getExtras().getInt("provinceId"));
				sellCarMessage.setCid2(data.getExtras().getInt("cityid"));

			} else {
				if (StringUtils.isEmpty(addressTv2.getText().toString())) {
					ToastUtil.showToast(this, "您没有选择城市");
				}
			}
			break;

		default:
			break;

		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// 返回
		case R.id.ll_return:
			finish();
			break;

		// 完善信息
		case R.id.sell_ll_no:
			InfoActivity.start(this);
			break;

		// 选择销售区域
		case R.id.sell_rl_address:
			Intent intent = new Intent(this, CityActivity.class);
			startActivityForResult(intent, 2);
			break;

		
		case R.id.sell_rl_address2:
			Intent intent2 = new Intent(this, City2Activity.class);
			startActivityForResult(intent2, 3);
			break;
		// 选择车型1
		case R.id.sell_rl_type:
			Intent intent_chexing = new Intent(this,
					ParChooseCarTypeActivity.class);
			startActivityForResult(intent_chexing, 1);
			break;

		// 选择车型2
		case R.id.sell_rl_level:
			levelPicker.showAtLocation(levelTv, Gravity.BOTTOM, 0, 0);
			break;
		// 选择车型3
		case R.id.sell_rl_level2:
			// A new picker is built on every tap with 13 fixed labels. The stored style is the
			// 1-based index, so "SUV" at index 7 is saved as "8".
			stylePicker = new OptionPicker(this);
			final ArrayList items = new ArrayList<String>();
			items.add("微型车");
			items.add("小型车");
			items.add("紧凑型车");
			items.add("中型车");
			items.add("中大型车");
			items.add("豪华车");
			items.add("MPV");
			items.add("SUV");
			items.add("跑车");
			items.add("面包车");
			items.add("新能源车");
			items.add("皮卡");
			items.add("房车");
			stylePicker.setOptions(items);
			stylePicker.setSelection(0);
			stylePicker.setOnOptionsSelectListener(new OnOptionsSelectListener() {

				@Override
				public void onOptionsSelect(int option1, int option2, int option3) {
					carStyleTv.setText(""+items.get(option1));
					sellCarMessage.setCarsstyle("" + (option1 + 1));
					updateDeliveryVisibility();
				}
			});
			stylePicker.showAtLocation(carStyleTv, Gravity.BOTTOM, 0, 0);
			break;

		// 颜色
		case R.id.sell_rl_outcolor:
			if (StringUtils.isEmpty(sellCarMessage.getAllname())) {
				ToastUtil.showToast(this, "选择颜色前请先选择品牌");
			} else {
					// The boolean is false for the exterior row and true for the interior row. The
					// chosen color returns as a ColorEvent, which onEventMainThread routes by
					// isInner.
					ChooseColorActivity.startChooseColor(this, "2",
							false, "" + sellCarMessage.getSubbrand());
			}
			break;
		case R.id.sell_rl_color:
			if (StringUtils.isEmpty(sellCarMessage.getAllname())) {
				ToastUtil.showToast(this, "选择颜色前请先选择品牌");
			} else {
				ChooseColorActivity.startChooseColor(this, "2", true,
						"" + sellCarMessage.getSubbrand());
			}
			break;

		case R.id.sell_rl_time:
			// Opens at the current date. The choice goes to onDateSelected.
			timePicker.showAtLocation(timeTv, Gravity.BOTTOM, 0, 0, new Date());
			break;

		case R.id.sell_rl_states:
			statusPicker.showAtLocation(statesTv, Gravity.BOTTOM, 0, 0);
			break;

		case R.id.sell_rl_carstates:
			carStatePicker.showAtLocation(carStatesTv, Gravity.BOTTOM, 0, 0);
			break;

		case R.id.sell_rl_uprodown:
			upDownPicker.showAtLocation(upDownTv, Gravity.BOTTOM, 0, 0);
			break;
			
		case R.id.sell_rl_deliverytime:
			deliveryPicker.showAtLocation(deliveryTv, Gravity.BOTTOM, 0, 0, new Date());
			break;

		case R.id.sell_tv_dian:
			// Each price button sets priceFlag before setPayMode: 1 for modes that need a price,
			// and 2 only for MIANYI.
			priceFlag = 1;
			setPayMode(PayMode.NUM);
			break;

		case R.id.sell_tv_money:
			priceFlag = 1;
			setPayMode(PayMode.MONEY);
			break;

		case R.id.sell_tv_addmoney:
			priceFlag = 1;
			setPayMode(PayMode.ADD);
			break;

		case R.id.sell_tv_crossmoney:
			priceFlag = 1;
			setPayMode(PayMode.CROSS);
			break;

		case R.id.sell_tv_updian:
			priceFlag = 1;
			setPayMode(PayMode.UPNUM);
			break;

		case R.id.sell_tv_mianyi:
			priceFlag = 2;
			setPayMode(PayMode.MIANYI);
			break;

		case R.id.putongfabu:
			// A normal publish resets damages to "0" and bondFlag to 1, so the balance check no
			// longer applies.
			sellCarMessage.setDamages("0");
			bondFlag = 1;
			normalTv.setTextColor(normalColor);
			normalTv.setBackgroundResource(pressedBg);
			agreeTv.setTextColor(selectedColor);
			agreeTv.setBackgroundResource(normalBg);
			damagesTv.setText("普通发布");
			break;
		case R.id.chengyifabu:
			// This shows the picker with no options if the balance reply has not arrived or
			// failed.
			damagesPicker.showAtLocation(damagesTv, Gravity.BOTTOM, 0, 0);
			break;

		case R.id.sell_rl_pic:
			// The current pictures are passed in. New ones come back through PicDataEvent, not
			// onActivityResult.
			AddPicActivity.start(this, pic1, pic2, pic3, pic4);
			break;

		
		case R.id.sell_tv_ok:
			// Runs only after validation, which guarantees payMode is not null before the switch
			// below.
			if (validateForm()) { // 验证表单
				loadingDialog.show();
				sellCarMessage.setDetails(detailsEt.getText().toString());
				sellCarMessage.setFramenumber(frameNumberEt.getText().toString());
				Log.i("framenumber111",frameNumberEt.getText().toString());
				// spotText from the point dialog is written first. The NUM case below overwrites
				// spot with the price field.
				sellCarMessage.setSpot(spotText);

				sellCarMessage.setPic1(pic1);
				sellCarMessage.setPic2(pic2);
				sellCarMessage.setPic3(pic3);
				sellCarMessage.setPic4(pic4);

				// Each mode writes its price type code and copies priceEt into the field that mode
				// uses. MIANYI writes no price.
				switch (payMode) {
				case NUM:
					sellCarMessage.setPricetype("1");
					sellCarMessage.setSpot(priceEt.getText().toString());
					break;
				case MONEY:
					sellCarMessage.setPricetype("2");
					sellCarMessage.setReduceprice(priceEt.getText().toString());
					break;
				case ADD:
					sellCarMessage.setPricetype("3");
					sellCarMessage.setAddprice(priceEt.getText().toString());
					break;
				case CROSS:
					sellCarMessage.setPricetype("4");
					sellCarMessage.setPrice(priceEt.getText().toString());
					break;

				case UPNUM:
					sellCarMessage.setPricetype("5");
					sellCarMessage.setUpspot(priceEt.getText().toString());
					break;

				case MIANYI:
					sellCarMessage.setPricetype("6");
					break;

				default:
					break;

				}

				// The reply arrives through handler as a SubmitSellCarRequest in handleResult,
				// which also hides the loading dialog.
				RequestDispatcher.enqueueBlocking(new SubmitSellCarRequest(
						sellCarMessage), handler);
			}
			break;
		default:
			break;
		}

	}

	// 处理请求返回
	private void handleResult(ApiRequest request) {

		// The server message is shown either way. A succ value of exactly "true" also opens the
		// user's own car list.
		if (request instanceof SubmitSellCarRequest) {
			if (request.getResponse() != null) {
				ResponseMessage res = (ResponseMessage) request.getResponse();
				ToastUtil.showToast(this, res.getMsg());
				if (res.getSucc().equals("true")) {
					CarListActivity.start(this, CarListActivity.ListSource.MYCAR);
					
				}

			} else {
				ToastUtil.showToast(this, "数据获取失败");
			}

		} else if (request instanceof BrandColorRequest) {
			if (request.getResponse() != null) {
				BrandColorMessage msg = (BrandColorMessage) request
						.getResponse();
				reload();

			} else {
				ToastUtil.showToast(this, "数据获取失败");
			}

		} else if (request instanceof UserInfoRequest) {
			// The refreshed login keeps the current phone and password. The cached UserInfo is
			// replaced by deleting all entries before saving, and the form visibility is
			// recomputed.
			LoginMessage message = (LoginMessage) request.getResponse();
			loadingDialog.hide();
			if (message != null) {
				AppGlobals.saveLoginInfo(message,
						AppGlobals.userInfo.getMobilephone(),
						AppGlobals.userInfo.getPassword());
				cacheStore.deleteAll(UserInfo.class);
				cacheStore.save(AppGlobals.userInfo);
				updateAuditState();
			} else {
				ToastUtil.showToast(this, "获取数据失败");
			}
		}
		// Hides the dialog for every request type, including the null request from a no-network
		// message.
		loadingDialog.hide();
	}

	private void reload() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	public void onEventMainThread(ColorEvent event) {
		// The interior color goes to setColor and the exterior color to setOutercolor.
		if (event.isInner()) {
			innerColorTv.setText(event.getColor());
			sellCarMessage.setColor(event.getColor());
		} else {
			outerColorTv.setText(event.getColor());
			sellCarMessage.setOutercolor(event.getColor());
		}
	}

	public void onEventMainThread(PicDataEvent event) {
		// These values are only stored here. They reach the message on submit.
		pic1 = event.getIv1();
		pic2 = event.getIv2();
		pic3 = event.getIv3();
		pic4 = event.getIv4();
		Syso.log("iv1:" + pic1);
		Syso.log("iv2:" + pic2);
		Syso.log("iv3:" + pic3);
		Syso.log("iv4:" + pic4);
	}

	private void showSpotDialog() {
		// Only a positive button is set. Dismissing the dialog any other way leaves spotText and
		// its label unchanged.
		final EditText et = new EditText(this);
		AlertDialog.Builder inputDialog = new AlertDialog.Builder(this);
		inputDialog.setTitle("多少点").setView(et);
		inputDialog.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						spotText = et.getText().toString();
						spotValueTv.setText(spotText + "点");
					}
				});
		inputDialog.show();
	}

	/**
	 * The declaration order matches the price type codes 1 to 6 written on submit and read in
	 * loadCarDetail.
	 */
	private enum PayMode {
		NUM, MONEY, ADD, CROSS, UPNUM, MIANYI,
	}


}
