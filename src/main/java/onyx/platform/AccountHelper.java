/*
 * Makes sure the device has an account before running a callback. If any account exists, the
 * callback runs at once. Otherwise the system account chooser, limited to Google accounts, is
 * launched, and the callback runs when that activity returns. The check treats any exception as
 * having no account.
 */
package onyx.platform;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import javax.microedition.midlet.IActivityResultReceived;
import javax.microedition.midlet.MIDlet;

public class AccountHelper {
	public static void requestAccounts(final Runnable finished) {
		if(hasAccounts()) {
			finished.run();			
		}
		else {
			// Request code 1 must match the code given to setActivityResultListenerOnce and to
			// startActivityForResult.
			Intent intent = AccountManager.newChooseAccountIntent(null, null, new String[] {"com.google"}, true, null, null, null, null);
			
			MIDlet.setActivityResultListenerOnce(1, new IActivityResultReceived() {
				
				@Override
				public void onActivityResult(int requestCode, int resultCode, Intent data) {
					// Runs for any result, including a cancelled chooser, so finished does not
					// mean an account was picked.
					finished.run();
				}
			});
			((Activity)MIDlet.getContext()).startActivityForResult(intent, 1);
		}
	}	
		
	private static boolean hasAccounts() {							
		boolean hasAccount = false;

		try {
			Context context = MIDlet.getContext();
			AccountManager manager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
			if(manager != null) {
				// A null type asks for accounts of every type, not only Google ones.
				Account[] accounts = manager.getAccountsByType(null);				
				
				if(accounts != null && accounts.length > 0) {
					hasAccount = true;
				}
			}

		}
		catch (Exception e) {
			// auf nummer sicher gehens
		}
				
		return hasAccount;
	}
}
