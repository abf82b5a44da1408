/*
 * Starts a top-up in two stages. The typed amount is sent to the server as a RechargeRequest, and
 * a successful reply's order id becomes the out_trade_no of an Alipay order string. pay builds
 * that string of key="value" pairs, RSA-signs it with the global private key, URL-encodes only the
 * signature, and appends it with the sign type. It then hands the result to the Alipay SDK's
 * PayTask on a new thread. The payment outcome returns through payHandler, separately from the
 * server replies that dispatchMessage routes to onResponse.
 */
package com.symeto.huiche.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.symeto.huiche.R;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.message.PayResult;
import com.symeto.huiche.message.RechargeMessage;
import com.symeto.huiche.request.RechargeRequest;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.RsaSigner;
import com.symeto.huiche.util.Syso;
import com.symeto.huiche.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 充值
 * 
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout backButton;
	private TextView okButton, historyButton;
	private EditText moneyEdit;
	private Dialog loadingDialog;
	/**
	 * Set from the server reply just before pay() reads it in buildOrderInfo.
	 */
	private String orderId;

	private void initData() {
	}

	public static void start(Activity act) {
		act.startActivity(new Intent(act, RechargeActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		initViews();
		initData();
	}

	private void onResponse(ApiRequest request) {
		if (request instanceof RechargeRequest) {
			if (request.getResponse() != null) {
				RechargeMessage responseMessage = (RechargeMessage) request
						.getResponse();
				ToastUtil.showToast(RechargeActivity.this,
						responseMessage.getMsg());
				// The dialog is hidden before pay starts, so it is not shown over the payment
				// screen.
				loadingDialog.hide();
				if (responseMessage.getSucc().equals("true")) {
					orderId = responseMessage.getOrderid();
					// 开始支付宝充值
					pay();
				}

			} else {
				ToastUtil.showToast(RechargeActivity.this, "数据获取失败");
				loadingDialog.hide();
			}
		}
	}

	private void initViews() {
		loadingDialog = LoadingDialog.createLoadingDialog(
				RechargeActivity.this, "");
		backButton = (LinearLayout) findViewById(R.id.ll_return);
		moneyEdit = (EditText) findViewById(R.id.recharge_et_money);
		okButton = (TextView) findViewById(R.id.recharge_tv_ok);
		historyButton = (TextView) findViewById(R.id.recharge_tv_history);
		backButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		historyButton.setOnClickListener(this);
	}

	@Override
	public void dispatchMessage(Message msg) {
		ApiRequest request = null;
		if (msg.obj != null && !msg.obj.equals("无网络连接"))
			request = (ApiRequest) msg.obj;
		switch (msg.what) {
		case 1:
			onResponse(request);
			break;
		case 0:
			ToastUtil.showToast(this, "您当前的网络不稳定，请重试");
			loadingDialog.hide();
			break;
		default:
			break;
		}
	}

	/**
	 * Holds the amount text as sent in the RechargeRequest. pay() reads the edit field again
	 * rather than this field.
	 */
	private String money;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_return:
			finish();
			break;
		case R.id.recharge_tv_ok:
			loadingDialog.show();
			// The amount is not checked here, so empty or non-numeric text is sent as typed.
			money = moneyEdit.getText().toString();
			Syso.log("PAYID:" + AppGlobals.partnerId);
			Syso.log("SELLER:" + AppGlobals.sellerId);
			RequestDispatcher.enqueueBlocking(new RechargeRequest(money),
					handler);
			break;
		case R.id.recharge_tv_history:
			RechargeHistoryActivity.start(RechargeActivity.this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	private String sign(String content) {
		// The signature covers the unencoded order string exactly as built, so that string must
		// not change after signing.
		return RsaSigner.signRsa(content, AppGlobals.privateKey);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	private String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	private String buildOrderInfo(String subject, String body,
			String price) {
		// Pairs are joined by "&", each value wrapped in double quotes, for example
		// partner="P"&seller_id="S"&out_trade_no="O"&...
		String strOrderInfo = "partner=" + "\"" + AppGlobals.partnerId + "\"";
		strOrderInfo += "&";
		strOrderInfo += "seller_id=" + "\"" + AppGlobals.sellerId + "\"";
		strOrderInfo += "&";
		strOrderInfo += "out_trade_no=" + "\"" + orderId + "\"";
		strOrderInfo += "&";
		strOrderInfo += "subject=" + "\"" + subject + "\"";
		strOrderInfo += "&";
		strOrderInfo += "body=" + "\"" + body + "\"";
		strOrderInfo += "&";
		strOrderInfo += "total_fee=" + "\"" + price + "\"";
		strOrderInfo += "&";
		// The base is appUrl up to the first "/api". For "<base>/api/x", notify_url becomes
		// "<base>/include/alipay_mobile/mobile_url.php". If appUrl has no "/api", indexOf returns
		// -1 and substring throws StringIndexOutOfBoundsException.
		strOrderInfo += "notify_url="
				+ "\""
				+ AppGlobals.appUrl.substring(0,
						AppGlobals.appUrl.indexOf("/api"))
				+ "/include/alipay_mobile/mobile_url.php" + "\"";

		strOrderInfo += "&";
		strOrderInfo += "service=\"mobile.securitypay.pay\"";
		strOrderInfo += "&";
		strOrderInfo += "payment_type=\"1\"";
		strOrderInfo += "&";
		strOrderInfo += "_input_charset=\"utf-8\"";
		strOrderInfo += "&";
		strOrderInfo += "it_b_pay=\"30m\"";
		strOrderInfo += "&";
		strOrderInfo += "return_url=\"m.alipay.com\"";
		String payInfo = strOrderInfo;
		return payInfo;
	}

	private void pay() {
		// Subject and body are the same label. The price is whatever the edit field holds when the
		// server reply arrives.
		String orderInfo = buildOrderInfo("保证金", "保证金", moneyEdit.getText()
				.toString());
		Log.i("orderinfo", orderInfo);
		String sign = sign(orderInfo);
		Log.i("sign2222222", sign);
		try {
			/**
			 * 仅需对sign 做URL编码
			 */
			sign = URLEncoder.encode(sign, "UTF-8");
			Log.i("sign3333333", sign);
		} catch (Exception e) { // also a null sign: signRsa fails without a key
			e.printStackTrace();
		}

		/**
		 * 完整的订单信息
		 */
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ getSignType();

		Log.i("payinfo3333333", payInfo);

		// PayTask.pay blocks until the payment flow ends, so it runs on a separate thread, and its
		// raw result is passed back through payHandler.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(
						RechargeActivity.this);
				// 调用支付接口
				String result = alipay.pay(payInfo);

				Message msg = new Message();
				// 1 is the only what value that payHandler acts on.
				msg.what = 1;
				msg.obj = result;
				payHandler.sendMessage(msg);
			}
		};

		// 异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Created with the no-arg constructor while the activity is being built on the main thread, so
	 * handleMessage runs there and can show toasts and call finish().
	 */
	private Handler payHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {

				// PayResult splits the raw result string into the status and result fields read
				// below.
				PayResult payResult = new PayResult((String) msg.obj);

				String resultInfo = payResult.getResult();

				Syso.log("resultInfo:" + resultInfo);

				String resultStatus = payResult.getResultStatus();

				Syso.log("resultStatus:" + resultStatus);

				// resultStatus 为“9000”代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					ToastUtil
							.showToast(RechargeActivity.this, "支付成功");
					finish();
				} else {
					// “8000”代表支付结果确认中
					if (TextUtils.equals(resultStatus, "8000")) {
						ToastUtil.showToast(RechargeActivity.this,
								"支付结果确认中");

					} else {
						// 其他值为支付失败
						ToastUtil.showToast(RechargeActivity.this,
								"支付失败");

					}
				}
				break;
			}
			default:
				break;
			}
		};
	};
}
