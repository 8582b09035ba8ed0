package shared.onyx.gui.doc;

import onyx.util.LibMain;

import fendelor.mainmenu.IMenuCallback;
import fendelor.util.Log;

/**
 * Routes document link commands: the overview keyword goes to the registered menu callback, http
 * and tel links go to the platform. The callback is static, so one registration serves every
 * document.
 */
public class DocumentBase {

    public static final String OVERVIEW = "OVERVIEW";

    public static final int SIZE_MODE_FULL_SIZE = 0;
    public static final int SIZE_MODE_HALF_SIZE_TOP = 1;
    public static final int SIZE_MODE_HALF_SIZE_BOTTOM = 2;
    public static final int SIZE_MODE_FILL_IMG = 3;

    static IMenuCallback mDocListCallback;
    static Integer mDocListCallbackId;

    public static void setCallback(IMenuCallback callback, Integer id){
        mDocListCallback = callback;
        mDocListCallbackId = id;
    }

    /**
     * Returns true when the command was handled. Unknown commands and failed platform requests
     * return false. A null cmd throws NullPointerException at the startsWith check.
     */
    static public boolean fireCommand(String cmd){
        // shows overview
        if (OVERVIEW.equalsIgnoreCase(cmd)) {
            if(null != mDocListCallback) {
                mDocListCallback.onMenuItemSelected(mDocListCallbackId);
            }
            // Counts as handled even when no callback is registered.
            return true;
        }

        if(cmd.startsWith("http://") || cmd.startsWith("tel:")){
            try {
                LibMain.getContext().getMidlet().platformRequest(cmd);
            } catch (Exception e) {
                Log.logErrorNoUi("Starting Url " + cmd, e);
                return false;
            }
            return true;
        }

        return false;
    }

}
