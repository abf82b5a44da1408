/*
 * Shows a logistics detail page in a WebView. The URL combines AppGlobals.webViewUrl, an express
 * mode parameter, the id passed through launch, and a token. The token is the user id joined with
 * "#" and AppGlobals.cacheKeyH, DES-encrypted with AppGlobals.prefsName as key and then
 * URL-encoded.
 */
package com.symeto.huiche.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.symeto.huiche.R;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.DesCrypt;
import com.symeto.huiche.util.Syso;

import java.net.URLEncoder;

public class LogisticsDetailsActivity extends BaseActivity implements View.OnClickListener {

	private WebView webView;
	private LinearLayout returnLayout;

	private void loadPage() {
		// URL encoding keeps the encrypted text usable as a query parameter value.
		String token = URLEncoder.encode(DesCrypt.desEncrypt(AppGlobals.userInfo.getUserid() + "#"
				+ AppGlobals.cacheKeyH, AppGlobals.prefsName));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new DetailsWebViewClient());
		String url = AppGlobals.webViewUrl + "?m=express" + "&id="
				+ getIntent().getExtras().getString("id") + "&token=" + token;
		// Logs the URL only up to the token parameter, so the token itself is not written to the
		// log.
		Syso.log("url:" + url.substring(0, url.indexOf("&token=")));
		webView.loadUrl(url);
	}

	private class DetailsWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return false;
		}
	}

	public static void launch(Activity activity, String id) {
		Intent intent = new Intent(activity, LogisticsDetailsActivity.class);
		intent.putExtra("id", id);
		activity.startActivity(intent);

	}

	private void initViews() {
		webView = (WebView) findViewById(R.id.webview);
		returnLayout = (LinearLayout) findViewById(R.id.ll_return);
		returnLayout.setOnClickListener(this);
	}

	@Override
	public void dispatchMessage(Message msg) {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_return:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logisticsdetails);
		initViews();
		loadPage();
	}

}
