/*
 * A share screen: the layout offers one row per social platform, plus a surrounding area and a
 * cancel label. Every row, the area and the label send their clicks to this activity. onClick
 * picks by view id: a platform row calls share with that platform's library constant, and the area
 * or label closes the screen. Each share call builds a new library object filled with fixed test
 * content.
 */
package com.symeto.huiche.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.symeto.huiche.R;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.util.ShareContentCustomizer;

public class ShareActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout otherLayout ;
	
	private LinearLayout weixinLayout ;
	
	private LinearLayout friendsCircleLayout ;
	
	private LinearLayout sinaLayout ;
	
	private LinearLayout qqLayout ;
	
	private LinearLayout qzoneLayout ;
	
	/**
	 * Left empty, so any Message passed here is ignored.
	 */
	@Override
	public void dispatchMessage(Message msg) {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, because Android throws if a window feature is
		// requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_share);
		initViews();
	}
	
	/**
	 * Call only after setContentView, since findViewById returns null before then and the
	 * setOnClickListener calls would throw.
	 */
	private void initViews() {
		
		otherLayout = (RelativeLayout) findViewById(R.id.share_rl_other);
		
		weixinLayout = (LinearLayout) findViewById(R.id.share_ll_weixin);
		
		friendsCircleLayout = (LinearLayout) findViewById(R.id.share_ll_pengyouquan);
		
		sinaLayout = (LinearLayout) findViewById(R.id.share_ll_sina);
		
		qqLayout = (LinearLayout) findViewById(R.id.share_ll_qq);
		
		qzoneLayout = (LinearLayout) findViewById(R.id.share_ll_qzone);
		
		otherLayout.setOnClickListener(this);
		
		weixinLayout.setOnClickListener(this);
		
		friendsCircleLayout.setOnClickListener(this);
		
		sinaLayout.setOnClickListener(this);
		
		qqLayout.setOnClickListener(this);
		
		qzoneLayout.setOnClickListener(this);
		
		// The renren row and the cancel label have no fields, because onClick only needs their
		// ids.
		findViewById(R.id.share_ll_renren).setOnClickListener(this);
		
		findViewById(R.id.share_tv_cancel).setOnClickListener(this);
	}
	
	
	/**
	 * A null platform skips the d call, and the library object gets the customizer before the
	 * activity.
	 */
	private void share(String platform) {
		cn.sharesdk.a.c_2 oks = new cn.sharesdk.a.c_2();
		oks.a("share title");
		oks.b("这是分享内容 用于测试");
		oks.c(
				"http://static.meiguoshenpo.com/image/201503/03093605812.png");
		oks.b();
		oks.a();
		// 指定分享平台，为空时由用户选择
		if (platform != null) {
			oks.d(platform);
		}

		//自定义的回调
		 oks.a(new ShareContentCustomizer());
		 oks.a(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_rl_other:
			finish();
			break;
		case R.id.share_ll_weixin: // 微信 
			share(cn.sharesdk.wechat.a.a_2.d);
			break;
		case R.id.share_ll_pengyouquan://朋友圈 
			share(cn.sharesdk.wechat.b.a_2.d);
			break;
		case R.id.share_ll_sina:
			share(cn.sharesdk.sina.weibo.a_2.d);
			break;
		case R.id.share_ll_qq:
			share(cn.sharesdk.c.a.a_2.d);
			break;
		case R.id.share_ll_qzone:
			share(cn.sharesdk.c.b.a_2.d);
			break;
		case R.id.share_ll_renren:
			share(cn.sharesdk.b.a_2.d);
			break;
		case R.id.share_tv_cancel:
			finish();
			break;

		// Any other view id does nothing.
		default:
			break;
		}
	}

	
}
