/*
 * Loads whatever page the intent's "url" extra names into a WebView, with JavaScript on and link
 * clicks kept inside the view. Unlike NewsDetailsActivity, it adds no token and no cache settings,
 * and the back row simply finishes the activity.
 */
package com.symeto.huiche.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.symeto.huiche.R;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.util.Syso;

/**
 * 资讯详情页
 */
public class NewsMainDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	private WebView webView;
	private LinearLayout backLayout;

	private void loadWebContent() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebClient());
		// The extra is used unchanged, so the caller must supply the complete address; it is also
		// logged in full.
		String url = getIntent().getExtras().getString("url");
		Syso.log("url:"+url);
		webView.loadUrl(url);
	}


	private void initViews() {
		webView = (WebView) findViewById(R.id.webview);
		backLayout = (LinearLayout) findViewById(R.id.ll_return);
		backLayout.setOnClickListener(this);
	}

	@Override
	public void dispatchMessage(Message msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_return:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newsdetails);
		initViews();
		loadWebContent();

	}

	/**
	 * 在同一个webview打开页面
	 * 
	 */
	private class WebClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// False keeps navigation in this WebView instead of opening an external browser.
			return false;
		}
	}
}
