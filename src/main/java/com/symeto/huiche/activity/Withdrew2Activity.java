/*
 * Withdrawal form that shows the balance handed in by start(), requests an SMS code, and posts the
 * withdrawal itself with xUtils HttpUtils rather than RequestDispatcher. The SMS request returns
 * through dispatchMessage into handleResponse. On success, handleResponse stores the returned code
 * in verifyCode and starts a background thread that drives countdownHandler once a second.
 * Submission goes ahead only after validateInput matches the typed code against verifyCode and
 * finds the amount, account and name filled in. The server's JSON reply then decides whether
 * WithdrewHistoryActivity opens.
 */
package com.symeto.huiche.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.symeto.huiche.R;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.message.RegMsgMessage;
import com.symeto.huiche.message.ResponseMessage;
import com.symeto.huiche.request.SendSmsCodeRequest;
import com.symeto.huiche.request.WithdrawRequest;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.DesCrypt;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.StringUtils;
import com.symeto.huiche.util.ToastUtil;

import java.net.URLEncoder;
import de.greenrobot.event.EventBus;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class Withdrew2Activity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ScrollView> {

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
	private String phone;
	/**
	 * The balance is passed as a ready-made string and is shown as given, never parsed.
	 */
	public static void start(Activity context,String balance){
		Intent intent = new Intent(context, Withdrew2Activity.class);
		intent.putExtra("balance", balance);
		context.startActivity(intent);
	}

	/**
	 * The loading dialog is created once here and reused through show and hide for every request.
	 */
	private void initViews() {
		loadingDialog = LoadingDialog.createLoadingDialog(Withdrew2Activity.this, "");
		returnLayout = (LinearLayout) findViewById(R.id.ll_return);
		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		balanceText = (TextView) findViewById(R.id.with_tv_balance);
		submitText = (TextView) findViewById(R.id.with_tv_ok);
		historyText = (TextView) findViewById(R.id.with_tv_history);
		sendCodeText = (TextView) findViewById(R.id.reg_tv_ver);
		moneyInput = (EditText) findViewById(R.id.with_et_money);
		bankNoInput = (EditText) findViewById(R.id.with_et_bankno);
		bankNameInput = (EditText) findViewById(R.id.with_et_bankname);
		verifyInput = (EditText) findViewById(R.id.reg_et_ver);
		phoneInput = (EditText) findViewById(R.id.reg_et_phone);
		refreshScrollView.setOnRefreshListener(this);
		returnLayout.setOnClickListener(this);
		historyText.setOnClickListener(this);
		submitText.setOnClickListener(this);
		sendCodeText.setOnClickListener(this);
	}
	/**
	 * A successful SMS reply makes the server's telcode the expected code, starts the countdown
	 * and removes the send button's listener; only countdownHandler puts the listener back. The
	 * dialog is hidden whether or not a response arrived.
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
				ToastUtil.showToast(Withdrew2Activity.this, regMsgMessage.getMsg());
			}
			loadingDialog.hide();
		} else if(request instanceof WithdrawRequest){
			if(request.getResponse() != null){
				ResponseMessage message = (ResponseMessage)request.getResponse();
				ToastUtil.showToast(Withdrew2Activity.this, message.getMsg());
				if(message.getSucc().equals("true")){
					WithdrewHistoryActivity.start(Withdrew2Activity.this);
				}
				
			} else{
				ToastUtil.showToast(Withdrew2Activity.this, "数据获取失败");
			}
			loadingDialog.hide();
		}
	}

	/**
	 * Needs the balance extra from start() and a logged-in AppGlobals.userInfo. The phone field is
	 * prefilled with that user's mobile number but stays editable.
	 */
	private void showBalance() {
		String balance = getIntent().getExtras().getString("balance");
		balanceText.setText("账户余额: "+ balance +"元");
		phoneInput.setText(AppGlobals.userInfo.getMobilephone());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrew2);
		initViews();
		showBalance();
	}
	
	/**
	 * The token is the text userid#cacheKeyH, passed through DesCrypt.desEncrypt with
	 * AppGlobals.prefsName and then URL-encoded into the query. The account, money and name fields
	 * go in the POST body as typed. Both callbacks hide the loading dialog that onClick showed.
	 */
	private void submitWithdraw() {
		 HttpUtils httpUtils = new HttpUtils();   
		    	     
		 String url;
		 	
		url = "http://www.shop.example/api.php?m=index&a=aliplaywithdraw&token="+URLEncoder.encode(DesCrypt.desEncrypt(AppGlobals.userInfo.getUserid()+"#"+AppGlobals.cacheKeyH,AppGlobals.prefsName));
		// the token is a credential, so it is left out of the log
		Log.i("111", url.substring(0, url.indexOf("&token=")));
		 RequestParams params = new RequestParams();
		 params.addBodyParameter("account", bankNoInput.getText().toString());
		 params.addBodyParameter("money", moneyInput.getText().toString());
		 params.addBodyParameter("name", bankNameInput.getText().toString());
		 
			httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
					
					@Override
					public void onFailure(HttpException error, String msg) {
						loadingDialog.hide();
						Toast.makeText(Withdrew2Activity.this, "数据获取失败", Toast.LENGTH_LONG).show();
					}
				
					@Override
					public void onSuccess(ResponseInfo<String> result) {
						
						String receive = result.result;
						Log.i("String111", receive);
						JSONObject json;
						// A body that fastjson cannot parse is treated like a network failure. The
						// dialog is hidden before this check, so both outcomes dismiss it.
						try {
							json = com.alibaba.fastjson.JSON.parseObject(receive);
						} catch (Exception ex) {
							json = null;
						}
						loadingDialog.hide();
						if (json == null) {
							Toast.makeText(Withdrew2Activity.this, "数据获取失败", Toast.LENGTH_LONG).show();
							return;
						}
						String resultValue = json.getString("succ");
						String msg = json.getString("msg");

						Toast.makeText(Withdrew2Activity.this, msg, Toast.LENGTH_LONG).show();
						// Putting the literal first means a reply without succ counts as a failure
						// instead of throwing.
						if ("true".equals(resultValue)) {
							WithdrewHistoryActivity.start(Withdrew2Activity.this);
						}
						
						
					}

				});
	}

	/**
	 * The checks run in order and only the first failure is shown. Before any code is requested
	 * verifyCode is null, and equals(null) is false, so the form is rejected. Between pressing
	 * send and receiving the reply, verifyCode holds a timestamp, which typed codes will not match
	 * either.
	 */
	private boolean validateInput() {
		boolean flag = false;
		if(!verifyInput.getText().toString().equals(verifyCode)){
			ToastUtil.showToast(Withdrew2Activity.this, "验证码错误");
		} else if(StringUtils.isEmpty(moneyInput.getText().toString())){
			ToastUtil.showToast(Withdrew2Activity.this, "请输入提现金额");
		} else if(StringUtils.isEmpty(bankNoInput.getText().toString())){
			ToastUtil.showToast(Withdrew2Activity.this, "请输入支付宝账号");
		} else if(StringUtils.isEmpty(bankNameInput.getText().toString())){
			ToastUtil.showToast(Withdrew2Activity.this, "请输入真实姓名");
		} else{
			flag = true;
		} 
		return flag;
	}

	/**
	 * Besides the retry toast, what 0 also hides the loading dialog, since no response will reach
	 * handleResponse to do it.
	 */
	@Override
	public void dispatchMessage(Message msg) {
		ApiRequest request = null;
		if (msg.obj != null && !msg.obj.equals("无网络连接"))
			request = (ApiRequest) msg.obj;

		switch (msg.what) {
		case 0:
			ToastUtil.showToast(Withdrew2Activity.this, "您当前的网络不稳定，请重试");
			loadingDialog.hide();
			break;
		case 1:
			handleResponse(request);
			break;
		}
	}
	/**
	 * Reads countdown once at start (60) and sends one message per second while remaining counts
	 * from 60 down to 0, which makes 61 messages in total.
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
	/**
	 * The thread reads it once; countdownHandler changes it on the main thread.
	 */
	private int countdown = 60;
	/**
	 * Trace from 60: messages 1 to 60 show 59 down to 0 seconds. Message 61 finds 0, restores the
	 * label, resets countdown to 60 and reattaches this activity as the click listener.
	 */
	private Handler countdownHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(countdown == 0){
				sendCodeText.setText("获取确认码");
				countdown = 60;
				sendCodeText.setOnClickListener(Withdrew2Activity.this);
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
			// Overwriting verifyCode before the new reply arrives means a previously received code
			// no longer matches.
			verifyCode = ""+System.currentTimeMillis();
			phone = phoneInput.getText().toString();
			if(!StringUtils.isValidPhone(phone)){
				ToastUtil.showToast(Withdrew2Activity.this, "请输入正确的手机号码");
			} else{
				loadingDialog.show();
				RequestDispatcher.enqueueBlocking(new SendSmsCodeRequest(phone), handler);
			}
			break;
		case R.id.with_tv_ok:
			if(validateInput()){
				loadingDialog.show();

				submitWithdraw();
			}
			break;
		case R.id.with_tv_history:
			WithdrewHistoryActivity.start(Withdrew2Activity.this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {

		// unregister removes this activity from the default EventBus. dismiss, unlike hide,
		// releases the dialog window along with the activity.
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
