/*
 * Shows one order's details and lets the user advance it to its next step or cancel it. onCreate
 * binds the views, and loadData requests OrderDetailModel for the intent's id. Replies arrive in
 * dispatchMessage; handleResponse either renders the order through showOrder or, for an action
 * request, shows the server's message and closes the screen on success. showOrder stores the reply
 * in orderMessage and sets the status label and the ok/cancel buttons from status and usertype.
 * The dialogs in onClick read orderMessage, so they rely on the details having loaded first;
 * pull-to-refresh reloads the same order.
 */
package com.symeto.huiche.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.symeto.huiche.R;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.message.OrderDetailsMessage;
import com.symeto.huiche.message.ResponseMessage;
import com.symeto.huiche.request.CancelOrderRequest;
import com.symeto.huiche.request.ConfirmOrderTask;
import com.symeto.huiche.request.ConfirmPayRequest;
import com.symeto.huiche.request.ConfirmSaveRequest;
import com.symeto.huiche.request.ConfirmSendRequest;
import com.symeto.huiche.request.ConfirmZdTask;
import com.symeto.huiche.request.OrderDetailModel;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.Syso;
import com.symeto.huiche.util.ToastUtil;
import com.symeto.huiche.view.NoScrollListView;

public class OrderDetailsActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener<ScrollView> {
	private LinearLayout backLayout;
	private PullToRefreshScrollView refreshView;
	private Dialog loadingDialog;
	private TextView statusText;
	private TextView sellerText;
	private TextView carTypeText;
	private TextView tradingModeText;
	private TextView depositText;
	private TextView serviceText;
	private TextView serviceTypeText;
	private TextView priceText;
	private TextView allPriceText;
	private TextView orderNoText;
	private TextView asPriceText;
	private TextView typeText;
	private TextView okText;
	private TextView cancelText;
	private TextView deposit2Text;
	private RelativeLayout sellerLayout;
	private ImageView questionImage;
	/**
	 * Last order rendered. Its id and status decide which request the ok and cancel dialogs send.
	 */
	private OrderDetailsMessage orderMessage;
	/**
	 * Kept so that onRefresh can request the same order again without rereading the intent.
	 */
	private int orderId;
	private TextView brandText;
	private TextView brand2Text;
	private TextView brand3Text;
	private TextView addressText;
	private TextView insideColorText;
	private TextView outerColorText;
	private TextView modelText;
	private TextView timeText;
	private TextView buyCityText;
	private TextView sellCityText;
	private NoScrollListView detailsList;
	private int flowType=1;//当前流程  1.主要流程  2.诚意金车源流程

	private void loadData() {
		loadingDialog.show();
		// The id extra is read as an int, matching what start() puts there, and is sent as a
		// string.
		orderId = getIntent().getExtras().getInt("id");
		RequestDispatcher.enqueue(new OrderDetailModel(orderId + ""),
				this.handler);
	}

	/**
	 * Puts the order id as an int extra under "id", which loadData reads back.
	 */
	public static void start(Activity activity, int id) {
		Intent intent = new Intent(activity, OrderDetailsActivity.class);
		intent.putExtra("id", id);
		activity.startActivity(intent);
	}

	/**
	 * Dispatches on the concrete request type. The detail reply renders the order and ends any
	 * pull-to-refresh. Each action reply (cancel, confirm, pay, send, save, ZdTask) toasts the
	 * server message and finishes the activity on success. A null response on any branch only
	 * shows a failure toast and hides the dialog.
	 */
	private void handleResponse(ApiRequest apiRequest) {
		if (apiRequest instanceof OrderDetailModel) {
			if (apiRequest.getResponse() != null) {
				OrderDetailsMessage message = (OrderDetailsMessage) apiRequest
						.getResponse();
				showOrder(message);
			} else {
				ToastUtil.showToast(this, "数据获取失败");
			}
			loadingDialog.hide();
			// Only a pull-to-refresh leaves the view refreshing; the first load relies on the
			// dialog alone.
			if (refreshView.isRefreshing()) {
				refreshView.onRefreshComplete();
			}
		} else if (apiRequest instanceof CancelOrderRequest) {// 取消订单
			if (apiRequest.getResponse() != null) {
				ResponseMessage response = (ResponseMessage) apiRequest
						.getResponse();
				ToastUtil.showToast(this, response.getMsg());
				// succ is compared as text, so only the exact string "true" closes the screen; any
				// other value leaves the order shown.
				if(response.getSucc().equals("true")){
					finish();
				}
			} else {
				ToastUtil.showToast(this, "数据获取失败");
			}
			loadingDialog.hide();
		}else if(apiRequest instanceof ConfirmOrderTask){//待确认
			if (apiRequest.getResponse() != null) {
				ResponseMessage response = (ResponseMessage) apiRequest
						.getResponse();
				ToastUtil.showToast(this, response.getMsg());
				if(response.getSucc().equals("true")){
					finish();
				}
			} else {
				ToastUtil.showToast(this, "数据获取失败");
			}
			loadingDialog.hide();
		}else if(apiRequest instanceof ConfirmZdTask){
			if (apiRequest.getResponse() != null) {
				ResponseMessage response = (ResponseMessage) apiRequest
						.getResponse();
				ToastUtil.showToast(this, response.getMsg());
				if(response.getSucc().equals("true")){
					finish();
				}
			} else {
				ToastUtil.showToast(this, "数据获取失败");
			}
			loadingDialog.hide();
		}else if(apiRequest instanceof ConfirmPayRequest){
			if (apiRequest.getResponse() != null) {
				ResponseMessage response = (ResponseMessage) apiRequest
						.getResponse();
				ToastUtil.showToast(this, response.getMsg());
				if(response.getSucc().equals("true")){
					finish();
				}
			} else {
				ToastUtil.showToast(this, "数据获取失败");
			}
			loadingDialog.hide();
		}else if(apiRequest instanceof ConfirmSendRequest){
			if (apiRequest.getResponse() != null) {
				ResponseMessage response = (ResponseMessage) apiRequest
						.getResponse();
				ToastUtil.showToast(this, response.getMsg());
				if(response.getSucc().equals("true")){
					finish();
				}
			} else {
				ToastUtil.showToast(this, "数据获取失败");
			}
			loadingDialog.hide();
		}else if(apiRequest instanceof ConfirmSaveRequest){
			if (apiRequest.getResponse() != null) {
				ResponseMessage response = (ResponseMessage) apiRequest
						.getResponse();
				ToastUtil.showToast(this, response.getMsg());
				if(response.getSucc().equals("true")){
					finish();
				}
			} else {
				ToastUtil.showToast(this, "数据获取失败");
			}
			loadingDialog.hide();
		}
	}

	/**
	 * Each status case sets the label text and the ok/cancel buttons. A case that does not touch a
	 * button leaves it as the layout or a previous refresh left it, so its state can carry over
	 * between reloads.
	 */
	private void showOrder(OrderDetailsMessage message) {
		String statustxt = "";
		orderMessage = message;
		Syso.log("message.getStatus():"+message.getStatus());
		switch (message.getStatus()) {
		case 0:
			Syso.log("待确认");
			statustxt = "待确认";
			okText.setText("确认订单");
			// usertype 1, labelled 卖家 below, never sees the confirm button here; other users keep
			// its current visibility.
			if (message.getUsertype() == 1) {
				okText.setVisibility(View.GONE);
			}
			cancelText.setVisibility(View.VISIBLE);
			break;
		case 1:
			statustxt = "待付款";
			okText.setText("确认付款");
			// At the payment step, only usertype 1 gets the ok and cancel buttons; every other
			// user has both hidden.
			if (message.getUsertype() == 1) {
				okText.setVisibility(View.VISIBLE);
				cancelText.setVisibility(View.VISIBLE);
			} else {
				okText.setVisibility(View.GONE);
				cancelText.setVisibility(View.GONE);
			}
			break;
		case 2:
			statustxt = "待发车";
			okText.setText("确认发车");
			// At the dispatch step, usertype 1 loses the ok button, while other users keep
			// whatever state it already had.
			if (message.getUsertype() == 1) {
				okText.setVisibility(View.GONE);
			}
			cancelText.setVisibility(View.VISIBLE);
			break;
		case 3:
			statustxt = "待收车/提车";
			okText.setText("确认收车");
			// Receipt can be confirmed only by usertype 1.
			if (message.getUsertype() == 1) {
				okText.setVisibility(View.VISIBLE);
			} else {
				okText.setVisibility(View.GONE);
			}
			cancelText.setVisibility(View.VISIBLE);
			break;
		case 4:
			// iszd 0 is an ordinary finished trade with no buttons. Any other value moves to
			// flowType 2, where users other than type 1 must confirm completion; onClick sends
			// that confirmation as ConfirmZdTask.
			if(message.getIszd()==0){
				statustxt = "交易成功";
				okText.setVisibility(View.GONE);
				cancelText.setVisibility(View.GONE);
			}else{
				flowType=2;
				statustxt = "诚意金车源待确认完成交易";
				okText.setText("诚意金车源确认完成交易");
				if (message.getUsertype() == 1) {
					okText.setVisibility(View.GONE);
				}else{
					okText.setVisibility(View.VISIBLE);
				}
				cancelText.setVisibility(View.GONE);
			}
			break;
		case 5:
			// The label for this status comes from the server's info text rather than a fixed
			// string.
			statustxt=message.getInfo();
			okText.setVisibility(View.GONE);
			cancelText.setVisibility(View.GONE);
			break;
		case 6:
			statustxt="诚意金车完成交易";
			okText.setVisibility(View.GONE);
			cancelText.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		statusText.setText(statustxt);
		sellerText.setText(message.getMembername());
		carTypeText.setText(message.getP_allname());
		// orderprice carries the 万 suffix, while the deposit and total fields carry 元.
		priceText.setText("成交价: " + message.getOrderprice() + "万");
		tradingModeText.setText(message.getTradingmode());
		depositText.setText(message.getDeposit() + "元");
		serviceTypeText.setText(message.getServiceperson());
		allPriceText.setText(message.getAllprice() + "元");
		deposit2Text.setText(message.getAllprice() + "元");
		orderNoText.setText("订单号: " + message.getOrderno());
		// usertype values other than 1 or 2 leave typeText unchanged.
		if (message.getUsertype() == 1) {
			typeText.setText("卖家");
		} else if (message.getUsertype() == 2) {
			typeText.setText("买家");
		}
		// This runs after the switch, so it decides the cancel button's final state: visible for
		// status 0 and hidden for every other status, whatever the switch set.
		if (message.getStatus() == 0) {
			cancelText.setVisibility(View.VISIBLE);
		} else {
			cancelText.setVisibility(View.GONE);
		}
		insideColorText.setText(message.getP_insidecolor());//内景颜色
		outerColorText.setText(message.getP_outercolor());//外景颜色
		modelText.setText(message.getModelname());//车型规格
		addressText.setText(message.getCity());
		buyCityText.setText(message.getBuycity());//买车地
		sellCityText.setText(message.getSellcity());//车辆所在地
		timeText.setText(message.getCarsstyle());//年限
		brandText.setText(message.getBrand_name());
		brand2Text.setText(message.getSeries_name());
		brand3Text.setText(message.getStyles_name());
	}

	private void initViews() {
		loadingDialog = LoadingDialog.createLoadingDialog(this, "");
		brandText=(TextView) findViewById(R.id.order_tv_carbrand1);
		brand2Text=(TextView) findViewById(R.id.order_tv_carbrand2);
		brand3Text=(TextView) findViewById(R.id.order_tv_carbrand3);
		addressText=(TextView) findViewById(R.id.order_tv_address);
		insideColorText=(TextView) findViewById(R.id.order_tv_incolor);
		outerColorText=(TextView) findViewById(R.id.order_tv_outcolor);
		modelText=(TextView) findViewById(R.id.order_tv_guige);
		timeText=(TextView) findViewById(R.id.order_tv_time);
		buyCityText=(TextView) findViewById(R.id.order_tv_address1);
		sellCityText=(TextView) findViewById(R.id.order_tv_address2);
		backLayout = (LinearLayout) findViewById(R.id.ll_return);
		refreshView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		statusText = (TextView) findViewById(R.id.order_tv_status);
		sellerText = (TextView) findViewById(R.id.order_tv_seller);
		carTypeText = (TextView) findViewById(R.id.order_tv_cartype);
		tradingModeText = (TextView) findViewById(R.id.order_tv_gettype);
		depositText = (TextView) findViewById(R.id.order_tv_deposit);
		deposit2Text = (TextView) findViewById(R.id.order_tv_deposit2);
		serviceText = (TextView) findViewById(R.id.order_tv_service);
		serviceTypeText = (TextView) findViewById(R.id.order_tv_servicetype);
		priceText = (TextView) findViewById(R.id.order_tv_price);
		allPriceText = (TextView) findViewById(R.id.order_tv_allprice);
		orderNoText = (TextView) findViewById(R.id.order_tv_no);
		typeText = (TextView) findViewById(R.id.order_tv_type);
		okText = (TextView) findViewById(R.id.order_tv_ok);
		cancelText = (TextView) findViewById(R.id.order_tv_cancel);
		asPriceText = (TextView) findViewById(R.id.order_tv_asprice);
		sellerLayout = (RelativeLayout) findViewById(R.id.order_rl_seller);
		questionImage = (ImageView) findViewById(R.id.order_iv_question);
		detailsList=(NoScrollListView) findViewById(R.id.details_lv);
		
		backLayout.setOnClickListener(this);
		sellerLayout.setOnClickListener(this);
		questionImage.setOnClickListener(this);
		okText.setOnClickListener(this);
		cancelText.setOnClickListener(this);
		// Every clickable view routes to the single onClick below, which tells them apart by view
		// id.
		refreshView.setOnRefreshListener(this);
	}

	@Override
	public void dispatchMessage(Message msg) {
		ApiRequest apiRequest2 = null;
		// A network-error string in msg.obj leaves apiRequest2 null. A what 1 message with a null
		// request then passes through handleResponse with no effect.
		if (msg.obj != null && !msg.obj.equals("无网络连接")) {
			apiRequest2 = (ApiRequest) msg.obj;
		}
		switch (msg.what) {
		// what 0 means the request failed. The dialog is hidden and any refresh spinner is stopped
		// so the screen stays usable.
		case 0:
			ToastUtil.showToast(this, "您当前的网络不稳定，请重试");
			loadingDialog.hide();
			if (refreshView.isRefreshing()) {
				refreshView.onRefreshComplete();
			}
			break;
		case 1:
			handleResponse(apiRequest2);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		RequestDispatcher.enqueue(new OrderDetailModel(orderId + ""),
				this.handler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_return:
			finish();
			break;
		case R.id.order_tv_cancel:
			// Cancelling asks first. On confirm it shows the dialog and sends CancelOrderRequest
			// with the loaded order's id, and handleResponse processes the reply.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("取消交易吗？");
			builder.setTitle("提示");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					loadingDialog.show();
					RequestDispatcher.enqueueBlocking(
							new CancelOrderRequest(orderMessage.getId()),
							handler);
					dialog.dismiss();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
			break;
		case R.id.order_tv_ok:
			AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
			// The question reuses the ok button's current label, so it matches the step showOrder
			// offered.
			builder2.setMessage(okText.getText().toString() + "吗？");
			builder2.setTitle("提示");
			builder2.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							loadingDialog.show();
							// The step follows the status from the last loaded details. Status 0
							// opens OrderOkActivity with orderid and iszd as strings and closes
							// this screen. Statuses 1 to 4 send the pay, send, save and ZdTask
							// confirmations respectively.
							switch (orderMessage.getStatus()) {
							case 0:// 待确认
								Intent intent = new Intent(OrderDetailsActivity.this, OrderOkActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("orderid", orderMessage.getId());
								bundle.putString("iszd", ""+orderMessage.getIszd());
								intent.putExtras(bundle);
								startActivity(intent);
								finish();
								break;
							case 1:// 待付款
								RequestDispatcher
										.enqueueBlocking(new ConfirmPayRequest(
												orderMessage.getId()), handler);
								break;
							case 2:// 待发车
								RequestDispatcher
										.enqueueBlocking(new ConfirmSendRequest(
												orderMessage.getId()), handler);
								break;
							case 3:// 待收车/提车
								RequestDispatcher
										.enqueueBlocking(new ConfirmSaveRequest(
												orderMessage.getId()), handler);
								break;
							case 4:// 诚意金车源待确认完成交易
								RequestDispatcher
										.enqueueBlocking(new ConfirmZdTask(
												orderMessage.getId()), handler);
								break;
							default:
								break;
							}
							dialog.dismiss();
						}
					});
			builder2.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder2.create().show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up its views, and initViews must run
		// before loadData shows the dialog it creates.
		setContentView(R.layout.activity_orderdetails);
		initViews();
		loadData();
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before super.onDestroy() so its window does not outlive the
		// activity.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}
}
