/*
 * Lets a user fill in and submit a car-seeking listing, either a new one or an edit of one passed
 * in through start. onCreate binds the views, builds both option pickers and then reads the intent
 * extras; when editing, it fills the form from a FindCarDetailsMessage. Every choice is written
 * into the shared AddFindCarMessage request: brand and city come back through onActivityResult,
 * colours and validity period through EventBus events, and source type and model through the
 * pickers. The OK button validates the form, copies the free-text fields into request and enqueues
 * AddFindCarModel. The reply comes back on the handler to dispatchMessage and handleResponse,
 * which close the screen on success.
 */
package com.symeto.huiche.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symeto.huiche.R;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.request.AddFindCarModel;
import com.symeto.huiche.request.BrandColorRequest;
import com.symeto.huiche.message.AddFindCarMessage;
import com.symeto.huiche.message.BrandColorMessage;
import com.symeto.huiche.message.ColorEvent;
import com.symeto.huiche.message.FindCarDetailsMessage;
import com.symeto.huiche.message.OptionMessage;
import com.symeto.huiche.message.ResponseMessage;
import com.symeto.huiche.message.TimeEvent;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.StringUtils;
import com.symeto.huiche.util.Syso;
import com.symeto.huiche.util.ToastUtil;
import com.symeto.huiche.view.pickerview.OptionPicker;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * 发布寻车信息页面
 */
public class ReleaseActivity extends BaseActivity implements View.OnClickListener {
    private TextView nameView, originView, priceView, timeView, addressView, okView, modelView, titleView, innerColorView;
    private TextView outerColorView;
    private Dialog loadingDialog;
    /**
     * The one request object shared by every handler on this screen; each picker, result and event
     * writes its field here, and submission sends it after adding colours, price and details.
     */
    private AddFindCarMessage request;
    private OptionPicker modelPicker,carSourcePicker;//规格
    /**
     * models and modelNames stay index-aligned: position i in modelPicker shows modelNames.get(i),
     * and the listener stores models.get(i)'s id.
     */
    private ArrayList<OptionMessage.Model> models = new ArrayList<>();
    private ArrayList<String> modelNames = new ArrayList<>();
    private TextView msgView;//提示购买保证金信息
    private RelativeLayout carTypeLayout;//车源类型
    private RelativeLayout typeLayout, addressLayout, timeLayout, modelLayout, innerColorLayout, outerColorLayout;
    private LinearLayout returnLayout;
    private EditText detailsEdit, priceEdit;
    private TextView carNameView;
    /**
     * 0 and 1 match the carSourcePicker positions and request's isjk; the starting 3 matches
     * neither, so the brand and colour rows launch nothing until a source is set.
     */
    private int carSource=3;
    private boolean isFromEdit;
    /**
     * Overwritten by the "id" extra in loadIntentData; Bundle.getInt gives 0 when that key is
     * absent.
     */
    private int carId = Integer.MIN_VALUE;//查车发布页面id

    /**
     * Must run before loadIntentData, because fillEditForm fills modelPicker and would fail on a
     * null picker.
     */
    private void initModelPicker() {
        modelPicker = new OptionPicker(this);
        initCarSourcePicker();
    }
    private ArrayList<String> carSourceNames = new ArrayList<>();//车源名称

    /**
     * isFromEdit and id are always put, but message only when non-null; edit mode still expects a
     * non-null message, because fillEditForm reads it.
     */
    public static void start(Activity activity, boolean isFromEdit, int id, FindCarDetailsMessage message) {
        Intent intent = new Intent(activity, ReleaseActivity.class);
        intent.putExtra("isFromEdit", isFromEdit);
        intent.putExtra("id", id);
        if (message != null) {
            intent.putExtra("message", message);
        }
        activity.startActivity(intent);
    }

    /**
     * 设置网络请求的反馈
     */
    private void handleResponse(ApiRequest obj) {
        // Only reached for msg.what 1; a null obj fails both instanceof checks, so then only the
        // loading dialog is hidden.
        if (obj instanceof AddFindCarModel) {
            if (obj.getResult() != null) {
                ResponseMessage message = (ResponseMessage) obj.getResult();
                ToastUtil.showToast(this, message.getMsg());
                // succ is compared as a string; only "true" closes the screen, and any other reply
                // just leaves the server's message toast on screen.
                if (message.getSucc().equals("true")) {
                    finish();
                }
            } else {
                ToastUtil.showToast(this, "数据获取失败");
            }
        } else if (obj instanceof BrandColorRequest) {
            if (obj.getResult() != null) {
                BrandColorMessage response = (BrandColorMessage) obj.getResult();
                initCarSourcePicker();
            } else {
                ToastUtil.showToast(this, "数据获取失败");
            }
        }
        // Runs after every branch, including the failure toasts, so each finished request clears
        // the loading dialog.
        loadingDialog.hide();
    }

    /**
     * 初始化方法
     */
    private void loadIntentData() {
        // Paired with unregister in onDestroy; without it the ColorEvent and TimeEvent handlers
        // below would never be called.
        EventBus.getDefault().register(this);
        request = new AddFindCarMessage();
        // A new listing starts with a 7-day validity, so validateInput's validity check passes
        // unless an event changes it.
        request.setValiddate("7");
        isFromEdit = getIntent().getExtras().getBoolean("isFromEdit");
        carId = getIntent().getExtras().getInt("id");
        if (isFromEdit) {
            titleView.setText("编辑寻车");
            // This id is replaced later in fillEditForm by the message's own id.
            request.setId(carId + "");
            fillEditForm();
        }
    }

    /**
     * 编辑页面显示数据
     */
    private void fillEditForm() {
        // Edit mode needs this extra; a missing message gives a null here and the next line fails.
        FindCarDetailsMessage message = (FindCarDetailsMessage) getIntent().getExtras().getSerializable("message");
        request.setIsjk(message.getIsjk());
        carSource=message.getIsjk();
        // For source 0, the head entry and seven more are dropped: from entries m0..m11, remove(0)
        // leaves m1..m11, then seven remove(2) calls drop m3 through m9, leaving m1, m2, m10, m11.
        // The global model list needs at least ten entries, or ArrayList.remove throws.
        if (message.getIsjk() == 0) {
            carNameView.setText("普通车源");
            models.clear();
            modelNames.clear();
            models.addAll(AppGlobals.optionMessage.getModel());
            models.remove(0);
            models.remove(2);
            models.remove(2);
            models.remove(2);
            models.remove(2);
            models.remove(2);
            models.remove(2);
            models.remove(2);
            for (OptionMessage.Model model : models) {
                modelNames.add(model.getName());
            }
            // The picker and its listener are rebuilt so that the name at a picker position and
            // the id stored for it come from the same filtered list.
            modelPicker.setPicker(modelNames);
            modelPicker.setSelectOptions(0);
            modelPicker.setOnOptionsSelectListener(new OptionPicker.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int option3) {
                    modelView.setText(modelNames.get(options1));
                    request.setModel(models.get(options1).getId() + "");
                }
            });

        }
        // Source 1 drops the first three entries, so m0..m11 becomes m3..m11; the global list
        // needs at least three entries.
        if (message.getIsjk() == 1) {
            carNameView.setText("平行进口车源");
            models.clear();
            modelNames.clear();
            models.addAll(AppGlobals.optionMessage.getModel());
            models.remove(0);
            models.remove(0);
            models.remove(0);
            for (OptionMessage.Model model : models) {
                modelNames.add(model.getName());
            }
            modelPicker.setPicker(modelNames);
            modelPicker.setSelectOptions(0);
            modelPicker.setOnOptionsSelectListener(new OptionPicker.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int option3) {
                    modelView.setText(modelNames.get(options1));
                    request.setModel(models.get(options1).getId() + "");
                }
            });

        }
        // Labels come from the stored listing, so validateInput's placeholder checks pass without
        // reopening each chooser.
        nameView.setText(message.getCarname());
        // The label shows the stored model name, while request gets the stored model id further
        // down.
        modelView.setText(message.getModel());
        innerColorView.setText(message.getInsidecolor());
        outerColorView.setText(message.getOutercolor());
        detailsEdit.setText(message.getDetails());
        addressView.setText(message.getCity());
        // Only "1" and "3" are matched; any other stored value, "7" included, is shown and resent
        // as one week.
        if (message.getValiddate().equals("1")) {
            timeView.setText("1天");
            request.setValiddate("1");
        } else if (message.getValiddate().equals("3")) {
            timeView.setText("3天");
            request.setValiddate("3");
        } else {
            timeView.setText("1周");
            request.setValiddate("7");
        }
        // Copying the stored ids lets an unchanged edit be resubmitted with its original city,
        // brand levels and model.
        request.setAid(message.getAid());
        request.setCid(message.getCid());
        request.setBrand(message.getBrand());
        request.setSubbrand(message.getSubbrand());
        request.setSubsubbrand(message.getSubsubbrand());
        request.setModel(message.getModelid());
        request.setDetails(message.getDetails());
        request.setName(message.getCarname());
        request.setAllname(message.getCarname());
        // This replaces the id set from the "id" extra in loadIntentData with the message's own
        // id.
        request.setId(message.getId() + "");
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // Created first because dispatchMessage, handleResponse and onClick all show or hide it.
        loadingDialog = LoadingDialog.createLoadingDialog(this, "");

        nameView = (TextView) findViewById(R.id.release_tv_name);
        originView = (TextView) findViewById(R.id.release_tv_origin);
        priceView = (TextView) findViewById(R.id.release_tv_price);
        timeView = (TextView) findViewById(R.id.release_tv_time);
        addressView = (TextView) findViewById(R.id.release_tv_address);
        okView = (TextView) findViewById(R.id.release_tv_ok);
        modelView = (TextView) findViewById(R.id.release_tv_model);
        titleView = (TextView) findViewById(R.id.title);
        innerColorView = (TextView) findViewById(R.id.release_tv_innercolor);
        outerColorView = (TextView) findViewById(R.id.release_tv_outcolor);
        msgView = (TextView) findViewById(R.id.sell_tv_msg);

        returnLayout = (LinearLayout) findViewById(R.id.ll_return);
        typeLayout = (RelativeLayout) findViewById(R.id.release_rl_type);
        addressLayout = (RelativeLayout) findViewById(R.id.release_rl_address);
        timeLayout = (RelativeLayout) findViewById(R.id.release_rl_time);
        modelLayout = (RelativeLayout) findViewById(R.id.release_rl_model);
        innerColorLayout = (RelativeLayout) findViewById(R.id.release_rl_innercolor);
        outerColorLayout = (RelativeLayout) findViewById(R.id.release_rl_outcolor);
        detailsEdit = (EditText) findViewById(R.id.release_et_details);
        priceEdit = (EditText) findViewById(R.id.release_et_price);
        carNameView = (TextView) findViewById(R.id.release_tv_carname);
        carTypeLayout = (RelativeLayout) findViewById(R.id.release_rl_cartype);
        // All clickable rows share one listener, onClick, which switches on the view id.
        carTypeLayout.setOnClickListener(this);
        okView.setOnClickListener(this);
        returnLayout.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        modelLayout.setOnClickListener(this);
        innerColorLayout.setOnClickListener(this);
        outerColorLayout.setOnClickListener(this);
        if (AppGlobals.userInfo.getIsdealer()==1){
            String cashMsg="发布一条信息需要扣除保证金"+AppGlobals.sessionKey+"元，请确认您的保证金账户有足够的余额！";
            SpannableStringBuilder spanBuilder=new SpannableStringBuilder(cashMsg);
            ForegroundColorSpan span=new ForegroundColorSpan(getResources().getColor(R.color.red_tv));
            // The span starts after the 13-character prefix and covers only the amount, so with
            // sessionKey "500" the characters at indices 13 up to 16 would turn red.
            spanBuilder.setSpan(span,"发布一条信息需要扣除保证金".length(),"发布一条信息需要扣除保证金".length()+AppGlobals.sessionKey.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            msgView.setVisibility(View.GONE);
        }else {
            msgView.setVisibility(View.GONE);
        }
    }
    /**
     * 初始化车源选择的的picker
     */
    private void initCarSourcePicker(){
        carSourcePicker = new OptionPicker(this);
        carSourceNames.add("普通车源");
        carSourceNames.add("平行进口车源");
        // The names sit at positions 0 and 1; the listener stores the chosen position as both isjk
        // and carSource.
        carSourcePicker.setPicker(carSourceNames);
        carSourcePicker.setSelectOptions(0);
        carSourcePicker.setOnOptionsSelectListener(new OptionPicker.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int option3) {
                carNameView.setText(carSourceNames.get(options1));
                Log.i("isjk--",options1+"");
                request.setIsjk(options1);
                carSource=options1;
                // A new source makes the earlier brand, model and colour choices stale, so their
                // labels go back to the placeholder that validateInput and onClick test for.
                innerColorView.setText("请选择");
                outerColorView.setText("请选择");
                nameView.setText("请选择");
                modelView.setText("请选择");
                // Builds the same filtered list as the source-0 branch of fillEditForm: the head
                // entry and the seven entries after the next two are removed.
                if (options1 == 0) {
                    models.clear();
                    modelNames.clear();
                    models.addAll(AppGlobals.optionMessage.getModel());
                    models.remove(0);
                    models.remove(2);
                    models.remove(2);
                    models.remove(2);
                    models.remove(2);
                    models.remove(2);
                    models.remove(2);
                    models.remove(2);
                    for (OptionMessage.Model model : models) {
                        modelNames.add(model.getName());
                    }
                    modelPicker.setPicker(modelNames);
                    modelPicker.setSelectOptions(0);
                    modelPicker.setOnOptionsSelectListener(new OptionPicker.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int option3) {
                            modelView.setText(modelNames.get(options1));
                            request.setModel(models.get(options1).getId() + "");
                        }
                    });

                }
                // Builds the same list as the source-1 branch of fillEditForm, with the first
                // three entries removed.
                if (options1 == 1) {
                    models.clear();
                    modelNames.clear();
                    models.addAll(AppGlobals.optionMessage.getModel());
                    models.remove(0);
                    models.remove(0);
                    models.remove(0);
                    for (OptionMessage.Model model : models) {
                        modelNames.add(model.getName());
                    }
                    modelPicker.setPicker(modelNames);
                    modelPicker.setSelectOptions(0);
                    modelPicker.setOnOptionsSelectListener(new OptionPicker.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int option3) {
                            modelView.setText(modelNames.get(options1));
                            request.setModel(models.get(options1).getId() + "");
                        }
                    });
                }
            }
        });
    }


    /**
     * 验证选项
     */
    private boolean validateInput() {
        // Checks run in order and stop at the first gap, so only one toast names one missing item;
        // the model and colours are read from their labels, the rest from request, where
        // Integer.MIN_VALUE counts as an unset province or city.
        boolean res = true;
        if (StringUtils.isEmpty(request.getAllname())) {
            ToastUtil.showToast(this, "请选择品牌");
            res = false;
        } else if (modelView.getText().toString().equals("请选择")) {
            ToastUtil.showToast(this, "请选择规格");
            res = false;
        } else if (innerColorView.getText().toString().equals("请选择")) {
            ToastUtil.showToast(this, "请输入内饰颜色");
            res = false;
        } else if (outerColorView.getText().toString().equals("请选择")) {
            ToastUtil.showToast(this, "请输入外观颜色");
            res = false;
        } else if (request.getAid() == Integer.MIN_VALUE) {
            ToastUtil.showToast(this, "请选择省市");
            res = false;
        } else if (request.getCid() == Integer.MIN_VALUE) {
            ToastUtil.showToast(this, "请选择省市");
            res = false;
        } else if (StringUtils.isEmpty(request.getValiddate())) {
            ToastUtil.showToast(this, "请选择有效期");
            res = false;
        }
        return res;
    }

    /**
     * handler回调分配函数
     */
    @Override
    public void dispatchMessage(Message msg) {
        // A null obj and the no-network string both become null, so handleResponse must cope with
        // null; any other object is cast to ApiRequest.
        ApiRequest obj = (msg.obj == null || msg.obj.equals("无网络连接")) ? null : (ApiRequest) msg.obj;
        // what 0 is the network-failure path, 1 is a finished request, and other values are
        // ignored.
        switch (msg.what) {
            case 0: {
                ToastUtil.showToast(this, "您当前的网络不稳定，请重试");
                loadingDialog.hide();
                break;
            }
            case 1: {
                handleResponse(obj);
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Code 1 is the brand chooser and 2 the city chooser, as started in onClick; the colour
        // and time choosers answer through EventBus instead.
        switch (requestCode) {
            case 1://选取车型页面返回
                if (intent != null) {
                    String allName = intent.getExtras().getString("SubSearchCarName");
                    nameView.setText(allName);
                    request.setAllname(allName);
                    // The three brand levels are stored; subbrand is later passed to the colour
                    // chooser.
                    request.setBrand(intent.getExtras().getInt("SubCarId"));
                    request.setSubbrand(intent.getExtras().getInt("secondCarId"));
                    request.setSubsubbrand(intent.getExtras().getInt("carNameId"));

                    // Colours are chosen per brand through subbrand, so a new brand sends both
                    // back to the placeholder and they must be picked again.
                    innerColorView.setText("请选择");
                    outerColorView.setText("请选择");
                } else {
                    ToastUtil.showToast(this, "您没有选择车型");
                }
                break;
            case 2://地址选择页面返回
                if (intent != null) {
                    String address = intent.getExtras().getString("subSearchCityName");
                    addressView.setText(address);
                    request.setAid(intent.getExtras().getInt("provinceId"));
                    request.setCid(intent.getExtras().getInt("cityid"));
                } else {
                    // Backing out without a city only warns when no city is shown yet, so an edit
                    // keeps its loaded city without a toast.
                    if (StringUtils.isEmpty(addressView.getText().toString())) {
                        ToastUtil.showToast(this, "您没有选择城市");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 控件监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_return:
                finish();
                break;
            case R.id.release_rl_time:
                // The chosen period comes back as a TimeEvent, not through onActivityResult.
                ChooseTimeActivity.start(this);
                break;
            // 跳转车型选择
            case R.id.release_rl_type:
                // A source type must be chosen first; carSource then picks the brand chooser for
                // ordinary (0) or parallel (1) sources.
                if (carNameView.getText().toString().equals("请选择")){
                    ToastUtil.showToast(this,"请选择车源类型");
                }else {
                    if (carSource==0) {
                        startActivityForResult(new Intent(this, ChooseCarTypeActivity.class), 1);
                    }
                    if (carSource==1){
                        startActivityForResult(new Intent(this, ParChooseCarTypeActivity.class), 1);
                    }
                }
                break;

            case R.id.release_rl_cartype:
                // Both pickers are anchored on modelView at the bottom of the window.
                carSourcePicker.showAtLocation(modelView, Gravity.BOTTOM, 0, 0);
                break;
            // 跳转车源城市
            case R.id.release_rl_address:
                startActivityForResult(new Intent(this, CityActivity.class), 2);
                break;
            case R.id.release_rl_model:
                if (carNameView.getText().toString().equals("请选择")){
                    ToastUtil.showToast(this,"请选择车源类型");
                }else {
                    modelPicker.showAtLocation(modelView, Gravity.BOTTOM, 0, 0);
                }
                break;

            case R.id.release_rl_outcolor:
                // Colours need a brand, because the chooser is given request's subbrand.
                if (nameView.getText().toString().equals("请选择")) {
                    ToastUtil.showToast(this, "选择颜色前请先选择品牌");
                    return;
                }
                // The chooser gets "1" for source 0 and "2" for source 1, and false for the outer
                // colour; the pick returns as a ColorEvent.
                if (carSource==0) {
                    ChooseColorActivity.startChooseColor(this, "1", false, request.getSubbrand() + "");
                }
                if (carSource==1){
                    ChooseColorActivity.startChooseColor(this, "2", false, request.getSubbrand() + "");
                }
                break;
            case R.id.release_rl_innercolor:
                if (nameView.getText().toString().equals("请选择")) {
                    ToastUtil.showToast(this, "选择颜色前请先选择品牌");
                    return;
                }
                if (carSource==0) {
                    // Same as the outer-colour row, except that true marks the inner colour.
                    ChooseColorActivity.startChooseColor(this, "1", true, request.getSubbrand() + "");
                }
                if (carSource==1){
                    ChooseColorActivity.startChooseColor(this, "2", true, request.getSubbrand() + "");
                }
                break;
            case R.id.release_tv_ok:
                if (validateInput()) {
                    loadingDialog.show();
                    // Colours are copied from the labels again, so the values sent are the ones on
                    // screen; price and details are only read at submit time.
                    request.setInsidecolor(innerColorView.getText().toString());
                    request.setOutercolor(outerColorView.getText().toString());
                    request.setPrice(priceEdit.getText().toString());
                    request.setDetails(detailsEdit.getText().toString());
                    Syso.log("isFromEdit:" + isFromEdit);
                    // The reply is posted to handler and reaches dispatchMessage; isFromEdit is
                    // passed on to AddFindCarModel together with request.
                    RequestDispatcher.enqueueBlocking(new AddFindCarModel(request, isFromEdit), handler);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release);

        // initViews must come first, because fillEditForm, reached from loadIntentData, writes to
        // the bound views and to modelPicker.
        initViews();
        initModelPicker();
        loadIntentData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register in loadIntentData; the loading dialog is dismissed here, while
        // elsewhere it is only hidden.
        EventBus.getDefault().unregister(this);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 事件通知颜色选择
     */
    public void onEventMainThread(ColorEvent event) {
        // isInner decides which colour row is updated; the label is set too, because validateInput
        // and submission read the colours from the labels.
        if (event.isInner()) {
            innerColorView.setText(event.getColor());
            request.setInsidecolor(event.getColor());
        } else {
            outerColorView.setText(event.getColor());
            request.setOutercolor(event.getColor());
        }
    }

    /**
     * 事件通知时间选择
     */
    public void onEventMainThread(TimeEvent event) {
        // Any day count is stored, but only 1, 3 and 7 change the label; any other value leaves
        // the previous label showing.
        request.setValiddate(event.getDays() + "");
        if (event.getDays() == 1) {
            timeView.setText("1天");
        } else if (event.getDays() == 3) {
            timeView.setText("3天");
        } else if (event.getDays() == 7) {
            timeView.setText("1周");
        }
    }
}
