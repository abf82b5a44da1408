/*
 * Configures Renren login and wraps Renren REST endpoints behind one shared platform object.
 * Callers set the app keys, optional scopes and, after login, the access token. authorize either
 * runs the checks first or wraps the callback in RenrenAuthListener2. The framework then gets
 * either a web client or a RenrenSsoAuth fed with apiKey and the joined scopes. Each API helper
 * sends the stored token as a Bearer header, builds its parameter pairs, calls sdkHelper and turns
 * a non-empty response into a map.
 */
package cn.sharesdk.renren;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.sharesdk.framework.b.k;
import cn.sharesdk.framework.b.m;
import cn.sharesdk.framework.l;

import com.mob.tools.b.e;
import com.mob.tools.utils.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** 人人网 */
public class RenrenPlatform2 extends l{
	/**
	 * Created by the first getInstance call; later calls return it and ignore their shareSDK
	 * argument.
	 */
	private static RenrenPlatform2 instance;
	/**
	 * Used by both the SSO and the web paths whenever setScopes has not supplied a list.
	 */
	private static final String[] defaultScopes = new String[] {
		"read_user_blog",
        "read_user_photo",
        "read_user_status",
        "read_user_album",
        "read_user_comment",
        "read_user_share",
        "read_user_feed",
        "publish_blog",
        "publish_share",
        "send_notification",
        "photo_upload",
        "status_update",
        "create_album",
        "publish_comment",
        "publish_feed",
    };
	/**
	 * Null until setScopes is called; a non-null array replaces defaultScopes entirely.
	 */
	private String[] scopes;
	private String apiKey;
	private String secretKey;
	/**
	 * Read by every API helper; while unset, the header sent is the text Bearer null.
	 */
	private String accessToken;
	/**
	 * Obtained once in the constructor and used for every request below.
	 */
	private cn.sharesdk.framework.a.a_2 sdkHelper;

	private RenrenPlatform2(cn.sharesdk.framework.b_2 shareSDK) {
		super(shareSDK);
		sdkHelper = cn.sharesdk.framework.a.a_2.a();
	}

	public static RenrenPlatform2 getInstance(cn.sharesdk.framework.b_2 shareSDK) {
		if (instance == null) {
			instance = new RenrenPlatform2(shareSDK);
		}
		return instance;
	}

	/** 设置授权范围 */
	public void setScopes(String[] scopes) {
		this.scopes = scopes;
	}

	/** 设置ApiKey和SecretKey */
	public void setAppKeys(String apiKey, String secretKey) {
		this.apiKey = apiKey;
		this.secretKey = secretKey;
	}

	/** 检查注册应用程序时设置的apiKey和secretKey */
	public void checkKeys() {
		// Each key is checked separately so the message names the missing one; authorizeWithCheck
		// turns the thrown exception into a callback error.
		if (apiKey == null) {
			throw new NullPointerException("apiKey is null");
		}

		if (secretKey == null) {
			throw new NullPointerException("secretKey is null");
		}
	}

	/** 设置accessToken */
	public void setAccessToken(String token) {
		this.accessToken = token;
	}

	/** 检查安装了人人网手机版或人人网HD版 */
	public boolean isClientInstalled () {
		boolean installed = false;
		boolean hdInstalled = false;
		// install renren app
		try {
			// Any failure here, such as the package not being installed, leaves installed false.
			PackageInfo info = a.b().getPackageManager().
					getPackageInfo("com.renren.mobile.android", 0);
			boolean notTooLow = info.versionCode > 5090200;
			// Takes the major number from versionName: "v5.9.2" splits to "v5", loses the v and
			// gives 5, which passes.
			boolean vBigEnough = R.parseInt(info.versionName.split("[.]")[0].replace("v", ""))>= 5;
			installed = notTooLow && vBigEnough;
		} catch (Throwable t) {
			com.mob.tools.utils.f.c(t);
		}

		// install renren hd
		try {
			PackageInfo info = a.b().getPackageManager().
					getPackageInfo("com.renren.mobile.apad", 0);
			boolean notTooLow = info.versionCode >= 3000000;
			hdInstalled = notTooLow;
		} catch (Throwable t) {
			com.mob.tools.utils.f.c(t);
		}
		return installed || hdInstalled;
	}

	/** 授权 */
	public void authorize(cn.sharesdk.framework.b.c_2 callback, boolean checkPlatform) {
		if (checkPlatform) {
			authorizeWithCheck(callback);
		} else {
			// Wrapping the callback means a failed first attempt falls back to authorizeWithCheck.
			RenrenAuthListener2 al = new RenrenAuthListener2(this, callback);
			a(al);
		}
	}

	void authorizeWithCheck(cn.sharesdk.framework.b.c_2 callback) {
		try {
			// A missing key stops here and is reported as the callback's error, with nothing sent
			// to the network.
			checkKeys();
		} catch(Throwable t) {
			if (callback != null) {
				callback.a(t);
			}
			return;
		}

		// Without INTERNET permission the callback receives an error and a(callback) is never
		// reached.
		int res = a.b().checkCallingOrSelfPermission("android.permission.INTERNET");
		if(res != PackageManager.PERMISSION_GRANTED) {
			if (callback != null) {
				callback.a(new Throwable("application does not have the permission to connect the internet"));
			}
		} else {
			a(callback);
		}
	}

	@Override
	public cn.sharesdk.framework.b.h a(m adapter) {
		return new RenrenWebAuthClient(adapter);
	}

	@Override
	public cn.sharesdk.framework.b.l a(k adapter) {
		// The SSO handler gets apiKey as its client id and the scopes joined by spaces.
		RenrenSsoAuth auth = new RenrenSsoAuth(adapter);
		auth.setClientId(apiKey);

		String[] scope = scopes;
		if (scope == null) {
			scope = defaultScopes;
		}

		// {"read_user_blog","publish_blog"} becomes "read_user_blog publish_blog"; index keeps the
		// separator off the first item.
		StringBuilder sb = new StringBuilder();
		int index = 0;
		for (String s : scope) {
			if (index > 0) {
				sb.append(' ');
			}
			sb.append(s);
			index++;
		}
		auth.setScope(sb.toString());

		return auth;
	}

	/** 获得session_key */
	public String getSessionKey(String accessToken) {
		ArrayList<e<String>> params = new ArrayList<e<String>>();
		params.add(new e<String>("oauth_token", accessToken));

		String ret;
		try {
			String url = "https://graph.renren.com/renren_api/session_key";
			ret = sdkHelper.b(url, params, "/renren_api/session_key", f());
		} catch(Throwable t) {
			com.mob.tools.utils.f.c(t);
			ret = null;
		}

		// A failed or empty call yields "{}", so callers never receive null or an empty string.
		if (ret == null || ret.length() <= 0) {
			ret = "{}";
		}
		return ret;
	}

	/**
	 * Redirect URI embedded in the authorize URL that c() builds.
	 */
	@Override
	public String d() {
		return "http://graph.renren.com/oauth/login_success.html";
	}

	@Override
	public String c() {
		// Builds the authorize path with client_id, redirect_uri from d(), response_type=token,
		// display=touch and scope. With key K and scopes a and b, the query ends
		// client_id=K...scope=a,b; a null apiKey is appended as "null". Scopes are comma-joined
		// here but space-joined for the SSO handler.
		StringBuilder sb = new StringBuilder();
		sb.append("/oauth/v2/wap/authorize").append('?');
		sb.append("client_id=").append(apiKey).append('&');
		sb.append("redirect_uri=").append(d()).append('&');
		sb.append("response_type=").append("token").append('&');
		sb.append("display=").append("touch").append('&');
		sb.append("scope=");

		String[] scopes = this.scopes;
		if (scopes == null) {
			scopes = defaultScopes;
		}
		for (int i = 0; i < scopes.length; i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append(scopes[i]);
		}

		cn.sharesdk.framework.f.a("/oauth/v2/wap/authorize", f());
		return "https://graph.renren.com" + sb.toString();
	}

	/** 获取用户信息 */
	public HashMap<String, Object> getUserInfo(String fields) {
		ArrayList<e<String>> header = new ArrayList<e<String>>();
		// The token is sent both as a Bearer header and as the access_token parameter.
		header.add(new e<String>("Authorization", "Bearer " + accessToken));

		ArrayList<e<String>> list = new ArrayList<e<String>>();
		list.add(new e<String>("access_token", accessToken));
		// The fields argument is sent under the parameter name userId.
		list.add(new e<String>("userId", fields));

		HashMap<String, Object> network = null;
		String url = "https://api.renren.com/v2/user/get";
		// No try/catch here, so an exception from sdkHelper reaches the caller; a null or empty
		// response returns null.
		String ret = sdkHelper.a(url, list, header, null, "/v2/user/get", f());
		if (ret != null && ret.length() > 0) {
			network = new com.mob.tools.utils.e().a(ret);
		}
		return network;
	}

	/** 以GET或POST方式调用任意接口 */
	public HashMap<String, Object> callApi(String apiPath, String httpMethod, HashMap<String, Object> networkParams, HashMap<String, String> headerParams) {
		HashMap<String, Object> network = null;
		// A null httpMethod skips the request and returns null.
		if (httpMethod != null) {
			ArrayList<e<String>> header = new ArrayList<e<String>>();
			header.add(new e<String>("Authorization", "Bearer " + accessToken));

			ArrayList<e<String>> nParams = new ArrayList<e<String>>();
			// Each value becomes text through String.valueOf, so a null value is sent as "null".
			if (networkParams != null && networkParams.size() > 0) {
		        for (Map.Entry<String, Object> ent : networkParams.entrySet()) {
					nParams.add(new e<String>(ent.getKey(), String.valueOf(ent.getValue())));
				}
			}
			e<String> fParams = null;
			// fParams is handed to sdkHelper only on POST.
			if (headerParams != null && headerParams.size() > 0) {
		        for (Map.Entry<String, String> ent : headerParams.entrySet()) {
		        	fParams = new e<String>(ent.getKey(), ent.getValue());
				}
			}
			String result = null;
			try {
				// The method name is matched case-insensitively; anything other than GET or POST
				// sends nothing and returns null.
				if("GET".equals(httpMethod.toUpperCase())) {
					result = sdkHelper.a(apiPath, nParams, header, null);
				}
				else if("POST".equals(httpMethod.toUpperCase())){
					result = sdkHelper.a(apiPath, nParams, fParams, header, null);
				}
			} catch (Throwable t) {
				com.mob.tools.utils.f.c(t);
			}
			if (result != null && result.length() > 0) {
				network = new com.mob.tools.utils.e().a(result);
			}
		}
		return network;
	}

	/** 上传状态 */
	public HashMap<String, Object> putStatus(String content) {
		ArrayList<e<String>> header = new ArrayList<e<String>>();
		header.add(new e<String>("Authorization", "Bearer " + accessToken));

		ArrayList<e<String>> list = new ArrayList<e<String>>();
		// content is always sent, even when null or empty, and no file pair is attached.
		list.add(new e<String>("content", content));

		HashMap<String, Object> network = null;
		String url = "https://api.renren.com/v2/status/put";
		String ret = sdkHelper.a(url, list, (e<String>) null, header, "/v2/status/put", f());
		if (ret != null && ret.length() > 0) {
			network = new com.mob.tools.utils.e().a(ret);
		}
		return network;
	}

	/** 上传图片 */
	public HashMap<String, Object> uploadPhoto(String description, String photo) {
		ArrayList<e<String>> header = new ArrayList<e<String>>();
		header.add(new e<String>("Authorization", "Bearer " + accessToken));

		ArrayList<e<String>> list = new ArrayList<e<String>>();
		// An empty or null description is left out.
		if(!TextUtils.isEmpty(description)) {
			list.add(new e<String>("description", description));
		}

		// The photo argument becomes the value of the file pair given to sdkHelper.
		e<String> file = new e<String>("file", photo);

		HashMap<String, Object> network = null;
		String url = "https://api.renren.com/v2/photo/upload";
		String ret = sdkHelper.a(url, list, file, header, "/v2/photo/upload", f());
		if (ret != null && ret.length() > 0) {
			network = new com.mob.tools.utils.e().a(ret);
		}
		return network;
	}

	/** 分享网页 */
	public HashMap<String, Object> shareUrl(String comment, String url) {
		ArrayList<e<String>> header = new ArrayList<e<String>>();
		header.add(new e<String>("Authorization", "Bearer " + accessToken));

		ArrayList<e<String>> list = new ArrayList<e<String>>();
		// url is always sent; comment only when non-empty.
		list.add(new e<String>("url", url));
		if(!TextUtils.isEmpty(comment)) {
			list.add(new e<String>("comment", comment));
		}

		HashMap<String, Object> network = null;
		String requestUrl = "https://api.renren.com/v2/share/url/put";
		String ret = sdkHelper.a(requestUrl, list, (e<String>) null, header, "/v2/share/url/put", f());
		if (ret != null && ret.length() > 0) {
			network = new com.mob.tools.utils.e().a(ret);
		}
		return network;
	}

	/** 发布新鲜事 */
	public HashMap<String, Object> putFeed(String message, String title, String imageUrl, String description, String targetUrl) {
		ArrayList<e<String>> header = new ArrayList<e<String>>();
		header.add(new e<String>("Authorization", "Bearer " + accessToken));

		ArrayList<e<String>> list = new ArrayList<e<String>>();
		// These four are sent even when null; only imageUrl is optional.
		list.add(new e<String>("message", message));
		list.add(new e<String>("title", title));
		list.add(new e<String>("description", description));
		list.add(new e<String>("targetUrl", targetUrl));
		if(!TextUtils.isEmpty(imageUrl)) {
			list.add(new e<String>("imageUrl", imageUrl));
		}

		HashMap<String, Object> network = null;
		String url = "https://api.renren.com/v2/feed/put";
		String ret = sdkHelper.a(url, list, (e<String>) null, header, "/v2/feed/put", f());
		if (ret != null && ret.length() > 0) {
			network = new com.mob.tools.utils.e().a(ret);
		}
		return network;
	}
}
