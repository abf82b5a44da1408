/*
 * Edits an existing car sale listing. It loads the listing by id from the server, fills both the
 * form and one shared SellCarMessage with the returned values, and then lets the user change
 * fields. Changes come in through pickers, child activities (onActivityResult) and EventBus events
 * (colours, pictures). On submit, checkInput validates the form and a SubmitSellCarRequest is
 * queued; its reply, like the user refresh, comes back through dispatchMessage. onCreate must call
 * bindViews, create sellCarMessage, then call setupPickers and loadCarDetail in that order,
 * because the later steps write into the views and the message. priceMode, priceTypeFlag and
 * damageFlag hold the choices that checkInput and the submit branch read.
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
import com.symeto.huiche.view.pickerview.OptionPicker;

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
 * Serves as the click listener for every bound row and button, as the listener for the model
 * picker, and as the listener for the factory-date picker; the other pickers get their own
 * anonymous listeners.
 */
public class BianJiSellcarActivity extends BaseActivity implements View.OnClickListener,
		OptionPicker.OnOptionsSelectListener, DatePicker.OnDateSelectedListener {
	private EditText detailsEdit;
	private EditText priceEdit;
	private TextView okText;
	private Dialog loadingDialog;
	private DatePicker timePicker;
	private DatePicker deliveryDatePicker;
	private EditText spotEdit;
	private TextView titleText;
	private TextView addressText;
	/**
	 * The single request object edited everywhere: the detail load, the pickers, the
	 * child-activity results and the events all write into it, and the submit step sends it as is.
	 */
	private SellCarMessage sellCarMessage;
	private TextView typeText;
	private EditText countEdit;
	private TextView typeText2;
	private TextView levelText;
	private TextView innerColorText;
	private TextView outerColorText;
	private TextView timeText;
	private TextView statusText;
	private TextView carStatusText;
	private TextView spotValueText;
	private TextView upDownText;
	private TextView spotText;
	private TextView spotUpText;
	private TextView moneyText;
	private TextView addMoneyText;
	private TextView crossMoneyText;
	private TextView moneyUnitText;
	private TextView moneyTypeText;
	private TextView returnPriceText;

	/**
	 * Picture values are set only by the PicDataEvent handler. They are passed to AddPicActivity
	 * and copied into the message on submit, and they stay null until that event arrives.
	 */
	private String pic1;
	private String pic2;
	private String pic3;
	private String pic4;

	private TextView addressText2;

	/**
	 * One client is shared by the bond request, the detail request and the car-style request; each
	 * send is asynchronous and answers on its own callback.
	 */
	private HttpUtils httpClient = new HttpUtils();
	/**
	 * Computed when the instance is constructed, so AppGlobals.cacheKeyH and prefsName must
	 * already be set when the activity is created; the three request URLs append it.
	 */
	private String token = URLEncoder.encode(DesCrypt
			.desEncrypt(AppGlobals.cacheKeyH, AppGlobals.prefsName));
	private String bondUrl = "http://www.carmarket.example/api.php?m=index&a=mybond&token="
			+ token;

	/**
	 * The id must be a decimal integer string, because loadCarDetail runs Integer.parseInt on it;
	 * a missing or non-numeric extra throws there.
	 */
	public static void start(Activity activity, String id) {
		Intent i = new Intent(activity, BianJiSellcarActivity.class);
		i.putExtra("id", id);
		activity.startActivity(i);
	}

	/**
	 * On submit and on load, each value maps to a pricetype string "1" to "6" in declaration
	 * order; MIANYI is the only one that hides the price row.
	 */
	private enum PriceMode {
		NUM, MONEY, ADD, CROSS, UPNUM, MIANYI
	}

	/**
	 * Null until a mode is chosen or loaded; checkInput refuses to submit while it is null.
	 */
	private PriceMode priceMode;
	/**
	 * All four are set in loadCarDetail. The highlighted choice shows normalTextColor (white) over
	 * selectedBackground, and the others show selectedTextColor (yellow) over normalBackground;
	 * the colours are 0 before that.
	 */
	private int selectedTextColor;
	private int normalTextColor;
	private int normalBackground;
	private int selectedBackground;
	private RelativeLayout deliveryLayout;
	private TextView deliveryTimeText;
	/**
	 * Taken from the "bond" key of the bond response. It stays 0 if that request fails or has not
	 * returned, and checkInput compares it with 100.
	 */
	private int bondAmount;
	private OptionPicker damagePicker;
	/**
	 * Filled with "100" to "2000" only inside the bond success callback.
	 */
	private ArrayList<String> damageOptions = new ArrayList<String>();
	private ArrayList<String> modelNames = new ArrayList<String>();
	private ArrayList<String> statusOptions = new ArrayList<String>();
	private ArrayList<String> carStatusOptions = new ArrayList<String>();
	private ArrayList<String> upDownOptions = new ArrayList<String>();
	/**
	 * Replaced wholesale by the fastjson parse in onCreate; carStyleNames gets one value appended
	 * per parsed entry.
	 */
	private List<ValueHolder2> carStyles = new ArrayList<ValueHolder2>();
	private ArrayList<String> carStyleNames = new ArrayList<String>();
	private String carStylesUrl = "http://www.carmarket.example/api.php?m=index&a=carsstyle&token="
			+ token;
	private List<OptionMessage.Model> modelOptions = new ArrayList<OptionMessage.Model>();
	private OptionPicker modelPicker;
	private OptionPicker carStylePicker;
	private OptionPicker statusPicker;
	private OptionPicker carStatusPicker;
	private OptionPicker upDownPicker;
	/**
	 * Bond amount as a string. It is set by the damage picker or by a loaded listing with iszd 1.
	 */
	private String selectedDamage;
	/**
	 * Raw text from the points dialog; on submit it is written to spot before the price-mode
	 * switch, which overwrites it in NUM mode.
	 */
	private String spotValue;
	/**
	 * 1 means a positive price must be entered; 2 (set only for MIANYI) skips both price checks in
	 * checkInput.
	 */
	private int priceTypeFlag = 1;
	/**
	 * Becomes 2 through the damage picker or a loaded iszd of 1, and goes back to 1 through the
	 * normal-publish button.
	 */
	private int damageFlag = 1; // 1为普通发布 2为诚意金发布
	private RelativeLayout addressLayout2;
	private RelativeLayout addressLayout;
	private RelativeLayout typeLayout;
	private RelativeLayout levelLayout;
	private RelativeLayout numLayout;
	private TextView carStyleText;
	private RelativeLayout carStyleLayout;
	private RelativeLayout colorLayout;
	private RelativeLayout outerColorLayout;
	private RelativeLayout timeLayout;
	private RelativeLayout statusLayout;
	private RelativeLayout carStatusLayout;
	private RelativeLayout priceLayout;
	private RelativeLayout picLayout;
	private RelativeLayout dividerLayout;
	private RelativeLayout upDownLayout;
	private TextView publishModeText;
	private TextView normalPublishText;
	private TextView bondPublishText;
	private TextView freeText;
	private TextView msgText;
	private LinearLayout noLayout;
	private LinearLayout returnLayout;
	private ScrollView scrollView;
	private View divider1;
	private View divider2;

	/**
	 * Builds all fixed pickers synchronously, then starts the bond request; the damage picker gets
	 * its options only once that response arrives.
	 */
	private void setupPickers() {
		timePicker = new DatePicker(this,
				DatePicker.DatePickerType.YEAR_MONTH_DAY);
		timePicker.setOnDateSelectedListener(this);
		deliveryDatePicker = new DatePicker(this,
				DatePicker.DatePickerType.YEAR_MONTH_DAY);
		deliveryDatePicker
				.setOnDateSelectedListener(new DatePicker.OnDateSelectedListener() {

					@Override
					public void onDateSelected(Date date) {
						SimpleDateFormat formatter = new SimpleDateFormat(
								"yyyy-MM-dd");
						if (date != null) {
							sellCarMessage.setDeliverytime(formatter
									.format(date));
							deliveryTimeText.setText(formatter.format(date));
						} else {
							sellCarMessage.setDeliverytime("");
							deliveryTimeText.setText("");
						}

					}

				});
		modelPicker = new OptionPicker(this);
		// addAll copies the references into this activity's own list, so the removals below leave
		// AppGlobals.optionMessage unchanged.
		modelOptions.addAll(AppGlobals.optionMessage.getModel());
		// drop the entries at index 0 and at indexes 2 to 8 of the original list
		modelOptions.remove(0);
		// After remove(0) every entry shifts down by one, so the seven remove(2) calls take out
		// original entries 3 to 9. What remains is original 1 and 2 followed by 10 onward; the
		// source list needs at least ten entries or this throws IndexOutOfBoundsException.
		modelOptions.remove(2);
		modelOptions.remove(2);
		modelOptions.remove(2);
		modelOptions.remove(2);
		modelOptions.remove(2);
		modelOptions.remove(2);
		modelOptions.remove(2);
		// modelNames stays index-parallel to modelOptions; onOptionsSelect relies on the same
		// index in both.
		for (OptionMessage.Model item : modelOptions) {
			modelNames.add(item.getName());
		}
		modelPicker.setPicker(modelNames);
		modelPicker.setSelectedIndex(0);
		modelPicker.setOnOptionsSelectListener(this);
		statusPicker = new OptionPicker(this);
		// The chosen label itself is stored as the status value, with no code mapping.
		statusOptions.add("随车");
		statusOptions.add("不随车");
		statusPicker.setPicker(statusOptions);
		statusPicker.setSelectedIndex(0);
		statusPicker.setOnOptionsSelectListener(new OptionPicker.OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int option1, int option2, int option3) {

				statusText.setText(statusOptions.get(option1));
				sellCarMessage.setStatus(statusOptions.get(option1));
			}

		});
		carStatusPicker = new OptionPicker(this);
		carStatusOptions.add("现车");
		carStatusOptions.add("期货");
		carStatusPicker.setPicker(carStatusOptions);
		carStatusPicker.setSelectedIndex(0);
		carStatusPicker.setOnOptionsSelectListener(new OptionPicker.OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int option1, int option2, int option3) {
				carStatusText.setText(carStatusOptions.get(option1));
				sellCarMessage.setCarstatus(carStatusOptions.get(option1));
				// Must follow the setText above, because updateDeliveryVisibility reads the
				// displayed car-status text.
				updateDeliveryVisibility();

			}

		});
		upDownPicker = new OptionPicker(this);
		upDownOptions.add("上");
		upDownOptions.add("下");
		upDownPicker.setPicker(upDownOptions);
		upDownPicker.setSelectedIndex(0);
		upDownPicker.setOnOptionsSelectListener(new OptionPicker.OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int option1, int option2, int option3) {
				upDownText.setText(upDownOptions.get(option1));
				// Stores "1" for up and "2" for down (option1 + 1), then asks for the number of
				// points.
				sellCarMessage.setSpottype("" + (option1 + 1));
				showSpotDialog();
			}

		});
		damagePicker = new OptionPicker(this);
		RequestParams requestParams = new RequestParams();
		// The bond is requested for the current user id from AppGlobals.userInfo.
		requestParams.addBodyParameter("uid", "" + AppGlobals.userInfo.getUserid());
		httpClient.send(HttpRequest.HttpMethod.POST, bondUrl,
				requestParams, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error,
							String errorMessage) {
						// Only logs; bondAmount stays 0 and the damage options stay empty.
						Log.i("fanhuizhi11111", "ccccccccccccccc");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String message = responseInfo.result;
						Log.i("fanhuizhi11111", message);
						JSONObject json;
						try {
							json = new JSONObject(message);
							// getInt throws JSONException if "bond" is missing or not numeric, so
							// the options below are not built.
							bondAmount = json.getInt("bond");
							// Twenty entries, i * 100: "100", "200", …, "2000".
							for (int i = 1; i <= 20; i++) {
								damageOptions.add("" + i * 100);
							}
							damagePicker.setPicker(damageOptions);
							damagePicker.setSelectedIndex(0);
							damagePicker
									.setOnOptionsSelectListener(new OptionPicker.OnOptionsSelectListener() {

										@Override
										public void onOptionsSelect(
												int option1, int option2,
												int option3) {
											// Records the chosen amount in three places (field,
											// label, message), swaps the publish-button highlight
											// to bond, and sets damageFlag to 2 for checkInput.
											selectedDamage = damageOptions
													.get(option1);
											publishModeText.setText("诚意金发布:"
													+ damageOptions
															.get(option1)
													+ "元");
											sellCarMessage
													.setDamages(damageOptions
															.get(option1));
											bondPublishText
													.setTextColor(normalTextColor);
											bondPublishText
													.setBackgroundResource(selectedBackground);
											normalPublishText.setTextColor(selectedTextColor);
											normalPublishText.setBackgroundResource(normalBackground);
											damageFlag = 2;

										}

									});
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		// Runs right after the bond request is sent, before its answer arrives.
		onSetupDone();
	}

	/**
	 * Empty hook; it is called at the end of setupPickers and when a BrandColorRequest response
	 * arrives.
	 */
	private void onSetupDone() {
	}

	private void loadCarDetail() {
		// cacheStore is created here; handleResponse uses it later to replace the cached UserInfo.
		cacheStore = new DataManager(myApp);
		// Registration is needed for the ColorEvent and PicDataEvent handlers; onDestroy
		// unregisters.
		EventBus.getDefault().register(this);

		selectedTextColor = getResources().getColor(R.color.comm_yellow_bg);
		normalTextColor = getResources().getColor(R.color.white);
		normalBackground = R.drawable.moneytype_normal;
		selectedBackground = R.drawable.moneytype_press;
		Intent intent = getIntent();
		String vid = intent.getStringExtra("id");
		// Throws NumberFormatException on a null or non-numeric extra, before any request is sent.
		int id = Integer.parseInt(vid);
		// Storing the id makes the submit edit this listing.
		sellCarMessage.setId(id);
		Log.i("idididid", vid);
		String url = "http://www.carmarket.example/api.php?m=index&a=cardetail&token="
				+ token;
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("id", "" + vid);
		httpClient.send(HttpRequest.HttpMethod.POST, url, requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error,
							String errorMessage) {
						ToastUtil.showToast(BianJiSellcarActivity.this,
								"网络状况不好，请返回重新加载");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String message = responseInfo.result;
						Log.i("fjksdhkjghadfkjghkdasfl", message);
						JSONObject json;
						try {
							json = new JSONObject(message);

							int aid = json.getInt("aid");
							int cid = json.getInt("cid");
							String uid = json.getString("uid");
							int p_brand = json.getInt("p_brand");
							int p_subbrand = json.getInt("p_subbrand");
							int p_subsubbrand = json.getInt("p_subsubbrand");
							String p_parbrand = json.getString("p_parbrand");
							String p_parsubbrand = json
									.getString("p_parsubbrand");
							String p_parsubsubbrand = json
									.getString("p_parsubsubbrand");
							String p_framenumber = json
									.getString("p_framenumber");
							String p_factorydate = json
									.getString("p_factorydate");
							String p_details = json.getString("p_details");
							String p_model = json.getString("p_model");
							String listtime = json.getString("listtime");
							String p_price = json.getString("p_price");
							String p_state = json.getString("p_state");
							String p_spot = json.getString("p_spot");
							String p_upspot = json.getString("p_upspot");
							String reduceprice = json.getString("reduceprice");
							String addprice = json.getString("addprice");
							int p_pricetype = json.getInt("p_pricetype");
							String isjk = json.getString("isjk");
							int iszd = json.getInt("iszd");
							int aid1 = json.getInt("aid1");
							int cid1 = json.getInt("cid1");
							String damage = json.getString("damages");
							String carStyles = json.getString("carsstyle");
							String id = json.getString("id");
							String allname = json.getString("allname");
							String price = json.getString("price");
							String outercolor = json.getString("outercolor");
							String insideColor = json.getString("insidecolor");

							String status = json.getString("status");
							String carStatusString = json.getString("state");
							String detailsString = json.getString("details");
							String factorydateString = json
									.getString("factorydate");
							String p_spotString = json.getString("spot");
							String p_upspotString = json.getString("upspot");
							String modelString = json.getString("model");
							String cityString = json.getString("city");
							String cityString1 = json.getString("city1");
							String carStylesNameString = json
									.getString("cstyle");
							String deliveryTimeString = json
									.getString("deliverytime");
							String returnPriceString = json
									.getString("guideprice");
							int number = json.getInt("number");
							countEdit.setText(number + "");
							addressText.setText(cityString);
							// aid and cid go with the first city text; aid1 and cid1 go with the
							// second address row.
							sellCarMessage.setAid(aid);
							sellCarMessage.setCid(cid);
							addressText2.setText(cityString1);
							sellCarMessage.setAid2(aid1);
							sellCarMessage.setCid2(cid1);
							typeText.setText(allname);
							sellCarMessage.setAllname(allname);
							typeText2.setText("");
							sellCarMessage.setBrand(p_brand);
							sellCarMessage.setSubbrand(p_subbrand);
							sellCarMessage.setSubsubbrand(p_subsubbrand);
							levelText.setText(modelString);
							sellCarMessage.setModel(p_model);
							carStyleText.setText(carStylesNameString);
							// The message keeps the style code from "carsstyle", while the label
							// shows the name from "cstyle".
							sellCarMessage.setCarsstyle(carStyles);
							outerColorText.setText(outercolor);
							sellCarMessage.setOutercolor(outercolor);
							innerColorText.setText(insideColor);
							sellCarMessage.setColor(insideColor);
							timeText.setText(factorydateString);
							sellCarMessage.setFactorydate(factorydateString);
							statusText.setText(status);
							sellCarMessage.setStatus(status);
							carStatusText.setText(carStatusString);
							sellCarMessage.setCarstatus(carStatusString);
							// Only the futures value "期货" opens the delivery rows here; other
							// values leave their visibility as laid out.
							if (carStatusString.equals("期货")) {
								deliveryLayout.setVisibility(View.VISIBLE);
								dividerLayout.setVisibility(View.VISIBLE);
								deliveryTimeText.setText(deliveryTimeString);
								sellCarMessage
										.setDeliverytime(deliveryTimeString);
							}
							// p_pricetype picks the mode and the JSON value shown in priceEdit.
							// For example, 2 gives MONEY with reduceprice in the field. A value
							// outside 1 to 6 leaves priceMode null, so checkInput asks for a price
							// mode.
							if (p_pricetype == 1) {
								setPriceMode(PriceMode.NUM);
								sellCarMessage.setPricetype("1");
								priceEdit.setText(p_spotString);
								sellCarMessage.setSpot(p_spotString);
							}
							if (p_pricetype == 2) {
								setPriceMode(PriceMode.MONEY);
								sellCarMessage.setPricetype("2");
								priceEdit.setText(reduceprice);
								sellCarMessage.setReduceprice(reduceprice);
							}
							if (p_pricetype == 3) {
								setPriceMode(PriceMode.ADD);
								sellCarMessage.setPricetype("3");
								priceEdit.setText(addprice);
								sellCarMessage.setAddprice(addprice);
							}
							if (p_pricetype == 4) {
								setPriceMode(PriceMode.CROSS);
								sellCarMessage.setPricetype("4");
								priceEdit.setText(p_price);
								sellCarMessage.setPrice(p_price);
							}
							if (p_pricetype == 5) {
								setPriceMode(PriceMode.UPNUM);
								sellCarMessage.setPricetype("5");
								priceEdit.setText(p_upspotString);
								sellCarMessage.setUpspot(p_upspotString);
							}
							if (p_pricetype == 6) {
								// Only this loaded mode changes priceTypeFlag; the other loaded
								// modes keep its initial 1.
								priceTypeFlag = 2;
								setPriceMode(PriceMode.MIANYI);
								sellCarMessage.setPricetype("6");

							}
							// iszd 1 restores bond publishing with the saved amount and the same
							// highlight the damage picker applies.
							if (iszd == 1) {
								publishModeText.setText("诚意金发布:" + damage + "元");
								sellCarMessage.setDamages(damage);
								selectedDamage = damage;
								bondPublishText.setTextColor(normalTextColor);
								bondPublishText.setBackgroundResource(selectedBackground);
								normalPublishText.setTextColor(selectedTextColor);
								normalPublishText.setBackgroundResource(normalBackground);
								damageFlag = 2;
							}
							// A guide price of "0" leaves the label untouched.
							if (!returnPriceString.equals("0")) {
								returnPriceText
										.setText("指导价: " + returnPriceString + "万元");
							}
							// A brand of 0 gets the same layout as a custom model in
							// onActivityResult: the relative-price buttons and dividers are
							// hidden, and the name moves to typeText2.
							if (p_brand == 0) {
								spotUpText.setVisibility(View.GONE);
								addMoneyText.setVisibility(View.GONE);
								moneyText.setVisibility(View.GONE);
								spotText.setVisibility(View.GONE);
								divider1.setVisibility(View.GONE);
								divider2.setVisibility(View.GONE);
								typeText2.setText(allname);
								typeText.setText("");
							}
							// Empty details are not copied, so the message keeps its own value
							// until submit reads detailsEdit.
							if (!p_details.equals("")) {
								detailsEdit.setText(p_details);
								sellCarMessage.setDetails(p_details);
							}

						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.showToast(BianJiSellcarActivity.this,
									"数据获取失败");
						}
					}

				});

		// Runs synchronously, before the detail response arrives.
		titleText.setText("编辑车辆");
	}

	/**
	 * Must run before setupPickers and loadCarDetail, whose callbacks write into these views.
	 */
	private void bindViews() {
		// Shown on submit, hidden in dispatchMessage and handleResponse, dismissed in onDestroy.
		loadingDialog = LoadingDialog.createLoadingDialog(this, "");
		countEdit = (EditText) findViewById(R.id.sell_tv_shuliang);
		carStyleLayout = (RelativeLayout) findViewById(R.id.sell_rl_level2);
		carStyleLayout.setOnClickListener(this);
		carStyleText = (TextView) findViewById(R.id.sell_tv_level2);
		addressLayout2 = (RelativeLayout) findViewById(R.id.sell_rl_address2);
		addressLayout2.setOnClickListener(this);
		addressText2 = (TextView) findViewById(R.id.sell_tv_address2);
		noLayout = (LinearLayout) findViewById(R.id.sell_ll_no);
		publishModeText = (TextView) findViewById(R.id.fangshiTv);
		normalPublishText = (TextView) findViewById(R.id.putongfabu);
		normalPublishText.setOnClickListener(this);
		bondPublishText = (TextView) findViewById(R.id.chengyifabu);
		bondPublishText.setOnClickListener(this);
		returnLayout = (LinearLayout) findViewById(R.id.ll_return);
		scrollView = (ScrollView) findViewById(R.id.sell_sv);
		addressLayout = (RelativeLayout) findViewById(R.id.sell_rl_address);
		upDownLayout = (RelativeLayout) findViewById(R.id.sell_rl_uprodown);
		typeLayout = (RelativeLayout) findViewById(R.id.sell_rl_type);
		levelLayout = (RelativeLayout) findViewById(R.id.sell_rl_level);
		numLayout = (RelativeLayout) findViewById(R.id.sell_rl_num);
		colorLayout = (RelativeLayout) findViewById(R.id.sell_rl_color);
		outerColorLayout = (RelativeLayout) findViewById(R.id.sell_rl_outcolor);
		timeLayout = (RelativeLayout) findViewById(R.id.sell_rl_time);
		statusLayout = (RelativeLayout) findViewById(R.id.sell_rl_states);
		priceLayout = (RelativeLayout) findViewById(R.id.sell_rl_price);
		picLayout = (RelativeLayout) findViewById(R.id.sell_rl_pic);
		carStatusLayout = (RelativeLayout) findViewById(R.id.sell_rl_carstates);
		deliveryLayout = (RelativeLayout) findViewById(R.id.sell_rl_deliverytime);
		dividerLayout = (RelativeLayout) findViewById(R.id.divider);
		detailsEdit = (EditText) findViewById(R.id.sell_et_details);
		spotEdit = (EditText) findViewById(R.id.sell_et_dian);
		okText = (TextView) findViewById(R.id.sell_tv_ok);
		upDownText = (TextView) findViewById(R.id.sell_tv_upordown);
		carStatusText = (TextView) findViewById(R.id.sell_tv_carstates);
		addressText = (TextView) findViewById(R.id.sell_tv_address);
		typeText = (TextView) findViewById(R.id.sell_tv_type);
		typeText2 = (TextView) findViewById(R.id.sell_tv_type2);
		titleText = (TextView) findViewById(R.id.title);
		levelText = (TextView) findViewById(R.id.sell_tv_level);
		innerColorText = (TextView) findViewById(R.id.sell_tv_innercolor);
		outerColorText = (TextView) findViewById(R.id.sell_tv_outcolor);
		timeText = (TextView) findViewById(R.id.sell_tv_time);
		statusText = (TextView) findViewById(R.id.sell_tv_states);
		spotValueText = (TextView) findViewById(R.id.sell_tv_d);
		spotText = (TextView) findViewById(R.id.sell_tv_dian);
		returnPriceText = (TextView) findViewById(R.id.sell_tv_returnprice);
		moneyText = (TextView) findViewById(R.id.sell_tv_money);
		addMoneyText = (TextView) findViewById(R.id.sell_tv_addmoney);
		crossMoneyText = (TextView) findViewById(R.id.sell_tv_crossmoney);
		moneyUnitText = (TextView) findViewById(R.id.sell_tv_moneydanwei);
		msgText = (TextView) findViewById(R.id.sell_tv_msg);
		moneyTypeText = (TextView) findViewById(R.id.sell_tv_moneytype);
		deliveryTimeText = (TextView) findViewById(R.id.sell_tv_deliverytime);
		priceEdit = (EditText) findViewById(R.id.sell_et_price);
		spotUpText = (TextView) findViewById(R.id.sell_tv_updian);
		freeText = (TextView) findViewById(R.id.sell_tv_mianyi);
		spotUpText.setOnClickListener(this);
		freeText.setOnClickListener(this);
		divider1 = (View) findViewById(R.id.line1);
		divider2 = (View) findViewById(R.id.line2);
		addressLayout.setOnClickListener(this);
		typeLayout.setOnClickListener(this);
		levelLayout.setOnClickListener(this);
		numLayout.setOnClickListener(this);
		colorLayout.setOnClickListener(this);
		outerColorLayout.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
		statusLayout.setOnClickListener(this);
		carStatusLayout.setOnClickListener(this);
		priceLayout.setOnClickListener(this);
		picLayout.setOnClickListener(this);
		upDownLayout.setOnClickListener(this);
		okText.setOnClickListener(this);
		noLayout.setOnClickListener(this);
		returnLayout.setOnClickListener(this);
		deliveryLayout.setOnClickListener(this);
		spotText.setOnClickListener(this);
		moneyText.setOnClickListener(this);
		addMoneyText.setOnClickListener(this);
		crossMoneyText.setOnClickListener(this);
		refreshVerifyState();
	}

	/**
	 * An unchecked user (ischeck 0) or dealer type 4 sees noLayout instead of the form; tapping it
	 * opens InfoActivity. It is called again after the user refresh so the layout follows the new
	 * values.
	 */
	private void refreshVerifyState() {
		if (AppGlobals.userInfo.getIscheck() == 0
				|| AppGlobals.userInfo.getIsdealer() == 4) {
			noLayout.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
		} else {
			noLayout.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
		}
		if (AppGlobals.userInfo.getIsdealer() == 1) {
			// The span covers exactly the sessionKey part: the prefix has 13 characters, so a
			// sessionKey of "50" is coloured red from index 13 to 15.
			String str = "发布一条信息需要扣除保证金" + AppGlobals.sessionKey
					+ "元，请确认您的保证金账户有足够的余额！";
			SpannableStringBuilder style = new SpannableStringBuilder(str);
			style.setSpan(
					new ForegroundColorSpan(
							getResources().getColor(R.color.red_tv)), "发布一条信息需要扣除保证金"
							.length(), "发布一条信息需要扣除保证金".length()
							+ AppGlobals.sessionKey.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			msgText.setText(style);
			msgText.setVisibility(View.VISIBLE);
		} else {
			msgText.setVisibility(View.GONE);
		}

	}

	/**
	 * Unhighlights all six price buttons; callers then highlight the one chosen.
	 */
	private void resetPriceColors() {
		freeText.setTextColor(selectedTextColor);
		spotUpText.setTextColor(selectedTextColor);
		spotText.setTextColor(selectedTextColor);
		moneyText.setTextColor(selectedTextColor);
		addMoneyText.setTextColor(selectedTextColor);
		crossMoneyText.setTextColor(selectedTextColor);

		spotText.setBackgroundResource(normalBackground);
		moneyText.setBackgroundResource(normalBackground);
		addMoneyText.setBackgroundResource(normalBackground);
		crossMoneyText.setBackgroundResource(normalBackground);
		spotUpText.setBackgroundResource(normalBackground);
		freeText.setBackgroundResource(normalBackground);
	}

	/**
	 * Checks run in order, and the first failure shows a toast and returns false. Only when every
	 * check passes does it return true.
	 */
	private boolean checkInput() {
		boolean ok = false;
		// Integer.MIN_VALUE and the "必填" placeholder both mean no sales area has been chosen.
		if (sellCarMessage.getCid() == Integer.MIN_VALUE
				|| addressText.getText().toString().equals("必填")) {
			ToastUtil.showToast(BianJiSellcarActivity.this, "请选择销售区域");
		} else if (StringUtils.isEmpty(sellCarMessage.getAllname())) {
			ToastUtil.showToast(this, "请选择品牌");
		} else if (innerColorText.getText().toString().equals("必填")) {
			ToastUtil.showToast(this, "请输入内饰颜色");
		} else if (outerColorText.getText().toString().equals("必填")) {
			ToastUtil.showToast(this, "请输入外饰颜色");
		} else if (priceMode == null) {
			ToastUtil.showToast(this, "请选择报价方式");
		} else if (!TextUtils.isEmpty(countEdit.getText())) {
			// The count is parsed as an integer; a positive value is written into the message at
			// once, even if a later price check fails.
			int number = Integer.parseInt(countEdit.getText().toString());
			if (number > 0) {
				sellCarMessage.setNumber(number);
				// With priceTypeFlag 1, for example, an empty price gives "请输入预售价", "0" gives
				// "预售价不能小于等于0", and "12.5" passes.
				if (StringUtils.isEmpty(priceEdit.getText().toString())
						&& priceTypeFlag == 1) {
					ToastUtil.showToast(this, "请输入预售价");
				} else if (priceTypeFlag == 1
						&& !StringUtils.isEmpty(priceEdit.getText().toString())
						&& Float.parseFloat(priceEdit.getText().toString()) <= 0) {
					ToastUtil.showToast(this, "预售价不能小于等于0");
				} else {
					// With bond publishing, a bondAmount under 100 blocks the submit. For example,
					// 0 (bond request failed or not yet back) shows "余额不足".
					if (damageFlag == 2) {
						Integer.parseInt(selectedDamage);
						if (100 > bondAmount) {
							ToastUtil.showToast(this, "余额不足");
							return ok;
						}
					}
					ok = true;
				}
			} else {
				ToastUtil.showToast(this, "请输入发布数量");
			}

		} else {
			ToastUtil.showToast(this, "请输入发布数量");
		}
		return ok;
	}

	@Override
	public void onOptionsSelect(int option1, int option2, int option3) {

		// Uses the same index in the parallel lists and stores the model id as a string.
		levelText.setText(modelNames.get(option1));
		sellCarMessage.setModel(modelOptions.get(option1).getId() + "");

	}

	/**
	 * OK stores the typed text as is, with no number check. Dismissing the dialog keeps the
	 * previous spotValue.
	 */
	private void showSpotDialog() {
		final EditText et = new EditText(this);
		AlertDialog.Builder inputDialog = new AlertDialog.Builder(this);
		inputDialog.setTitle("多少点").setView(et);
		inputDialog.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						spotValue = et.getText().toString();
						spotValueText.setText(spotValue + "点");
					}
				});
		inputDialog.show();

	}

	@Override
	public void dispatchMessage(Message msg) {
		ApiRequest request = null;
		// The string "无网络连接" is not an ApiRequest, so request stays null in that case.
		if (msg.obj != null && !msg.obj.equals("无网络连接")) {
			request = ((ApiRequest) msg.obj);
		}
		// what 0 reports a network failure; what 1 carries a finished request for handleResponse.
		switch (msg.what) {
		case 0:
			ToastUtil.showToast(this, "您当前的网络不稳定，请重试");
			loadingDialog.hide();
			break;
		case 1:
			handleResponse(request);
			break;
		}
	}

	private void handleResponse(ApiRequest request) {
		// A succ of "true" opens the user's car list. The activity is not finished here, and the
		// server message is shown either way.
		if (request instanceof SubmitSellCarRequest) {
			if (request.getResponse() != null) {
				ResponseMessage resp = (ResponseMessage) request.getResponse();
				ToastUtil.showToast(this, resp.getMsg());
				if (resp.getSucc().equals("true")) {
					CarListActivity.start(BianJiSellcarActivity.this,
							CarListActivity.ListSource.MYCAR);
				}
			} else
				ToastUtil.showToast(this, "数据获取失败");
		} else if (request instanceof BrandColorRequest) {
			if (request.getResponse() != null) {
				BrandColorMessage message = (BrandColorMessage) request
						.getResponse();
				onSetupDone();
			} else
				ToastUtil.showToast(this, "数据获取失败");
		} else if (request instanceof UserInfoRequest) {
			// The refreshed login is saved with the stored phone and password, then the cached
			// UserInfo rows are replaced by the new global user.
			LoginMessage loginMessage = (LoginMessage) request.getResponse();
			loadingDialog.hide();
			if (loginMessage != null) {
				AppGlobals.saveLoginInfo(loginMessage,
						AppGlobals.userInfo.getMobilephone(),
						AppGlobals.userInfo.getPassword());
				cacheStore.deleteAll(UserInfo.class);
				cacheStore.save(AppGlobals.userInfo);
				refreshVerifyState();
			} else {
				ToastUtil.showToast(this, "获取数据失败");
			}
		}
		// Hides the dialog on every path, including a null request.
		loadingDialog.hide();

	}

	@Override
	public void onDateSelected(Date date) {

		// Same format and null handling as the delivery date, but it writes the factory date.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		if (date != null) {

			sellCarMessage.setFactorydate(formatter.format(date));
			timeText.setText(formatter.format(date));
		} else {
			sellCarMessage.setFactorydate("");
			timeText.setText("");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Codes 1, 2 and 3 come from the type chooser, CityActivity and City2Activity started in
		// onClick. resultCode is not checked; only a null Intent counts as no choice.
		switch (requestCode) {
		case 1:
			if (data != null) {
				String name = data.getExtras().getString("SubSearchCarName");
				boolean isDiy = data.getExtras().getBoolean("isDiy");
				// A custom model keeps only the direct-quote and free price buttons and shows its
				// name in typeText2. Otherwise all buttons return and typeText holds the name.
				if (isDiy) {
					spotUpText.setVisibility(View.GONE);
					addMoneyText.setVisibility(View.GONE);
					moneyText.setVisibility(View.GONE);
					spotText.setVisibility(View.GONE);
					divider1.setVisibility(View.GONE);
					divider2.setVisibility(View.GONE);
					typeText2.setText(name);
					typeText.setText("");
				} else {
					spotUpText.setVisibility(View.VISIBLE);
					addMoneyText.setVisibility(View.VISIBLE);
					moneyText.setVisibility(View.VISIBLE);
					spotText.setVisibility(View.VISIBLE);
					divider1.setVisibility(View.VISIBLE);
					divider2.setVisibility(View.VISIBLE);
					typeText.setText(name);
					typeText2.setText("");
				}

				sellCarMessage.setAllname(name);
				int subCarId = data.getExtras().getInt("SubCarId");
				int secondCarId = data.getExtras().getInt("secondCarId");
				int carNameId = data.getExtras().getInt("carNameId");
				sellCarMessage.setBrand(subCarId);
				sellCarMessage.setSubbrand(secondCarId);
				sellCarMessage.setSubsubbrand(carNameId);
				if (data.getExtras().containsKey("price")) {
					String price = data.getExtras().getString("price");
					returnPriceText.setText("指导价: " + price + "万元");
				}
				// A new model resets both colours to the placeholder, so checkInput forces new
				// picks that fit the new brand.
				innerColorText.setText("必填");
				outerColorText.setText("必填");
				boolean diy = data.getExtras().getBoolean("isDiy", false);
				// Forces CROSS by assigning priceMode and highlighting by hand instead of calling
				// setPriceMode, so priceTypeFlag and the price row's visibility stay as they were.
				if (diy) {
					resetPriceColors();
					priceEdit.setEnabled(true);
					crossMoneyText.setTextColor(normalTextColor);
					crossMoneyText.setBackgroundResource(selectedBackground);
					moneyTypeText.setText("直接报价");
					moneyUnitText.setText("万元");
					spotText.setClickable(false);
					moneyText.setClickable(false);
					addMoneyText.setClickable(false);
					priceMode = PriceMode.CROSS;
				} else {
					// The normal branch makes the buttons tappable again but keeps whatever
					// priceMode was already set.
					spotText.setClickable(true);
					moneyText.setClickable(true);
					addMoneyText.setClickable(true);

				}
			} else {
				ToastUtil.showToast(this, "您没有选择车型");
			}
			break;
		case 2:
			if (data != null) {
				String name = data.getExtras().getString("subSearchCityName");
				addressText.setText(name);
				int Id = data.getExtras().getInt("provinceId");
				int cityId = data.getExtras().getInt("cityid");
				sellCarMessage.setAid(Id);
				sellCarMessage.setCid(cityId);
			} else {
				// A cancelled pick shows a toast only when no city is displayed; a loaded city is
				// kept silently.
				if (StringUtils.isEmpty(addressText.getText().toString())) {
					ToastUtil.showToast(this, "您没有选择城市");
				}
			}
			break;
		case 3:
			if (data != null) {
				String name = data.getExtras().getString("subSearchCityName");
				addressText2.setText(name);
				int Id = data.getExtras().getInt("provinceId");
				int cityId = data.getExtras().getInt("cityid");
				sellCarMessage.setAid2(Id);
				sellCarMessage.setCid2(cityId);
			} else {
				if (StringUtils.isEmpty(addressText2.getText().toString())) {
					ToastUtil.showToast(this, "您没有选择城市");
				}
			}
			break;
		}
	}

	private DataManager cacheStore;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ll_return:

			finish();
			break;
		case R.id.sell_ll_no:
			InfoActivity.start(this);
			break;
		case R.id.sell_rl_address:
			Intent intent2 = new Intent(BianJiSellcarActivity.this,
					CityActivity.class);
			startActivityForResult(intent2, 2);
			break;
		case R.id.sell_rl_address2:
			Intent intent3 = new Intent(BianJiSellcarActivity.this,
					City2Activity.class);
			startActivityForResult(intent3, 3);
			break;
		case R.id.sell_rl_type:
			Intent intent = new Intent(BianJiSellcarActivity.this,
					ChooseCarTypeActivity.class);
			startActivityForResult(intent, 1);

			break;
		case R.id.sell_rl_level:

			modelPicker.showAtLocation(levelText, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.sell_rl_level2:
			// Rebuilt on every tap with thirteen fixed styles; the stored code is the index plus
			// one, so "SUV" at index 7 is saved as "8".
			carStylePicker = new OptionPicker(this);
			final ArrayList<String> styleList = new ArrayList<String>();
			styleList.add("微型车");
			styleList.add("小型车");
			styleList.add("紧凑型车");
			styleList.add("中型车");
			styleList.add("中大型车");
			styleList.add("豪华车");
			styleList.add("MPV");
			styleList.add("SUV");
			styleList.add("跑车");
			styleList.add("面包车");
			styleList.add("新能源车");
			styleList.add("皮卡");
			styleList.add("房车");
			carStylePicker.setPicker(styleList);
			carStylePicker.setSelectedIndex(0);
			carStylePicker.setOnOptionsSelectListener(new OptionPicker.OnOptionsSelectListener() {

				@Override
				public void onOptionsSelect(int option1, int option2,
						int option3) {

					carStyleText.setText(styleList.get(option1) + "");
					sellCarMessage.setCarsstyle((option1 + 1) + "");
					// Re-applies delivery visibility from the current car-status text.
					updateDeliveryVisibility();
				}
			});
			carStylePicker.showAtLocation(carStyleText, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.sell_rl_outcolor:
			// Colours require a chosen brand; the chooser is keyed by subbrand, and the boolean is
			// true for the inner-colour row and false for the outer one.
			if (StringUtils.isEmpty(sellCarMessage.getAllname())) {
				ToastUtil.showToast(this, "选择颜色前请先选择品牌");
			} else {
				Log.i("5555555", sellCarMessage.getBrand() + "");
				ChooseColorActivity.startChooseColor(this, "1", false,
						sellCarMessage.getSubbrand() + "");
			}
			break;
		case R.id.sell_rl_color:
			if (StringUtils.isEmpty(sellCarMessage.getAllname())) {
				ToastUtil.showToast(this, "选择颜色前请先选择品牌");
			} else {
				ChooseColorActivity.startChooseColor(this, "1", true,
						sellCarMessage.getSubbrand() + "");
			}
			break;
		case R.id.sell_rl_time:
			timePicker.showAtLocation(timeText, Gravity.BOTTOM, 0, 0,
					new Date());
			break;
		case R.id.sell_rl_states:
			statusPicker.showAtLocation(statusText, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.sell_rl_carstates:
			carStatusPicker.showAtLocation(carStatusText, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.sell_rl_uprodown:
			upDownPicker.showAtLocation(upDownText, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.sell_rl_deliverytime:
			deliveryDatePicker.showAtLocation(deliveryTimeText, Gravity.BOTTOM,
					0, 0, new Date());
			break;
		// Each price button sets priceTypeFlag to 1, except the free button, which sets 2.
		case R.id.sell_tv_dian:

			priceTypeFlag = 1;
			setPriceMode(PriceMode.NUM);
			break;
		case R.id.sell_tv_money:
			priceTypeFlag = 1;
			setPriceMode(PriceMode.MONEY);
			break;
		case R.id.sell_tv_addmoney:
			priceTypeFlag = 1;
			setPriceMode(PriceMode.ADD);
			break;
		case R.id.sell_tv_crossmoney:
			priceTypeFlag = 1;
			setPriceMode(PriceMode.CROSS);
			break;
		case R.id.sell_tv_updian:
			priceTypeFlag = 1;
			setPriceMode(PriceMode.UPNUM);
			break;
		case R.id.sell_tv_mianyi:
			priceTypeFlag = 2;
			setPriceMode(PriceMode.MIANYI);
			break;
		case R.id.putongfabu:
			// Normal publishing resets damages to "0" and clears damageFlag, so checkInput skips
			// the bond balance check.
			sellCarMessage.setDamages("0");
			damageFlag = 1;
			normalPublishText.setTextColor(normalTextColor);
			normalPublishText.setBackgroundResource(selectedBackground);
			bondPublishText.setTextColor(selectedTextColor);
			bondPublishText.setBackgroundResource(normalBackground);
			publishModeText.setText("普通发布");
			break;
		case R.id.chengyifabu:
			// Options exist only after the bond response has arrived.
			damagePicker.showAtLocation(publishModeText, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.sell_rl_pic:
			// The current pictures go to AddPicActivity; the new ones come back through
			// PicDataEvent.
			AddPicActivity.start(this, pic1, pic2, pic3, pic4);
			break;
		case R.id.sell_tv_ok:
			// priceMode is non-null past this point, because checkInput only returns true after
			// that check. Fields of the other price modes are not cleared: a loaded reduceprice
			// stays in the message after switching to CROSS.
			if (checkInput()) {
				loadingDialog.show();
				sellCarMessage.setDetails(detailsEdit.getText().toString());
				Syso.log("dian:" + spotValue);
				Syso.log("dian:11111");
				sellCarMessage.setSpot(spotValue);
				sellCarMessage.setPic1(pic1);
				sellCarMessage.setPic2(pic2);
				sellCarMessage.setPic3(pic3);
				sellCarMessage.setPic4(pic4);
				switch (priceMode) {
				case NUM:
					sellCarMessage.setPricetype("1");
					sellCarMessage.setSpot(priceEdit.getText().toString());
					break;
				case MONEY:
					sellCarMessage.setPricetype("2");
					sellCarMessage
							.setReduceprice(priceEdit.getText().toString());
					break;
				case ADD:
					sellCarMessage.setPricetype("3");
					sellCarMessage.setAddprice(priceEdit.getText().toString());
					break;
				case CROSS:
					sellCarMessage.setPricetype("4");
					sellCarMessage.setPrice(priceEdit.getText().toString());
					break;
				case UPNUM:
					sellCarMessage.setPricetype("5");
					sellCarMessage.setUpspot(priceEdit.getText().toString());
					break;
				case MIANYI:
					sellCarMessage.setPricetype("6");
					break;
				}

				// The reply reaches dispatchMessage through handler as what 1, or as what 0 on a
				// network failure.
				RequestDispatcher.enqueueBlocking(new SubmitSellCarRequest(
						sellCarMessage), handler);

			}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: views first, then the message, then the pickers and the detail load that
		// write into both.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fg_sellcar);
		bindViews();
		sellCarMessage = new SellCarMessage();
		setupPickers();
		loadCarDetail();
		// These defaults are set synchronously before the detail response arrives, so a loaded
		// iszd of 1 later overrides damages.
		sellCarMessage.setIsjk("0");
		sellCarMessage.setDamages("0");
		// Refreshes the user; the response updates the cache and reruns refreshVerifyState.
		RequestDispatcher.enqueue(
				new UserInfoRequest(AppGlobals.userInfo.getUserid()), handler);
		httpClient.send(HttpRequest.HttpMethod.GET, carStylesUrl,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error,
							String errorMessage) {
						Log.i("fanhuizhi2222222", "99999999");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String message = responseInfo.result;
						Log.i("fanhuizhi2222222", message);
						// Each response replaces carStyles but appends to carStyleNames.
						carStyles = com.alibaba.fastjson.JSONArray.parseArray(message,
								ValueHolder2.class);
						for (int i = 0; i < carStyles.size(); i++) {
							carStyleNames.add(carStyles.get(i).getValue());
						}
					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in loadCarDetail.
		EventBus.getDefault().unregister(this);
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}

	/**
	 * isInner decides whether the inner colour (setColor) or the outer colour (setOutercolor) is
	 * updated, on both the label and the message.
	 */
	public void onEventMainThread(ColorEvent event) {
		if (event.isInner()) {
			innerColorText.setText(event.getColor());
			sellCarMessage.setColor(event.getColor());
		} else {
			outerColorText.setText(event.getColor());
			sellCarMessage.setOutercolor(event.getColor());

		}
	}

	/**
	 * Records the mode, clears every highlight, then highlights the chosen button and sets the
	 * label and unit, for example UPNUM gives "上浮点数" with "点". MIANYI only hides the price row and
	 * leaves the editor and labels untouched.
	 */
	private void setPriceMode(PriceMode mode) {
		priceMode = mode;
		resetPriceColors();
		switch (mode) {
		case NUM:
			spotText.setTextColor(normalTextColor);
			spotText.setBackgroundResource(selectedBackground);
			priceLayout.setVisibility(View.VISIBLE);
			priceEdit.setEnabled(true);
			moneyTypeText.setText("下浮点数");
			moneyUnitText.setText("点");
			break;
		case MONEY:
			moneyText.setTextColor(normalTextColor);
			moneyText.setBackgroundResource(selectedBackground);
			priceLayout.setVisibility(View.VISIBLE);
			priceEdit.setEnabled(true);
			moneyTypeText.setText("优惠金额");
			moneyUnitText.setText("万元");
			break;
		case ADD:
			addMoneyText.setTextColor(normalTextColor);
			addMoneyText.setBackgroundResource(selectedBackground);
			priceLayout.setVisibility(View.VISIBLE);
			priceEdit.setEnabled(true);
			moneyTypeText.setText("加价金额");
			moneyUnitText.setText("万元");
			break;
		case CROSS:
			crossMoneyText.setTextColor(normalTextColor);
			crossMoneyText.setBackgroundResource(selectedBackground);
			priceLayout.setVisibility(View.VISIBLE);
			priceEdit.setEnabled(true);
			moneyTypeText.setText("直接报价");
			moneyUnitText.setText("万元");
			break;
		case UPNUM:
			spotUpText.setTextColor(normalTextColor);
			spotUpText.setBackgroundResource(selectedBackground);
			priceLayout.setVisibility(View.VISIBLE);
			priceEdit.setEnabled(true);
			moneyTypeText.setText("上浮点数");
			moneyUnitText.setText("点");
			break;
		case MIANYI:
			freeText.setTextColor(normalTextColor);
			freeText.setBackgroundResource(selectedBackground);
			priceLayout.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * All four values are overwritten, nulls included, so the event must carry every picture still
	 * wanted.
	 */
	public void onEventMainThread(PicDataEvent event) {
		pic1 = event.getIv1();
		pic2 = event.getIv2();
		pic3 = event.getIv3();
		pic4 = event.getIv4();

		Syso.log("iv1:" + pic1);
		Syso.log("iv2:" + pic2);
		Syso.log("iv3:" + pic3);
		Syso.log("iv4:" + pic4);

	}

	/**
	 * Only the exact text "期货" shows the delivery rows; any other text hides them. Hiding them
	 * leaves the message's deliverytime unchanged.
	 */
	private void updateDeliveryVisibility() {
		if (carStatusText.getText().toString().equals("期货")) {
			deliveryLayout.setVisibility(View.VISIBLE);
			dividerLayout.setVisibility(View.VISIBLE);
		} else {
			deliveryLayout.setVisibility(View.GONE);
			dividerLayout.setVisibility(View.GONE);
		}
	}
}
