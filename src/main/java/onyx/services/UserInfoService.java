/*
 * Lists the device's Google accounts as UserInfo entries by asking Android's AccountManager
 * through the MIDlet context.
 */
package onyx.services;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import javax.microedition.midlet.MIDlet;

import fendelor.util.Log;
import shared.onyx.util.VectorNS;

/**
 * Provides information about the user.
 * 
 */
public class UserInfoService implements IUserInfoService
{
	/**
	 * Provides access to the google account info.
	 */
	public VectorNS<UserInfo> getUserInfos()
	{
		// Null is returned when the manager is unavailable or any step throws. An empty list means
		// no Google accounts were found.
		VectorNS<UserInfo> infos = null;
		try
		{
			AccountManager accountManager;
			accountManager = (AccountManager) MIDlet.getContext().getSystemService(Context.ACCOUNT_SERVICE);			
			if(accountManager != null)
			{
				infos = new VectorNS<UserInfo>();				
				Account accounts[] = accountManager.getAccounts();
				int l = accounts.length;
				for (int n = 0; n < l; n++)
				{
					Account ac = accounts[n];

					// google accounts only
					if(ac.type.equalsIgnoreCase("com.google"))
					{
						final String email = ac.name;
						// The account name serves as both the token and the email.
						infos.add(new UserInfo(email, email));
					}
				}
			}
		}
		catch(Exception ex)
		{
			Log.logErrorNoUi("getUserInfos failed " + ex.getMessage(), ex);
			infos = null;
		}
		return infos;
	}
}
