/*
 * Receives the outcome of the token request sent by startAddAccount and calls auth.a.k() first on
 * every path. On success, storeToken rewrites the returned bundle in place and the same bundle
 * then reaches auth.c. Cancellation and errors go to auth.c's other a overloads.
 */
package cn.sharesdk.renren;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.OperationCanceledException;
import android.os.Bundle;

class GetAuthTokenCallback implements AccountManagerCallback<Bundle> {
	final RenrenSsoAuth auth;
	final AccountManager accountManager;
	final String accountType;

	GetAuthTokenCallback(RenrenSsoAuth auth, AccountManager amgr, String atype) {
		this.auth = auth;
		this.accountManager = amgr;
		this.accountType = atype;
	}

	@Override
	public void run(AccountManagerFuture<Bundle> future) {
		auth.a.k();
		Bundle bundle;
		try {
			bundle = future.getResult();
			// A null bundle returns silently.
			if (bundle == null) {
				return;
			}
		} catch (OperationCanceledException e) {
			if (auth.c != null) {
				auth.c.a();
			}
			return;
		} catch (Throwable t) {
			if (auth.c != null) {
				auth.c.a(t);
			}
			return;
		}

		auth.storeToken(accountManager, bundle, accountType);
		if (auth.c != null) {
			auth.c.a(bundle);
		}
	}

}
