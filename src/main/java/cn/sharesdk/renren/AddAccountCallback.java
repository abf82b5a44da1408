/*
 * Handles the result of the first AccountManager.addAccount call, made when no account of the
 * Renren type exists yet. On success it builds an Account from the returned name and hands it to
 * RenrenSsoAuth.startAddAccount for the token request. On cancel or error it calls auth.a.k() and
 * reports to auth.c if that is set.
 */
package cn.sharesdk.renren;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.OperationCanceledException;
import android.os.Bundle;
import android.os.Handler;

class AddAccountCallback implements AccountManagerCallback<Bundle> {
	final RenrenSsoAuth auth;
	final String accountType;
	final AccountManager accountManager;
	final Handler handler;

	AddAccountCallback(RenrenSsoAuth auth, String accountType, AccountManager akmgr, Handler handler) {
		this.auth = auth;
		this.accountType = accountType;
		this.accountManager = akmgr;
		this.handler = handler;
	}

	@Override
	public void run(AccountManagerFuture<Bundle> future) {
		Bundle result;
		try {
			result = future.getResult();
			// A null result ends the flow without reaching auth.c.
			if (result == null) {
				return;
			}
		} catch (OperationCanceledException e) {
			auth.a.k();
			if (auth.c != null) {
				auth.c.a();
			}
			return;
		} catch (Throwable t) {
			auth.a.k();
			if (auth.c != null) {
				auth.c.a(t);
			}
			return;
		}

		String accName = result.getString(AccountManager.KEY_ACCOUNT_NAME);
		Account account = new Account(accName, accountType);
		auth.startAddAccount(accountManager, account, accountType, handler);
	}

}
