package onyx.services;

import fendelor.util.Log;
import shared.onyx.util.VectorNS;

/**
 * Static helpers only; the private constructor prevents instances.
 */
public class UserInfoServiceHelper {
    private UserInfoServiceHelper() {
    }

    /**
     * Safely get all user tokens. Does not throw
     * exceptions and returns an empty array if the user info service
     * is not available or if an error occurs looking up the tokens.
     * 
     * @param userInfoService
     *            the user info service
     * @return string array of user tokens
     */
    public static String[] getUserTokens(IUserInfoService userInfoService) {
        String[] packingListTokens;
        if (userInfoService == null) {
            packingListTokens = new String[0];
        } else {
            try {
                VectorNS<UserInfo> userInfos = userInfoService.getUserInfos();
                packingListTokens = new String[userInfos.size()];
                for (int i = 0; i < packingListTokens.length; i++) {
                    UserInfo userInfo = userInfos.elementAt(i);
                    packingListTokens[i] = userInfo.getUserToken();
                }
            } catch (Exception e) {
                // Any failure, including a null element, discards tokens already copied and yields
                // an empty array, never null.
                Log.logErrorNoUi("getUserTokens", e);
                packingListTokens = new String[0];
            }
        }
        return packingListTokens;
    }
}
