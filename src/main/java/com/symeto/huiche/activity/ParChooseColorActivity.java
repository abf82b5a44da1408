/*
 * Shows the color names for one car brand and series and sends the chosen color back through
 * EventBus as a ColorEvent before closing. loadColors reads brandid, series and isInner from the
 * intent extras and enqueues a BrandColorModel request. The reply reaches handleResponse through
 * dispatchMessage, which picks the inner or outer color list by isInner. A typed color confirmed
 * with the OK text, or a tapped list row, is posted with the same isInner flag.
 */
package com.symeto.huiche.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.symeto.huiche.R;
import com.symeto.huiche.adapter.ColorNameAdapter;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.message.BrandColorMessage;
import com.symeto.huiche.message.ColorEvent;
import com.symeto.huiche.request.BrandColorModel;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.ToastUtil;

import java.util.List;
import de.greenrobot.event.EventBus;

public class ParChooseColorActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * 颜色list
	 */
	private List<String> colors;
	/**
	 * 颜色listView控件
	 */
	private PullToRefreshListView colorListView;
	/**
	 * 自定义颜色输入控件
	 */
	private EditText colorInput;
	/**
	 * 颜色listview的适配器
	 */
	private ColorNameAdapter colorAdapter;
	/**
	 * 返回控件
	 */
	private LinearLayout returnLayout;
	/**确认按钮*/
	private TextView okButton;
	/**
	 * 加载条
	 */
	private Dialog loadingDialog;
	/**
	 * 车品牌id
	 */
	private String brandId;
	/**
	 * 车系名
	 */
	private String series;
	/**
	 * 是否为内饰
	 */
	private boolean isInner;
	/**
	 * 联网获取信息并传送给handler接收显示颜色等信息
	 */
	private void loadColors() {
		// The loading dialog is hidden again in handleResponse or, on a failed request, in
		// dispatchMessage.
		loadingDialog.show();
		// The starting intent must carry extras, and getExtras() is called on it for each of these
		// three values.
		brandId = getIntent().getExtras().getString("brandid");
		series = getIntent().getExtras().getString("series");
		isInner = getIntent().getExtras().getBoolean("isInner");
		RequestDispatcher.enqueue(new BrandColorModel(brandId, series), handler);
	}
	/**将接收到的颜色等信息显示出来*/
	private void handleResponse(ApiRequest req) {
		if (req instanceof BrandColorModel) {
			if (req.getResponse() != null) {
				BrandColorMessage message = (BrandColorMessage) req.getResponse();
				if (isInner) {
					colors = message.getInsidecolor();
				} else {
					colors = message.getOutercolor();
				}
				// A new adapter is created for each reply, holding the chosen color list.
				colorAdapter = new ColorNameAdapter(this, colors);
				colorListView.setAdapter(colorAdapter);
			} else {
				ToastUtil.showToast(this, "数据获取失败");
			}
		}
		// Hidden for every reply, including a null one, so the dialog never stays up after a
		// response.
		loadingDialog.hide();
	}

	private void initViews() {
		loadingDialog = LoadingDialog.createLoadingDialog(this, "");
		colorListView = (PullToRefreshListView) findViewById(R.id.xlistview);
		returnLayout = (LinearLayout) findViewById(R.id.ll_return);
		colorInput = (EditText) findViewById(R.id.color_et_input);
		okButton = (TextView) findViewById(R.id.color_tv_ok);
		returnLayout.setOnClickListener(this);
		okButton.setOnClickListener(this);
		colorListView.setOnItemClickListener(this);
	}

	@Override
	public void dispatchMessage(Message msg) {
		ApiRequest req = null;
		// When obj is the no-connection string, req stays null and handleResponse only hides the
		// dialog.
		if (msg.obj != null && !msg.obj.equals("无网络连接")) {
			req = (ApiRequest) msg.obj;
		}
		switch (msg.what) {
			case 0:
				ToastUtil.showToast(this, "您当前的网络不稳定，请重试");
				loadingDialog.hide();
				break;
			case 1:
				handleResponse(req);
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
			case R.id.color_tv_ok:
				ColorEvent event = new ColorEvent();
				// The typed text is posted as it is, even when empty.
				event.setColor(colorInput.getText().toString());
				event.setInner(isInner);
				EventBus.getDefault().post(event);
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosecolor);
		initViews();
		loadColors();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ColorEvent event = new ColorEvent();
		// The position is shifted down by one, so the row at position 1 maps to colors.get(0).
		event.setColor(colors.get(position - 1));
		event.setInner(isInner);
		EventBus.getDefault().post(event);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy so the dialog is not left showing on a destroyed
		// activity.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}
}
