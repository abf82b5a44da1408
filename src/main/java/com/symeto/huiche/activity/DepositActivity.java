/*
 * Lists deposit records and links to the screens for launching a deposit, the buy and sell order
 * lists, and an info page. onCreate binds the views and immediately starts loading the list with a
 * SafetyTransactionTask while the loading dialog is shown. The reply comes back through
 * dispatchMessage, and handleResponse builds a new adapter from the returned list and sets it on
 * the list view.
 */
package com.symeto.huiche.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.symeto.huiche.R;
import com.symeto.huiche.adapter.DepositListAdapter;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.message.DepositListMessage;
import com.symeto.huiche.request.SafetyTransactionTask;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.ToastUtil;
import com.symeto.huiche.view.NoScrollListView;

import java.util.List;

public class DepositActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout launchLayout;
	private RelativeLayout buyLayout;
	private RelativeLayout sellLayout;
	private RelativeLayout infoLayout;
	private LinearLayout backLayout;
	private NoScrollListView depositListView;
	/**
	 * Replaced as a whole on each successful load and wrapped by a newly created adapter.
	 */
	private List<DepositListMessage.Deposit> depositList;
	private DepositListAdapter depositAdapter;
	private Dialog loadingDialog;

	/**
	 * Called from onCreate after findViews, because it needs the loading dialog to exist.
	 */
	private void loadData() {
		loadingDialog.show();
		RequestDispatcher.enqueue(new SafetyTransactionTask(), handler);
	}

	private void handleResponse(ApiRequest request) {
		if (request instanceof SafetyTransactionTask) {
			if (request.getResponse() != null) {
				// The response is cast to DepositListMessage, and its list is handed to the
				// adapter as it is.
				depositList = ((DepositListMessage) request.getResponse())
						.getList();
				depositAdapter = new DepositListAdapter(DepositActivity.this,
						depositList);
				depositListView.setAdapter(depositAdapter);
			} else
				ToastUtil.showToast(this, "数据获取失败");
		}
		// The dialog is hidden here for any request, including a null one from the no-network
		// string, so this screen's loader always closes on a what 1 message.
		loadingDialog.hide();
	}

	private void findViews() {
		loadingDialog = LoadingDialog.createLoadingDialog(this, "");
		backLayout = (LinearLayout) findViewById(R.id.ll_return);
		launchLayout = (RelativeLayout) findViewById(R.id.deposit_rl_launch);
		buyLayout = (RelativeLayout) findViewById(R.id.deposit_rl_buy);
		sellLayout = (RelativeLayout) findViewById(R.id.deposit_rl_sell);
		infoLayout = (RelativeLayout) findViewById(R.id.deposit_rl_info);
		depositListView = (NoScrollListView) findViewById(R.id.details_lv);
		backLayout.setOnClickListener(this);
		launchLayout.setOnClickListener(this);
		buyLayout.setOnClickListener(this);
		sellLayout.setOnClickListener(this);
		infoLayout.setOnClickListener(this);
	}

	@Override
	public void dispatchMessage(Message msg) {
		ApiRequest request = null;
		// A no-network string in obj leaves request null; handleResponse then skips the list
		// update but still hides the dialog.
		if (msg.obj != null && !msg.obj.equals("无网络连接"))
			request = (ApiRequest) msg.obj;
		switch (msg.what) {
		case 0:
			ToastUtil.showToast(this, "您当前的网络不稳定，请重试");
			loadingDialog.hide();
			break;
		case 1:
			handleResponse(request);
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_return:
			finish();
			break;
		case R.id.deposit_rl_launch:
			// Starts the launch screen with empty strings and zeros as its arguments.
			LanuchDeposiActivity.launch(DepositActivity.this, "", "", 0, 0);
			break;
		case R.id.deposit_rl_buy:
			BuyCarOrderActivity.start(DepositActivity.this);
			break;
		case R.id.deposit_rl_sell:
			SellCarOrderActivity.start(DepositActivity.this);
			break;
		case R.id.deposit_rl_info:
			ChangeInfoActivity.start(this, "保证金交易说明", "2", 1);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deposit);
		findViews();
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers a destroy that happens before findViews has created the dialog.
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}
}
