/*
 * Shows up to four pictures passed in by start, lets the user replace or clear each one through
 * ChooseImageActivity, and posts the resulting set as a PicDataEvent on EventBus before closing.
 * Each slot pairs an ImageView, its original URL from the intent and an info string that
 * onActivityResult sets when a picked result comes back. sendResult merges the two values per
 * slot, preferring the info value. It runs whether the user taps OK, taps the return area or
 * presses the back key, so every exit reports the slots.
 */
package com.symeto.huiche.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symeto.huiche.R;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.image.ImageOptions;
import com.symeto.huiche.message.PicDataEvent;
import com.symeto.huiche.util.StringUtils;
import com.symeto.huiche.util.ToastUtil;
import de.greenrobot.event.EventBus;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AddPicActivity extends BaseActivity implements View.OnClickListener {
	// --------子控件-------------
	private LinearLayout llReturn;
	private ImageView picView1, picView2, picView3, picView4;
	private TextView okButton;
	// --------加载图片-----------
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions = ImageOptions.getRoundedOptions();
	// ---不同图片来源-----------
	private String pic1Url, pic2Url, pic3Url, pic4Url, info1, info2, info3, info4;

	/**
	 * No requests are sent from this screen, so handler messages are not acted on.
	 */
	@Override
	public void dispatchMessage(Message msg) {
	}

	// --------加载所有图片-----------
	private void loadPics() {
		// Resetting the info values marks every slot as unedited, so sendResult falls back to the
		// original URLs until a result arrives.
		info1 = "";
		info2 = "";
		info3 = "";
		info4 = "";
		// Reads the extras that start always puts. An empty or missing URL leaves that view
		// showing its layout image.
		pic1Url = getIntent().getExtras().getString("pic1");
		if (!StringUtils.isEmpty(pic1Url)) {
			imageLoader.displayImage(pic1Url, picView1, displayOptions);
		}
		pic2Url = getIntent().getExtras().getString("pic2");
		if (!StringUtils.isEmpty(pic2Url)) {
			imageLoader.displayImage(pic2Url, picView2, displayOptions);
		}
		pic3Url = getIntent().getExtras().getString("pic3");
		if (!StringUtils.isEmpty(pic3Url)) {
			imageLoader.displayImage(pic3Url, picView3, displayOptions);
		}
		pic4Url = getIntent().getExtras().getString("pic4");
		if (!StringUtils.isEmpty(pic4Url)) {
			imageLoader.displayImage(pic4Url, picView4, displayOptions);
		}
	}

	// --------启动视图-----------
	public static void start(Activity context, String pic1, String pic2, String pic3, String pic4) {
		Intent intent = new Intent(context, AddPicActivity.class);
		intent.putExtra("pic1", pic1);
		intent.putExtra("pic2", pic2);
		intent.putExtra("pic3", pic3);
		intent.putExtra("pic4", pic4);
		context.startActivity(intent);
	}

	// --------初始化子控件-----------
	private void initViews() {
		llReturn = (LinearLayout) findViewById(R.id.ll_return);
		picView1 = (ImageView) findViewById(R.id.addpic_iv_i1);
		picView2 = (ImageView) findViewById(R.id.addpic_iv_i2);
		picView3 = (ImageView) findViewById(R.id.addpic_iv_i3);
		picView4 = (ImageView) findViewById(R.id.addpic_iv_i4);
		okButton = (TextView) findViewById(R.id.ok);
		llReturn.setOnClickListener(this);
		picView1.setOnClickListener(this);
		picView2.setOnClickListener(this);
		picView3.setOnClickListener(this);
		picView4.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	// --------回传消息结果-----------
	private void sendResult() {
		PicDataEvent event = new PicDataEvent();
		// ---事件中包含所有图片新编辑后的信息，如果未编辑过，将原图填入-----------
		if (StringUtils.isEmpty(info1)) {
			event.setIv1(pic1Url);
		} else {
			event.setIv1(info1);
		}
		if (StringUtils.isEmpty(info2)) {
			event.setIv2(pic2Url);
		} else {
			event.setIv2(info2);
		}
		if (StringUtils.isEmpty(info3)) {
			event.setIv3(pic3Url);
		} else {
			event.setIv3(info3);
		}
		if (StringUtils.isEmpty(info4)) {
			event.setIv4(pic4Url);
		} else {
			event.setIv4(info4);
		}
		// ---发送事件-----------
		EventBus.getDefault().post(event);
		// Closing here makes every caller of sendResult also end the screen.
		finish();
	}

	// --------编辑完返回的图片视图-----------
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent, meaning the picker returned no result, only shows a toast and leaves all
		// slots as they were.
		if (data == null) {
			ToastUtil.showToast(this, "您没有选择图片");
		} else {
			// The request codes match those passed to ChooseImageActivity in onClick: 33, 44, 55
			// and 66 stand for slots one to four.
			switch (requestCode) {
			case 33:
				// A "clear" url resets the view to the placeholder drawable. Otherwise the
				// returned url is only displayed, and the info extra is what sendResult will send.
				if (data.getExtras().getString("url").equals("clear")) {
					picView1.setImageResource(R.drawable.pic3);
					info1 = "clear";
				} else {
					imageLoader.displayImage(data.getExtras().getString("url"), picView1, displayOptions);
					info1 = data.getExtras().getString("info");
				}
				break;
			case 44:
				if (data.getExtras().getString("url").equals("clear")) {
					picView2.setImageResource(R.drawable.pic3);
					info2 = "clear";
				} else {
					imageLoader.displayImage(data.getExtras().getString("url"), picView2, displayOptions);
					info2 = data.getExtras().getString("info");
				}
				break;
			case 55:
				if (data.getExtras().getString("url").equals("clear")) {
					picView3.setImageResource(R.drawable.pic3);
					info3 = "clear";
				} else {
					imageLoader.displayImage(data.getExtras().getString("url"), picView3, displayOptions);
					info3 = data.getExtras().getString("info");
				}
				break;
			case 66:
				if (data.getExtras().getString("url").equals("clear")) {
					info4 = "clear";
					picView4.setImageResource(R.drawable.pic3);
				} else {
					imageLoader.displayImage(data.getExtras().getString("url"), picView4, displayOptions);
					info4 = data.getExtras().getString("info");
				}
				break;
			}
		}

	}

	// --------OnClick-----------
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ll_return:
			sendResult();
			break;
		case R.id.addpic_iv_i1:
			// The "no" argument is passed as given. The request code is what tells
			// onActivityResult which slot to update.
			ChooseImageActivity.start(this, 33, "no");
			break;
		case R.id.addpic_iv_i2:
			ChooseImageActivity.start(this, 44, "no");
			break;
		case R.id.addpic_iv_i3:
			ChooseImageActivity.start(this, 55, "no");
			break;
		case R.id.addpic_iv_i4:
			ChooseImageActivity.start(this, 66, "no");
			break;
		case R.id.ok:
			sendResult();
			break;
		default:
			break;
		}
	}

	// --------onCreate-----------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run before loadPics, which draws into the views that initViews looks up.
		setContentView(R.layout.activity_addpic);
		initViews();
		loadPics();
	}

	// --------重写返回键实现逻辑-----------
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key goes through sendResult, which posts the event and finishes, instead of
			// the default back handling.
			sendResult();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
