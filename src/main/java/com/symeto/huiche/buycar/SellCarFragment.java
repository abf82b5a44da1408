/*
 * Drives a form for listing a car for sale, or for editing an existing listing, and submits it to
 * the server. Every picker, child screen and EventBus event writes into the single shared
 * SellCarMessage, and the submit button validates and sends it. Replies come back through
 * dispatchMessage and handleResponse. onCreateView runs initViews, then initPickers, then
 * initState. For edit mode, setEditMode and setMessage must be called before the view is created,
 * because initState reads editMode only once and fillMessage reads message right away. A user-info
 * refresh each time the fragment is shown decides whether the form or a no-data panel appears.
 */
package com.symeto.huiche.buycar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.symeto.huiche.R;
import com.symeto.huiche.activity.AddPicActivity;
import com.symeto.huiche.activity.CarListActivity;
import com.symeto.huiche.activity.ChooseCarTypeActivity;
import com.symeto.huiche.activity.ChooseColorActivity;
import com.symeto.huiche.activity.CityActivity;
import com.symeto.huiche.activity.InfoActivity;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseFragment;
import com.symeto.huiche.base.BaseFragmentActivity;
import com.symeto.huiche.request.BrandColorRequest;
import com.symeto.huiche.request.SubmitSellCarRequest;
import com.symeto.huiche.request.UserInfoRequest;
import com.symeto.huiche.message.BrandColorMessage;
import com.symeto.huiche.message.ColorEvent;
import com.symeto.huiche.message.LoginMessage;
import com.symeto.huiche.message.OptionMessage;
import com.symeto.huiche.message.PicDataEvent;
import com.symeto.huiche.message.ResponseMessage;
import com.symeto.huiche.message.SellCarMessage;
import com.symeto.huiche.message.UserInfo;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.DataManager;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.StringUtils;
import com.symeto.huiche.util.Syso;
import com.symeto.huiche.util.ToastUtil;
import com.symeto.huiche.view.pickerview.DatePicker;
import com.symeto.huiche.view.pickerview.OptionPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import de.greenrobot.event.EventBus;

/**
 * Serves as its own click, option-select and date-select listener. Its option callback handles
 * only the model picker, and its date callback handles only the factory-date picker. The status,
 * car-status, up/down and delivery-date pickers use anonymous listeners instead.
 */
public class SellCarFragment extends BaseFragment implements View.OnClickListener, OptionPicker.OnOptionsSelectListener, DatePicker.OnDateSelectedListener {

    /**
     * The listing being built or edited, shared by every handler in this class. initState creates
     * it for a new listing. In edit mode it is supplied through setMessage and is left in place.
     */
    private SellCarMessage message;
    /**
     * The pricing mode. On submit, NUM, MONEY, ADD and CROSS are sent as pricetype "1" to "4", and
     * fillMessage maps those codes back to modes.
     */
    private enum PriceType {NUM, MONEY, ADD, CROSS;}

    private RelativeLayout rlAddress, rlType, rlLevel, rlNum, rlColor, rlOutColor,rlCarStates,rlDeliveryTime,divider,
            rlStates, rlPrice, rlPic,rlUpDown,rlTime;
    private LinearLayout llNoData, llReturn;
    private ScrollView svContent;
    private EditText etDetails,etDian;
    private TextView tvOk;
    private  TextView tvTitle, tvStatus,tvCarStatus, tvInnerColor, tvOuterColor, tvDeliveryTime,
            tvUpDown, tvSpot, tvDian, tvMoney, tvAddMoney, tvCrossMoney, tvMoneyUnit, tvMoneyType, tvMsg, tvReturnPrice;
    /**
     * Image references for the four photo slots. They are loaded from the message in edit mode and
     * replaced by each PicDataEvent. They are copied into the message only when the form is
     * submitted.
     */
    private String pic1,pic2,pic3,pic4;
    private TextView tvAddress, tvType, tvLevel, tvFactoryDate;
    private EditText etPrice;

    private OptionPicker levelPicker;
    private ArrayList<String> modelNames = new ArrayList<>();
    private OptionPicker statusPicker;
    private ArrayList<String> statusOptions = new ArrayList<>();
    private OptionPicker carStatusPicker;
    private ArrayList<String> carStatusOptions = new ArrayList<>();
    private OptionPicker upDownPicker;
    private ArrayList<String> upDownOptions = new ArrayList<>();
    private DatePicker factoryDatePicker, deliveryDatePicker;

    /**
     * Stays null for a new listing until a price tab is clicked or a DIY model is chosen in
     * onActivityResult. The submit switch reads it.
     */
    private PriceType priceType;
    /**
     * Read only in initState, so it has to be set before onCreateView runs.
     */
    private boolean editMode;
    private Dialog loadingDialog;

    /**
     * The two colors paint tab text, and the two ints are drawable resource ids for tab
     * backgrounds. The unselected tabs get yellowColor with normalBg, and the active tab gets
     * whiteColor with pressBg.
     */
    private int yellowColor, whiteColor, normalBg, pressBg;

    /**
     * Local store whose saved UserInfo is replaced after each user-info refresh.
     */
    private DataManager cache;
    /**
     * Text entered in the spot dialog. Submit copies it into the message's spot field.
     */
    private String spotValue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fg_sellcar, container, false);
        // Views must be bound before initState, because in edit mode initState fills them straight
        // away through fillMessage. The picker listeners touch message only when a choice is made,
        // which is after initState has set it.
        initViews(contentView);
        initPickers();
        initState();

        return contentView;
    }

    private void initPickers() {
        factoryDatePicker = new DatePicker(getActivity(), DatePicker.DatePickerType.YEAR_MONTH_DAY);
        factoryDatePicker.setOnDateSelectedListener(this);

        deliveryDatePicker = new DatePicker(getActivity(), DatePicker.DatePickerType.YEAR_MONTH_DAY);
        // Unlike the factory date, the delivery time is stored as epoch milliseconds in text form.
        // For example, a getTime() of 86400000 is saved as the text "86400000", while the label
        // shows yyyy-MM-dd. formatDeliveryTime turns the stored text back into a label when
        // editing.
        deliveryDatePicker.setOnDateSelectedListener(new DatePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                message.setDeliverytime(date.getTime() +"");
                tvDeliveryTime.setText(sdf.format(date));
            }
        });

        levelPicker = new OptionPicker(getActivity());
        // modelNames is built in the same order as getModel(), so a picker index i1 points to the
        // same model in both lists; onOptionsSelect depends on this.
        for(OptionMessage.Model model: AppGlobals.optionMessage.getModel()){
            modelNames.add(model.getName());
        }
        levelPicker.setPicker(modelNames);
        levelPicker.setSelectOptions(0);
        levelPicker.setOnOptionsSelectListener(this);

        statusPicker = new OptionPicker(getActivity());
        statusOptions.add("随车");
        statusOptions.add("不随车");
        statusPicker.setPicker(statusOptions);
        statusPicker.setSelectOptions(0);
        // Status is stored as the chosen label text itself, not as an index.
        statusPicker.setOnOptionsSelectListener(new OptionPicker.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int i1, int i2, int i3) {
                tvStatus.setText(statusOptions.get(i1));
                message.setStatus(statusOptions.get(i1));
            }
        });

        carStatusPicker = new OptionPicker(getActivity());
        carStatusOptions.add("现车");
        carStatusOptions.add("期货");
        carStatusPicker.setPicker(carStatusOptions);
        carStatusPicker.setSelectOptions(0);
        // Stores the chosen label in both the view and the message. It then re-evaluates the
        // delivery-time row, which is shown only for 期货.
        carStatusPicker.setOnOptionsSelectListener(new OptionPicker.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int i1, int i2, int i3) {
                tvCarStatus.setText(carStatusOptions.get(i1));
                message.setCarstatus(carStatusOptions.get(i1));
                updateDeliveryVisibility();
            }
        });

        upDownPicker = new OptionPicker(getActivity());
        upDownOptions.add("上");
        upDownOptions.add("下");
        upDownPicker.setPicker(upDownOptions);
        upDownPicker.setSelectOptions(0);
        // spottype is the 1-based picker index, so 上 gives "1" and 下 gives "2". Either choice then
        // opens the dialog that asks for the point value.
        upDownPicker.setOnOptionsSelectListener(new OptionPicker.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int i1, int i2, int i3) {
                tvUpDown.setText(upDownOptions.get(i1));
                message.setSpottype((i1 + 1) + "");
                showSpotDialog();
            }
        });

        refreshBrandColors();
    }

    /**
     * Builds a fresh EditText for each dialog. Only the positive button saves, so dismissing the
     * dialog leaves spotValue and tvSpot as they were. The entered text is shown with a 点 suffix,
     * so an entry of 3 appears as 3点.
     */
    private void showSpotDialog() {
        final EditText input = new EditText(getActivity());
        AlertDialog.Builder builder= new AlertDialog.Builder(getActivity());
        builder.setTitle("多少点").setView(input);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                spotValue = input.getText().toString();
                tvSpot.setText(spotValue + "点");
            }
        });
        builder.show();
    }

    /**
     * Decides by the label text, not the message field. That way it works both after a picker
     * choice and after fillMessage sets the label. The divider row is shown and hidden together
     * with the delivery row.
     */
    private void updateDeliveryVisibility() {
        if(tvCarStatus.getText().toString().equals("期货")){
            rlDeliveryTime.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }else{
            rlDeliveryTime.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }

    private void refreshBrandColors() {
    }

    /**
     * Registers with EventBus here, paired with unregister in onDestroy, so that ColorEvent and
     * PicDataEvent reach the onEventMainThread handlers. In edit mode the form is forced visible,
     * even if updateDealerFee hid it, and is filled from the supplied message.
     */
    private void initState() {
        // The host activity is cast to BaseFragmentActivity to reach its myApp.
        cache = new DataManager(((BaseFragmentActivity)getActivity()).myApp);

        EventBus.getDefault().register(this);
        yellowColor = getResources().getColor(R.color.comm_yellow_bg);
        whiteColor = getResources().getColor(R.color.white);
        normalBg = R.drawable.moneytype_normal;
        pressBg = R.drawable.moneytype_press;

        if(editMode){
            llReturn.setVisibility(View.VISIBLE);
            tvTitle.setText("编辑车辆");
            llNoData.setVisibility(View.GONE);
            svContent.setVisibility(View.VISIBLE);
            fillMessage();
        }else{
            message = new SellCarMessage();
        }
    }

    /**
     * Copies each stored field into its label. Delivery time goes through formatDeliveryTime
     * because it is stored as milliseconds text. The picture fields are seeded here so that the
     * picture screen and submit see the existing images.
     */
    private void fillMessage(){
        tvType.setText(message.getAllname());
        tvAddress.setText(message.getAddress());
        tvLevel.setText(message.getModelName());
        tvInnerColor.setText(message.getColor());
        tvOuterColor.setText(message.getOutercolor());
        tvFactoryDate.setText(message.getFactorydate());
        tvStatus.setText(message.getStatus());
        tvCarStatus.setText(message.getCarstatus());
        updateDeliveryVisibility();
        tvDeliveryTime.setText(formatDeliveryTime(message.getDeliverytime()));

        etDetails.setText(message.getDetails());
        pic1 = message.getPic1();
        pic2 = message.getPic2();
        pic3 = message.getPic3();
        pic4 = message.getPic4();

        Syso.log("mMessage.getPricetype():" + message.getPricetype());
        // The pricetype code decides which stored amount goes into etPrice. For example, "2"
        // selects MONEY and shows reduceprice. A code outside "1" to "4" leaves priceType unset
        // and the price box empty.
        if (message.getPricetype().equals("1")) {
            setPriceType(PriceType.NUM);
            etPrice.setText(message.getSpot());
        } else if (message.getPricetype().equals("2")) {
            setPriceType(PriceType.MONEY);
            etPrice.setText(message.getReduceprice());
        } else if (message.getPricetype().equals("3")) {
            setPriceType(PriceType.ADD);
            etPrice.setText(message.getAddprice());
        } else if (message.getPricetype().equals("4")) {
            setPriceType(PriceType.CROSS);
            etPrice.setText(message.getPrice());
        }

        // The guided price is shown only when the message holds a non-empty value. Otherwise the
        // label keeps its layout text.
        if (!StringUtils.isEmpty(message.getGuidedprice())) {
            tvReturnPrice.setText("指导价: " + message.getGuidedprice());
        }
    }

    /**
     * Returns yyyy-MM-dd text when value parses as milliseconds. Any text that does not parse,
     * such as an already formatted date, reaches the catch and is returned unchanged. A null value
     * also ends in the catch and comes back as null.
     */
    private String formatDeliveryTime(String value) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(value)));
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /**
     * Shows the no-data panel instead of the form when ischeck is 0 or isdealer is 4. Shows the
     * deposit notice only when isdealer is 1. It runs from initViews and again after every
     * successful user-info refresh.
     */
    private void updateDealerFee() {
        if (AppGlobals.userInfo.getIscheck() == 0 || AppGlobals.userInfo.getIsdealer() == 4) {
            llNoData.setVisibility(View.VISIBLE);
            svContent.setVisibility(View.GONE);
        } else {
            llNoData.setVisibility(View.GONE);
            svContent.setVisibility(View.VISIBLE);
        }

        if (AppGlobals.userInfo.getIsdealer() == 1) {
            // The local named message shadows the field, so the listing is not touched here. The
            // red span covers exactly the inserted value: it starts at the prefix length of 13
            // characters and runs for sessionKey's length. With a value of "50", for example, it
            // colors characters 13 to 15.
            String message = "发布一条信息需要扣除保证金" + AppGlobals.sessionKey + "元，请确认您的保证金账户有足够的余额！";
            SpannableStringBuilder ssb = new SpannableStringBuilder(message);
            ssb.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.red_tv)),
                    "发布一条信息需要扣除保证金".length(),
                    "发布一条信息需要扣除保证金".length() + AppGlobals.sessionKey.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            tvMsg.setText(ssb);
            tvMsg.setVisibility(View.VISIBLE);
        } else {
            tvMsg.setVisibility(View.GONE);
        }
    }

    /**
     * Puts all four price tabs into the unselected look. Callers then highlight at most one tab.
     */
    private void resetPriceTabs(){
        tvDian.setTextColor(yellowColor);
        tvMoney.setTextColor(yellowColor);
        tvAddMoney.setTextColor(yellowColor);
        tvCrossMoney.setTextColor(yellowColor);
        tvDian.setBackgroundResource(normalBg);
        tvMoney.setBackgroundResource(normalBg);
        tvAddMoney.setBackgroundResource(normalBg);
        tvCrossMoney.setBackgroundResource(normalBg);
    }

    /**
     * Clears every tab first, so only the tab for type looks pressed afterwards. Also re-enables
     * etPrice and sets the label and unit: 点 for NUM and 万元 for the three money modes.
     */
    private void setPriceType(PriceType type) {
        this.priceType = type;
        resetPriceTabs();
        etPrice.setEnabled(true);
        String typeText = "";
        String unitText = "";
        switch (type) {
            case NUM:
                typeText = "优惠点数";
                unitText = "点";
                tvDian.setTextColor(whiteColor);
                tvDian.setBackgroundResource(pressBg);
                break;
            case MONEY:
                typeText = "优惠金额";
                unitText = "万元";
                tvMoney.setTextColor(whiteColor);
                tvMoney.setBackgroundResource(pressBg);
                break;
            case ADD:
                typeText = "加价金额";
                unitText = "万元";
                tvAddMoney.setTextColor(whiteColor);
                tvAddMoney.setBackgroundResource(pressBg);
                break;
            case CROSS:
                typeText = "直接报价";
                unitText = "万元";
                tvCrossMoney.setTextColor(whiteColor);
                tvCrossMoney.setBackgroundResource(pressBg);
                break;
            default:
                break;
        }
        tvMoneyType.setText(typeText);
        tvMoneyUnit.setText(unitText);
    }

    @Override
    public void onOptionsSelect(int i1, int i2, int i3) {
        // i1 indexes both modelNames and the global model list, so the label and the stored model
        // id stay consistent. The id is stored as text.
        tvLevel.setText(modelNames.get(i1));
        message.setModel(AppGlobals.optionMessage.getModel().get(i1).getId()+"");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode){
            case 1:
                if(intent != null){
                    String name = intent.getExtras().getString("SubSearchCarName");
                    tvType.setText(name);
                    message.setAllname(name);
                    // Bundle.getInt yields 0 for a missing key, so a reply without ids stores 0
                    // for these ids.
                    message.setBrand(intent.getExtras().getInt("SubCarId"));
                    message.setSubbrand(intent.getExtras().getInt("secondCarId"));
                    message.setSubsubbrand(intent.getExtras().getInt("carNameId"));
                    if(intent.getExtras().containsKey("price")){
                        tvReturnPrice.setText("指导价: " + intent.getExtras().getString("price") + "万元");
                    }
                    //重置颜色
                    tvInnerColor.setText("请选择");
                    // Resetting both labels to 请选择 makes validateInput demand new colors for the
                    // new car type. The color fields already stored in the message are not cleared
                    // here.
                    tvOuterColor.setText("请选择");
                    // A DIY model allows only 直接报价. The tab state is set by hand, the same way
                    // setPriceType(CROSS) would set it, and the other three tabs are made
                    // unclickable. A non-DIY pick makes them clickable again.
                    if(intent.getExtras().getBoolean("isDiy", false)){
                        resetPriceTabs();
                        etPrice.setEnabled(true);
                        tvCrossMoney.setTextColor(whiteColor);
                        tvCrossMoney.setBackgroundResource(pressBg);
                        tvMoneyType.setText("直接报价");
                        tvMoneyUnit.setText("万元");
                        tvDian.setClickable(false);
                        tvMoney.setClickable(false);
                        tvAddMoney.setClickable(false);
                        priceType = PriceType.CROSS;
                    }else{
                        tvDian.setClickable(true);
                        tvMoney.setClickable(true);
                        tvAddMoney.setClickable(true);
                    }
                }else{
                    ToastUtil.showToast(getActivity(), "您没有选择车型");
                }
                break;
            case 2:
                if (intent != null) {
                    String styleName2 = intent.getExtras().getString("subSearchCityName");
                    tvAddress.setText(styleName2);
                    // Setting cid to a real city replaces the Integer.MIN_VALUE that validateInput
                    // treats as "no region chosen".
                    message.setAid(intent.getExtras().getInt("provinceId"));
                    message.setCid(intent.getExtras().getInt("cityid"));
                }else{
                    ToastUtil.showToast(getActivity(), "您没有选择城市");
                }
                break;
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        ApiRequest request = null;
        if(msg.obj !=null && !msg.obj.equals("无网络连接")){
            request = (ApiRequest) msg.obj;
        }

        switch (msg.what){
            case 0:
                ToastUtil.showToast(getActivity(), "您当前的网络不稳定，请重试");
                loadingDialog.hide();
                break;
            case 1:
                handleResponse(request);
                break;
        }
    }

    /**
     * Dispatches by request type. A submit reply always toasts the server message and opens the
     * user's car list only when succ is "true". A user-info reply updates AppGlobals, replaces the
     * cached UserInfo and re-runs updateDealerFee, so the form and notice follow the new flags.
     */
    private void handleResponse(ApiRequest request) {
        if(request instanceof SubmitSellCarRequest){
            if(request.getResponse() != null){
                ResponseMessage message = (ResponseMessage) request.getResponse();
                ToastUtil.showToast(getActivity(), message.getMsg());
                if(message.getSucc().equals("true")){
                    CarListActivity.start(getActivity(), CarListActivity.ListSource.MYCAR);
                }
            }else{
                ToastUtil.showToast(getActivity(), "数据获取失败");
            }
        }else if(request instanceof BrandColorRequest){
            if(request.getResponse() != null){
                BrandColorMessage message = (BrandColorMessage) request.getResponse();
                refreshBrandColors();
            }else{
                ToastUtil.showToast(getActivity(), "数据获取失败");
            }
        }else if(request instanceof UserInfoRequest){
            LoginMessage message = (LoginMessage) request.getResponse();
            loadingDialog.hide();
            if(message != null){
                // Passes the current phone and password from AppGlobals.userInfo along with the
                // reply.
                AppGlobals.saveLoginInfo(message, AppGlobals.userInfo.getMobilephone(), AppGlobals.userInfo.getPassword());
                // Deleting every stored UserInfo before saving leaves only the fresh one in the
                // cache.
                cache.deleteAll(UserInfo.class);
                cache.save(AppGlobals.userInfo);
                updateDealerFee();
            }else{
                ToastUtil.showToast(getActivity(), "获取数据失败");
            }
        }

        // Hides the loading dialog after every request type, including ones that no branch above
        // matched.
        loadingDialog.hide();
    }

    /**
     * Supplies the listing to edit. Call it before onCreateView, together with setEditMode(true);
     * otherwise initState replaces it with a blank message.
     */
    public void setMessage(SellCarMessage mMessage) {
        this.message = mMessage;
    }

    @Override
    public void onDateSelected(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        message.setFactorydate(sdf.format(date));
        tvFactoryDate.setText(sdf.format(date));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Syso.log("sell car onHiddenChanged:" + hidden);
        if (!hidden) {
            RequestDispatcher.enqueue(new UserInfoRequest(AppGlobals.userInfo.getUserid()), handler);
        }
    }

    public void setEditMode(boolean mEditMode) {
        this.editMode = mEditMode;
    }

    @Override
    public void onResume() {
        super.onResume();
        Syso.log("sell car onResume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void initViews(View parent) {
        // Created before any view is bound, because submit, dispatchMessage and handleResponse all
        // show or hide it.
        loadingDialog = LoadingDialog.createLoadingDialog(getActivity(), "");

        llNoData = (LinearLayout) parent.findViewById(R.id.sell_ll_no);
        llReturn = (LinearLayout) parent.findViewById(R.id.ll_return);
        svContent = (ScrollView) parent.findViewById(R.id.sell_sv);
        rlAddress = (RelativeLayout) parent.findViewById(R.id.sell_rl_address);
        rlUpDown = (RelativeLayout) parent.findViewById(R.id.sell_rl_uprodown);
        rlType = (RelativeLayout) parent.findViewById(R.id.sell_rl_type);
        rlLevel = (RelativeLayout) parent.findViewById(R.id.sell_rl_level);
        rlNum = (RelativeLayout) parent.findViewById(R.id.sell_rl_num);
        rlColor = (RelativeLayout) parent.findViewById(R.id.sell_rl_color);
        rlOutColor = (RelativeLayout) parent.findViewById(R.id.sell_rl_outcolor);
        rlTime = (RelativeLayout) parent.findViewById(R.id.sell_rl_time);
        rlStates = (RelativeLayout) parent.findViewById(R.id.sell_rl_states);
        rlPrice = (RelativeLayout) parent.findViewById(R.id.sell_rl_price);
        rlPic = (RelativeLayout) parent.findViewById(R.id.sell_rl_pic);
        rlCarStates = (RelativeLayout) parent.findViewById(R.id.sell_rl_carstates);
        rlDeliveryTime = (RelativeLayout) parent.findViewById(R.id.sell_rl_deliverytime);
        divider = (RelativeLayout) parent.findViewById(R.id.divider);

        etDetails = (EditText) parent.findViewById(R.id.sell_et_details);
        etDian = (EditText) parent.findViewById(R.id.sell_et_dian);
        tvOk = (TextView) parent.findViewById(R.id.sell_tv_ok);

        tvUpDown = (TextView) parent.findViewById(R.id.sell_tv_upordown);
        tvCarStatus = (TextView) parent.findViewById(R.id.sell_tv_carstates);
        tvAddress = (TextView) parent.findViewById(R.id.sell_tv_address);
        tvType = (TextView) parent.findViewById(R.id.sell_tv_type);
        tvTitle = (TextView) parent.findViewById(R.id.title);
        tvLevel = (TextView) parent.findViewById(R.id.sell_tv_level);
        tvInnerColor = (TextView) parent.findViewById(R.id.sell_tv_innercolor);
        tvOuterColor = (TextView) parent.findViewById(R.id.sell_tv_outcolor);
        tvFactoryDate = (TextView) parent.findViewById(R.id.sell_tv_time);
        tvStatus = (TextView) parent.findViewById(R.id.sell_tv_states);
        tvSpot = (TextView) parent.findViewById(R.id.sell_tv_d);
        tvDian = (TextView) parent.findViewById(R.id.sell_tv_dian);
        tvReturnPrice = (TextView) parent.findViewById(R.id.sell_tv_returnprice);
        tvMoney = (TextView) parent.findViewById(R.id.sell_tv_money);
        tvAddMoney = (TextView) parent.findViewById(R.id.sell_tv_addmoney);
        tvCrossMoney = (TextView) parent.findViewById(R.id.sell_tv_crossmoney);
        tvMoneyUnit = (TextView) parent.findViewById(R.id.sell_tv_moneydanwei);
        tvMsg = (TextView) parent.findViewById(R.id.sell_tv_msg);
        tvMoneyType = (TextView) parent.findViewById(R.id.sell_tv_moneytype);
        tvDeliveryTime = (TextView) parent.findViewById(R.id.sell_tv_deliverytime);

        etPrice = (EditText) parent.findViewById(R.id.sell_et_price);

        // Every view registered here has a matching case in onClick.
        rlAddress.setOnClickListener(this);
        rlType.setOnClickListener(this);
        rlLevel.setOnClickListener(this);
        rlNum.setOnClickListener(this);
        rlColor.setOnClickListener(this);
        rlOutColor.setOnClickListener(this);
        rlTime.setOnClickListener(this);
        rlStates.setOnClickListener(this);
        rlCarStates.setOnClickListener(this);
        rlPrice.setOnClickListener(this);
        rlPic.setOnClickListener(this);
        rlUpDown.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        llNoData.setOnClickListener(this);
        llReturn.setOnClickListener(this);
        rlDeliveryTime.setOnClickListener(this);
        tvDian.setOnClickListener(this);
        tvMoney.setOnClickListener(this);
        tvAddMoney.setOnClickListener(this);
        tvCrossMoney.setOnClickListener(this);

        // Uses the AppGlobals.userInfo present at creation time, so the form or the no-data panel
        // is chosen before the first display.
        updateDealerFee();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_return:
                getActivity().finish();
                break;
            case R.id.sell_ll_no:
                InfoActivity.start(getActivity());
                break;
            case R.id.sell_rl_address://选择地址
                intent = new Intent(getActivity(), CityActivity.class);
                startActivityForResult(intent, 2);
                break;
            case R.id.sell_rl_type://选择车型
                intent = new Intent(getActivity(), ChooseCarTypeActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.sell_rl_level://规格
                levelPicker.showAtLocation(tvLevel, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.sell_rl_outcolor://外饰颜色
                // Colors are listed per brand, so the chooser opens only after a car type has set
                // allname. The boolean selects inner (true) or outer (false), which comes back as
                // ColorEvent.isInner.
                if(StringUtils.isEmpty(message.getAllname())){
                    ToastUtil.showToast(getActivity(), "选择颜色前请先选择品牌");
                }else{
                    ChooseColorActivity.startChooseColor(getActivity(), message.getBrand()+"", false, message.getSubbrand()+"");
                }
                break;
            case R.id.sell_rl_color://内饰颜色
                if(StringUtils.isEmpty(message.getAllname())){
                    ToastUtil.showToast(getActivity(), "选择颜色前请先选择品牌");
                }else{
                    ChooseColorActivity.startChooseColor(getActivity(), message.getBrand()+"", true, message.getSubbrand()+"");
                }
                break;
            case R.id.sell_rl_time://出厂日期
                // Both date pickers open at the current date.
                factoryDatePicker.showAtLocation(tvFactoryDate,Gravity.BOTTOM,0,0,new Date());
                break;
            case R.id.sell_rl_states:
                statusPicker.showAtLocation(tvStatus, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.sell_rl_carstates:
                carStatusPicker.showAtLocation(tvCarStatus, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.sell_rl_uprodown:
                upDownPicker.showAtLocation(tvUpDown, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.sell_rl_deliverytime:
                deliveryDatePicker.showAtLocation(tvDeliveryTime,Gravity.BOTTOM,0,0,new Date());
                break;
            case R.id.sell_tv_dian:
                setPriceType(PriceType.NUM);
                break;
            case R.id.sell_tv_money:
                setPriceType(PriceType.MONEY);
                break;
            case R.id.sell_tv_addmoney:
                setPriceType(PriceType.ADD);
                break;
            case R.id.sell_tv_crossmoney:
                setPriceType(PriceType.CROSS);
                break;
            case R.id.sell_rl_pic:
                // Passes the pic fields, which PicDataEvent keeps up to date.
                AddPicActivity.start(getActivity(), pic1, pic2, pic3, pic4);
                break;
            case R.id.sell_tv_ok:
                // After validation, the non-price fields are copied into the message. The chosen
                // tab then sets pricetype and decides which field receives the etPrice text. For
                // example, MONEY with 1.5 entered sends pricetype "2" and reduceprice "1.5". In
                // NUM mode the etPrice text replaces the spot value set from spotValue just above.
                if(validateInput()){
                    loadingDialog.show();
                    message.setDetails(etDetails.getText().toString());
                    Syso.log("dian:"+spotValue);
                    Syso.log("dian:11111");
                    message.setSpot(spotValue);
                    message.setPic1(pic1);
                    message.setPic2(pic2);
                    message.setPic3(pic3);
                    message.setPic4(pic4);
                    switch (priceType) {
                        case NUM:
                            message.setPricetype("1");
                            message.setSpot(etPrice.getText().toString());
                            break;
                        case MONEY:
                            message.setPricetype("2");
                            message.setReduceprice(etPrice.getText().toString());
                            break;
                        case ADD:
                            message.setPricetype("3");
                            message.setAddprice(etPrice.getText().toString());
                            break;
                        case CROSS:
                            message.setPricetype("4");
                            message.setPrice(etPrice.getText().toString());
                            break;
                    }
                    // The reply arrives in dispatchMessage and then handleResponse, which hides
                    // the loading dialog shown above.
                    RequestDispatcher.enqueueBlocking(new SubmitSellCarRequest(message), handler);
                }
                break;
        }
    }

    /**
     * Checks in a fixed order, toasts only the first problem found and returns false for it. It
     * returns true only when every check passes. Most checks compare a label with 请选择, so a label
     * never set by a picker counts as unfilled. A delivery time is required only when the
     * car-status label reads 期货.
     */
    private boolean validateInput(){
        boolean validate = false;
        // Integer.MIN_VALUE in cid is treated as "no sales region chosen yet".
        if (message.getCid() == Integer.MIN_VALUE) {
            ToastUtil.showToast(getActivity(), "请选择销售区域");
        } else if (StringUtils.isEmpty(message.getAllname())) {
            ToastUtil.showToast(getActivity(), "请选择品牌");
        } else if (tvLevel.getText().toString().equals("请选择")) {
            ToastUtil.showToast(getActivity(), "请选择规格");
        } else if (tvInnerColor.getText().toString().equals("请选择")) {
            ToastUtil.showToast(getActivity(), "请输入内饰颜色");
        } else if (tvOuterColor.getText().toString().equals("请选择")) {
            ToastUtil.showToast(getActivity(), "请输入外饰颜色");
        } else if (StringUtils.isEmpty(message.getFactorydate())) {
            ToastUtil.showToast(getActivity(), "请选择出厂日期");
        } else if(tvStatus.getText().toString().equals("请选择")){
            ToastUtil.showToast(getActivity(), "请选择状态");
        }else if(tvCarStatus.getText().toString().equals("请选择")){
            ToastUtil.showToast(getActivity(), "请选择车辆状态");
        } else if (StringUtils.isEmpty(etPrice.getText().toString())) {
            ToastUtil.showToast(getActivity(), "请输入预售价");
        } else if(tvCarStatus.getText().toString().equals("期货")){
            if(tvDeliveryTime.getText().toString().equals("请选择")){
                ToastUtil.showToast(getActivity(), "请输入到货时间");
            } else {
                validate = true;
            }
        } else {
            validate = true;
        }
        return  validate;
    }

    /**
     * EventBus delivers this on the main thread after the color chooser posts. isInner routes the
     * color to the inner or outer label and its matching message field.
     */
    public void onEventMainThread(ColorEvent event) {
        if (event.isInner()) {
            tvInnerColor.setText(event.getColor());
            message.setColor(event.getColor());
        } else {
            tvOuterColor.setText(event.getColor());
            message.setOutercolor(event.getColor());
        }
    }

    /**
     * Replaces all four slots with whatever the event carries, including null or empty values. The
     * message itself is updated only at submit.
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
