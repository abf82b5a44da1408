/*
 * Lets the user edit a company name, an address and up to four document pictures, then submit them
 * together in one UpdateInfoRequest. onCreate binds the views and then fills them from the global
 * user profile. Tapping a picture opens an image chooser, and its result comes back through
 * onActivityResult, where the request code picks the picture slot to fill. Tapping OK sends all
 * the fields through RequestDispatcher, and the reply is read in dispatchMessage. On success the
 * global profile is updated and saved, and the screen closes.
 */
package com.symeto.huiche.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symeto.huiche.R;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.image.ImageOptions;
import com.symeto.huiche.message.ResponseMessage;
import com.symeto.huiche.message.UserInfo;
import com.symeto.huiche.request.UpdateInfoRequest;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.DataManager;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.StringUtils;
import com.symeto.huiche.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CompanyActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout logoLayout;
	private LinearLayout returnLayout;
	private ImageView licensePicView;
	private ImageView tallagePicView;
	private ImageView codePicView;
	private ImageView accreditPicView;
	private EditText nameEdit;
	private EditText addressEdit;
	private EditText positionEdit;
	private TextView okText;
	private View divider;
	private View secondDivider;
	private TextView accreditText;
	private DataManager dataStore;
	/**
	 * Rounded display options shared by every picture on this screen, whether it comes from the
	 * saved profile or from the chooser.
	 */
	private DisplayImageOptions imageOptions = ImageOptions.getRoundedOptions();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Picture values sent with the update request. Each stays null until the chooser returns for
	 * its slot, and becomes "clear" when the user removed that picture.
	 */
	private String licensePicInfo;
	private String tallagePicInfo;
	private String codePicInfo;
	private String accreditPicInfo;
	private Dialog loadingDialog;

	/**
	 * Must run after findViews because it writes into the bound views. It also creates the
	 * DataManager that handleResponse later uses to persist the profile.
	 */
	private void fillData() {
		dataStore = new DataManager(myApp);
		nameEdit.setText(AppGlobals.userInfo.getCompany());
		addressEdit.setText(AppGlobals.userInfo.getAddress());
		// A picture with an empty URL is skipped, so its view keeps the layout's default image.
		if (!StringUtils.isEmpty(AppGlobals.userInfo.getLicensepic())) {
			imageLoader.displayImage(AppGlobals.userInfo.getLicensepic(), licensePicView,
					imageOptions);
		}
		if (!StringUtils.isEmpty(AppGlobals.userInfo.getTallagepic())) {
			imageLoader.displayImage(AppGlobals.userInfo.getTallagepic(), tallagePicView,
					imageOptions);
		}
		if (!StringUtils.isEmpty(AppGlobals.userInfo.getCodepic())) {
			imageLoader.displayImage(AppGlobals.userInfo.getCodepic(), codePicView,
					imageOptions);
		}
		// An isdealer value of 2 hides the fourth picture and its label; any other value shows
		// both.
		if (AppGlobals.userInfo.getIsdealer() == 2) {

			accreditPicView.setVisibility(View.GONE);
			accreditText.setVisibility(View.GONE);
		} else {
			accreditPicView.setVisibility(View.VISIBLE);
			accreditText.setVisibility(View.VISIBLE);
		}
	}

	public static void start(Activity activity) {
		Intent ai = new Intent(activity, CompanyActivity.class);
		activity.startActivity(ai);
	}

	/**
	 * The dialog is hidden only for an UpdateInfoRequest.
	 */
	private void handleResponse(ApiRequest request) {
		if (request instanceof UpdateInfoRequest) {
			// With no response object, a failure toast is shown instead of the server's message.
			if (request.getResponse() != null) {
				ResponseMessage message = (ResponseMessage) request
						.getResponse();
				ToastUtil.showToast(CompanyActivity.this, message.getMsg());
				// Success is reported as the string "true". Only the name and address are copied
				// back into the global profile, and the picture fields there are left as they
				// were. Every stored UserInfo row is deleted before saving, so one saved copy
				// remains.
				if (message.getSucc().equals("true")) {
					AppGlobals.userInfo.setCompany(nameEdit.getText()
							.toString());
					AppGlobals.userInfo.setAddress(addressEdit.getText()
							.toString());
					dataStore.deleteAll(UserInfo.class);
					dataStore.save(AppGlobals.userInfo);
					finish();
				}
			} else
				ToastUtil.showToast(CompanyActivity.this, "数据获取失败");
			loadingDialog.hide();
		}
	}

	private void findViews() {
		// The loading dialog is created here, so it already exists when onClick shows it or
		// dispatchMessage hides it.
		loadingDialog = LoadingDialog.createLoadingDialog(this, "");
		logoLayout = (RelativeLayout) findViewById(R.id.company_rl_logo);
		returnLayout = (LinearLayout) findViewById(R.id.ll_return);
		licensePicView = (ImageView) findViewById(R.id.addpic_iv_i1);
		tallagePicView = (ImageView) findViewById(R.id.addpic_iv_i2);
		codePicView = (ImageView) findViewById(R.id.addpic_iv_i3);
		accreditPicView = (ImageView) findViewById(R.id.addpic_iv_i4);
		nameEdit = (EditText) findViewById(R.id.company_et_name);
		addressEdit = (EditText) findViewById(R.id.company_et_address);
		positionEdit = (EditText) findViewById(R.id.company_et_position);
		okText = (TextView) findViewById(R.id.company_tv_ok);
		accreditText = (TextView) findViewById(R.id.company_tv_accredit);
		divider = findViewById(R.id.divider);
		secondDivider = findViewById(R.id.divider2);

		logoLayout.setOnClickListener(this);
		returnLayout.setOnClickListener(this);
		okText.setOnClickListener(this);
		licensePicView.setOnClickListener(this);
		tallagePicView.setOnClickListener(this);
		codePicView.setOnClickListener(this);
		accreditPicView.setOnClickListener(this);
	}

	@Override
	public void dispatchMessage(Message msg) {
		ApiRequest request = null;
		// obj may hold the no-network string instead of a request. In that case request stays
		// null, and for what 1 handleResponse does nothing, because null fails its instanceof
		// check.
		if (msg.obj != null && !msg.obj.equals("无网络连接"))
			request = (ApiRequest) msg.obj;
		switch (msg.what) {
		// what 0 reports a failed network call: a retry toast is shown and the dialog is hidden.
		case 0:
			ToastUtil.showToast(CompanyActivity.this, "您当前的网络不稳定，请重试");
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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null result intent only shows a toast, and all four picture values keep what they had.
		if (data == null)
			ToastUtil.showToast(CompanyActivity.this, "您没有选择图片");
		else {
			// request codes are the ones passed to ChooseImageActivity in onClick
			switch (requestCode) {
			// Example: code 33 with url "clear" resets the first picture to the pic3 placeholder
			// and sets licensePicInfo to "clear". Any other url is displayed, and the separate
			// "info" extra is the value kept for the request.
			case 33:
				if (data.getExtras().getString("url").equals("clear")) {
					licensePicView.setImageResource(R.drawable.pic3);
					licensePicInfo = "clear";
				} else {
					imageLoader.displayImage(data.getExtras().getString("url"),
							licensePicView, imageOptions);
					licensePicInfo = data.getExtras().getString("info");
				}
				break;
			case 44:
				if (data.getExtras().getString("url").equals("clear")) {
					tallagePicView.setImageResource(R.drawable.pic3);
					tallagePicInfo = "clear";
				} else {
					imageLoader.displayImage(data.getExtras().getString("url"),
							tallagePicView, imageOptions);
					tallagePicInfo = data.getExtras().getString("info");
				}
				break;
			case 55:
				if (data.getExtras().getString("url").equals("clear")) {
					codePicView.setImageResource(R.drawable.pic3);
					codePicInfo = "clear";
				} else {
					imageLoader.displayImage(data.getExtras().getString("url"),
							codePicView, imageOptions);
					codePicInfo = data.getExtras().getString("info");
				}
				break;
			case 66:
				if (data.getExtras().getString("url").equals("clear")) {
					accreditPicInfo = "clear";
					accreditPicView.setImageResource(R.drawable.pic3);

				} else {
					imageLoader.displayImage(data.getExtras().getString("url"),
							accreditPicView, imageOptions);
					accreditPicInfo = data.getExtras().getString("info");
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_return:
			finish();
			break;
		case R.id.addpic_iv_i1:
			// Codes 33, 44, 55 and 66 select the four picture slots in onActivityResult.
			ChooseImageActivity.start(CompanyActivity.this, 33, "no");
			break;
		case R.id.addpic_iv_i2:
			ChooseImageActivity.start(CompanyActivity.this, 44, "no");
			break;
		case R.id.addpic_iv_i3:
			ChooseImageActivity.start(CompanyActivity.this, 55, "no");
			break;
		case R.id.addpic_iv_i4:
			ChooseImageActivity.start(CompanyActivity.this, 66, "no");
			break;
		case R.id.company_tv_ok:
			// The dialog stays up until dispatchMessage or handleResponse hides it. A picture that
			// was never chosen is sent as null.
			loadingDialog.show();
			UpdateInfoRequest request = new UpdateInfoRequest();
			request.setAddress(addressEdit.getText().toString());
			request.setCompany(nameEdit.getText().toString());
			request.setLicensePic(licensePicInfo);
			request.setTallagePic(tallagePicInfo);
			request.setCodePic(codePicInfo);
			request.setAccreditPic6(accreditPicInfo);
			RequestDispatcher.enqueueBlocking(request, handler);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company);
		findViews();
		fillData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// dismiss, unlike the hide calls used elsewhere, removes the dialog for good when the
		// activity is destroyed.
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}
}
