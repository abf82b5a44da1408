/*
 * Collects the details of a deposit-guaranteed car purchase and submits them to the server. launch
 * refuses to start when the dealer id equals the logged-in user's id; otherwise it passes seller,
 * car type and ids as extras, which initData copies into a LanuchDepositMessage. The user requests
 * an SMS code, picks a delivery mode in the OptionPicker, receives price and deposit through a
 * PriceEvent on the EventBus, and picks a city through CityActivity before submitting. Network
 * results arrive in dispatchMessage and are routed by request type in handleResult, which also
 * hides the shared loading dialog.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symeto.huiche.R;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.request.LaunchDepositRequest;
import com.symeto.huiche.request.SendSmsCodeRequest;
import com.symeto.huiche.message.LanuchDepositMessage;
import com.symeto.huiche.message.PriceEvent;
import com.symeto.huiche.message.RegMsgMessage;
import com.symeto.huiche.message.ResponseMessage;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.StringUtils;
import com.symeto.huiche.util.ToastUtil;
import com.symeto.huiche.view.pickerview.OptionPicker;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class LanuchDeposiActivity extends BaseActivity implements View.OnClickListener, OptionPicker.OnOptionsSelectListener{

	private LinearLayout returnLayout;
	private LinearLayout helpLayout;
	private LinearLayout buyerLayout;
	private LinearLayout sellerLayout;
	private RelativeLayout sellerRowLayout;
	private RelativeLayout typeLayout;
	private RelativeLayout giveLayout;
	private RelativeLayout toMoneyLayout;
	private RelativeLayout logisticsLayout;
	private RelativeLayout addressLayout;
	private ImageView arrowImage;
	private TextView sellerText;
	private TextView typeText;
	private TextView originText;
	private TextView giveText;
	private TextView changePriceText;
	private TextView depositText;
	private TextView serviceText;
	private TextView moneyText;
	private TextView countText;
	private TextView okText;
	private TextView verifyButton;
	private TextView addressText;
	private EditText verifyInput;
	private EditText phoneInput;
	
	private CheckBox buyerCheck;
	private CheckBox sellerCheck;
	
	/**
	 * Expected confirmation code. It holds a current-millis string until a successful SMS request
	 * replaces it with the server's telcode, and it is reset to a fresh timestamp on every new SMS
	 * tap.
	 */
	private String verifyCode;
	private String phone;
	
	/**
	 * Mirrors the two mutually exclusive check boxes and decides the service-person value sent on
	 * submit: "buyuser" when true, "selluser" when false.
	 */
	private boolean buyerSelected=true;
	
	private OptionPicker typePicker;
	private ArrayList<String> payOptions=new ArrayList<String>();
	
	private LanuchDepositMessage depositMessage;
	/**
	 * Seconds left on the resend countdown shown on verifyButton. Only countdownHandler changes
	 * it, on the main thread, and it is restored to 60 when it reaches 0.
	 */
	private int countdown=60;
	
	private Dialog loadingDialog;
	
	private void initData(){
		verifyCode=""+System.currentTimeMillis();
		phoneInput.setText(AppGlobals.userInfo.getMobilephone());
		// Registers the subscription that lets onEventMainThread receive PriceEvent; onDestroy
		// unregisters it.
		EventBus.getDefault().register(this);
		depositMessage=new LanuchDepositMessage();
		
		// launch replaces a null seller or type with "", so these equals calls get a non-null
		// string when started through launch. An empty seller leaves selluid unset, and an empty
		// type leaves pid unset.
		String seller=getIntent().getExtras().getString("seller");
		sellerText.setText(seller);
		if(!seller.equals("")){
			depositMessage.setSelluid(""+getIntent().getExtras().getInt("dealerid"));
		}
		String type=getIntent().getExtras().getString("carType");
		typeText.setText(type);
		if(!type.equals("")){
			depositMessage.setPid(""+getIntent().getExtras().getInt("carid"));
		}
	}
	
	public static void launch(Activity activity,String seller,String type,int carid,int dealerid){
		// Compares the dealer id as decimal text with the user id string. For example, dealerid 42
		// matches a user id of "42", so only a toast is shown and no activity starts.
		if((""+dealerid).equals(AppGlobals.userInfo.getUserid())){
			ToastUtil.showToast(activity, "不能买自己车");
		}else{
			Intent intent=new Intent(activity, LanuchDeposiActivity.class);
			if(type==null){
				type="";
			}
			if(seller==null){
				seller="";
			}
			intent.putExtra("seller", seller);
			intent.putExtra("carType", type);
			intent.putExtra("carid", carid);
			intent.putExtra("dealerid", dealerid);
			activity.startActivity(intent);
		}
		
	}

	/**
	 * Runs on a background thread and posts one tick per second to countdownHandler, which makes
	 * all the UI changes. With countdown at 60, remaining goes from 60 down to 0, so 61 messages
	 * are sent: 60 count the label down to 0 and the last one resets it.
	 */
	private class CountdownTask implements Runnable {

		@Override
		public void run() {
			int remaining = countdown;
			while (true) {
				countdownHandler.sendEmptyMessage(0);
				if (remaining-- == 0) {
					return;
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	@Override
	public void dispatchMessage(Message msg) {
		ApiRequest response = null;
		if (msg.obj != null
				&& !msg.obj.equals("无网络连接")) {
			response = (ApiRequest) msg.obj;
		}
		switch (msg.what) {
		case 0:
			ToastUtil.showToast(this, "您当前的网络不稳定，请重试");
			loadingDialog.hide();
			break;
		case 1:
			handleResult(response);
			break;
		}
	}
	
	/**
	 * Created on the main thread, so its messages run there and may touch views. At 0 it restores
	 * the label and reattaches the click listener, allowing a new SMS request; otherwise it shows
	 * the pre-decremented value, so 60 is displayed as "59秒".
	 */
	private Handler countdownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (countdown == 0) {
				verifyButton.setText("获取确认码");
				countdown = 60;
				verifyButton.setOnClickListener(LanuchDeposiActivity.this);
			} else {
				verifyButton.setText(--countdown + "秒");
			}
		}

	};
	/**
	 * Branches on the concrete request type that produced the response. A deposit submission
	 * toasts the server message and opens BuyCarOrderActivity only when succ is the string "true".
	 * The SMS branch hides the dialog even when the response is null.
	 */
	private void handleResult(ApiRequest response){
		if (response instanceof LaunchDepositRequest) {
			if (response.getResponse() != null) {
				ResponseMessage data = (ResponseMessage) response
						.getResponse();
				ToastUtil.showToast(this, data.getMsg());
				if(data.getSucc().equals("true")){
					BuyCarOrderActivity.start(this);
				}
			} else {
				ToastUtil.showToast(this, "数据获取失败");
			}
			loadingDialog.hide();
		}else if (response instanceof SendSmsCodeRequest) {
			RegMsgMessage data = (RegMsgMessage) response
					.getResponse();
			if (data != null) {
				if (data.getSucc().equals("true")) {
					// On success it stores the server's code, starts the countdown and detaches
					// the click listener, so no second request can start until countdownHandler
					// reattaches it.
					verifyCode=""+data.getTelcode();
					new Thread(new CountdownTask()).start();
					verifyButton.setOnClickListener(null);
				}
				ToastUtil.showToast(this, data.getMsg());
			}
			loadingDialog.hide();
		}
	}
	
	/**
	 * Option order matters because onOptionsSelect maps the chosen index back into payOptions.
	 * Selecting index 0 here does not fill giveText; only a user selection does.
	 */
	private void initPicker(){
		typePicker=new OptionPicker(this);
		payOptions.add("买家提车");
		payOptions.add("卖家发车");
		payOptions.add("货到付款");
		typePicker.setOptions(payOptions);
		typePicker.setSelectedIndex(0);
		typePicker.setOnOptionsSelectListener(this);
	}

	private void initViews() {
		loadingDialog=LoadingDialog.createLoadingDialog(this, "");
		arrowImage=(ImageView)findViewById(R.id.arrow);
		arrowImage.setVisibility(View.GONE);
		returnLayout=(LinearLayout)findViewById(R.id.ll_return);
		addressLayout=(RelativeLayout)findViewById(R.id.lanuch_rl_address);
		addressLayout.setOnClickListener(this);
		addressText=(TextView)findViewById(R.id.lanuch_tv_address);
		helpLayout=(LinearLayout)findViewById(R.id.lanuch_ll_help);
		buyerLayout=(LinearLayout)findViewById(R.id.lanuch_ll_buyer);
		sellerLayout=(LinearLayout)findViewById(R.id.lanuch_ll_seller);
		sellerRowLayout=(RelativeLayout)findViewById(R.id.lanuch_rl_seller);
		typeLayout=(RelativeLayout)findViewById(R.id.lanuch_rl_type);
		giveLayout=(RelativeLayout)findViewById(R.id.lanuch_rl_give);
		toMoneyLayout=(RelativeLayout)findViewById(R.id.lanuch_rl_tomoney);
		logisticsLayout=(RelativeLayout)findViewById(R.id.lanuch_rl_logistics);
		sellerText=(TextView)findViewById(R.id.lanuch_tv_seller);
		typeText=(TextView)findViewById(R.id.lanuch_tv_type);
		originText=(TextView)findViewById(R.id.lanuch_tv_origin);
		originText.setVisibility(View.GONE);
		giveText=(TextView)findViewById(R.id.lanuch_tv_give);
		serviceText=(TextView)findViewById(R.id.lanuch_tv_service);
		moneyText=(TextView)findViewById(R.id.lanuch_tv_money);
		countText=(TextView)findViewById(R.id.lanuch_tv_count);
		okText=(TextView)findViewById(R.id.lanuch_tv_ok);
		buyerCheck=(CheckBox)findViewById(R.id.lanuch_tb_buyer);
		sellerCheck=(CheckBox)findViewById(R.id.lanuch_tb_seller);
		changePriceText=(TextView)findViewById(R.id.lanuch_tv_changeprice);
		depositText=(TextView)findViewById(R.id.lanuch_tv_deopsitprice);
		verifyInput=(EditText)findViewById(R.id.reg_et_ver);
		phoneInput=(EditText)findViewById(R.id.reg_et_phone);
		verifyButton=(TextView)findViewById(R.id.reg_tv_ver);
		
		returnLayout.setOnClickListener(this);
		verifyButton.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		buyerLayout.setOnClickListener(this);
		sellerLayout.setOnClickListener(this);
		logisticsLayout.setOnClickListener(this);
		giveLayout.setOnClickListener(this);
		toMoneyLayout.setOnClickListener(this);
		okText.setOnClickListener(this);
		
	}
	
	/**
	 * Checks run in a fixed order and only the first failure is toasted. The typed code must equal
	 * verifyCode exactly as text. Returns true only when every check passes.
	 */
	private boolean validateInput(){
		boolean validated=false;
		if(!verifyInput.getText().toString().equals(verifyCode)){
			ToastUtil.showToast(this,"验证码错误");
		}else if(StringUtils.isEmpty(giveText.getText().toString())){
			ToastUtil.showToast(this,"请选择交车方式");
		}else if(StringUtils.isEmpty(changePriceText.getText().toString())){
			ToastUtil.showToast(this,"请输入成交价格");
		}else if(StringUtils.isEmpty(depositText.getText().toString())){
			ToastUtil.showToast(this,"请输入担保保证金");
		}else if(StringUtils.isEmpty(addressText.getText().toString())){
			ToastUtil.showToast(this,"请选择您的位置");
		}else{
			validated=true;
		}
		return validated;
		
	}
	
	@Override
	public void onOptionsSelect(int options1, int option2, int options3) {
		giveText.setText(payOptions.get(options1));	
	}

	/**
	 * Request code 1 comes from ChooseCarTypeActivity and changes only the displayed type. Request
	 * code 10 comes from CityActivity and also stores province and city ids on depositMessage.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (data != null) {
				String name = data.getExtras().getString("SubSearchCarName");
				typeText.setText(name);
			}else{
				ToastUtil.showToast(this, "您没有选择车型");
			}
			break;
		case 10:
			if(data!=null){
				String cityName=data.getExtras().getString("subSearchCityName");
				addressText.setText(cityName);
				depositMessage.setBuyaid(data.getExtras().getInt("provinceId"));
				depositMessage.setBuycid(data.getExtras().getInt("cityid"));
			}else{
				// A cancelled city pick toasts only when no city was chosen before, so backing out
				// keeps an earlier choice without complaint.
				if(StringUtils.isEmpty(addressText.getText().toString())){
					ToastUtil.showToast(this, "您没有选择城市");
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_return:
			finish();
			break;
		case R.id.lanuch_rl_type:
			startActivityForResult(new Intent(this,ChooseCarTypeActivity.class),1);
			break;
		case R.id.lanuch_rl_address:
			startActivityForResult(new Intent(this, CityActivity.class),10);
			break;
		case R.id.lanuch_rl_give:
			typePicker.showAtLocation(giveText, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.lanuch_rl_tomoney:
			// Passes the current price and deposit texts to the editor; no result code is
			// requested here.
			InputPriceActivity.start(this,changePriceText.getText().toString(),depositText.getText().toString());
			break;
		case R.id.lanuch_ll_buyer:
			// The buyer and seller rows act as a radio pair. A click on the side that is already
			// selected does nothing; otherwise both boxes and buyerSelected flip together.
			if(!buyerSelected){
				buyerCheck.setChecked(true);
				sellerCheck.setChecked(false);
				buyerSelected=true;
			}	
			break;
		case R.id.lanuch_ll_seller:
			if(buyerSelected){
				buyerCheck.setChecked(false);
				sellerCheck.setChecked(true);
				buyerSelected=false;
			}
			
			break;
		case R.id.lanuch_rl_logistics:
			LogisticsActivity.launch(this);
			break;
		case R.id.reg_tv_ver:
			// Every tap invalidates any previously received code before the phone is checked, so
			// an older SMS code no longer passes validateInput.
			verifyCode = "" + System.currentTimeMillis();
			phone = phoneInput.getText().toString();
			if(!StringUtils.isMobileNumber(phone)){
				ToastUtil.showToast(this, "请输入正确的手机号码");
			}else{
				loadingDialog.show();
				RequestDispatcher.enqueueBlocking(new SendSmsCodeRequest(phone), handler);
			}
			break;
		case R.id.lanuch_tv_ok:
			if(validateInput()){
				loadingDialog.show();
				// Values are read from the displayed texts at submit time. allprice takes
				// moneyText, which onEventMainThread fills from the deposit.
				depositMessage.setDeposit(depositText.getText().toString());
				depositMessage.setOrderprice(changePriceText.getText().toString());
				depositMessage.setAllprice(moneyText.getText().toString());
				depositMessage.setTradingmode(giveText.getText().toString());
				depositMessage.setServiceprice(serviceText.getText().toString());
				depositMessage.setServiceperson(buyerSelected?"buyuser":"selluser");
				RequestDispatcher.enqueueBlocking(new LaunchDepositRequest(depositMessage), handler);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lanuchdeposit);
		// initViews must run before initData, which writes into phoneInput, sellerText and
		// typeText.
		initViews();
		initPicker();
		initData();
		
	}
	
	@Override
	public void onDestroy() {
		// Drops the EventBus registration made in initData. The dialog is dismissed rather than
		// hidden so its window goes away with the activity.
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}
	
	/**
	 * EventBus calls this on the main thread for each PriceEvent posted while the activity is
	 * registered. The total field takes the event's deposit value.
	 */
	public void onEventMainThread(PriceEvent event) {
		changePriceText.setText(event.getPrice());
		depositText.setText(event.getDeposit());
		moneyText.setText(event.getDeposit());
	}

}
