/*
 * Registration screen: it collects name, phone, password, SMS code, city, company type and
 * details, then registers the user and logs in straight away. Tapping the code button records the
 * phone, asks the server whether it may register, and only then requests an SMS code. A successful
 * register triggers a login, whose result is saved and opens the main page. All replies come back
 * through dispatchMessage into handleResponse, with loadingDialog shown for the whole chain. A
 * background countdown posts to countTimeHandler to lock the code button for 60 seconds.
 */
package com.symeto.huiche.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symeto.huiche.R;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.request.LoginRequest;
import com.symeto.huiche.request.RegJudgeRequest;
import com.symeto.huiche.request.RegisterRequest;
import com.symeto.huiche.request.SendSmsCodeRequest;
import com.symeto.huiche.message.LoginMessage;
import com.symeto.huiche.message.RegMsgMessage;
import com.symeto.huiche.message.ResponseMessage;
import com.symeto.huiche.message.UserInfo;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.DataManager;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.StringUtils;
import com.symeto.huiche.util.ToastUtil;
import com.symeto.huiche.view.pickerview.OptionPicker;

import java.util.ArrayList;

/**
 * 注册页面
 */
public class RegActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shown before each request and only hidden, not dismissed, when a reply or failure arrives;
     * it is dismissed in onDestroy.
     */
    private Dialog loadingDialog;
    /**
     * 用于注册时上传服务器
     */
    private UserInfo userInfo;
    /**
     * 存储用户
     */
    private DataManager prefStore;


    /*以下为view*/
    private LinearLayout ll_return;
    /**
     * Tapping this row opens the dealer-type picker, which writes its choice into tv_type.
     */
    private RelativeLayout rl_type;
    private EditText et_name;
    private EditText et_phone;
    private EditText et_pw;
    private EditText et_ver;
    /**
     * Made non-focusable in initViews, so tapping it opens the city chooser instead of the
     * keyboard.
     */
    private EditText et_city;
    private EditText et_company;
    private EditText et_tel;
    private TextView tv_login;
    private TextView tv_vererror;
    private TextView tv_ok;
    private TextView tv_ver;
    private TextView tv_rule;
    private TextView tv_type;
    private TextView tv_person;
    private TextView tv_dealer;
    /*以上为view*/

    /**
     * 验证码
     */
    private String telcode;
    /*倒数读个*/
    private int second = 60;
    /*手机号*/
    private String phone;
    /**
     * Read from the landline field only when registration is submitted.
     */
    private String tel;
    /*判断是个人还是经销商*/
    private boolean mIs = true;
    /*蓝色*/
    private int blueColor;
    /*白色*/
    private int whiteColor;

    /**
     * Picker entries; the chosen index plus one is stored as the user's dealer type.
     */
    private ArrayList<String> typeNameList = new ArrayList<String>();
    private OptionPicker ptv;

    /**
     * Must run after initViews, because the picker listener writes into tv_type.
     */
    private void initData() {
        ptv = new OptionPicker(this);
        OptionPicker.OnOptionsSelectListener listener = new OptionPicker.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                tv_type.setText(typeNameList.get(options1));
                // The stored value is one-based, e.g. picking the third entry (index 2) sets
                // isdealer to 3.
                userInfo.setIsdealer(options1 + 1);
            }
        };

        typeNameList.add("二级经销商");
        typeNameList.add("汽车经销商");
        typeNameList.add("汽车品牌授权经销商");

        ptv.setOptions(typeNameList);
        ptv.setSelectedPosition(0);
        ptv.setOnOptionsSelectListener(listener);

        prefStore = new DataManager(myApp);
        userInfo = new UserInfo();
        // The dealer id is fixed to "1" for every registration from this screen.
        userInfo.setDealerid("1");
        //初始化验证码
        telcode = System.currentTimeMillis() + "";
        //初始化颜色
        whiteColor = getResources().getColor(R.color.comm_white_bg);
        blueColor = getResources().getColor(R.color.comm_blue_bg);
    }

    //intent跳转到该activity
    public static void start3(Activity from) {
        Intent intent = new Intent(from, RegActivity.class);
        from.startActivity(intent);
    }


    /**
     * 处理请求返回的结果
     */
    private void handleResponse(ApiRequest request) {
        // A null result is treated as a failed fetch: the dialog is hidden and a retry toast
        // shown.
        if (request.getResult() != null) {
            if (request instanceof SendSmsCodeRequest) {
                RegMsgMessage msg = (RegMsgMessage) request.getResult();
                if (msg != null) {
                    // On success the server's code replaces the local placeholder, and
                    // validateInput compares against it. Clicks on the code button are removed
                    // until countTimeHandler restores them after the countdown.
                    if (msg.getSucc().equals("true")) {
                        telcode = msg.getTelcode() + "";
                        //开启倒数线程
                        new Thread(new CountTimeThread()).start();
                        tv_ver.setOnClickListener(null);
                    }
                    ToastUtil.showToast(this, msg.getMsg());
                    // The dialog is hidden whether sending succeeded or not, but only when the
                    // reply is non-null.
                    loadingDialog.hide();
                }
            }//第一个判断，发送短信
            else if (request instanceof RegJudgeRequest) {
                ResponseMessage msg = (ResponseMessage) request.getResult();
                // Only an explicit "false" stops the flow. A null or any other value goes on to
                // send the SMS code, keeping the dialog open.
                if (msg.getSucc() != null && msg.getSucc().equals("false")) {
                    loadingDialog.hide();
                    ToastUtil.showToast(this, msg.getMsg());
                } else {
                    //发送验证码
                    RequestDispatcher.enqueueBlocking(new SendSmsCodeRequest(phone), handler);
                }
            } else if (request instanceof RegisterRequest) {
                // The dialog is shown again on success, because the automatic login is the next
                // request in the chain.
                loadingDialog.hide();
                ResponseMessage msg = (ResponseMessage) request.getResult();
                ToastUtil.showToast(this, msg.getMsg());
                if (msg.getSucc().equals("true")) {
                    loadingDialog.show();
                    //注册完成后，直接登录
                    RequestDispatcher.enqueueBlocking(new LoginRequest(phone, et_pw.getText().toString()), handler);
                }
            } else if (request instanceof LoginRequest) {
                loadingDialog.hide();
                LoginMessage msg = (LoginMessage) request.getResult();
                if (msg != null) {
                    //登录成功
                    if (msg.getSucc().equals("true")) {
                        // The login data is kept globally. The saved user store is cleared first,
                        // so only this user's record remains.
                        AppGlobals.saveLoginInfo(msg, phone, et_pw.getText().toString());
                        prefStore.deleteAll(UserInfo.class);
                        prefStore.save(AppGlobals.userInfo);
                        MainPageActivity.start(RegActivity.this);
                    }//登录失败
                    else {
                        ToastUtil.showToast(this, msg.getMsg());
                    }
                } else {
                    ToastUtil.showToast(this, "数据获取失败");
                }
            }
        } else {
            loadingDialog.hide();
            ToastUtil.showToast(this, "数据获取失败，请重试");
        }
    }


    /**
     * 为view赋值
     */
    private void initViews() {
        // Created before any click listener is set, since every request path shows or hides it.
        loadingDialog = LoadingDialog.createLoadingDialog(this, "");
        ll_return = (LinearLayout) findViewById(R.id.ll_return);
        et_name = (EditText) findViewById(R.id.reg_et_name);
        et_phone = (EditText) findViewById(R.id.reg_et_phone);
        et_pw = (EditText) findViewById(R.id.reg_et_pw);
        et_ver = (EditText) findViewById(R.id.reg_et_ver);
        et_city = (EditText) findViewById(R.id.reg_et_city);
        et_company = (EditText) findViewById(R.id.reg_et_company);
        tv_login = (TextView) findViewById(R.id.reg_tv_login);
        tv_vererror = (TextView) findViewById(R.id.reg_tv_vererror);
        tv_ok = (TextView) findViewById(R.id.reg_tv_ok);
        tv_ver = (TextView) findViewById(R.id.reg_tv_ver);
        tv_person = (TextView) findViewById(R.id.reg_tv_person);
        tv_dealer = (TextView) findViewById(R.id.reg_tv_dealer);
        tv_rule = (TextView) findViewById(R.id.reg_tv_rule);
        tv_type = (TextView) findViewById(R.id.reg_tv_type);
        rl_type = (RelativeLayout) findViewById(R.id.reg_rl_type);
        et_tel = (EditText) findViewById(R.id.reg_et_tel);
        ll_return.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_vererror.setOnClickListener(this);
        rl_type.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        tv_ver.setOnClickListener(this);
        tv_person.setOnClickListener(this);
        tv_dealer.setOnClickListener(this);
        tv_rule.setOnClickListener(this);
        et_city.setOnClickListener(this);

        // Combined with the click listener above, this makes the city field act as a button.
        et_city.setFocusable(false);
    }

    /**
     * 正确返回true 错误返回false
     */
    private boolean validateInput() {
        // Checks run in a fixed order, and the first failure shows its toast and returns false.
        // The phone field is not checked here; the phone used is the one captured when the code
        // was requested.
        String pw;
        boolean r = false;
        // Until a server code arrives, telcode holds a millisecond timestamp, so the user cannot
        // guess the expected code.
        if (!et_ver.getText().toString().equals(telcode)) {
            ToastUtil.showToast(this, "验证码错误");
        } else if (et_name.getText().toString().equals("")) {
            ToastUtil.showToast(this, "请输入姓名");
        } else if (et_tel.getText().toString().equals("")) {
            ToastUtil.showToast(this, "请输入公司座机");
        } else if ((pw = et_pw.getText().toString()).isEmpty()) {
            ToastUtil.showToast(this, "密码不能为空");
        } else if (pw.length() > 20 || pw.length() < 6) {
            ToastUtil.showToast(this, "密码为6-20位");
        } else if (StringUtils.isEmpty(et_city.getText().toString())) {
            ToastUtil.showToast(this, "请选择城市");
        } else if (StringUtils.isEmpty(et_company.getText().toString())) {
            ToastUtil.showToast(this, "请输入公司信息");
        } else {
            r = true;
        }
        return r;
    }

    //请求后，回调该方法
    @Override
    public void dispatchMessage(Message msg) {
        // what 0 means the request failed and what 1 means it succeeded; any other value is
        // ignored.
        ApiRequest request = null;
        if (msg.obj != null) {
            request = (ApiRequest) msg.obj;
        }
        switch (msg.what) {
            //请求失败
            case 0:
                ToastUtil.showToast(this, "您当前的网络不稳定，请重试");
                loadingDialog.hide();
                break;
            //请求成功
            case 1:
                handleResponse(request);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 matches the city chooser started from onClick.
        switch (requestCode) {
            case 2:
                if (data != null) {
                    String city = data.getExtras().getString("subSearchCityName");
                    et_city.setText(city);
                    userInfo.setCityid(data.getExtras().getInt("cityid"));
                    // The city name is only displayed and later sent as the address. The city and
                    // province ids go into userInfo for registration.
                    userInfo.setProvinceid(data.getExtras().getInt("provinceId"));// 用于说明cityId是哪个省的
                } else {
                    ToastUtil.showToast(this, "您没有选择城市");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_return:
                LoginActivity.launch(this);
                break;
            //获取确认码
            case R.id.reg_tv_ver:
                // Resetting to a fresh timestamp invalidates any code received earlier, so only
                // the code from this new request can pass validation.
                telcode = System.currentTimeMillis() + "";
                // Captured here and reused for registration and login. Editing the phone field
                // afterwards does not change what is sent.
                phone = et_phone.getText().toString();
                //判断手机号码是否合法
                if (!StringUtils.isPhoneNumber(phone)) {
                    ToastUtil.showToast(this, "请输入正确的手机号码");
                } else {
                    loadingDialog.show();
                    RequestDispatcher.enqueue(new RegJudgeRequest(phone), handler);
                }
                break;
            //确认注册
            case R.id.reg_tv_ok:
                if (validateInput()) {
                    loadingDialog.show();
                    tel = et_tel.getText().toString();
                    // This uses the phone from the last code request, not the current field text.
                    userInfo.setMobilephone(phone);
                    userInfo.setTel(tel);
                    userInfo.setPassword(et_pw.getText().toString());
                    userInfo.setName(et_name.getText().toString());
                    userInfo.setCompany(et_company.getText().toString());
                    userInfo.setAddress(et_city.getText().toString());
                    RequestDispatcher.enqueueBlocking(new RegisterRequest(userInfo), handler);
                }
                break;

            //跳转至登录页面
            case R.id.reg_tv_login:
                LoginActivity.launch(this);
                break;

            //个人按钮
            case R.id.reg_tv_person:
                // In this class mIs only drives these colours and the company hint; it is not sent
                // with the registration.
                if (mIs == false) {
                    mIs = !mIs;
                    tv_person.setTextColor(whiteColor);
                    tv_person.setBackgroundColor(blueColor);
                    tv_dealer.setTextColor(blueColor);
                    tv_dealer.setBackgroundColor(whiteColor);
                    et_company.setHint("请输入所属公司全称");
                }
                break;

            //经销商按钮
            case R.id.reg_tv_dealer:
                if (mIs == true) {
                    mIs = !mIs;
                    tv_person.setTextColor(blueColor);
                    tv_person.setBackgroundColor(whiteColor);
                    tv_dealer.setTextColor(whiteColor);
                    tv_dealer.setBackgroundColor(blueColor);
                    et_company.setHint("请输入公司全称");
                }
                break;

            case R.id.reg_rl_type:
                // The picker's listener updates tv_type and userInfo when an option is chosen.
                ptv.showAtLocation(tv_type, Gravity.BOTTOM, 0, 0);
                break;

            //进入选择城市界面
            case R.id.reg_et_city:
                Intent intent = new Intent(RegActivity.this, CityActivity.class);
                // The result is handled in onActivityResult under request code 2.
                startActivityForResult(intent, 2);
                break;

            //用户注册服务协议
            case R.id.reg_tv_rule:
                RuleActivity.start(RegActivity.this, "用户注册服务协议");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before initData, so every field exists before any listener or request
        // can use it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the activity's window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 倒数线程，用来开启线程修改UI
     */
    private class CountTimeThread implements Runnable {
        @Override
        public void run() {
            // It sends second + 1 messages with a one-second sleep between each. With second at
            // 60, that is 61 messages over 60 seconds: 60 ticks and one final reset.
            int count = second;
            while (true) {
                // The UI is never touched from this thread; each tick is posted to
                // countTimeHandler.
                countTimeHandler.sendEmptyMessage(0);
                if (count-- == 0) {
                    break;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                }
            }
        }
    }

    /**
     * Created during construction on the main thread, so handleMessage runs on the UI thread.
     */
    private Handler countTimeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Trace: the first 60 messages count second down from 60, showing 59 to 0 seconds. The
            // 61st sees 0, restores the label, resets second to 60 and re-enables clicks.
            if (second == 0) {
                tv_ver.setText("获取确认码");
                second = 60;
                tv_ver.setOnClickListener(RegActivity.this);
            } else {
                tv_ver.setText((--second) + "秒");
            }
        }
    };
}
