/*
 * Static helpers that read the user list from an IUserInfoService. One collects every entry's
 * token synchronously into an array. The other passes the first entry's email to a callback from a
 * task run on the given executor. Both fall back to an empty array or a null result when the
 * service is null or yields no list.
 */
package shared.onyx.services;

import shared.onyx.log.OnyxLogger;
import shared.onyx.throttle.IExecutor;
import fendelor.util.IAction1;
import shared.onyx.util.VectorNS;
import onyx.services.IUserInfoService;
import onyx.services.UserInfo;

public class UserInfoServiceHelper {
	private UserInfoServiceHelper() {}
	
	/**
	 * Returns an empty array rather than null when usi is null, when getUserInfos returns null, or
	 * when any exception is thrown; the exception is logged.
	 */
	public static String[] getUserTokens(IUserInfoService usi) {
		if (usi != null) {
			try {
				VectorNS<UserInfo> userInfos = usi.getUserInfos();
				if (userInfos != null) {
					final int size = userInfos.size();
					String[] result = new String[size];
					for (int i=0; i<size; i++) {
						UserInfo ui = userInfos.elementAt(i);
						result[i] = ui.getUserToken();
					}
					
					return result;
				}
			} catch (Exception ex) {
				OnyxLogger.error("getUserTokens", ex);
			}
		}
		
		return new String[0];
	}

	/**
	 * When usi is null the callback runs at once on the caller's thread; otherwise it runs inside
	 * the executor task, with null when the list is null or empty.
	 */
	public static void getEmailFromPhone(final IUserInfoService usi, IExecutor asyncExecutor, final IAction1<String> resultCb) {
		if (usi != null) {
			asyncExecutor.execute(new Runnable() {
				public void run() {
					VectorNS<UserInfo> userInfos = usi.getUserInfos();
					if (userInfos != null && userInfos.size() > 0) {
						resultCb.apply(userInfos.get(0).getEmail());
					}
					else {
						resultCb.apply(null);
					}
				}
			});
		}
		else {
			resultCb.apply(null);
		}
	}
}
