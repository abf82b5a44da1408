/*
 * Builds a car-for-sale listing and submits it as a SubmitSellCarRequest. The screen gathers sales
 * region, model, colours, dates, stock state, price mode and publish mode into one SellCarMessage,
 * checks it, and sends it. onCreate binds views, builds the pickers, creates or fills the message,
 * then starts a user-info refresh and a car-style fetch. Results of queued requests come back
 * through dispatchMessage into handleResult. Model and city screens answer through
 * onActivityResult, while colour and picture choices arrive as EventBus events. Every picker
 * listener writes into the shared sellMessage, so it must exist before any listener fires.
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

public class SellcarActivity extends BaseActivity implements View.OnClickListener, OptionPicker.OnOptionsSelectListener, DatePicker.OnDateSelectedListener {
    /**
     * Opens this screen from any activity with a plain explicit intent; no extras are passed, so
     * the screen starts in new-listing mode unless isEditMode is set some other way.
     */
    public static void start(Activity act) {
        Intent it = new Intent(act, SellcarActivity.class);
        act.startActivity(it);
    }

    /**
     * Chooses between filling the form from an existing sellMessage and creating an empty one in
     * initEditOrNew; it is false unless changed before onCreate reaches that call.
     */
    private boolean isEditMode;
    private TextView titleTv;
    private LinearLayout backLayout;

    private ScrollView scrollView;
    private LinearLayout noInfoLayout;
    private RelativeLayout addressLayout, typeLayout, levelLayout, numLayout, colorLayout, outerColorLayout, timeLayout, statesLayout, carStatesLayout, dividerLayout;
    private RelativeLayout priceLayout, deliverLayout, picLayout, styleLayout, upDownLayout, address2Layout;
    private TextView okTv, publishModeTv, normalPublishTv, agreedPublishTv;
    private TextView typeTv, addressTv, type2Tv, address2Tv;
    private TextView levelTv, innerColorTv, outerColorTv, timeTv, statesTv, carStatesTv, upDownTv, styleTv;
    // 价格
    private TextView returnPriceTv, moneyTypeTv, moneyUnitTv, spotTv, moneyTv, addMoneyTv, crossMoneyTv;
    private EditText priceEt, detailsEt, quantityEt, spotEt;
    private TextView msgTv;
    private View line1View, line2View;

    private OptionPicker levelPicker, statusPicker, carStatePicker, upDownPicker, stylePicker;
    private DatePicker factoryDatePicker, deliverDatePicker;

    /**
     * Display names for the level picker, kept index-aligned with models so that a picker position
     * can be mapped back to a model id.
     */
    private ArrayList<String> levelNames = new ArrayList<String>();
    private ArrayList<String> statusNames = new ArrayList<String>();

    /**
     * The listing being built; every picker, event handler and result callback writes into it, and
     * the submit branch of onClick sends it.
     */
    private SellCarMessage sellMessage;

    private Dialog loadingDialog;
    /**
     * Current price mode; it stays null until a price button is tapped, fillForm sets it, or a DIY
     * model result forces CROSS.
     */
    private PriceType priceType;
    private DataManager dataStore;
    /**
     * Declared before bondUrl and carStyleUrl because instance initializers run in textual order,
     * and both URLs concatenate this URL-encoded value into their query strings.
     */
    private String encodedToken = URLEncoder.encode(DesCrypt.desEncrypt(AppGlobals.cacheKeyH, AppGlobals.prefsName));

    private String bondUrl = "http://www.carmarket.example/api.php?m=index&a=mybond&token=" + encodedToken;
    /**
     * Deposit balance read from the "bond" field of the bond response; validateInput compares the
     * chosen deposit against it.
     */
    private int bondAmount;
    /**
     * Deposit chosen in the bond picker, as one of its "100" to "2000" strings; it is set in the
     * same listener that switches bondMode to 2, so it is filled whenever bondMode is 2.
     */
    private String selectedBond;

    private String carStyleUrl = "http://www.carmarket.example/api.php?m=index&a=carsstyle&token=" + encodedToken;
    /**
     * Parsed result of the car-style request; replaced wholesale on success, while carStyleNames
     * is appended to.
     */
    private List<ValueHolder2> carStyles = new ArrayList<ValueHolder2>();
    private ArrayList<String> carStyleNames = new ArrayList<String>();
    private OptionPicker bondPicker;
    private ArrayList<String> bondNames = new ArrayList<String>();
    private HttpUtils httpClient = new HttpUtils();

    /**
     * The six price modes; on submit they map in declaration order to pricetype codes "1" to "6",
     * and only MIANYI hides the price input.
     */
    private enum PriceType {
        NUM, MONEY, ADD, CROSS, UPNUM, MIANYI
    }

    /**
     * Level options copied from the globally cached option message with several entries dropped;
     * see initPickers.
     */
    private List<OptionMessage.Model> models = new ArrayList<OptionMessage.Model>();
    /**
     * Free-text points entered in the spot dialog; copied into the message's spot field on submit
     * before the price switch can overwrite it.
     */
    private String spotValue;
    /**
     * 1 means a price must be typed and checked by validateInput; 2 is set only by the MIANYI
     * button and skips both price checks.
     */
    private int inputMode = 1;
    /**
     * 发布方式：1是普通，2是诚意金发布
     */
    private int bondMode = 1;
    /**
     * Picture references received from PicDataEvent or an edited message; passed back to
     * AddPicActivity so it can show them and copied into sellMessage on submit.
     */
    private String pic1, pic2, pic3, pic4;

    private TextView updianTv, mianyiTv;

    /**
     * Creates every picker once and wires its listener. Most listeners write into sellMessage,
     * which is only created later in initEditOrNew, but they run only after the user taps. Also
     * starts the bond request whose response fills the bond picker asynchronously.
     */
    private void initPickers() {
        factoryDatePicker = new DatePicker(this, DatePicker.DatePickerType.YEAR_MONTH_DAY);
        factoryDatePicker.setOnDateSelectedListener(this);
        deliverDatePicker = new DatePicker(this, DatePicker.DatePickerType.YEAR_MONTH_DAY);
        deliverDatePicker.setOnDateSelectedListener(new DatePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                // Formats as year-month-day; a null date clears both the stored delivery time and
                // the label.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                if (date != null) {
                    sellMessage.setDeliverytime(dateFormat.format(date));
                    deliverTimeTv.setText(dateFormat.format(date));
                } else {
                    sellMessage.setDeliverytime("");
                    deliverTimeTv.setText("");
                }
            }
        });
        levelPicker = new OptionPicker(this);
        // Copy of the global option list; the removals below must run on this copy rather than on
        // the shared list itself.
        models.addAll(AppGlobals.optionMessage.getModel());
        // Drops index 0, then removes index 2 seven times. Each removal shifts the rest left, so
        // originals 3 to 9 go and originals 1, 2 and 10 onward remain. The list needs at least ten
        // entries or a remove call throws IndexOutOfBoundsException.
        models.remove(0);
        models.remove(2);
        models.remove(2);
        models.remove(2);
        models.remove(2);
        models.remove(2);
        models.remove(2);
        models.remove(2);
        for (OptionMessage.Model model : models) {
            levelNames.add(model.getName());
        }
        levelPicker.setItems(levelNames);
        // Preselects the first row only in the picker; the label and message stay unchanged until
        // the user confirms a choice.
        levelPicker.setSelection(0);
        levelPicker.setOnOptionsSelectListener(this);
        statusPicker = new OptionPicker(this);
        statusNames.add("随车");
        statusNames.add("不随车");
        statusPicker.setItems(statusNames);
        statusPicker.setSelection(0);
        // Accessory status is stored as the Chinese label itself rather than as a code, so
        // fillForm can put it straight back into the label.
        statusPicker.setOnOptionsSelectListener(new OptionPicker.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3) {
                statesTv.setText(statusNames.get(option1));
                sellMessage.setStatus(statusNames.get(option1));
            }
        });

        carStatePicker = new OptionPicker(this);
        carStateNames.add("现车");
        carStateNames.add("期货");
        carStatePicker.setItems(carStateNames);
        carStatePicker.setSelection(0);
        carStatePicker.setOnOptionsSelectListener(new OptionPicker.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3) {
                carStatesTv.setText(carStateNames.get(option1));
                sellMessage.setCarstatus(carStateNames.get(option1));
                if (carStatesTv.getText().toString().equals("期货")) {
                    deliverLayout.setVisibility(View.VISIBLE);
                    dividerLayout.setVisibility(View.VISIBLE);
                } else {
                    deliverLayout.setVisibility(View.GONE);
                    dividerLayout.setVisibility(View.GONE);
                }
            }
        });
        upDownPicker = new OptionPicker(this);
        upDownNames.add("上");
        upDownNames.add("下");
        upDownPicker.setItems(upDownNames);
        upDownPicker.setSelection(0);
        upDownPicker.setOnOptionsSelectListener(new OptionPicker.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3) {
                upDownTv.setText(upDownNames.get(option1));
                sellMessage.setSpottype((option1 + 1) + "");
                showSpotDialog();
            }
        });

        bondPicker = new OptionPicker(this);
        // Posts the user id to the bond endpoint; the picker only gets items once this succeeds,
        // so tapping the deposit button before then opens an empty picker.
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", AppGlobals.userInfo.getUserid() + "");
        httpClient.send(HttpRequest.HttpMethod.POST, bondUrl, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                Log.i("fanhuizhi11111", "ccccccccccccccc");
                ToastUtil.showToast(SellcarActivity.this, "数据获取失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                Log.i("fanhuizhi11111", json);
                try {
                    JSONObject obj = new JSONObject(json);
                    // A response without an integer "bond" field throws JSONException and shows
                    // the failure toast, and the picker is then left without items.
                    bondAmount = obj.getInt("bond");
                    // Builds twenty fixed deposit choices from 100 to 2000 in steps of 100, e.g. i
                    // = 3 gives "300"; they do not depend on the returned balance.
                    for (int i = 1; i <= 20; i++) {
                        bondNames.add((i * 100) + "");
                    }
                    bondPicker.setItems(bondNames);
                    bondPicker.setSelection(0);
                    bondPicker.setOnOptionsSelectListener(new OptionPicker.OnOptionsSelectListener() {

                        @Override
                        public void onOptionsSelect(int option1, int option2, int option3) {
                            selectedBond = bondNames.get(option1);
                            publishModeTv.setText("诚意金发布:" + bondNames.get(option1) + "元");
                            sellMessage.setDamages(bondNames.get(option1));
                            agreedPublishTv.setTextColor(textColorSelected);
                            agreedPublishTv.setBackgroundResource(bgPressed);
                            normalPublishTv.setTextColor(textColorNormal);
                            normalPublishTv.setBackgroundResource(bgNormal);
                            bondMode = 2;
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(SellcarActivity.this, "数据获取失败");
                }
            }

        });
        onInitDone();
    }

    private void onInitDone() {
    }

    /**
     * Sets up the data store, the EventBus subscription and the colour and background ids used to
     * highlight buttons; those must be set before fillForm calls setPriceType. New mode gets a
     * fresh message, and edit mode shows the form and fills it from sellMessage.
     */
    private void initEditOrNew() {
        dataStore = new DataManager(myApp);
        EventBus.getDefault().register(this);
        textColorNormal = getResources().getColor(R.color.comm_yellow_bg);
        textColorSelected = getResources().getColor(R.color.white);
        bgNormal = R.drawable.moneytype_normal;
        bgPressed = R.drawable.moneytype_press;

        if (isEditMode) {
            backLayout.setVisibility(View.VISIBLE);
            titleTv.setText("编辑车辆");
            noInfoLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            fillForm();
        } else {
            sellMessage = new SellCarMessage();
        }
    }

    /**
     * Copies an existing listing into the form. The delivery row follows the same futures rule as
     * the state picker. Price codes "1" to "4" select a mode and load the matching field into
     * priceEt; any other code leaves priceType and priceEt unchanged.
     */
    private void fillForm() {
        typeTv.setText(sellMessage.getAllname());
        addressTv.setText(sellMessage.getAddress());
        levelTv.setText(sellMessage.getModelName());
        styleTv.setText(sellMessage.getModelName2());
        innerColorTv.setText(sellMessage.getColor());
        outerColorTv.setText(sellMessage.getOutercolor());
        timeTv.setText(sellMessage.getFactorydate());
        statesTv.setText(sellMessage.getStatus());
        carStatesTv.setText(sellMessage.getCarstatus());
        if (carStatesTv.getText().toString().equals("期货")) {
            deliverLayout.setVisibility(View.VISIBLE);
            dividerLayout.setVisibility(View.VISIBLE);
        } else {
            deliverLayout.setVisibility(View.GONE);
            dividerLayout.setVisibility(View.GONE);
        }
        deliverTimeTv.setText(sellMessage.getDeliverytime());
        detailsEt.setText(sellMessage.getDetails());
        pic1 = sellMessage.getPic1();
        pic2 = sellMessage.getPic2();
        pic3 = sellMessage.getPic3();
        pic4 = sellMessage.getPic4();

        Syso.log("mMessage.getPricetype():" + sellMessage.getPricetype());
        // Each price code reads a different field: "1" the spot points, "2" the reduction, "3" the
        // mark-up and "4" the direct price, mirroring the submit switch in onClick.
        if (sellMessage.getPricetype().equals("1")) {
            setPriceType(PriceType.NUM);
            priceEt.setText(sellMessage.getSpot());
        } else if (sellMessage.getPricetype().equals("2")) {
            setPriceType(PriceType.MONEY);
            priceEt.setText(sellMessage.getReduceprice());
        } else if (sellMessage.getPricetype().equals("3")) {
            setPriceType(PriceType.ADD);
            priceEt.setText(sellMessage.getAddprice());
        } else if (sellMessage.getPricetype().equals("4")) {
            setPriceType(PriceType.CROSS);
            priceEt.setText(sellMessage.getPrice());
        }

        // The guide price is shown only when the stored value is not blank, so an empty value
        // keeps whatever the label already holds.
        if (!StringUtils.isBlank(sellMessage.getGuidedprice())) {
            returnPriceTv.setText("指导价: " + sellMessage.getGuidedprice());
        }
    }

    /**
     * Dims all six price buttons, then highlights the one for the given mode and sets the input's
     * label and unit. Point modes use "点" and money modes use "万元". MIANYI hides the price row
     * instead and leaves priceEt's enabled state alone.
     */
    private void setPriceType(PriceType type) {
        priceType = type;
        resetPriceColors();
        switch (type) {
            case NUM:
                spotTv.setTextColor(textColorSelected);
                spotTv.setBackgroundResource(bgPressed);
                priceLayout.setVisibility(View.VISIBLE);
                priceEt.setEnabled(true);
                moneyTypeTv.setText("下浮点数");
                moneyUnitTv.setText("点");
                break;
            case MONEY:
                moneyTv.setTextColor(textColorSelected);
                moneyTv.setBackgroundResource(bgPressed);
                priceLayout.setVisibility(View.VISIBLE);
                priceEt.setEnabled(true);
                moneyTypeTv.setText("优惠金额");
                moneyUnitTv.setText("万元");
                break;
            case ADD:
                addMoneyTv.setTextColor(textColorSelected);
                addMoneyTv.setBackgroundResource(bgPressed);
                priceLayout.setVisibility(View.VISIBLE);
                priceEt.setEnabled(true);
                moneyTypeTv.setText("加价金额");
                moneyUnitTv.setText("万元");
                break;
            case CROSS:
                crossMoneyTv.setTextColor(textColorSelected);
                crossMoneyTv.setBackgroundResource(bgPressed);
                priceLayout.setVisibility(View.VISIBLE);
                priceEt.setEnabled(true);
                moneyTypeTv.setText("直接报价");
                moneyUnitTv.setText("万元");
                break;
            case UPNUM:
                updianTv.setTextColor(textColorSelected);
                updianTv.setBackgroundResource(bgPressed);
                priceLayout.setVisibility(View.VISIBLE);
                priceEt.setEnabled(true);
                moneyTypeTv.setText("上浮点数");
                moneyUnitTv.setText("点");
                break;
            case MIANYI:
                mianyiTv.setTextColor(textColorSelected);
                mianyiTv.setBackgroundResource(bgPressed);
                priceLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Looks up every view and attaches this activity as click listener; it must run after
     * setContentView and before initPickers and initEditOrNew, which use these fields. The loading
     * dialog is created here, so dispatchMessage and handleResult rely on it.
     */
    private void bindViews() {
        loadingDialog = LoadingDialog.createLoadingDialog(this, "");
        quantityEt = (EditText) this.findViewById(R.id.sell_tv_shuliang);
        styleLayout = (RelativeLayout) this.findViewById(R.id.sell_rl_level2);
        styleLayout.setOnClickListener(this);
        styleTv = (TextView) this.findViewById(R.id.sell_tv_level2);
        address2Layout = (RelativeLayout) this.findViewById(R.id.sell_rl_address2);
        address2Layout.setOnClickListener(this);
        address2Tv = (TextView) this.findViewById(R.id.sell_tv_address2);
        noInfoLayout = (LinearLayout) this.findViewById(R.id.sell_ll_no);
        publishModeTv = (TextView) this.findViewById(R.id.fangshiTv);
        normalPublishTv = (TextView) this.findViewById(R.id.putongfabu);
        normalPublishTv.setOnClickListener(this);
        agreedPublishTv = (TextView) this.findViewById(R.id.chengyifabu);
        agreedPublishTv.setOnClickListener(this);

        backLayout = (LinearLayout) this.findViewById(R.id.ll_return);
        scrollView = (ScrollView) this.findViewById(R.id.sell_sv);

        addressLayout = (RelativeLayout) this.findViewById(R.id.sell_rl_address);
        upDownLayout = (RelativeLayout) this.findViewById(R.id.sell_rl_uprodown);
        typeLayout = (RelativeLayout) this.findViewById(R.id.sell_rl_type);
        levelLayout = (RelativeLayout) this.findViewById(R.id.sell_rl_level);
        numLayout = (RelativeLayout) this.findViewById(R.id.sell_rl_num);
        colorLayout = (RelativeLayout) this.findViewById(R.id.sell_rl_color);
        outerColorLayout = (RelativeLayout) this.findViewById(R.id.sell_rl_outcolor);
        timeLayout = (RelativeLayout) this.findViewById(R.id.sell_rl_time);
        statesLayout = (RelativeLayout) this.findViewById(R.id.sell_rl_states);
        priceLayout = (RelativeLayout) this.findViewById(R.id.sell_rl_price);
        picLayout = (RelativeLayout) this.findViewById(R.id.sell_rl_pic);
        carStatesLayout = (RelativeLayout) this.findViewById(R.id.sell_rl_carstates);
        deliverLayout = (RelativeLayout) this.findViewById(R.id.sell_rl_deliverytime);
        dividerLayout = (RelativeLayout) this.findViewById(R.id.divider);
        detailsEt = (EditText) this.findViewById(R.id.sell_et_details);
        spotEt = (EditText) this.findViewById(R.id.sell_et_dian);
        okTv = (TextView) this.findViewById(R.id.sell_tv_ok);
        upDownTv = (TextView) this.findViewById(R.id.sell_tv_upordown);
        carStatesTv = (TextView) this.findViewById(R.id.sell_tv_carstates);
        addressTv = (TextView) this.findViewById(R.id.sell_tv_address);
        typeTv = (TextView) this.findViewById(R.id.sell_tv_type);
        type2Tv = (TextView) this.findViewById(R.id.sell_tv_type2);
        titleTv = (TextView) this.findViewById(R.id.title);
        levelTv = (TextView) this.findViewById(R.id.sell_tv_level);
        innerColorTv = (TextView) this.findViewById(R.id.sell_tv_innercolor);
        outerColorTv = (TextView) this.findViewById(R.id.sell_tv_outcolor);
        timeTv = (TextView) this.findViewById(R.id.sell_tv_time);
        statesTv = (TextView) this.findViewById(R.id.sell_tv_states);
        spotPointsTv = (TextView) this.findViewById(R.id.sell_tv_d);
        spotTv = (TextView) this.findViewById(R.id.sell_tv_dian);
        returnPriceTv = (TextView) this.findViewById(R.id.sell_tv_returnprice);
        moneyTv = (TextView) this.findViewById(R.id.sell_tv_money);
        addMoneyTv = (TextView) this.findViewById(R.id.sell_tv_addmoney);
        crossMoneyTv = (TextView) this.findViewById(R.id.sell_tv_crossmoney);
        moneyUnitTv = (TextView) this.findViewById(R.id.sell_tv_moneydanwei);
        msgTv = (TextView) this.findViewById(R.id.sell_tv_msg);
        moneyTypeTv = (TextView) this.findViewById(R.id.sell_tv_moneytype);
        deliverTimeTv = (TextView) this.findViewById(R.id.sell_tv_deliverytime);
        priceEt = (EditText) this.findViewById(R.id.sell_et_price);
        updianTv = (TextView) this.findViewById(R.id.sell_tv_updian);
        mianyiTv = (TextView) this.findViewById(R.id.sell_tv_mianyi);
        updianTv.setOnClickListener(this);
        mianyiTv.setOnClickListener(this);
        line1View = this.findViewById(R.id.line1);
        line2View = this.findViewById(R.id.line2);
        addressLayout.setOnClickListener(this);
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
        noInfoLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        deliverLayout.setOnClickListener(this);
        spotTv.setOnClickListener(this);
        moneyTv.setOnClickListener(this);
        addMoneyTv.setOnClickListener(this);
        crossMoneyTv.setOnClickListener(this);

        // Runs the visibility and deposit-notice rules once with the cached user; handleResult
        // reruns them after a fresh user record arrives.
        updateBondTip();
    }

    /**
     * Hides the form and shows the info prompt when the user is unchecked (ischeck 0) or has
     * isdealer 4. Only isdealer 1 shows the deposit notice. Both rules read AppGlobals.userInfo,
     * so its current values decide the screen.
     */
    private void updateBondTip() {
        if (AppGlobals.userInfo.getIscheck() == 0 || AppGlobals.userInfo.getIsdealer() == 4) {
            noInfoLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        } else {
            noInfoLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }

        if (AppGlobals.userInfo.getIsdealer() == 1) {
            String str = "发布一条信息需要扣除保证金" + AppGlobals.sessionKey + "元，请确认您的保证金账户有足够的余额！";
            SpannableStringBuilder builder = new SpannableStringBuilder(str);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.red_tv));
            // Colours only the inserted amount red: the span starts at the prefix length and ends
            // after AppGlobals.sessionKey's length, so it depends on the prefix text here matching
            // the one used to build str.
            builder.setSpan(redSpan, "发布一条信息需要扣除保证金".length(), "发布一条信息需要扣除保证金".length() + AppGlobals.sessionKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            msgTv.setText(builder);
            msgTv.setVisibility(View.VISIBLE);
        } else {
            msgTv.setVisibility(View.GONE);
        }
    }

    /**
     * Text colours and background drawables for unselected and selected buttons, set in
     * initEditOrNew and shared by the price and publish-mode buttons.
     */
    private int textColorNormal;
    private int textColorSelected;
    private int bgNormal;
    private int bgPressed;

    /**
     * Returns all six price buttons to the unselected look; callers then highlight the chosen one,
     * so exactly one stays highlighted.
     */
    private void resetPriceColors() {
        mianyiTv.setTextColor(textColorNormal);
        updianTv.setTextColor(textColorNormal);
        spotTv.setTextColor(textColorNormal);
        moneyTv.setTextColor(textColorNormal);
        addMoneyTv.setTextColor(textColorNormal);
        crossMoneyTv.setTextColor(textColorNormal);
        spotTv.setBackgroundResource(bgNormal);
        moneyTv.setBackgroundResource(bgNormal);
        addMoneyTv.setBackgroundResource(bgNormal);
        crossMoneyTv.setBackgroundResource(bgNormal);
        updianTv.setBackgroundResource(bgNormal);
        mianyiTv.setBackgroundResource(bgNormal);
    }

    /**
     * Checks fields in a fixed order and toasts only the first problem: region, model, inner
     * colour, outer colour, quantity, price, then deposit. The colour checks rely on the "必填"
     * placeholder text that onActivityResult writes after a model is chosen.
     */
    private boolean validateInput() {
        boolean isValid = false;

        if (sellMessage.getCid() == Integer.MIN_VALUE || addressTv.getText().toString().equals("必填")) {
            ToastUtil.showToast(this, "请选择销售区域");
        } else if (StringUtils.isBlank(sellMessage.getAllname())) {
            ToastUtil.showToast(this, "请选择品牌");
        } else if (innerColorTv.getText().toString().equals("必填")) {
            ToastUtil.showToast(this, "请输入内饰颜色");
        } else if (outerColorTv.getText().toString().equals("必填")) {
            ToastUtil.showToast(this, "请输入外饰颜色");
        } else if (TextUtils.isEmpty(quantityEt.getText())) {
            ToastUtil.showToast(this, "请输入发布数量");
        } else if (Integer.parseInt(quantityEt.getText().toString()) > 0) {

            sellMessage.setNumber(Integer.parseInt(quantityEt.getText().toString()));
            if (StringUtils.isBlank(priceEt.getText().toString()) && inputMode == 1) {
                ToastUtil.showToast(this, "请输入预售价");

            } else if (inputMode == 1 && (!StringUtils.isBlank(priceEt.getText().toString()) && (Float.parseFloat(priceEt.getText().toString()) <= 0))) {
                ToastUtil.showToast(this, "预售价不能小于等于0");
            } else if (bondMode == 2 && Integer.parseInt(selectedBond) > bondAmount) {
                ToastUtil.showToast(this, "余额不足");
            } else {
                isValid = true;
            }

        } else {
            ToastUtil.showToast(this, "请输入发布数量");
        }

        return isValid;
    }

    /**
     * Level picker callback; levelNames and models share positions because both come from the same
     * trimmed list, so option1 maps straight to a model id.
     */
    @Override
    public void onOptionsSelect(int option1, int option2, int option3) {
        levelTv.setText(levelNames.get(option1));
        sellMessage.setModel(models.get(option1).getId() + "");
    }

    /**
     * Routes a finished request by its type. A submit shows the server message and opens the
     * user's car list only when succ is the string "true". A user-info reply replaces the cached
     * user and reruns updateBondTip. A null request matches no branch and only hides the dialog.
     */
    private void handleResult(ApiRequest request) {
        if (request instanceof SubmitSellCarRequest) {
            if (request.getResponse() != null) {
                ResponseMessage response = (ResponseMessage) request.getResponse();
                ToastUtil.showToast(SellcarActivity.this, response.getMsg());
                if (response.getSucc().equals("true")) {
                    CarListActivity.start(this, CarListActivity.ListSource.MYCAR);
                }
            } else {
                ToastUtil.showToast(SellcarActivity.this, "数据获取失败");
            }
        } else if (request instanceof BrandColorRequest) {
            if (request.getResponse() != null) {
                BrandColorMessage resp = (BrandColorMessage) request.getResponse();
                onInitDone();
            } else {
                ToastUtil.showToast(SellcarActivity.this, "数据获取失败");
            }
        } else if (request instanceof UserInfoRequest) {
            LoginMessage loginMessage = ((LoginMessage) request.getResponse());
            loadingDialog.hide();
            if (loginMessage != null) {
                // Saves the new login data with the phone and password already cached, then swaps
                // the single stored UserInfo row: delete all first, then save, so only the latest
                // remains.
                AppGlobals.saveLoginInfo(loginMessage, AppGlobals.userInfo.getMobilephone(), AppGlobals.userInfo.getPassword());
                dataStore.deleteAll(UserInfo.class);
                dataStore.save(AppGlobals.userInfo);
                updateBondTip();
            } else {
                ToastUtil.showToast(SellcarActivity.this, "获取数据失败");

            }
        }

        loadingDialog.hide();
    }

    /**
     * Asks for the points as free text without checks; confirming stores the raw text and shows it
     * with a "点" suffix, and cancelling keeps the previous value.
     */
    private void showSpotDialog() {
        final EditText et = new EditText(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("多少点").setView(et);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                spotValue = et.getText().toString();
                spotPointsTv.setText(spotValue + "点");
            }
        });
        builder.show();
    }

    /**
     * Receives queued request results on the activity's handler. A message whose obj is the
     * "无网络连接" marker string, or null, leaves request null, so it is never cast. What 0 means a
     * failed request: it toasts and hides the dialog. What 1 passes the request on to
     * handleResult.
     */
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
        }
    }

    private TextView deliverTimeTv;

    /**
     * Factory-date callback for factoryDatePicker; the delivery picker has its own listener in
     * initPickers. Both use year-month-day and clear on null.
     */
    @Override
    public void onDateSelected(Date date) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        if (date != null) {
            sellMessage.setFactorydate(dateFormat.format(date));
            timeTv.setText(dateFormat.format(date));
        } else {
            sellMessage.setFactorydate("");
            timeTv.setText("");
        }
    }

    private TextView spotPointsTv;
    private ArrayList<String> upDownNames = new ArrayList<String>();
    private ArrayList<String> carStateNames = new ArrayList<String>();

    /**
     * Request code 1 returns a model, 2 the sales city and 3 the second city. Codes 4 and 5 from
     * the colour screens fall to default, because colours are applied in
     * onEventMainThread(ColorEvent).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (data != null) {
                    String typeFromSearch = data.getExtras().getString("SubSearchCarName");
                    // A DIY model hides the relative price options and their dividers and shows
                    // the name in the alternate label; a catalogue model shows them again and uses
                    // the main label, so the two labels never both hold a name.
                    if (data.getExtras().getBoolean("isDiy")) {
                        updianTv.setVisibility(View.GONE);
                        addMoneyTv.setVisibility(View.GONE);
                        moneyTv.setVisibility(View.GONE);
                        spotTv.setVisibility(View.GONE);
                        line1View.setVisibility(View.GONE);
                        line2View.setVisibility(View.GONE);
                        type2Tv.setText(typeFromSearch);
                        typeTv.setText("");
                    } else {
                        updianTv.setVisibility(View.VISIBLE);
                        addMoneyTv.setVisibility(View.VISIBLE);
                        moneyTv.setVisibility(View.VISIBLE);
                        spotTv.setVisibility(View.VISIBLE);
                        line1View.setVisibility(View.VISIBLE);
                        line2View.setVisibility(View.VISIBLE);
                        typeTv.setText(typeFromSearch);
                        type2Tv.setText("");
                    }
                    sellMessage.setAllname(typeFromSearch);
                    sellMessage.setBrand(data.getExtras().getInt("SubCarId"));
                    sellMessage.setSubbrand(data.getExtras().getInt("secondCarId"));
                    sellMessage.setSubsubbrand(data.getExtras().getInt("carNameId"));
                    if (data.getExtras().containsKey("price")) {
                        returnPriceTv.setText("指导价: " + data.getExtras().getString("price") + "万元");
                    }
                    // A new model resets both colours to the required placeholder, because the
                    // colour screens are opened with the model's subbrand as series and old
                    // colours may not belong to it.
                    innerColorTv.setText("必填");
                    outerColorTv.setText("必填");

                    // DIY models allow only a direct quote: CROSS is forced and highlighted, and
                    // the other money buttons are made unclickable. Otherwise they are made
                    // clickable again, though priceType is left as it was.
                    if (data.getExtras().getBoolean("isDiy", false)) {
                        resetPriceColors();
                        priceEt.setEnabled(true);
                        crossMoneyTv.setTextColor(textColorSelected);
                        crossMoneyTv.setBackgroundResource(bgPressed);
                        moneyTypeTv.setText("直接报价");
                        moneyUnitTv.setText("万元");
                        spotTv.setClickable(false);
                        moneyTv.setClickable(false);
                        addMoneyTv.setClickable(false);
                        priceType = PriceType.CROSS;
                    } else {
                        spotTv.setClickable(true);
                        moneyTv.setClickable(true);
                        addMoneyTv.setClickable(true);
                    }
                } else {
                    ToastUtil.showToast(this, "您没有选择车型");
                }
                break;
            case 2:
                if (data != null) {
                    String subCityFromSearch = data.getExtras().getString("subSearchCityName");
                    addressTv.setText(subCityFromSearch);
                    sellMessage.setAid(data.getExtras().getInt("provinceId"));
                    sellMessage.setCid(data.getExtras().getInt("cityid"));
                } else if (StringUtils.isBlank(addressTv.getText().toString())) {
                    ToastUtil.showToast(this, "您没有选择城市");
                }
                break;
            case 3:
                if (data != null) {
                    String subCityFromSearch = data.getExtras().getString("subSearchCityName");
                    address2Tv.setText(subCityFromSearch);
                    sellMessage.setAid2(data.getExtras().getInt("provinceId"));
                    sellMessage.setCid2(data.getExtras().getInt("cityid"));
                } else if (StringUtils.isBlank(address2Tv.getText().toString())) {
                    ToastUtil.showToast(this, "您没有选择城市");
                }
                break;

            default:
                break;
        }
    }

    /**
     * Dispatches every click wired in bindViews. Picker rows open their picker at the bottom of
     * the screen. Price buttons set inputMode and the price mode together. The submit button
     * validates, then fills and sends the message.
     */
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
                Intent addressIntent = new Intent(SellcarActivity.this, CityActivity.class);
                startActivityForResult(addressIntent, 2);
                break;
            case R.id.sell_rl_address2:
                Intent addressIntent2 = new Intent(SellcarActivity.this, City2Activity.class);
                startActivityForResult(addressIntent2, 3);
                break;
            case R.id.sell_rl_type:
                Intent typeIntent = new Intent(SellcarActivity.this, ChooseCarTypeActivity.class);
                startActivityForResult(typeIntent, 1);
                break;
            case R.id.sell_rl_level:
                levelPicker.showAtLocation(levelTv, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.sell_rl_level2:
                // A new picker with thirteen fixed style names is built on each tap; the stored
                // style code is position plus one, e.g. "SUV" at position 7 gives "8".
                stylePicker = new OptionPicker(this);
                final ArrayList<String> styles = new ArrayList<String>();
                styles.add("微型车");
                styles.add("小型车");
                styles.add("紧凑型车");
                styles.add("中型车");
                styles.add("中大型车");
                styles.add("豪华车");
                styles.add("MPV");
                styles.add("SUV");
                styles.add("跑车");
                styles.add("面包车");
                styles.add("新能源车");
                styles.add("皮卡");
                styles.add("房车");
                stylePicker.setItems(styles);
                stylePicker.setSelection(0);
                stylePicker.setOnOptionsSelectListener(new OptionPicker.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int option1, int option2, int option3) {
                        styleTv.setText("" + styles.get(option1));
                        sellMessage.setCarsstyle(((option1 + 1) + ""));
                        if (carStatesTv.getText().toString().equals("期货")) {
                            deliverLayout.setVisibility(View.VISIBLE);
                            dividerLayout.setVisibility(View.VISIBLE);
                        } else {
                            deliverLayout.setVisibility(View.GONE);
                            dividerLayout.setVisibility(View.GONE);
                        }
                    }
                });
                stylePicker.showAtLocation(styleTv, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.sell_rl_outcolor:
                // Colour screens need a chosen model, because they receive its subbrand as series;
                // isInner tells them which colour to return and the ColorEvent carries it back.
                if (StringUtils.isBlank(sellMessage.getAllname())) {
                    ToastUtil.showToast(this, "选择颜色前请先选择品牌");
                } else {
                    Intent intent = new Intent(SellcarActivity.this, ChooseColorActivity.class);
                    intent.putExtra("brandid", "1");
                    intent.putExtra("series", sellMessage.getSubbrand() + "");
                    intent.putExtra("isInner", false);
                    startActivityForResult(intent, 5);
                }
                break;
            case R.id.sell_rl_color:
                if (StringUtils.isBlank(sellMessage.getAllname())) {
                    ToastUtil.showToast(this, "选择颜色前请先选择品牌");
                } else {
                    Intent intent = new Intent(SellcarActivity.this, ChooseColorActivity.class);
                    intent.putExtra("brandid", "1");
                    intent.putExtra("series", sellMessage.getSubbrand() + "");
                    intent.putExtra("isInner", true);
                    startActivityForResult(intent, 4);
                }
                break;
            case R.id.sell_rl_time:
                // Date pickers open at the current date each time rather than at the last chosen
                // one.
                factoryDatePicker.showAtLocation(timeTv, Gravity.BOTTOM, 0, 0, new Date());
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
                deliverDatePicker.showAtLocation(deliverTimeTv, Gravity.BOTTOM, 0, 0, new Date());
                break;
            case R.id.sell_tv_dian:
                inputMode = 1;
                setPriceType(PriceType.NUM);
                break;
            case R.id.sell_tv_money:
                inputMode = 1;
                setPriceType(PriceType.MONEY);
                break;
            case R.id.sell_tv_addmoney:
                inputMode = 1;
                setPriceType(PriceType.ADD);
                break;
            case R.id.sell_tv_crossmoney:
                inputMode = 1;
                setPriceType(PriceType.CROSS);
                break;
            case R.id.sell_tv_updian:
                inputMode = 1;
                setPriceType(PriceType.UPNUM);
                break;
            case R.id.sell_tv_mianyi:
                inputMode = 2;
                setPriceType(PriceType.MIANYI);
                break;
            case R.id.putongfabu:
                // Normal publishing resets damages to "0" and mode 1 and swaps the highlight back;
                // the deposit button only opens the picker, and mode changes when a deposit is
                // chosen there.
                sellMessage.setDamages("0");
                bondMode = 1;
                normalPublishTv.setTextColor(textColorSelected);
                normalPublishTv.setBackgroundResource(bgPressed);
                agreedPublishTv.setTextColor(textColorNormal);
                agreedPublishTv.setBackgroundResource(bgNormal);
                publishModeTv.setText("普通发布");
                break;
            case R.id.chengyifabu:
                bondPicker.showAtLocation(publishModeTv, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.sell_rl_pic:
                AddPicActivity.start(SellcarActivity.this, pic1, pic2, pic3, pic4);
                break;
            case R.id.sell_tv_ok:
                if (validateInput()) {
                    loadingDialog.show();
                    sellMessage.setDetails(detailsEt.getText().toString());
                    Syso.log("dian:" + spotValue);
                    Syso.log("dian:11111");
                    // The dialog's points are written first; in NUM mode the price switch below
                    // overwrites spot with the typed price, so they survive only in the other
                    // modes.
                    sellMessage.setSpot(spotValue);
                    sellMessage.setPic1(pic1);
                    sellMessage.setPic2(pic2);
                    sellMessage.setPic3(pic3);
                    sellMessage.setPic4(pic4);

                    // Maps the mode to its pricetype code and copies the typed price into the
                    // field that code reads; MIANYI sends code "6" with no price field.
                    switch (priceType) {
                        case NUM:
                            sellMessage.setPricetype("1");
                            sellMessage.setSpot(priceEt.getText().toString());
                            break;
                        case MONEY:
                            sellMessage.setPricetype("2");
                            sellMessage.setReduceprice(priceEt.getText().toString());
                            break;
                        case ADD:
                            sellMessage.setPricetype("3");
                            sellMessage.setAddprice(priceEt.getText().toString());
                            break;
                        case CROSS:
                            sellMessage.setPricetype("4");
                            sellMessage.setPrice(priceEt.getText().toString());
                            break;
                        case UPNUM:
                            sellMessage.setPricetype("5");
                            sellMessage.setUpspot(priceEt.getText().toString());
                            break;
                        case MIANYI:
                            sellMessage.setPricetype("6");
                            break;
                    }
                    // The reply arrives later in dispatchMessage; the loading dialog shown above
                    // is hidden there or in handleResult.
                    RequestDispatcher.enqueueBlocking(new
                            SubmitSellCarRequest(sellMessage), handler);
                }
                break;
        }

    }

    /**
     * Order matters: views first, then pickers, then the message, because initEditOrNew needs the
     * bound views and creates sellMessage before the default isjk and damages are set. Damages "0"
     * matches normal publishing, which bondMode 1 starts in.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fg_sellcar);
        bindViews();
        initPickers();
        initEditOrNew();
        sellMessage.setIsjk("0");
        sellMessage.setDamages("0");
        // Refreshes the user record so updateBondTip can re-evaluate with current check and dealer
        // flags once handleResult receives it.
        RequestDispatcher.enqueue(new UserInfoRequest(AppGlobals.userInfo.getUserid()), handler);

        // Fetches the style list as a JSON array of ValueHolder2 and collects each value into
        // carStyleNames; a failure is only logged.
        httpClient.send(HttpRequest.HttpMethod.GET, carStyleUrl, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                Log.i("fanhuizhi2222222", "99999999");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                Log.i("fanhuizhi2222222", json);
                carStyles = com.alibaba.fastjson.JSONArray.parseArray(json, ValueHolder2.class);
                for (int i = 0; i < carStyles.size(); i++) {
                    carStyleNames.add(carStyles.get(i).getValue());
                }
            }

        });

    }

    /**
     * Unregisters from EventBus to match the registration in initEditOrNew, and dismisses the
     * loading dialog so it does not outlive the window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Colour choice from the colour screen: the inner flag picks which label and message field
     * receive the value, replacing the "必填" placeholder that validateInput checks.
     */
    public void onEventMainThread(ColorEvent event) {
        if (event.isInner()) {
            innerColorTv.setText(event.getColor());
            sellMessage.setColor(event.getColor());
        } else {
            outerColorTv.setText(event.getColor());
            sellMessage.setOutercolor(event.getColor());
        }
    }

    /**
     * Replaces all four picture references at once, including with null if the event holds none;
     * they are sent only when the listing is submitted.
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

}
