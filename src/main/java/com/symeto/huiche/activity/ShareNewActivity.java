/*
 * Shows a dealer's contact card together with one or more car listings, and shares that card to
 * QQ, QQ Zone, WeChat chat or WeChat Moments. onCreate reads the intent: sourceType 1 carries a
 * single CarDetailsMessage, and sourceType 2 carries a uid plus a car list. It then builds the
 * share popup and enqueues a DealerDetailRequest. The handler returns the response through
 * dispatchMessage and onResponse to fillDetails, which fills the text views, builds shareUrl and
 * then enqueues a CarsListTask. Popup clicks set the static shareTarget before calling a QQ or
 * WeChat share method, and WeChat uses the static shareMode to choose between link and text form.
 */
package com.symeto.huiche.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.symeto.huiche.R;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.message.AttenDetailsMessage;
import com.symeto.huiche.message.CarDetailsMessage;
import com.symeto.huiche.message.CarListMessage;
import com.symeto.huiche.message.CarListSearchMsg;
import com.symeto.huiche.request.CarsListTask;
import com.symeto.huiche.request.DealerDetailRequest;
import com.symeto.huiche.request.ShareLogRequest;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.ToastUtil;
import com.symeto.huiche.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class ShareNewActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Share form chosen by the radio buttons: 1 sends a webpage link and 2 sends plain text.
	 * Because the field is static, the last choice outlives this activity, and initViews uses it
	 * to re-check the matching button.
	 */
	static int shareMode = 1;
	/**
	 * Destination code set by onClick just before sharing: 4 for QQ, 2 for QQ Zone, 3 for WeChat
	 * chat and 1 for Moments. It is sent as a string with the share log data and stays -1 until a
	 * destination is picked.
	 */
	static int shareTarget = -1;
	/**
	 * initViews resets this to empty, and fillDetails builds it from car id(s) and uid. A share
	 * sent before the dealer response arrives carries the empty value.
	 */
	static String shareUrl = "";

	private LinearLayout returnLayout;
	private LinearLayout sendLayout;
	private RadioButton webRadio;
	private RadioButton textRadio;

	private TextView nameView;
	private TextView mainBrandView;
	private TextView phoneView;
	private TextView carView;
	private TextView carShowView1;
	private TextView carShowView2;
	private TextView carShowView3;
	private TextView carShowView4;

	private View popupView;

	private PopupWindow sharePopup;
	private LinearLayout qqShareLayout;
	private LinearLayout qqSpaceLayout;
	private LinearLayout wxShareLayout;
	private LinearLayout wxSpaceLayout;

	/**
	 * Dealer id. In mode 1 it comes from carDetails, and in mode 2 it is parsed from the "uid"
	 * extra. It feeds the dealer request, the car list task, the share URL and the share logs.
	 */
	int uid;
	/**
	 * Copied from the "index" extra. With 1 or 2 the views are filled; any other value, including
	 * the default -1, leaves them as the layout has them.
	 */
	int sourceType;

	/**
	 * Static SDK handles, which each new instance replaces in onCreate through initQQ and initWX.
	 */
	private static Tencent qqApi;
	private static IWXAPI wxApi;
	private String wxAppId = "YOUR_WX_APP_ID";

	CarDetailsMessage carDetails;
	/**
	 * Starts empty so that code reading it before mode 2 assigns it has a list to work on.
	 */
	ArrayList<CarListMessage.Car> carList = new ArrayList<>();
	CarListSearchMsg searchMsg;

	/**
	 * Taken from the dealer response in fillDetails and sent with every share log. It stays empty
	 * until that response arrives.
	 */
	String mobilePhone = "";

	private void initViews() {
		sourceType = getIntent().getIntExtra("index", -1);
		shareUrl = "";
		// Mode 1 needs a CarDetailsMessage under "mMessage". In mode 2, Integer.parseInt throws
		// NumberFormatException if the "uid" extra is missing or not numeric.
		if (sourceType == 1) {
			carDetails = (CarDetailsMessage) getIntent().getSerializableExtra("mMessage");
			uid = carDetails.getUid();
		} else if (sourceType == 2) {
			uid = Integer.parseInt(getIntent().getStringExtra("uid"));
			carList = (ArrayList<CarListMessage.Car>) getIntent().getSerializableExtra("list");
		}
		returnLayout = (LinearLayout) findViewById(R.id.ll_return);
		sendLayout = (LinearLayout) findViewById(R.id.buycar_ll_send);
		webRadio = (RadioButton) findViewById(R.id.rb_web);
		textRadio = (RadioButton) findViewById(R.id.rb_text);
		(shareMode == 1 ? webRadio : textRadio).setChecked(true);

		nameView = (TextView) findViewById(R.id.tv_name);
		mainBrandView = (TextView) findViewById(R.id.tv_main);
		phoneView = (TextView) findViewById(R.id.tv_phone);
		carView = (TextView) findViewById(R.id.tv_car);
		carShowView1 = (TextView) findViewById(R.id.tv_car_show_01);
		carShowView2 = (TextView) findViewById(R.id.tv_car_show_02);
		carShowView3 = (TextView) findViewById(R.id.tv_car_show_03);
		carShowView4 = (TextView) findViewById(R.id.tv_car_show_04);

		returnLayout.setOnClickListener(this);
		webRadio.setOnClickListener(this);
		textRadio.setOnClickListener(this);
		sendLayout.setOnClickListener(this);
	}

	/**
	 * flag 0 sends to a WeChat chat and any other value sends to Moments. When WeChat is missing,
	 * the method shows a toast and sends nothing. Otherwise it first passes uid, phone, a seconds
	 * timestamp and shareTarget to WXEntryActivity.setPayInfo, and then sends shareUrl as a
	 * webpage with a fixed title.
	 */
	private void shareWeixinLink(int flag) {
		if (!wxApi.isWXAppInstalled()) {
			Toast.makeText(this, "您还未安装微信", Toast.LENGTH_SHORT).show();
		} else {
			// timestamp in seconds: first 10 digits of the millisecond clock
			WXEntryActivity.setPayInfo(""+uid, mobilePhone, (""+System.currentTimeMillis()).substring(0,10), ""+shareTarget);
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = shareUrl;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = "真实车源，尽在惠车界";

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current millisecond time serves as this request's transaction id.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
			wxApi.sendReq(req);
		}
	}
	
	@Override
	public void dispatchMessage(Message msg) {
		// request stays null when msg.obj is null. A non-null obj that is not an ApiRequest throws
		// ClassCastException here.
		ApiRequest request = null;
		if (msg.obj != null) {
			request = (ApiRequest) msg.obj;
		}
		switch (msg.what) {
		// Only message code 1 is handled; every other code is ignored.
		case 1:
			onResponse(request);
			break;
		default:
			break;
		}
	}

	/**
	 * Only DealerDetailRequest results are handled here, and other request types pass through
	 * silently. A non-null response fills the views and then enqueues a CarsListTask for the same
	 * uid, creating searchMsg the first time. A null response shows a failure toast instead.
	 */
	private void onResponse(ApiRequest request) {
		if (request instanceof DealerDetailRequest) {
			if (request.getResponse() != null) {
				fillDetails((AttenDetailsMessage) request.getResponse());
				if (searchMsg == null)
					searchMsg = new CarListSearchMsg();
				RequestDispatcher.enqueue(new CarsListTask(searchMsg, uid), handler);
			} else {
				ToastUtil.showToast(this, "数据获取失败");
			}
		}
	}

	/**
	 * Each car name is split on spaces. The first token becomes the bracketed group heading, and
	 * the rest are joined back, each followed by one space. For example, "A B C" gives carView
	 * "【A】" and content "B C ", and the price suffix is appended after the colour on the next
	 * line.
	 */
	private void fillDetails(AttenDetailsMessage response) {
		mobilePhone = response.getMobilephone();
		if(sourceType == 1) {
			String[] carStrs = carDetails.getCarname().split(" ");
			nameView.setText(response.getNicname());
			phoneView.setText("电话：" + response.getMobilephone());
			// The comma-separated brand list is cut to at most three entries; for example,
			// "x,y,z,w" shows "主营：x,y,z".
			String mainBrand[] = response.getMainbrand().split(",");
			if (mainBrand.length == 1) {
				mainBrandView.setText("主营：" + mainBrand[0]);
				carView.setText("【" + carStrs[0] + "】");
			} else if (mainBrand.length == 2) {
				mainBrandView.setText("主营：" + mainBrand[0] + "," + mainBrand[1]);
				carView.setText("【" + carStrs[0] + "】");
			} else if (mainBrand.length >= 3) {
				mainBrandView.setText("主营：" + mainBrand[0] + "," + mainBrand[1] + "," + mainBrand[2]);
				carView.setText("【" + carStrs[0] + "】");
			}

			String content = "";
			for (int i = 1; i < carStrs.length; i++) {
				content += carStrs[i] + " ";
			}

			// The price type arrives as a string, and a non-numeric value throws
			// NumberFormatException. Type 1 shows points down, 2 shows a reduction in 万, 3 to 5
			// show the price, and 6 shows 面议. Any other type leaves carShowView1 unchanged.
			switch (Integer.parseInt(carDetails.getP_pricetype())) {
			case 1:
				carShowView1.setText(content + "\n" + carDetails.getColor() + " ↓" + carDetails.getSpot() + "点");
				break;
			case 2:
				carShowView1.setText(content + "\n" + carDetails.getColor() + " ↓" + carDetails.getReduceprice() + "万");
				break;
			case 3:
				carShowView1.setText(content + "\n" + carDetails.getColor() + " 价格" + carDetails.getPrice() + "万");
				break;
			case 4:
				carShowView1.setText(content + "\n" + carDetails.getColor() + " 价格" + carDetails.getPrice() + "万");
				break;
			case 5:
				carShowView1.setText(content + "\n" + carDetails.getColor() + " 价格" + carDetails.getPrice() + "万");
				break;
			case 6:
				carShowView1.setText(content + "\n" + carDetails.getColor() + " 面议");
				break;
			default:
				break;
			}
			
			// A single car fills only the first slot, so slots 2 and 3 are cleared.
			carShowView2.setText("");
			carShowView3.setText("");
			shareUrl = "http://www.carshare.example/index.php?m=share&cid=" + carDetails.getId() + "&uid=" + uid;
			carShowView4.setText("更多详情    http://www.carshare.example");
			System.out.println("vvvvvvvvvvvvvvvvvvvvv  " + carDetails.toString());
		} else if (sourceType == 2) {
			// Reads the same "list" extra again, so the list shown is the one the intent carries
			// rather than any list changed since initViews.
			carList = (ArrayList<CarListMessage.Car>) getIntent().getSerializableExtra("list");
			System.out.println("vvvvvvvvvvvvvvvvvvvvv  " + carList.get(0).toString());
			nameView.setText(response.getNicname());
			// This full brand text is written first and then replaced below by the version cut to
			// three entries.
			mainBrandView.setText("主营：" + response.getMainbrand());
			phoneView.setText("电话：" + response.getMobilephone());
			
			String mainBrand[] = response.getMainbrand().split(",");
			if (mainBrand.length == 1) {
				mainBrandView.setText("主营：" + mainBrand[0]);
			} else if (mainBrand.length == 2) {
				mainBrandView.setText("主营：" + mainBrand[0] + "," + mainBrand[1]);
			} else if (mainBrand.length >= 3) {
				mainBrandView.setText("主营：" + mainBrand[0] + "," + mainBrand[1] + "," + mainBrand[2]);
			}
			// This is a placeholder heading that the size branches below replace with the first
			// car's brand when the list is not empty.
			carView.setText("【"+response.getMainbrand()+"】");

			if (carList.size() == 1) {
				String[] carStrs = carList.get(0).getCarname().split(" ");
				carView.setText("【" + carStrs[0] + "】");

				String content = "";
				for (int i = 1; i < carStrs.length; i++) {
					content += carStrs[i] + " ";
				}

				// In list mode, unlike mode 1, type 3 shows an added price (↑ in 万) and type 5
				// shows points up.
				switch (carList.get(0).getP_pricetype()) {
				case 1:
					carShowView1.setText(content + "\n" + carList.get(0).getColor() + " ↓" + carList.get(0).getSpot() + "点");
					break;
				case 2:
					carShowView1.setText(content + "\n" + carList.get(0).getColor() + " ↓" + carList.get(0).getReduceprice() + "万");
					break;
				case 3:
					carShowView1.setText(content + "\n" + carList.get(0).getColor() + " ↑" + carList.get(0).getAddprice() + "万");
					break;
				case 4:
					carShowView1.setText(content + "\n" + carList.get(0).getColor() + " 价格" + carList.get(0).getPrice() + "万");
					break;
				case 5:
					carShowView1.setText(content + "\n" + carList.get(0).getColor() + " ↑" + carList.get(0).getP_upspot() + "点");
					break;
				case 6:
					carShowView1.setText(content + "\n" + carList.get(0).getColor() + " 面议");
					break;
				default:
					break;
				}
				carShowView2.setText("");
				carShowView3.setText("");
			} else if (carList.size() == 2) {
				String carStrs1 [] = carList.get(0).getCarname().split(" ");
				String carStrs2 [] = carList.get(1).getCarname().split(" ");
				
				String content1 = "";
				for (int i = 1; i < carStrs1.length; i++) {
					content1 += carStrs1[i] + " ";
				}
				String content2 = "";
				for (int i = 1; i < carStrs2.length; i++) {
					content2 += carStrs2[i] + " ";
				}
				
				// Price suffix for the first car. An unknown price type leaves it empty, so only
				// name and colour are shown.
				String supplement1 = "";
				switch (carList.get(0).getP_pricetype()) {
				case 1:
					supplement1 = " ↓" + carList.get(0).getSpot() + "点";
					break;
				case 2:
					supplement1 = " ↓" + carList.get(0).getReduceprice() + "万";
					break;
				case 3:
					supplement1 = " ↑" + carList.get(0).getAddprice() + "万";
					break;
				case 4:
					supplement1 = " 价格" + carList.get(0).getPrice() + "万";
					break;
				case 5:
					supplement1 = " ↑" + carList.get(0).getP_upspot() + "点";
					break;
				case 6:
					supplement1 = " 面议";
					break;
				default:
					break;
				}
				
				String supplement2 = "";
				switch (carList.get(1).getP_pricetype()) {
				case 1:
					supplement2 = " ↓" + carList.get(1).getSpot() + "点";
					break;
				case 2:
					supplement2 = " ↓" + carList.get(1).getReduceprice() + "万";
					break;
				case 3:
					supplement2 = " ↑" + carList.get(1).getAddprice() + "万";
					break;
				case 4:
					supplement2 = " 价格" + carList.get(1).getPrice() + "万";
					break;
				case 5:
					supplement2 = " ↑" + carList.get(1).getP_upspot() + "点";
					break;
				case 6:
					supplement2 = " 面议";
					break;
				default:
					break;
				}
				
				// The first car's brand heads the card. If the second car shares that brand, it is
				// listed plainly under the same heading. Otherwise view 1 gets a trailing "\n\t"
				// as spacing, and view 2 opens with its own heading. For example, "A x" and "B y"
				// give view 2 "【B】\ny \n" followed by the colour and suffix.
				carView.setText("【" + carStrs1[0] + "】");
				if (carStrs1[0].equals(carStrs2[0])) {
					carShowView1.setText(content1 + "\n" + carList.get(0).getColor() + supplement1);
					carShowView2.setText(content2 + "\n" + carList.get(1).getColor() + supplement2);
				}else {
					carShowView1.setText(content1 + "\n" + carList.get(0).getColor() + supplement1 + "\n\t");
					carShowView2.setText("【" + carStrs2[0] + "】\n" + content2 + "\n" + carList.get(1).getColor() + supplement2);
				}
				
				carShowView3.setText("");
			} else if (carList.size() >= 3) {
				String carStrs1 [] = carList.get(0).getCarname().split(" ");
				String carStrs2 [] = carList.get(1).getCarname().split(" ");
				String carStrs3 [] = carList.get(2).getCarname().split(" ");
				
				String content1 = "";
				for (int i = 1; i < carStrs1.length; i++) {
					content1 += carStrs1[i] + " ";
				}
				String content2 = "";
				for (int i = 1; i < carStrs2.length; i++) {
					content2 += carStrs2[i] + " ";
				}
				String content3 = "";
				for (int i = 1; i < carStrs3.length; i++) {
					content3 += carStrs3[i] + " ";
				}
				
				String supplement1 = "";
				switch (carList.get(0).getP_pricetype()) {
				case 1:
					supplement1 = " ↓" + carList.get(0).getSpot() + "点";
					break;
				case 2:
					supplement1 = " ↓" + carList.get(0).getReduceprice() + "万";
					break;
				case 3:
					supplement1 = " ↑" + carList.get(0).getAddprice() + "万";
					break;
				case 4:
					supplement1 = " 价格" + carList.get(0).getPrice() + "万";
					break;
				case 5:
					supplement1 = " ↑" + carList.get(0).getP_upspot() + "点";
					break;
				case 6:
					supplement1 = " 面议";
					break;
				default:
					break;
				}
				String supplement2 = "";
				switch (carList.get(1).getP_pricetype()) {
				case 1:
					supplement2 = " ↓" + carList.get(1).getSpot() + "点";
					break;
				case 2:
					supplement2 = " ↓" + carList.get(1).getReduceprice() + "万";
					break;
				case 3:
					supplement2 = " ↑" + carList.get(1).getAddprice() + "万";
					break;
				case 4:
					supplement2 = " 价格" + carList.get(1).getPrice() + "万";
					break;
				case 5:
					supplement2 = " ↑" + carList.get(1).getP_upspot() + "点";
					break;
				case 6:
					supplement2 = " 面议";
					break;
				default:
					break;
				}
				String supplement3 = "";
				switch (carList.get(2).getP_pricetype()) {
				case 1:
					supplement3 = " ↓" + carList.get(2).getSpot() + "点";
					break;
				case 2:
					supplement3 = " ↓" + carList.get(2).getReduceprice() + "万";
					break;
				case 3:
					supplement3 = " ↑" + carList.get(2).getAddprice() + "万";
					break;
				case 4:
					supplement3 = " 价格" + carList.get(2).getPrice() + "万";
					break;
				case 5:
					supplement3 = " ↑" + carList.get(2).getP_upspot() + "点";
					break;
				case 6:
					supplement3 = " 面议";
					break;
				default:
					break;
				}
				
				carView.setText("【" + carStrs1[0] + "】");
				// Exactly one branch runs, because the last condition is what remains once the
				// first four fail. When cars 1 and 3 share a brand but 2 does not, car 3 is shown
				// in view 2 and car 2 in view 3, so that same-brand cars stay under one heading.
				if (carStrs1[0].equals(carStrs2[0]) && carStrs1[0].equals(carStrs3[0])) {
					carShowView1.setText(content1 + "\n" + carList.get(0).getColor() + supplement1);
					carShowView2.setText(content2 + "\n" + carList.get(1).getColor() + supplement2);
					carShowView3.setText(content3 + "\n" + carList.get(2).getColor() + supplement3);
				}else if(carStrs1[0].equals(carStrs2[0])){
					carShowView1.setText(content1 + "\n" + carList.get(0).getColor() + supplement1);
					carShowView2.setText(content2 + "\n" + carList.get(1).getColor() + supplement2 + "\n\t");
					carShowView3.setText("【" + carStrs3[0] + "】\n" + content3 + "\n" + carList.get(2).getColor() + supplement3);
				}else if(carStrs1[0].equals(carStrs3[0])){
					carShowView1.setText(content1 + "\n" + carList.get(0).getColor() + supplement1);
					carShowView2.setText(content3 + "\n" + carList.get(2).getColor() + supplement3 + "\n\t");
					carShowView3.setText("【" + carStrs2[0] + "】\n" + content2 + "\n" + carList.get(1).getColor() + supplement2);
				}else if(carStrs2[0].equals(carStrs3[0])){
					carShowView1.setText(content1 + "\n" + carList.get(0).getColor() + supplement1 + "\n\t");
					carShowView2.setText("【" + carStrs2[0] + "】\n" + content2 + "\n" + carList.get(1).getColor() + supplement2);
					carShowView3.setText(content3 + "\n" + carList.get(2).getColor() + supplement3);
				}else if (!carStrs1[0].equals(carStrs2[0])&&!carStrs1[0].equals(carStrs3[0])&&!carStrs2[0].equals(carStrs3[0])) {
					carShowView1.setText(content1 + "\n" + carList.get(0).getColor() + supplement1 + "\n\t");
					carShowView2.setText("【" + carStrs2[0] + "】\n" + content2 + "\n" + carList.get(1).getColor() + supplement2 + "\n\t");
					carShowView3.setText("【" + carStrs3[0] + "】\n" + content3 + "\n" + carList.get(2).getColor() + supplement3);
				}
			}
			// cid is the comma-joined list of every car id; for example, ids 5, 8 and 9 give
			// cid=5,8,9. An empty list leaves shareUrl at its reset value.
			if (carList.size() == 1) {
				shareUrl = "http://www.carshare.example/index.php?m=share&cid=" + carList.get(0).getId() + "&uid=" + uid;
			} else if (carList.size() == 2) {
				shareUrl = "http://www.carshare.example/index.php?m=share&cid=" + carList.get(0).getId() + "," + carList.get(1).getId() + "&uid=" + uid;
			} else if (carList.size() >= 3) {
				String cids = "";
				// Every id except the last is followed by a comma, and the last is appended alone,
				// so the list has no trailing comma.
				for (int i = 0; i < carList.size()-1; i++) {
					cids += carList.get(i).getId() + ",";
				}
				cids += carList.get(carList.size()-1).getId();
				shareUrl = "http://www.carshare.example/index.php?m=share&cid=" + cids + "&uid=" + uid;
			}
			carShowView4.setText("更多详情    http://www.carshare.example");
		}
	}

	/**
	 * Result callback for QQ shares and for onActivityResult. Cancel and error only show a toast.
	 * Completion also sends a ShareLogRequest with the same uid, phone, seconds timestamp and
	 * target that the WeChat paths give to WXEntryActivity.
	 */
	private class ShareResultListener implements IUiListener {

		@Override
		public void onCancel() {
			Toast.makeText(ShareNewActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(UiError error) {
			Toast.makeText(ShareNewActivity.this, "分享出错", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onComplete(Object response) {
			Toast.makeText(ShareNewActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
			RequestDispatcher.enqueueBlocking(new ShareLogRequest(""+uid, mobilePhone, (""+System.currentTimeMillis()).substring(0,10), ""+shareTarget), handler);
		}

	}

	/**
	 * Builds a share bundle holding a fixed title, app name, shareUrl, and a summary made from the
	 * current name, brand and phone view text, so it reflects whatever fillDetails has written so
	 * far. The isZone argument only adds cflag 1; otherwise QQ and QQ Zone shares are identical.
	 */
	private void shareToQQ(boolean isZone) {
		if (qqApi.isSessionValid() && qqApi.getOpenId() == null) {
			Toast.makeText(this, "您还未安装QQ", Toast.LENGTH_SHORT).show();
		}
		Bundle bundle = new Bundle();
		bundle.putInt("req_type", 1);
		bundle.putString("title", "真实车源，尽在惠车界");
		bundle.putString("summary", nameView.getText().toString() + "\n" + mainBrandView.getText().toString() + "\n" + phoneView.getText().toString());
		bundle.putString("appName", "惠车界");
		bundle.putString("targetUrl", shareUrl);
		if (isZone) {
			bundle.putInt("cflag", 1);
		}
		qqApi.shareToQQ(this, bundle, new ShareResultListener());
	}

	/**
	 * Brings the window back to full opacity however the popup closes, including a touch outside
	 * it.
	 */
	class DismissAlphaResetListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			setWindowAlpha(1f);
		}
	}

	/**
	 * Changes the whole activity window's alpha: onClick sets 0.5 while the share popup is open,
	 * and 1 restores it.
	 */
	public void setWindowAlpha(float alpha) {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = alpha;
		getWindow().setAttributes(params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hands QQ's returned result to the Tencent SDK, which reports it to a new
		// ShareResultListener so the toasts and share log still run.
		Tencent.onActivityResultData(requestCode, resultCode, data, new ShareResultListener());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_return:
			this.finish();
			break;
		case R.id.buycar_ll_send:
			// Opens the popup at the bottom of the screen, anchored to the send button, and dims
			// the window behind it.
			sharePopup.showAtLocation(sendLayout, Gravity.BOTTOM, 0, 0);
			setWindowAlpha(0.5f);
			break;

		case R.id.rb_web:
			shareMode = 1;
			break;
			
		case R.id.rb_text:
			shareMode = 2;
			break;

		case R.id.QQ_share_layout:
			// Each destination first restores opacity and closes the popup, then sets shareTarget.
			// The target must be set before the share call, because the share methods read it for
			// the log data.
			setWindowAlpha(1f);
			sharePopup.dismiss();
			shareTarget = 4;
			shareToQQ(false);
			break;

		case R.id.QQSpace_share_layout:
			setWindowAlpha(1f);
			sharePopup.dismiss();
			shareTarget = 2;
			shareToQQ(true);
			break;

		case R.id.WX_share_layout:
			setWindowAlpha(1f);
			sharePopup.dismiss();
			shareTarget = 3;
			// Only modes 1 and 2 send anything; any other shareMode value makes this click do
			// nothing.
			if (shareMode == 1) {
				shareWeixinLink(0);
			} else if (shareMode == 2) {
				shareWeixinText(0);
			}
			break;

		case R.id.WXSpace_share_layout:
			setWindowAlpha(1f);
			sharePopup.dismiss();
			shareTarget = 1;
			if (shareMode == 1) {
				shareWeixinLink(1);
			} else if (shareMode == 2) {
				shareWeixinText(1);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * The request runs asynchronously, and its result comes back through handler to
	 * dispatchMessage. It reads uid, so initViews must run before it.
	 */
	private void loadDetails() {
		DealerDetailRequest request = new DealerDetailRequest(uid);
		RequestDispatcher.enqueue(request, handler);
	}

	/**
	 * Same flag meaning and install check as shareWeixinLink. Here the message is plain text made
	 * of every card view, the share URL and a closing slogan, one item per line.
	 */
	private void shareWeixinText(int flag) {
		if (!wxApi.isWXAppInstalled()) {
			Toast.makeText(this, "您还未安装微信", Toast.LENGTH_SHORT).show();
		} else {
			WXEntryActivity.setPayInfo(""+uid, mobilePhone, (""+System.currentTimeMillis()).substring(0,10), ""+shareTarget);
			String desc = nameView.getText().toString() + "\n" + 
					mainBrandView.getText().toString() + "\n" + 
					phoneView.getText().toString() + "\n" +
					carView.getText().toString() + "\n" + 
					carShowView1.getText().toString() + "\n" + 
					carShowView2.getText().toString() + "\n" + 
					carShowView3.getText().toString() + "\n" + 
					"更多详情    " + shareUrl + "\n" + 
					"真实车源，尽在惠车界！";

			WXTextObject object = new WXTextObject();
			object.text = desc;
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = object;
			// The same text is also set as the message description.
			msg.description = desc;
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

			wxApi.sendReq(req);
		}
	}

	private void initQQ() {
		qqApi = Tencent.createInstance("YOUR_QQ_APP_ID", this);
	}

	private void initWX() {
		// The handle is registered with the same app id it was created with.
		wxApi = WXAPIFactory.createWXAPI(this, wxAppId, true);
		wxApi.registerApp(wxAppId);
	}

	/**
	 * The popup layout is inflated without a parent, and its four destination rows send their
	 * clicks to this activity's onClick.
	 */
	private void initPopup() {
		popupView = LayoutInflater.from(this).inflate(R.layout.popu_share, null);

		qqShareLayout = (LinearLayout) popupView.findViewById(R.id.QQ_share_layout);
		qqSpaceLayout = (LinearLayout) popupView.findViewById(R.id.QQSpace_share_layout);
		wxShareLayout = (LinearLayout) popupView.findViewById(R.id.WX_share_layout);
		wxSpaceLayout = (LinearLayout) popupView.findViewById(R.id.WXSpace_share_layout);

		qqShareLayout.setOnClickListener(this);
		qqSpaceLayout.setOnClickListener(this);
		wxShareLayout.setOnClickListener(this);
		wxSpaceLayout.setOnClickListener(this);

		sharePopup = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		// Being focusable and outside-touchable, together with a background drawable, lets a touch
		// outside the popup dismiss it, and that dismissal triggers the alpha reset.
		sharePopup.setFocusable(true);
		sharePopup.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		sharePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		sharePopup.setOutsideTouchable(true);
		sharePopup.setBackgroundDrawable(new BitmapDrawable());

		sharePopup.setOnDismissListener(new DismissAlphaResetListener());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_new);

		// initViews must come first, because it reads uid and sourceType from the intent, and both
		// loadDetails and fillDetails depend on them.
		initViews();
		initPopup();
		
		loadDetails();
		
		initQQ();
		initWX();
	}
}
