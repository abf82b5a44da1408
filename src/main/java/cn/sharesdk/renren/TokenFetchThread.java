/*
 * Runs RenrenWebAuthClient.fetchTokenInfo on its own thread and logs anything it throws, so a
 * failure ends only this thread.
 */
package cn.sharesdk.renren;

import android.os.Bundle;

import com.mob.tools.utils.f;

class TokenFetchThread extends Thread {
	final RenrenWebAuthClient helper;
	final Bundle bundle;
	
	TokenFetchThread(RenrenWebAuthClient helper, Bundle bundle) {
		this.helper = helper;
		this.bundle = bundle;
	}
	
	@Override
	public void run() {
		try {
			helper.fetchTokenInfo(bundle);
		} catch(Throwable t) {
			f.c(t);
		}
	}
}
