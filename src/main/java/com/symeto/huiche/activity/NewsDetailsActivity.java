/*
 * Shows a news page in a WebView. The address comes from the intent's "flag" and "id" extras,
 * which start() puts there. onCreate binds the views and then calls loadWebContent. That method
 * builds a per-user token, picks one of three URL forms from the flag, configures the WebView and
 * loads the page. WebClient keeps followed links inside the same WebView.
 */
package com.symeto.huiche.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.symeto.huiche.R;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.DesCrypt;
import com.symeto.huiche.util.Syso;

import java.net.URLEncoder;

/**
 * 资讯详情页
 */
public class NewsDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	private WebView webView;
	private LinearLayout backLayout;
	private String url;
	private int flag;

	private void loadWebContent() {
		// The token is the text "userid#cacheKeyH" DES-encrypted with prefsName as the key, then
		// URL-encoded so it can sit in a query string.
		String token = DesCrypt.desEncrypt(AppGlobals.userInfo.getUserid()+"#"+AppGlobals.cacheKeyH,AppGlobals.prefsName);
		token= URLEncoder.encode(token);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebClient());
		// getExtras() must be non-null, which start() ensures. A missing flag reads as 0 and so
		// takes the memid branch below.
		flag=getIntent().getExtras().getInt("flag");
		if(flag==1){
			url = AppGlobals.webViewUrl+"?m=news&id="
					+getIntent().getExtras().getString("id")+"&token="+token;
			// 日志中不输出token
			Syso.log("url:"+url.substring(0, url.lastIndexOf("&token=")));
		}else if(flag==-1){
			// With flag -1 the id extra is itself a complete URL, loaded as is with no token
			// appended.
			url = getIntent().getExtras().getString("id");
		}else{
			// Any other flag, e.g. 0 or 2, requests the news list of the member whose id was
			// passed, again with the token.
			url=AppGlobals.webViewUrl+"?m=news&memid="+getIntent().getExtras().getString("id")+"&token="+token;
			// 日志中不输出token
			Log.i("dsadasd", url.substring(0, url.lastIndexOf("&token=")));
		}
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setAppCacheEnabled(true);
		// Uses cached resources whenever they exist, even stale ones, and goes to the network only
		// when nothing is cached.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		/***
		 * 设置自适应屏幕
		 */
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.loadUrl(url);
	}

	/**
	 * flag 1 opens a single news item by id, -1 treats id as a full URL, and any other value
	 * treats id as a member id.
	 */
	public static void start(Activity activity, String id,int flag) {
		Intent intent = new Intent(activity, NewsDetailsActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("flag", flag);
		activity.startActivity(intent);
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
			// Returning false lets the WebView load the clicked URL itself rather than handing it
			// to another app.
			return false;
		}
	}
}
