package fendelor.gui.doc;

import fendelor.apps.common.Application;
import fendelor.mainmenu.IMenuCallback;
import fendelor.util.Log;

public class DocumentBase {
  public final static String OVERVIEW = "OVERVIEW";
  public final static int SIZE_MODE_FULL_SIZE = 0;
  public final static int SIZE_MODE_HALF_SIZE_TOP = 1;
  public final static int SIZE_MODE_HALF_SIZE_BOTTOM = 2;
  public final static int SIZE_MODE_FILL_IMG = 3;

  /**
   * Set by setCallback. The id is passed back to the callback unchanged when OVERVIEW fires.
   */
  static IMenuCallback mDocListCallback;
  static Integer mDocListCallbackId;
  
  public static void setCallback(IMenuCallback cb, Integer id) {
    mDocListCallback = cb;
    mDocListCallbackId = id;
  }
  
  //###################################################################################################################

  public static boolean fireCommand(String comm) {
    boolean res = true;
    // The OVERVIEW match ignores case. It returns true even when no callback is registered.
    if (OVERVIEW.equalsIgnoreCase(comm)) {
      if (mDocListCallback != null) {
        mDocListCallback.onMenuItemSelected(mDocListCallbackId);
      }
    } else {
      // Only these two prefixes go to the platform; anything else, or a failed request, makes the
      // method return false.
      if (comm.startsWith("http://") || comm.startsWith("tel:")) {
        try {
          Application.getInstance().getMidlet().platformRequest(comm);
          return res;
        } catch (Exception er) {
          Log.logErrorNoUi("Starting Url " + comm, er);
        }
      }
      res = false;
    }
    return res;
  }

  //###################################################################################################################

}
