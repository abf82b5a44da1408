/*
 * Watches a login WebView for a URL starting with b, stops loading there, and turns the query into
 * a Bundle. An error goes straight to c. A success with an access token starts a TokenFetchThread,
 * which adds session details to the Bundle on its own thread and hands the Bundle to c.a.
 */
package cn.sharesdk.renren;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import cn.sharesdk.framework.b.h;
import cn.sharesdk.framework.b.m;

import com.mob.tools.utils.R;
import com.mob.tools.utils.e;

import java.util.HashMap;

public class RenrenWebAuthClient extends h {
	/**
	 * Set on the first matching URL. onPageStarted and shouldOverrideUrlLoading both call
	 * handleRedirect and can both see the same redirect, so the flag limits handling to once.
	 */
	private boolean handled;

	public RenrenWebAuthClient(m listener) {
		super(listener);
	}

	private void onAuthSuccess(Bundle values) {
		CookieSyncManager.getInstance().sync();
		
		String access_token = values.getString("access_token");
        // If the access token is missing, no thread starts and nothing further happens.
        if (access_token != null) {
        	new TokenFetchThread(this, values).start();
        }
	}

	final void fetchTokenInfo(Bundle values) {
        if (c != null) {
            try {
                String access_token = values.getString("access_token");
        		String sessionInfo = RenrenPlatform2.getInstance(
        				a.a().a()).getSessionKey(access_token);
        		
        		e i = new e();
        		HashMap<String, Object> sessionInfLogMap = i.a(sessionInfo);

        		// If the reply lacks user or renren_token, the cast gives null and the following
        		// get throws; the catch passes that exception to c.a.
        		values.putString("oauth_token", String.valueOf(sessionInfLogMap.get("oauth_token")));
        		HashMap<String, Object> userInfo = (HashMap<String, Object>)sessionInfLogMap.get("user");
        		values.putString("user_id", String.valueOf(userInfo.get("id")));
        		
        		HashMap<String, Object> renrenToken = (HashMap<String, Object>)sessionInfLogMap.get("renren_token");
        		values.putString("expires_in", String.valueOf(renrenToken.get("expires_in")));
        		values.putString("session_key", String.valueOf(renrenToken.get("session_key")));
        		values.putString("session_secret", String.valueOf(renrenToken.get("session_secret")));
        		        		
        		c.a(values);
        	} catch (Exception e) {
        		c.a(e);
        	}
        }
	}

	protected void handleRedirect(String url) {
		if (handled) {
			return;
		}
		handled = true;
		Bundle values = R.urlToBundle(url);

		String error = values.getString("error");
		if (error == null) {
			onAuthSuccess(values);
		} else if (c != null) {
			// access_denied and login_denied, in any letter case, go to the no-argument c.a().
			// Other errors get a Throwable naming the description, the error code and the uri.
			if ("access_denied".equalsIgnoreCase(error) || "login_denied".equalsIgnoreCase(error)) {
				c.a();
			} else {
				Throwable e = new Throwable("msg: " + values.getString("error_description")
						+ " (" + error + "), uri: " + values.getString("error_uri"));
				c.a(e);
			}
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (url.startsWith(b)) {
			view.stopLoading();
			a.k();
			handleRedirect(url);
			return;
		}
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith(b)) {
			view.stopLoading();
			a.k();
			handleRedirect(url);
			return true;
		}
		return super.shouldOverrideUrlLoading(view, url);
	}
}
