/*
 * Drives a form for publishing a car-sale listing, or editing one when isEdit is set, by gathering
 * every field into one SellCarMessage. Pickers, dialogs, child-activity results and EventBus
 * events all write into that message. onCreate binds the views, builds the pickers and starts two
 * direct HTTP requests for style and bond data. It then creates the message in initEditMode and
 * queues a user-info refresh through RequestDispatcher. Results of queued requests come back
 * through dispatchMessage and handleResult, and pressing the OK view runs validateInput, copies
 * the price according to priceType and submits the message.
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
 * Acts as its own click listener, as the option listener for the vehicle-level picker and as the
 * date listener for the factory-date picker; the other pickers get anonymous listeners in
 * setupPickers. The handlers that store values dereference sellCarMessage, so they rely on
 * initEditMode having set it.
 */
public class Sellcar2Activity extends BaseActivity implements View.OnClickListener, OptionPicker.OnOptionsSelectListener, DatePicker.OnDateSelectedListener {

    /**
     * Labels shown by the level, sample-status, car-status and up/down pickers. A picker's option
     * index is used to look up the label and, for levels, the matching entry in modelList.
     */
    private ArrayList<String> levelNames = new ArrayList<>();
    private ArrayList<String> statusNames = new ArrayList<>();
    private ArrayList<String> carStatusNames = new ArrayList<>();
    private ArrayList<String> upDownNames = new ArrayList<>();
    private DatePicker factoryDatePicker;
    private DatePicker deliveryDatePicker;
    private OptionPicker levelPicker;
    private OptionPicker statusPicker;
    private OptionPicker carStatusPicker;
    private OptionPicker upDownPicker;
    private TextView typeText;
    private TextView customTypeText;
    private TextView carStatusText;
    private RelativeLayout carStatusLayout;
    private RelativeLayout deliveryTimeLayout;
    private HttpUtils httpClient = new HttpUtils();
    /**
     * Computed in the field initializer, so it runs at construction before onCreate and reads
     * AppGlobals.cacheKeyH and AppGlobals.prefsName as they are at that moment. The DES output is
     * URL-encoded so it can sit in the query strings of bondUrl and carStyleUrl.
     */
    private String encodedToken = URLEncoder.encode(DesCrypt.desEncrypt(AppGlobals.cacheKeyH, AppGlobals.prefsName));
    /**
     * Endpoint posted to in setupPickers with the user id; its JSON reply supplies bondAmount.
     */
    private String bondUrl = "http://www.carmarket.example/api.php?" + "m=index&a=mybond&token=" + encodedToken;
    private ArrayList<String> bondOptions = new ArrayList<>();
    private String selectedBond;
    /**
     * Replaced wholesale by the parsed style response; brandNames collects each entry's value in
     * the same order.
     */
    private List<ValueHolder2> brandList = new ArrayList<>();
    private ArrayList<String> brandNames = new ArrayList<>();
    private String carStyleUrl = "http://www.carmarket.example/api.php?m=index&a=carsstyle&token=" + encodedToken;
    /**
     * Vehicle-level models copied from AppGlobals.optionMessage without its first three entries.
     * Index i here matches index i in levelNames and in levelPicker's options.
     */
    private List<OptionMessage.Model> modelList = new ArrayList<>();

    /**
     * Set to 1 while a priced mode is selected, which makes validateInput require a positive
     * price. Set to 2 after the MIANYI option, which skips both price checks.
     */
    private int priceFlag = 1;

    private TextView okText;
    private TextView timeText;
    private TextView statusText;
    private TextView levelText;
    private TextView msgText;
    private TextView guidePriceText;
    private TextView addMoneyText;
    private TextView freeText;
    private TextView modeText;

    private TextView crossMoneyText;
    private TextView upDownText;
    private TextView spotText;
    private TextView numText;
    private TextView upSpotText;
    private TextView moneyText;
    private TextView moneyUnitText;
    private TextView moneyTypeText;
    private TextView deliveryTimeText;

    private RelativeLayout levelLayout;
    private RelativeLayout level2Layout;
    private RelativeLayout numLayout;
    private RelativeLayout colorLayout;
    private RelativeLayout outerColorLayout;
    private RelativeLayout dividerLayout;
    private RelativeLayout address2Layout;
    private RelativeLayout typeLayout;
    private RelativeLayout timeLayout;
    private RelativeLayout statusLayout;
    private RelativeLayout addressLayout;
    private RelativeLayout priceLayout;
    private RelativeLayout upDownLayout;
    private RelativeLayout picLayout;
    private TextView address2Text;
    private TextView level2Text;
    private TextView addressText;
    private TextView innerColorText;
    private TextView outerColorText;
    private TextView titleText;
    private TextView normalPublishText;
    private TextView bargainPublishText;
    private EditText numberEdit, spotEdit;
    private EditText detailsEdit;
    private EditText priceEdit;
    private EditText frameNumberEdit;

    private Dialog loadingDialog;
    /**
     * Shared record of everything entered. It is created in initEditMode for a new listing and
     * submitted as it stands by SubmitSellCarRequest.
     */
    private SellCarMessage sellCarMessage;
    /**
     * Raw text typed in the points dialog. It is copied into the message's spot on submit, then
     * overwritten by priceEdit when priceType is NUM.
     */
    private String spotValue;
    /**
     * Text colours and background drawables for the toggle buttons, assigned in initEditMode after
     * bindViews and setupPickers have run.
     */
    private int unselectedColor;
    private int unselectedBg;
    private int selectedColor;
    private int selectedBg;
    /**
     * Chosen pricing mode, set by setPriceType or by the custom-model branch of onActivityResult.
     * On submit it decides which price field of the message receives priceEdit's text.
     */
    private PriceType priceType;

    /**
     * Picture URLs handed to AddPicActivity. They are filled back from a PicDataEvent, or from the
     * message in edit mode.
     */
    private String pic1Url;
    private String pic2Url;
    private String pic3Url;
    private String pic4Url;
    /**
     * When true, initEditMode shows the editing layout and fills the form from sellCarMessage,
     * which must already be set, instead of creating a new message.
     */
    private boolean isEdit;
    private LinearLayout noLayout, returnLayout;
    private ScrollView scrollView;
    private DataManager userStore;
    /**
     * Bond balance read from the bond response. validateInput rejects a bargain publish whose
     * selected amount exceeds it.
     */
    private int bondAmount;
    private OptionPicker bondPicker;
    private OptionPicker stylePicker;
    /**
     * 1 for normal publish with damages "0"; 2 once an amount is chosen from bondPicker. Only mode
     * 2 triggers the balance check.
     */
    private int bondMode = 1;


    /**
     * Launches the form with a plain intent that carries no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, Sellcar2Activity.class);
        activity.startActivity(intent);
    }

    /**
     * Highlights one price button and configures the price row. resetPriceStyles first returns all
     * six buttons to the unselected look. The case for the given type then recolours its button,
     * shows the row, enables priceEdit and sets the label and unit text: "点" for NUM and UPNUM,
     * "万元" for the money modes.
     */
    private void setPriceType(PriceType type) {
        this.priceType = type;
        resetPriceStyles();
        switch (type) {
            case NUM:
                numText.setTextColor(selectedColor);
                numText.setBackgroundResource(selectedBg);
                priceLayout.setVisibility(View.VISIBLE);
                priceEdit.setEnabled(true);
                moneyTypeText.setText("下浮点数");
                moneyUnitText.setText("点");
                break;
            case MONEY:
                moneyText.setTextColor(selectedColor);
                moneyText.setBackgroundResource(selectedBg);
                priceLayout.setVisibility(View.VISIBLE);
                priceEdit.setEnabled(true);
                moneyTypeText.setText("优惠金额");
                moneyUnitText.setText("万元");
                break;
            case ADD:
                addMoneyText.setTextColor(selectedColor);
                addMoneyText.setBackgroundResource(selectedBg);
                priceLayout.setVisibility(View.VISIBLE);
                priceEdit.setEnabled(true);
                moneyTypeText.setText("加价金额");
                moneyUnitText.setText("万元");
                break;
            case CROSS:
                crossMoneyText.setTextColor(selectedColor);
                crossMoneyText.setBackgroundResource(selectedBg);
                priceLayout.setVisibility(View.VISIBLE);
                priceEdit.setEnabled(true);
                moneyTypeText.setText("直接报价");
                moneyUnitText.setText("万元");
                break;
            case UPNUM:
                upSpotText.setTextColor(selectedColor);
                upSpotText.setBackgroundResource(selectedBg);
                priceLayout.setVisibility(View.VISIBLE);
                priceEdit.setEnabled(true);
                moneyTypeText.setText("上浮点数");
                moneyUnitText.setText("点");
                break;
            case MIANYI:
                freeText.setTextColor(selectedColor);
                freeText.setBackgroundResource(selectedBg);
                // MIANYI hides the whole price row and leaves priceEdit's enabled state as it was.
                // validateInput skips the price only because onClick also sets priceFlag to 2.
                priceLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    /**
     * Routes a finished request by its concrete type. A successful submit opens the user's car
     * list, a colour response only triggers refreshColors, and a user-info response refreshes the
     * stored login data and the bond notice. A null response shows a toast. The loading dialog is
     * hidden at the end for every type.
     */
    private void handleResult(ApiRequest request) {
        //发布车辆
        if (request instanceof SubmitSellCarRequest) {
            if (request.getResponse() != null) {
                ResponseMessage message = (ResponseMessage) request.getResponse();
                // Only a succ value of exactly "true" navigates away; any other value leaves the
                // form open, and the only visible change is the dialog being hidden.
                if (message.getSucc().equals("true")) {
                    CarListActivity.start(this, CarListActivity.ListSource.MYCAR);
                }
            } else {
                ToastUtil.showToast(this, "数据获取失败");
            }
            //品牌颜色
        } else if (request instanceof BrandColorRequest) {
            if (request.getResponse() != null) {
                BrandColorMessage colorMessage = (BrandColorMessage) request.getResponse();
                refreshColors();
            } else {
                ToastUtil.showToast(this, "数据获取失败");
            }
        } else if (request instanceof UserInfoRequest) {
            LoginMessage message = (LoginMessage) request.getResponse();
            loadingDialog.hide();
            if (message != null) {
                // Keeps the mobile phone and password already held in AppGlobals.userInfo while
                // saving the refreshed login data.
                AppGlobals.saveLoginInfo(message, AppGlobals.userInfo.getMobilephone(), AppGlobals.userInfo.getPassword());
                // Deleting every stored UserInfo before saving leaves a single cached row for the
                // current user.
                userStore.deleteAll(UserInfo.class);
                userStore.save(AppGlobals.userInfo);
                updateWarning();
            } else {
                ToastUtil.showToast(this, "获取数据失败");
            }
        }
        // Runs after every branch, so any result closes the loading dialog.
        loadingDialog.hide();
    }

    /**
     * Asks for a number of points in a plain text field, with no validation. Typing 3 sets
     * spotValue to "3" and spotText to "3点"; an empty entry stores an empty spotValue and shows
     * just "点".
     */
    private void showSpotDialog() {
        final EditText inputServer = new EditText(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("多少点").setView(inputServer);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                spotValue = inputServer.getText().toString();
                spotText.setText(spotValue + "点");
            }
        });
        builder.show();
    }

    /**
     * Shows the delivery-time row and its divider only when the car-status label reads exactly
     * "期货". Any other text, including an empty one, hides both. Call it whenever that label may
     * have changed.
     */
    private void refreshDeliveryVisibility() {
        if (carStatusText.getText().toString().equals("期货")) {
            deliveryTimeLayout.setVisibility(View.VISIBLE);
            dividerLayout.setVisibility(View.VISIBLE);
        } else {
            deliveryTimeLayout.setVisibility(View.GONE);
            dividerLayout.setVisibility(View.GONE);
        }
    }

    private void refreshColors() {}

    /**
     * Builds every picker and starts the two HTTP requests. The listeners here write into
     * sellCarMessage only when the user picks something, which is why this can run before
     * initEditMode creates the message. Both requests are asynchronous, so their lists fill some
     * time after onCreate returns.
     */
    private void setupPickers() {
        factoryDatePicker = new DatePicker(this, DatePicker.DatePickerType.YEAR_MONTH_DAY);
        factoryDatePicker.setOnDateSelectedListener(this);

        deliveryDatePicker = new DatePicker(this, DatePicker.DatePickerType.YEAR_MONTH_DAY);
        // Delivery dates go to the message's deliverytime and to the label as a zero-padded
        // year-month-day string. Factory dates are handled instead by onDateSelected on the
        // activity.
        deliveryDatePicker.setOnDateSelectedListener(new DatePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                sellCarMessage.setDeliverytime(format.format(date));
                deliveryTimeText.setText(format.format(date));
            }
        });

        modelList.addAll(AppGlobals.optionMessage.getModel());
        // Drops the first three models. optionMessage must hold at least three entries, or remove
        // throws IndexOutOfBoundsException.
        modelList.remove(0);
        modelList.remove(0);
        modelList.remove(0);
        levelPicker = new OptionPicker(this);

        for (OptionMessage.Model m : modelList) {
            levelNames.add(m.getName());
        }
        // Labels are added in modelList order, so onOptionsSelect can use the same index in both
        // lists.
        levelPicker.setPicker(levelNames);
        levelPicker.setSelectedOption(0);
        levelPicker.setOnOptionsSelectListener(this);

        stylePicker = new OptionPicker(this);
        // GET for the car-style list. On failure only a log line is written and brandList stays
        // empty.
        httpClient.send(HttpRequest.HttpMethod.GET, carStyleUrl, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("fanhuizhi2222222", "99999999");
            }

            @Override
            public void onSuccess(final ResponseInfo<String> responseInfo) {
                String fanhuizhi = responseInfo.result;
                Log.i("fanhuizhi2222222", fanhuizhi);
                // fastjson parses the body as a JSON array of ValueHolder2, and each entry's value
                // is appended to brandNames in array order.
                brandList = com.alibaba.fastjson.JSONArray.parseArray(fanhuizhi, ValueHolder2.class);
                for (int i = 0; i < brandList.size(); i++) {
                    brandNames.add(brandList.get(i).getValue());
                }
            }
        });

        // Sample-status picker: the chosen label is stored verbatim as the message's status, so
        // option 1 stores "不随车".
        statusPicker = new OptionPicker(this);
        statusNames.add("随车");
        statusNames.add("不随车");
        statusPicker.setPicker(statusNames);
        statusPicker.setSelectedOption(0);
        statusPicker.setOnOptionsSelectListener(new OptionPicker.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3) {
                statusText.setText(statusNames.get(option1));
                sellCarMessage.setStatus(statusNames.get(option1));
            }
        });

        carStatusPicker = new OptionPicker(this);
        carStatusNames.add("现车");
        carStatusNames.add("期货");
        carStatusPicker.setPicker(carStatusNames);
        carStatusPicker.setSelectedOption(0);
        carStatusPicker.setOnOptionsSelectListener(new OptionPicker.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3) {
                carStatusText.setText(carStatusNames.get(option1));
                sellCarMessage.setCarstatus(carStatusNames.get(option1));
                // Re-evaluates the delivery rows right after the label changes: choosing "期货"
                // shows the delivery-date row and "现车" hides it.
                refreshDeliveryVisibility();
            }
        });

        upDownPicker = new OptionPicker(this);
        upDownNames.add("上");
        upDownNames.add("下");
        upDownPicker.setPicker(upDownNames);
        upDownPicker.setSelectedOption(0);
        upDownPicker.setOnOptionsSelectListener(new OptionPicker.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3) {
                upDownText.setText(upDownNames.get(option1));
                // Spottype is the 1-based option, so "上" stores "1" and "下" stores "2". The points
                // dialog then opens at once for the value.
                sellCarMessage.setSpottype("" + (option1 + 1));
                showSpotDialog();
            }
        });
        // Has no options or listener until the bond response arrives, which is why it is
        // configured inside onSuccess below.
        bondPicker = new OptionPicker(this);

        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", "" + AppGlobals.userInfo.getUserid());
        // POST with the current user id as uid. A failure is only logged, leaving bondAmount at 0
        // and bondOptions empty.
        httpClient.send(HttpRequest.HttpMethod.POST, bondUrl, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("fanhuizhi11111", "ccccccccccccccc");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String fanhuizhi = responseInfo.result;
                Log.i("fanhuizhi11111", fanhuizhi);
                try {
                    JSONObject jsonObject1 = new JSONObject(fanhuizhi);
                    // getInt throws JSONException when bond is missing or not numeric. The catch
                    // below then leaves the picker without options or listener.
                    bondAmount = jsonObject1.getInt("bond");
                    // Offers fixed amounts from 100 to 2000 in steps of 100, 20 entries in all,
                    // regardless of the balance. The balance is checked only at submit.
                    for (int i = 1; i <= 20; i++) {
                        bondOptions.add((i * 100) + "");
                    }
                    bondPicker.setPicker(bondOptions);
                    bondPicker.setSelectedOption(0);
                    // Choosing an amount switches to bargain publish. It records the amount as
                    // selectedBond and as the message's damages, updates the mode label (option 2
                    // gives "诚意金发布:300元"), swaps the two button styles and sets bondMode to 2.
                    bondPicker.setOnOptionsSelectListener(new OptionPicker.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int option1, int option2, int option3) {
                            selectedBond = bondOptions.get(option1);
                            modeText.setText("诚意金发布:" + bondOptions.get(option1) + "元");
                            sellCarMessage.setDamages(bondOptions.get(option1));
                            bargainPublishText.setTextColor(selectedColor);
                            bargainPublishText.setBackgroundResource(selectedBg);
                            normalPublishText.setTextColor(unselectedColor);
                            normalPublishText.setBackgroundResource(unselectedBg);
                            bondMode = 2;
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        refreshColors();
    }

    /**
     * Sets up the shared state the form needs before any stored value can be shown: the user
     * store, EventBus registration, and the button colours. It then either fills the form from an
     * existing message in edit mode or creates an empty SellCarMessage.
     */
    private void initEditMode() {
        userStore = new DataManager(myApp);
        // Registered here and unregistered in onDestroy; the two onEventMainThread methods receive
        // ColorEvent and PicDataEvent.
        EventBus.getDefault().register(this);
        // Colours are loaded before fillFromMessage runs, because its setPriceType call styles the
        // buttons with them.
        unselectedColor = getResources().getColor(R.color.comm_yellow_bg);
        selectedColor = getResources().getColor(R.color.white);
        unselectedBg = R.drawable.moneytype_normal;
        selectedBg = R.drawable.moneytype_press;

        // Edit mode reveals the form and the return button directly. It needs sellCarMessage to be
        // set already, because fillFromMessage reads it field by field.
        if (isEdit) {
            returnLayout.setVisibility(View.VISIBLE);
            titleText.setText("编辑车辆");
            noLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            fillFromMessage();
        } else {
            //发布车辆的message对象
            this.sellCarMessage = new SellCarMessage();
        }
    }

    /**
     * Copies each stored field into its view and the four picture URLs into fields, so an
     * unchanged edit submits the same pictures again.
     */
    private void fillFromMessage() {
        typeText.setText(sellCarMessage.getAllname());
        addressText.setText(sellCarMessage.getAddress());
        address2Text.setText(sellCarMessage.getAddress());
        levelText.setText(sellCarMessage.getModelName());
        innerColorText.setText(sellCarMessage.getColor());
        outerColorText.setText(sellCarMessage.getOutercolor());
        timeText.setText(sellCarMessage.getFactorydate());
        statusText.setText(sellCarMessage.getStatus());
        carStatusText.setText(sellCarMessage.getCarstatus());
        // Called after the car-status label is set, so the delivery row matches the stored status.
        refreshDeliveryVisibility();
        deliveryTimeText.setText(sellCarMessage.getDeliverytime());
        detailsEdit.setText(sellCarMessage.getDetails());
        pic1Url = sellCarMessage.getPic1();
        pic2Url = sellCarMessage.getPic2();
        pic3Url = sellCarMessage.getPic3();
        pic4Url = sellCarMessage.getPic4();
        Syso.log("mMessage.getPricetype():" + sellCarMessage.getPricetype());

        // Maps stored pricetype codes 1 to 4 back to NUM, MONEY, ADD and CROSS and loads the
        // matching amount into priceEdit. Codes 5 and 6 match no branch, so priceType keeps the
        // value it had.
        if (sellCarMessage.getPricetype().equals("1")) {
            setPriceType(PriceType.NUM);
            priceEdit.setText(sellCarMessage.getSpot());
        } else if (sellCarMessage.getPricetype().equals("2")) {
            setPriceType(PriceType.MONEY);
            priceEdit.setText(sellCarMessage.getReduceprice());
        } else if (sellCarMessage.getPricetype().equals("3")) {
            setPriceType(PriceType.ADD);
            priceEdit.setText(sellCarMessage.getAddprice());
        } else if (sellCarMessage.getPricetype().equals("4")) {
            setPriceType(PriceType.CROSS);
            priceEdit.setText(sellCarMessage.getPrice());
        }

        // The guide-price text is set only when a non-blank value is stored; otherwise the label
        // keeps its text from the layout.
        if (!StringUtils.isBlank(sellCarMessage.getGuidedprice())) {
            guidePriceText.setText("指导价: " + sellCarMessage.getGuidedprice());
        }
    }

    /**
     * Looks up every view and routes most clicks to onClick. It must run before setupPickers and
     * initEditMode, because later code writes to these views. It ends with updateWarning, which
     * needs noLayout, scrollView and msgText already bound.
     */
    private void bindViews() {

        // Created once and reused: shown on submit, hidden by dispatchMessage and handleResult,
        // and dismissed in onDestroy.
        loadingDialog = LoadingDialog.createLoadingDialog(this, "");
        //品种板块
        level2Layout = (RelativeLayout) findViewById(R.id.sell_rl_level2);
        level2Layout.setOnClickListener(this);
        level2Text = (TextView) findViewById(R.id.sell_tv_level2);
        frameNumberEdit = (EditText) findViewById(R.id.sell_et_carnumber);
        numberEdit = (EditText) findViewById(R.id.sell_tv_shuliang);
        //选择支付方式
        modeText = (TextView) findViewById(R.id.fangshiTv);
        normalPublishText = (TextView) findViewById(R.id.putongfabu);
        normalPublishText.setOnClickListener(this);
        bargainPublishText = (TextView) findViewById(R.id.chengyifabu);
        bargainPublishText.setOnClickListener(this);
        //绑定     布局
        noLayout = (LinearLayout) findViewById(R.id.sell_ll_no);
        returnLayout = (LinearLayout) findViewById(R.id.ll_return);
        scrollView = (ScrollView) findViewById(R.id.sell_sv);
        addressLayout = (RelativeLayout) findViewById(R.id.sell_rl_address);
        address2Layout = (RelativeLayout) findViewById(R.id.sell_rl_address2);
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
        deliveryTimeLayout = (RelativeLayout) findViewById(R.id.sell_rl_deliverytime);
        dividerLayout = (RelativeLayout) findViewById(R.id.divider);
        detailsEdit = (EditText) findViewById(R.id.sell_et_details);
        spotEdit = (EditText) findViewById(R.id.sell_et_dian);
        okText = (TextView) findViewById(R.id.sell_tv_ok);
        upDownText = (TextView) findViewById(R.id.sell_tv_upordown);
        carStatusText = (TextView) findViewById(R.id.sell_tv_carstates);
        addressText = (TextView) findViewById(R.id.sell_tv_address);
        address2Text = (TextView) findViewById(R.id.sell_tv_address2);
        typeText = (TextView) findViewById(R.id.sell_tv_type);
        customTypeText = (TextView) findViewById(R.id.sell_tv_type2);
        titleText = (TextView) findViewById(R.id.title);
        levelText = (TextView) findViewById(R.id.sell_tv_level);
        innerColorText = (TextView) findViewById(R.id.sell_tv_innercolor);
        outerColorText = (TextView) findViewById(R.id.sell_tv_outcolor);
        timeText = (TextView) findViewById(R.id.sell_tv_time);
        statusText = (TextView) findViewById(R.id.sell_tv_states);
        spotText = (TextView) findViewById(R.id.sell_tv_d);
        numText = (TextView) findViewById(R.id.sell_tv_dian);
        guidePriceText = (TextView) findViewById(R.id.sell_tv_returnprice);
        moneyText = (TextView) findViewById(R.id.sell_tv_money);
        addMoneyText = (TextView) findViewById(R.id.sell_tv_addmoney);
        crossMoneyText = (TextView) findViewById(R.id.sell_tv_crossmoney);
        moneyUnitText = (TextView) findViewById(R.id.sell_tv_moneydanwei);
        msgText = (TextView) findViewById(R.id.sell_tv_msg);
        moneyTypeText = (TextView) findViewById(R.id.sell_tv_moneytype);
        deliveryTimeText = (TextView) findViewById(R.id.sell_tv_deliverytime);
        priceEdit = (EditText) findViewById(R.id.sell_et_price);
        upSpotText = (TextView) findViewById(R.id.sell_tv_updian);
        freeText = (TextView) findViewById(R.id.sell_tv_mianyi);

        upSpotText.setOnClickListener(this);
        freeText.setOnClickListener(this);
        guidePriceText.setVisibility(View.INVISIBLE);

        addressLayout.setOnClickListener(this);
        address2Layout.setOnClickListener(this);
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
        deliveryTimeLayout.setOnClickListener(this);
        numText.setOnClickListener(this);
        moneyText.setOnClickListener(this);
        addMoneyText.setOnClickListener(this);
        crossMoneyText.setOnClickListener(this);
        updateWarning();
    }

    /**
     * 设置发布保证金提示
     **/
    private void updateWarning() {
        // Hides the form and shows the prompt layout, which opens InfoActivity when clicked, when
        // ischeck is 0 or isdealer is 4. Otherwise the form is shown.
        if (AppGlobals.userInfo.getIscheck() == 0 || AppGlobals.userInfo.getIsdealer() == 4) {
            noLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        } else {
            noLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }
        // Users with isdealer 1 see a notice built from three parts, with AppGlobals.sessionKey in
        // the middle as the deduction amount.
        if (AppGlobals.userInfo.getIsdealer() == 1) {
            String s1 = "发布一条信息需要扣除保证金";
            String s2 = AppGlobals.sessionKey;
            String s3 = "元，请确认您的保证金账户有足够的余额！";
            String alertMsg = s1 + s2 + s3;
            SpannableStringBuilder builder = new SpannableStringBuilder(alertMsg);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.red_tv));
            // The red span starts right after s1 and covers exactly the inserted amount. s1 is 13
            // characters long, so an amount of "200" would be coloured from index 13 up to 16,
            // exclusive.
            builder.setSpan(redSpan, s1.length(), s1.length() + AppGlobals.sessionKey.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            msgText.setText(builder);
            msgText.setVisibility(View.VISIBLE);
        } else {
            msgText.setVisibility(View.GONE);
        }

    }

    /**
     * Returns all six price buttons to the unselected colours and backgrounds. setPriceType and
     * the custom-model branch call it before highlighting one button.
     */
    private void resetPriceStyles() {
        freeText.setTextColor(unselectedColor);
        upSpotText.setTextColor(unselectedColor);
        numText.setTextColor(unselectedColor);
        moneyText.setTextColor(unselectedColor);
        addMoneyText.setTextColor(unselectedColor);
        crossMoneyText.setTextColor(unselectedColor);
        numText.setBackgroundResource(unselectedBg);
        moneyText.setBackgroundResource(unselectedBg);
        addMoneyText.setBackgroundResource(unselectedBg);
        crossMoneyText.setBackgroundResource(unselectedBg);
        upSpotText.setBackgroundResource(unselectedBg);
        freeText.setBackgroundResource(unselectedBg);
    }

    /**
     * Checks the form in a fixed order and stops at the first problem with a toast: sales region,
     * model name, quantity, inner and outer colours, price and, in bargain mode, bond balance. A
     * valid quantity is written to the message as a side effect, even if a later check fails.
     */
    private boolean validateInput() {
        // Integer.MIN_VALUE in cid means no sales region has been picked; the CityActivity result
        // for request code 2 replaces it.
        if (sellCarMessage.getCid() == Integer.MIN_VALUE) {
            ToastUtil.showToast(this, "请选择销售区域");
            return false;
        } else if (StringUtils.isBlank(sellCarMessage.getAllname())) {
            ToastUtil.showToast(this, "请选择品牌");
            return false;
        } else if (TextUtils.isEmpty(numberEdit.getText())) {
            ToastUtil.showToast(this, "请输入发布数量");
            return false;
        } else {
            // parseInt throws NumberFormatException for text that is not a plain integer. A count
            // of zero or below gets the same toast as an empty field.
            int num = Integer.parseInt(numberEdit.getText().toString());
            if (num > 0) {
                sellCarMessage.setNumber(num);
            } else {
                ToastUtil.showToast(this, "请输入发布数量");
                return false;
            }
        }

        // "必填" is the placeholder written after a model is chosen, and a ColorEvent replaces it. A
        // model change therefore forces both colours to be picked again.
        if (innerColorText.getText().toString().equals("必填")) {
            ToastUtil.showToast(this, "请输入内饰颜色");
            return false;
        }
        if (outerColorText.getText().toString().equals("必填")) {
            ToastUtil.showToast(this, "请输入外饰颜色");
            return false;
        }

        // With priceFlag 2 both price checks are skipped. Otherwise the price must be present and
        // above zero, so "0" or "-1" is refused while "0.5" passes.
        if (StringUtils.isBlank(priceEdit.getText().toString()) && priceFlag == 1) {
            ToastUtil.showToast(this, "请输入预售价");
            return false;
        }
        if (priceFlag == 1 && !StringUtils.isBlank(priceEdit.getText().toString())) {
            float price = Float.parseFloat(priceEdit.getText().toString());
            if (price <= 0) {
                ToastUtil.showToast(this, "预售价不能小于等于0");
                return false;
            }
        }
        if (bondMode == 2) {
            // Compares the chosen amount with the balance from the bond response. Choosing 300
            // with a balance of 250 shows "余额不足", while 200 passes.
            if (Integer.parseInt(selectedBond) > bondAmount) {
                ToastUtil.showToast(this, "余额不足");
                return false;
            }
        }
        return true;
    }

    /**
     * Level picker callback: option1 indexes both levelNames and modelList, and the model's id is
     * stored as a string.
     */
    @Override
    public void onOptionsSelect(int option1, int option2, int option3) {
        levelText.setText(levelNames.get(option1));
        sellCarMessage.setModel(modelList.get(option1).getId() + "");
    }

    /**
     * Handler callback for queued requests: what 0 reports a network problem and hides the dialog,
     * and what 1 passes the request to handleResult. Other codes are ignored.
     */
    @Override
    public void dispatchMessage(Message msg) {
        ApiRequest request = null;
        // obj is cast to ApiRequest only when it is present and is not the "无网络连接" string;
        // otherwise request stays null.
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

    /**
     * Factory-date callback from factoryDatePicker. The date is formatted as zero-padded
     * year-month-day for both the message and the label.
     */
    @Override
    public void onDateSelected(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        sellCarMessage.setFactorydate(format.format(date));
        timeText.setText(format.format(date));
    }

    /**
     * Receives child-screen results by request code: 1 for the model chooser, 2 for the sales
     * city, 3 for the second city. A null Intent means nothing was chosen and only produces a
     * toast. For codes 2 and 3 that toast appears only when no city is shown yet.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (data != null) {
                    String name = data.getExtras().getString("SubSearchCarName");
                    // A custom (isDiy) name goes into the second type label and clears the first;
                    // a catalogue name does the opposite. Only one of the two labels holds a name.
                    if (data.getExtras().getBoolean("isDiy")) {
                        customTypeText.setText(name);
                        typeText.setText("");
                    } else {
                        typeText.setText(name);
                        customTypeText.setText("");
                    }
                    // The brand, sub-brand and model ids come from the extras, and Bundle.getInt
                    // yields 0 for a missing key. The colour choosers are later started with the
                    // sub-brand id.
                    sellCarMessage.setAllname(name);
                    sellCarMessage.setBrand(data.getExtras().getInt("SubCarId"));
                    sellCarMessage.setSubbrand(data.getExtras().getInt("secondCarId"));
                    sellCarMessage.setSubsubbrand(data.getExtras().getInt("carNameId"));
                    if (data.getExtras().containsKey("price")) {
                        guidePriceText.setText("指导价: " + data.getExtras().getString("price") + "万元");
                    }

                    // Resetting both colours to the "必填" placeholder makes validateInput demand
                    // new colours for the new model.
                    innerColorText.setText("必填");
                    outerColorText.setText("必填");

                    // A custom model can only be priced directly. The price buttons are reset,
                    // CROSS is highlighted and set as priceType, and the points, discount and
                    // markup buttons are made unclickable. Picking a catalogue model makes those
                    // three clickable again but leaves priceType unchanged.
                    if (data.getExtras().getBoolean("isDiy", false)) {
                        resetPriceStyles();
                        priceEdit.setEnabled(true);
                        crossMoneyText.setTextColor(selectedColor);
                        crossMoneyText.setBackgroundResource(selectedBg);
                        moneyTypeText.setText("直接报价");
                        moneyUnitText.setText("万元");
                        numText.setClickable(false);
                        moneyText.setClickable(false);
                        addMoneyText.setClickable(false);
                        priceType = PriceType.CROSS;
                    } else {
                        numText.setClickable(true);
                        moneyText.setClickable(true);
                        addMoneyText.setClickable(true);
                    }
                } else {
                    ToastUtil.showToast(this, "您没有选择车型");
                }
                break;
            // Sales city: the province and city ids go to aid and cid. A non-null result here is
            // what lets validateInput pass its region check.
            case 2:
                if (data != null) {
                    String name = data.getExtras().getString("subSearchCityName");
                    addressText.setText(name);
                    sellCarMessage.setAid(data.getExtras().getInt("provinceId"));
                    sellCarMessage.setCid(data.getExtras().getInt("cityid"));
                } else {
                    if (StringUtils.isBlank(addressText.getText().toString())) {
                        ToastUtil.showToast(this, "您没有选择城市");
                    }
                }
                break;
            // Second city: the ids go to aid2 and cid2, which validateInput does not check.
            case 3:
                if (data != null) {
                    String name = data.getExtras().getString("subSearchCityName");
                    address2Text.setText(name);
                    sellCarMessage.setAid2(data.getExtras().getInt("provinceId"));
                    sellCarMessage.setCid2(data.getExtras().getInt("cityid"));
                } else {
                    if (StringUtils.isBlank(address2Text.getText().toString())) {
                        ToastUtil.showToast(this, "您没有选择城市");
                    }
                }
                break;
        }
    }

    /**
     * Pricing modes. On submit they become pricetype codes 1 to 6 in declaration order, and NUM,
     * MONEY, ADD, CROSS and UPNUM each send priceEdit's text in a different message field.
     */
    private enum PriceType {
        NUM, MONEY, ADD, CROSS, UPNUM, MIANYI
    }

    /**
     * Dispatches every click by view id. Choosers that return data are started with the request
     * codes that onActivityResult reads back, and the price buttons set priceFlag before calling
     * setPriceType.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_return:
                finish();
                break;
            // Prompt layout shown by updateWarning when the form is hidden.
            case R.id.sell_ll_no:
                InfoActivity.start(this);
                break;
            case R.id.sell_rl_address:
                Intent regionIntent = new Intent(this, CityActivity.class);
                startActivityForResult(regionIntent, 2);
                break;
            case R.id.sell_rl_address2:
                Intent regionIntent2 = new Intent(this, City2Activity.class);
                startActivityForResult(regionIntent2, 3);
                break;
            case R.id.sell_rl_type:
                Intent typeIntent = new Intent(this, ParChooseCarTypeActivity.class);
                startActivityForResult(typeIntent, 1);
                break;
            case R.id.sell_rl_level:
                levelPicker.showAtLocation(levelText, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.sell_rl_level2:
                // The style picker is rebuilt with a fixed list of 13 body styles on every click.
                // The stored carsstyle is the 1-based position, so "SUV" at index 7 stores "8".
                stylePicker = new OptionPicker(this);

                final ArrayList<String> levels = new ArrayList<>();
                levels.add("微型车");
                levels.add("小型车");
                levels.add("紧凑型车");
                levels.add("中型车");
                levels.add("中大型车");
                levels.add("豪华车");
                levels.add("MPV");
                levels.add("SUV");
                levels.add("跑车");
                levels.add("面包车");
                levels.add("新能源车");
                levels.add("皮卡");
                levels.add("房车");

                stylePicker.setPicker(levels);
                stylePicker.setSelectedOption(0);
                stylePicker.setOnOptionsSelectListener(new OptionPicker.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int option1, int option2, int option3) {
                        level2Text.setText(levels.get(option1) + "");
                        sellCarMessage.setCarsstyle((option1 + 1) + "");
                        refreshDeliveryVisibility();

                    }
                });
                stylePicker.showAtLocation(level2Text, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.sell_rl_outcolor:
                // Both colour choosers need a chosen model, because they are started with the
                // message's sub-brand id. The picked colour reaches onEventMainThread(ColorEvent),
                // which uses isInner to choose the field.
                if (StringUtils.isBlank(sellCarMessage.getAllname())) {
                    ToastUtil.showToast(this, "选择颜色前请先选择品牌");
                    return;
                }
                ChooseColorActivity.startChooseColor(this, "2", false, sellCarMessage.getSubbrand() + "");
                break;
            case R.id.sell_rl_color:
                if (StringUtils.isBlank(sellCarMessage.getAllname())) {
                    ToastUtil.showToast(this, "选择颜色前请先选择品牌");
                    return;
                }
                ChooseColorActivity.startChooseColor(this, "2", true, sellCarMessage.getSubbrand() + "");
                break;
            case R.id.sell_rl_time:
                // Both date pickers are passed the current date. Their choices arrive through
                // onDateSelected and through the anonymous listener in setupPickers.
                factoryDatePicker.showAtLocation(timeText, Gravity.BOTTOM, 0, 0, new Date());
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
                deliveryDatePicker.showAtLocation(deliveryTimeText, Gravity.BOTTOM, 0, 0, new Date());
                break;
            case R.id.sell_tv_dian:
                // The five priced modes set priceFlag to 1 so validateInput requires a positive
                // amount; sell_tv_mianyi sets 2 to drop that requirement.
                priceFlag = 1;
                setPriceType(PriceType.NUM);
                break;
            case R.id.sell_tv_money:
                priceFlag = 1;
                setPriceType(PriceType.MONEY);
                break;
            case R.id.sell_tv_addmoney:
                priceFlag = 1;
                setPriceType(PriceType.ADD);
                break;
            case R.id.sell_tv_crossmoney:
                priceFlag = 1;
                setPriceType(PriceType.CROSS);
                break;
            case R.id.sell_tv_updian:
                priceFlag = 1;
                setPriceType(PriceType.UPNUM);
                break;
            case R.id.sell_tv_mianyi:
                priceFlag = 2;
                setPriceType(PriceType.MIANYI);
                break;
            case R.id.putongfabu:
                // Normal publish sets damages to "0" and bondMode to 1, so the balance check is
                // skipped. A selectedBond from an earlier bargain choice stays, but it is read
                // only in mode 2.
                sellCarMessage.setDamages("0");
                bondMode = 1;
                normalPublishText.setTextColor(selectedColor);
                normalPublishText.setBackgroundResource(selectedBg);
                bargainPublishText.setTextColor(unselectedColor);
                bargainPublishText.setBackgroundResource(unselectedBg);
                modeText.setText("普通发布");
                break;
            case R.id.chengyifabu:
                // Bargain publish only opens bondPicker; bondMode changes to 2 once an amount is
                // chosen in it.
                bondPicker.showAtLocation(modeText, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.sell_rl_pic:
                // Hands the current picture URLs to AddPicActivity; changed URLs come back through
                // the PicDataEvent handler.
                AddPicActivity.start(this, pic1Url, pic2Url, pic3Url, pic4Url);
                break;
            case R.id.sell_tv_ok:
                // Submits only after validateInput passes. The dialog is shown first and hidden
                // when dispatchMessage receives the result.
                if (validateInput()) {
                    loadingDialog.show();
                    sellCarMessage.setDetails(detailsEdit.getText().toString());
                    sellCarMessage.setFramenumber(frameNumberEdit.getText().toString());
                    Log.i("framenumber111", frameNumberEdit.getText().toString());
                    // spotValue is written first. For NUM the priceEdit value below replaces it,
                    // while the other modes keep the points entered in the dialog.
                    sellCarMessage.setSpot(spotValue);
                    sellCarMessage.setPic1(pic1Url);
                    sellCarMessage.setPic2(pic2Url);
                    sellCarMessage.setPic3(pic3Url);
                    sellCarMessage.setPic4(pic4Url);
                    // Each mode sets its pricetype code and copies priceEdit's text into its own
                    // field, and MIANYI sends code 6 with no amount. The fields for the other
                    // modes keep whatever they already held, such as values loaded in edit mode.
                    switch (priceType) {
                        case NUM:
                            sellCarMessage.setPricetype("1");
                            sellCarMessage.setSpot(priceEdit.getText().toString());
                            break;
                        case MONEY:
                            sellCarMessage.setPricetype("2");
                            sellCarMessage.setReduceprice(priceEdit.getText().toString());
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
                    // Queued with enqueueBlocking on the activity's handler; the result returns
                    // through dispatchMessage to handleResult.
                    RequestDispatcher.enqueueBlocking(new SubmitSellCarRequest(sellCarMessage), handler);
                }
                break;
        }
    }

    /**
     * The order matters. Views must exist before setupPickers and initEditMode touch them, and
     * initEditMode must create sellCarMessage before the two defaults below are written.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fg_sellcar2);
        bindViews();
        setupPickers();
        initEditMode();
        // Every submission carries isjk "1" and starts with damages "0", meaning normal publish,
        // which matches bondMode's initial value of 1.
        sellCarMessage.setIsjk("1");
        sellCarMessage.setDamages("0");
        // Refreshes the user's info on open. handleResult then stores it and calls updateWarning,
        // so the form's visibility and the bond notice can change once the reply arrives.
        RequestDispatcher.enqueue(new UserInfoRequest(AppGlobals.userInfo.getUserid()), handler);
    }

    /**
     * Releases the EventBus registration made in initEditMode and dismisses the loading dialog so
     * it does not outlive the activity.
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
     * EventBus delivers this on the main thread. isInner decides whether the colour fills the
     * inner label and the color field, or the outer label and the outercolor field.
     */
    public void onEventMainThread(ColorEvent event) {
        if (event.isInner()) {
            this.innerColorText.setText(event.getColor());
            sellCarMessage.setColor(event.getColor());
        } else {
            this.outerColorText.setText(event.getColor());
            sellCarMessage.setOutercolor(event.getColor());
        }
    }

    //获取图片监听事件
    public void onEventMainThread(PicDataEvent event) {
        // Replaces all four URLs at once; they are sent with the next submit and passed to
        // AddPicActivity the next time it opens.
        pic1Url = event.getIv1();
        pic2Url = event.getIv2();
        pic3Url = event.getIv3();
        pic4Url = event.getIv4();

        Syso.log("iv1:" + pic1Url);
        Syso.log("iv2:" + pic2Url);
        Syso.log("iv3:" + pic3Url);
        Syso.log("iv4:" + pic4Url);
    }
}
