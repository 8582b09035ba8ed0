/*
 * A MIDP Command that carries an int id, so a handler can branch on the id with convertCommand2Id
 * instead of on the label or command type.
 */
package fendelor.gui;

import javax.microedition.lcdui.Command;

public class myCommandMe extends Command {

  private int mId;

  public static final int ID_OK = 1;
  public static final int ID_CANCEL = -1;
  public static final int ID_YES = 2;
  public static final int ID_NO = 3;

  public static final int ID_ERROR = -99;
  public static final int ID_UNKNOWN = -98;
  public static final int ID_SELECT = 4;

  //====================================================================================================================

  public myCommandMe(String label, int commandType, int priority, int id) {
    super(label, commandType, priority);
    mId = id;
  }

  public int getId() {
    return mId;
  }

  //====================================================================================================================

  public static int convertCommand2Id(Command cmd) {
    // A null command maps to ID_ERROR, another myCommandMe to its own id, and any other Command to
    // ID_UNKNOWN. Ids set by callers can overlap these values, because the constructor does not
    // check them.
    if (cmd == null) {
      return ID_ERROR;
    } else if (cmd instanceof myCommandMe) {
      return ((myCommandMe) cmd).getId();
    } else {
      return ID_UNKNOWN;
    }
  }

}
