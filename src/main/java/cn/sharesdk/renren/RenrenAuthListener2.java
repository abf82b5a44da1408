/*
 * Passes cancel and success straight to the wrapped callback. A failure is handed to f.c and
 * authorization is retried via authorizeWithCheck with the original callback, so the key and
 * permission checks then run.
 */
package cn.sharesdk.renren;

import android.os.Bundle;

class RenrenAuthListener2 implements cn.sharesdk.framework.b.f {
	final RenrenPlatform2 api;
	final cn.sharesdk.framework.b.c_2 callback;

	RenrenAuthListener2(RenrenPlatform2 api, cn.sharesdk.framework.b.c_2 callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public void a() {
		callback.a();
	}

	@Override
	public void a(Bundle data) {
		callback.a(data);
	}

	@Override
	public void a(Throwable t) {
		com.mob.tools.utils.f.c(t);
		api.authorizeWithCheck(callback);
	}

}
