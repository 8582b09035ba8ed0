/*
 * Holds a username and password pair and persists it through PropertyManagerMe as one multi-value
 * property, with the username first and the password second.
 */
package fendelor.plugins.FileSync;

import fendelor.util.PropertyManagerMe;
import fendelor.util.StringHelper;

public class LoginData {
	
	public LoginData(String username, String password) {
		mUsername = username;
		mPassword = password;
	}
	
	/**
	 * @return the username
	 */
	public String getUsername() {
		return mUsername;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return mPassword;
	}
	
	/**
	 * Requires both values to be non-null and non-empty, so the empty pair the dialog uses as a
	 * default counts as invalid.
	 */
	public boolean isValid() {
		return (!StringHelper.isNullOrEmpty(getUsername()) &&
				!StringHelper.isNullOrEmpty(getPassword()));
	}

	private String mUsername;
	private String mPassword;
	
	private static final String PropLoginData = "prop.logindata";
	
	public static LoginData load() throws Exception {
		PropertyManagerMe pm = PropertyManagerMe.getInstance();
		String[] logindata = pm.getPropertyMulti(PropLoginData);
		// Returns null when nothing is stored or fewer than two values exist, so callers must
		// handle a missing login.
		if (logindata== null || logindata.length < 2) return null;
		return new LoginData(logindata[0],logindata[1]);
	}
	
	public static void save(LoginData loginData) throws Exception {
		PropertyManagerMe pm = PropertyManagerMe.getInstance();
		// The order here must match the indices load reads.
		pm.setPropertyMulti(PropLoginData,new String[]{loginData.mUsername,loginData.mPassword});

	}
}
