/*
 * Withdrawal form that shows the balance handed in by start(), requests an SMS code and submits a
 * bank withdrawal, all through RequestDispatcher, with results arriving in dispatchMessage. A
 * successful SMS reply stores the expected code and starts a thread that updates countdownHandler
 * once a second; the send button stays disabled until that countdown ends. Once validateInput
 * passes, submission sends a WithdrewMessage built from the bank, account, amount and name fields.
 * A succ of "true" in the reply opens WithdrewHistoryActivity.
 */
package com.symeto.huiche.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.symeto.huiche.R;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.message.RegMsgMessage;
import com.symeto.huiche.message.ResponseMessage;
import com.symeto.huiche.message.WithdrewMessage;
import com.symeto.huiche.request.SendSmsCodeRequest;
import com.symeto.huiche.request.WithdrawRequest;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.StringUtils;
import com.symeto.huiche.util.ToastUtil;
import de.greenrobot.event.EventBus;

public class WithdrewActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ScrollView> {

	private Dialog loadingDialog;
	private LinearLayout returnLayout;
	private PullToRefreshScrollView refreshScrollView;
	private TextView balanceText;
	private TextView sendCodeText;
	private EditText phoneInput;
	private TextView historyText;
	private TextView submitText;
	private String verifyCode;
	private EditText verifyInput;
	private EditText moneyInput;
	private EditText bankNoInput;
	private EditText bankNameInput;
	private EditText bankInput;
	private String phone;
	public static void start(Activity context,String balance){
		Intent intent = new Intent(context, WithdrewActivity.class);
		intent.putExtra("balance", balance);
		context.startActivity(intent);
	}

	/**
	 * Creates the loading dialog once, for reuse through show and hide, and wires the four
	 * clickable views to onClick.
	 */
	private void initViews() {
		loadingDialog = LoadingDialog.createLoadingDialog(WithdrewActivity.this, "");
		returnLayout = (LinearLayout) findViewById(R.id.ll_return);
		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		balanceText = (TextView) findViewById(R.id.with_tv_balance);
		submitText = (TextView) findViewById(R.id.with_tv_ok);
		historyText = (TextView) findViewById(R.id.with_tv_history);
		sendCodeText = (TextView) findViewById(R.id.reg_tv_ver);
		moneyInput = (EditText) findViewById(R.id.with_et_money);
		bankNoInput = (EditText) findViewById(R.id.with_et_bankno);
		bankNameInput = (EditText) findViewById(R.id.with_et_bankname);
		bankInput = (EditText) findViewById(R.id.with_et_bank);
		verifyInput = (EditText) findViewById(R.id.reg_et_ver);
		phoneInput = (EditText) findViewById(R.id.reg_et_phone);
		refreshScrollView.setOnRefreshListener(this);
		returnLayout.setOnClickListener(this);
		historyText.setOnClickListener(this);
		submitText.setOnClickListener(this);
		sendCodeText.setOnClickListener(this);
	}
	/**
	 * On SMS success the telcode becomes verifyCode and the send listener is removed until the
	 * countdown restores it. Both branches hide the loading dialog whatever the outcome, and succ
	 * must be the text "true".
	 */
	private void handleResponse(ApiRequest request) {
		if(request instanceof SendSmsCodeRequest){
			RegMsgMessage regMsgMessage = (RegMsgMessage)request.getResponse();
			if(regMsgMessage != null){
				if(regMsgMessage.getSucc().equals("true")){
					verifyCode=""+regMsgMessage.getTelcode();
					new Thread(new CountdownTask()).start();
					sendCodeText.setOnClickListener(null);
				}
				ToastUtil.showToast(WithdrewActivity.this, regMsgMessage.getMsg());
			}
			loadingDialog.hide();
		} else if(request instanceof WithdrawRequest){
			if(request.getResponse() != null){
				ResponseMessage message = (ResponseMessage)request.getResponse();
				ToastUtil.showToast(WithdrewActivity.this, message.getMsg());
				if(message.getSucc().equals("true")){
					WithdrewHistoryActivity.start(WithdrewActivity.this);
				}
				
			} else{
				ToastUtil.showToast(WithdrewActivity.this, "数据获取失败");
			}
			loadingDialog.hide();
		}
	}

	/**
	 * Needs the balance extra put in by start() and a logged-in AppGlobals.userInfo for the
	 * prefilled phone number.
	 */
	private void showBalance() {
		String balance = getIntent().getExtras().getString("balance");
		balanceText.setText("账户余额: "+ balance +"元");
		phoneInput.setText(AppGlobals.userInfo.getMobilephone());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrew);
		initViews();
		showBalance();
	}

	/**
	 * Checks run in order and only the first failure is shown; a null verifyCode, meaning no code
	 * requested yet, rejects every input. Example for the account length check: a 15-character
	 * account fails and 16 passes. Length counts every character, including spaces.
	 */
	private boolean validateInput() {
		boolean flag = false;
		if(!verifyInput.getText().toString().equals(verifyCode)){
			ToastUtil.showToast(WithdrewActivity.this, "验证码错误");
		} else if(StringUtils.isEmpty(moneyInput.getText().toString())){
			ToastUtil.showToast(WithdrewActivity.this, "请输入提现金额");
		} else if(StringUtils.isEmpty(bankNoInput.getText().toString())){
			ToastUtil.showToast(WithdrewActivity.this, "请输入银行账号");
		} else if(bankNoInput.getText().toString().length()<16){
			ToastUtil.showToast(WithdrewActivity.this, "银行账号位数不对");
		} else if(StringUtils.isEmpty(bankNameInput.getText().toString())){
			ToastUtil.showToast(WithdrewActivity.this, "请输入开户名");
		} else if(StringUtils.isEmpty(bankInput.getText().toString())){
			ToastUtil.showToast(WithdrewActivity.this, "请输入开户行");
		} else{
			flag = true;
		} 
		return flag;
	}

	/**
	 * what 0 also hides the dialog, since no response will reach handleResponse to do it.
	 */
	@Override
	public void dispatchMessage(Message msg) {
		ApiRequest request = null;
		if (msg.obj != null && !msg.obj.equals("无网络连接"))
			request = (ApiRequest) msg.obj;

		switch (msg.what) {
		case 0:
			ToastUtil.showToast(WithdrewActivity.this, "您当前的网络不稳定，请重试");
			loadingDialog.hide();
			break;
		case 1:
			handleResponse(request);
			break;
		}
	}
	/**
	 * Starts from the countdown value read once (60) and sends 61 messages one second apart, the
	 * last when remaining reaches 0.
	 */
	private class CountdownTask implements Runnable{

		@Override
		public void run() {
			int remaining = countdown;
			while(true){
				countdownHandler.sendEmptyMessage(0);
				if(remaining-- == 0){
					break;
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
			}
		}
	}
	private int countdown = 60;
	/**
	 * Messages 1 to 60 display 59 down to 0 seconds. The 61st sees 0, restores the label, sets
	 * countdown back to 60 and reattaches the click listener.
	 */
	private Handler countdownHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(countdown == 0){
				sendCodeText.setText("获取确认码");
				countdown = 60;
				sendCodeText.setOnClickListener(WithdrewActivity.this);
			} else{
				sendCodeText.setText((--countdown) + "秒");
			}
		}
	};
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_return:
			finish();
			break;
		case R.id.reg_tv_ver:
			// Replacing verifyCode with a timestamp makes any previously received code stop
			// matching until the new reply arrives.
			verifyCode = ""+System.currentTimeMillis();
			phone = phoneInput.getText().toString();
			if(!StringUtils.isValidPhone(phone)){
				ToastUtil.showToast(WithdrewActivity.this, "请输入正确的手机号码");
			} else{
				loadingDialog.show();
				RequestDispatcher.enqueueBlocking(new SendSmsCodeRequest(phone), handler);
			}
			break;
		case R.id.with_tv_ok:
			if(validateInput()){
				loadingDialog.show();
				// The four fields are copied exactly as typed, with no trimming, and the reply
				// comes back through dispatchMessage.
				WithdrewMessage wm = new WithdrewMessage();
				wm.setBank(bankInput.getText().toString());
				wm.setAccount(bankNoInput.getText().toString());
				wm.setMoney(moneyInput.getText().toString());
				wm.setName(bankNameInput.getText().toString());
				RequestDispatcher.enqueueBlocking(new WithdrawRequest(wm), handler);
			}
			break;
		case R.id.with_tv_history:
			WithdrewHistoryActivity.start(WithdrewActivity.this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {

		// dismiss, not hide, releases the dialog window when the activity is destroyed.
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		
	}

}
