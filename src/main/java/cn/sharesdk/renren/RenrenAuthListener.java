/*
 * Implements the c_2 callbacks for Renren authorization: the Bundle callback stores the token,
 * expiry, user id and oauth_token into platform.b and sets the token on RenrenPlatform2 before
 * calling platform.c(1, null), while the other two callbacks forward to platform.c.a with action 1
 * when it is set.
 */
package cn.sharesdk.renren;

import android.os.Bundle;

import cn.sharesdk.framework.b.c_2;

import com.mob.tools.utils.R;

class RenrenAuthListener implements c_2 {
	final RenrenPlatform platform;
	final RenrenPlatform2 api;
	
	RenrenAuthListener(RenrenPlatform platform, RenrenPlatform2 api) {
		this.platform = platform;
		this.api = api;
	}
	
	@Override
	public void a() {
		if (platform.c != null) {
			platform.c.a(platform, 1);
		}
	}

	@Override
	public void a(Bundle values) {
		String token = values.getString("access_token");
		platform.b.b(token);
		long expiresIn;
		try {
			// A missing or non-numeric expires_in is stored as 0.
			expiresIn = R.parseLong(values.getString("expires_in"));
		} catch (Throwable t) {
			expiresIn = 0;
		}
		platform.b.a(expiresIn);
		platform.b.d(values.getString("user_id"));
		String oauth_token = values.getString("oauth_token");
		platform.b.a("oauth_token", oauth_token);
		api.setAccessToken(token);
		
		platform.c(1, null);
	}

	@Override
	public void a(Throwable t) {
		if (platform.c != null) {
			platform.c.a(platform, 1, t);
		}
	}

}
