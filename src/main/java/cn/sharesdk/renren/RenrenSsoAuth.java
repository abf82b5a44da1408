/*
 * Runs Renren single sign-on through Android's AccountManager. a() picks the account type of the
 * installed client. With no account of that type it first asks AccountManager to add one, and
 * AddAccountCallback continues from there; otherwise it uses the first existing account. Either
 * way startAddAccount sends a second addAccount carrying a JSON request, and GetAuthTokenCallback
 * passes its result to storeToken, which rewrites the bundle.
 */
package cn.sharesdk.renren;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import cn.sharesdk.framework.b.k;
import cn.sharesdk.framework.b.l;

import com.mob.tools.utils.R;

import java.util.HashMap;

public class RenrenSsoAuth extends l {
	private String clientId;
	private String scope;

	public RenrenSsoAuth(k adapter) {
		super(adapter);
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	/**
	 * Reads the token from "authtoken" or the fallback key, invalidates it in AccountManager,
	 * turns it into a map with e.a, then replaces the bundle's contents; missing map keys become
	 * the text "null".
	 */
	void storeToken(AccountManager amgr, Bundle bundle, String accountType) {
		String authtoken = bundle.getString("authtoken");
		if (authtoken == null) {
			authtoken = bundle.getString("key_for_fix_4_0_bug_token");
		}
		amgr.invalidateAuthToken(accountType, authtoken);
		com.mob.tools.utils.e json = new com.mob.tools.utils.e();
		HashMap<String, ? extends Object> map = json.a(authtoken);
		bundle.clear();
		String access_token = String.valueOf(map.get("access_token"));
		bundle.putString("access_token", access_token);
		bundle.putString("expires", String.valueOf(map.get("expires")));
		// user_id is the text after the last '-': "abc-123" gives "123", while "abc-" or a token
		// without '-' adds no user_id.
		int pos = access_token.lastIndexOf('-');
		if (pos > -1 && pos < access_token.length() - 1) {
			bundle.putString("user_id", access_token.substring(pos + 1));
		}
		bundle.putString("mac_key", String.valueOf(map.get("mac_key")));
		bundle.putString("mac_algorithm",
				String.valueOf(map.get("mac_algorithm")));
		bundle.putString("scope", String.valueOf(map.get("scope")));
	}

	/**
	 * Returns null when neither client qualifies; the version tests match
	 * RenrenPlatform2.isClientInstalled.
	 */
	private String getAccountType() {
		// install renren app
		String atype = null;
		boolean renrenPhone = false;
		boolean renrenHD = false;
		try {
			PackageInfo info = a.l().getPackageManager()
					.getPackageInfo("com.renren.mobile.android", 0);
			boolean notTooLow = info.versionCode > 5090200;
			boolean vBigEnough = R
					.parseInt(info.versionName.split("[.]")[0].replace("v", "")) >= 5;
			renrenPhone = notTooLow && vBigEnough;
		} catch (Throwable t) {
			com.mob.tools.utils.f.c(t);
		}

		// install renren hd
		try {
			PackageInfo info = a.l().getPackageManager()
					.getPackageInfo("com.renren.mobile.apad", 0);
			boolean notTooLow = info.versionCode >= 3000000;
			renrenHD = notTooLow;
		} catch (Throwable t) {
			com.mob.tools.utils.f.c(t);
		}

		if(renrenPhone || renrenHD) {
			if(renrenPhone && !renrenHD) {
				atype = "com.renren.renren_account_manager";
			}
			else if(!renrenPhone && renrenHD) {
				atype = "com.renren.renren_account_manager_for_hd";
			}
			else {
				// Diagonal in inches is the pixel diagonal over density*160: 1080x1920 at density
				// 3 gives about 2203/480, roughly 4.6, so the first branch is taken.
				double density = a.l().getResources().getDisplayMetrics().density * 160.0F;
				double width = R.getScreenWidth(a.l());
				double height = R.getScreenHeight(a.l());
				double size = Math.sqrt(width*width + height*height);
				size = size / density;
				if (size <= 5) {
					atype = "com.renren.renren_account_manager_for_hd";
				} else {
					atype = "com.renren.renren_account_manager_for_hd";
				}
			}
		}
		return atype;
	}

	/**
	 * uniqid from device.c() fills both uniqid and mac before the map is serialized into the
	 * client_info string.
	 */
	private String buildClientInfo() {
		HashMap<String, Object> montage = new HashMap<String, Object>();
		montage.put("model", Build.MODEL);
		com.mob.tools.utils.c_2 device = com.mob.tools.utils.c_2.a(a.l());
		String uniqid = device.c();
		montage.put("uniqid", uniqid);
		montage.put("os", "android_" + Build.VERSION.RELEASE);
		montage.put("screen", R.getScreenWidth(a.l()) + "x" + R.getScreenHeight(a.l()));
		montage.put("from", 9600201);
		montage.put("sdkkey", "01023000");
		montage.put("mac", uniqid);
		montage.put("other", device.x() + a.l().getPackageName());
		montage.put("version", "2.0");

		com.mob.tools.utils.e json = new com.mob.tools.utils.e();
		String clientInfo = json.a(montage);
		return clientInfo;
	}

	@Override
	public void a() {
		String atype = getAccountType();
		// With no suitable client, no AccountManager call is made.
		if (atype == null) {
			a.k();
			if (c != null) {
				c.a(new Throwable("You may not have installed Renren client"));
			}
			return;
		}

		// The cast requires a.l() to be an Activity, which is then given to addAccount.
		Activity rootView = (Activity) a.l();
		AccountManager akmgr = AccountManager.get(rootView);
		Account[] allAccounts = akmgr.getAccountsByType(atype);
		// The Handler binds to the calling thread's Looper, and the same handler is reused for the
		// second addAccount.
		Handler handler = new Handler();
		// When several accounts exist, only the first is used.
		if (allAccounts.length == 0) {
			akmgr.addAccount(atype, null, null, null, rootView,
					new AddAccountCallback(this, atype, akmgr, handler),
					handler);
		} else {
			Account first = allAccounts[0];
			startAddAccount(akmgr, first, atype, handler);
		}
	}

	final void startAddAccount(AccountManager amgr, Account account, String atype, Handler handler) {
		HashMap<String, Object> montage = new HashMap<String, Object>();
		montage.put("package_name", a.l().getPackageName());
		montage.put("client_id", clientId);
		montage.put("token_type", "bearer");

		String clientInfo = buildClientInfo();
		montage.put("client_info", clientInfo);
		if (!TextUtils.isEmpty(scope)) {
			montage.put("scope", scope);
		}

		com.mob.tools.utils.e json = new com.mob.tools.utils.e();
		// The JSON goes in addAccount's authTokenType argument, while the Bundle carries
		// API_VERSION, the key_for_fix_4_0_bug flag and the chosen account.
		String opts = json.a(montage);
		Bundle addAccOptions = new Bundle();
		addAccOptions.putString("API_VERSION", "2.0");
		addAccOptions.putBoolean("key_for_fix_4_0_bug", true);
		addAccOptions.putParcelable("key_for_fix_4_0_bug_account", account);
		amgr.addAccount(atype, opts, null, addAccOptions,
				(Activity) a.l(),
				new GetAuthTokenCallback(this, amgr, atype),
				handler);
	}

}
