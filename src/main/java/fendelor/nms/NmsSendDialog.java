/*
 * A reusable form for writing an NMS message and then sending it, saving it, or picking a
 * template. create() resets the single shared instance with a previous view and an optional
 * position. Without a position the form edits a template and offers no send command. init()
 * rebuilds the item list from the current state: the mType bits, the popup selection, the number
 * of searched addresses, the emergency checkbox and whether the position is valid. commandAction()
 * handles send, save and template, running send and save through Executor as a UITask whose show()
 * then returns to the previous view.
 */
package fendelor.nms;

import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.FormLegacy;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import onyx.services.INmsService;
import onyx.services.ServiceManager;

import fendelor.gui.AlertBox;
import fendelor.gui.GuiMaster;
import fendelor.gui.Viewable;
import fendelor.lang.StringTable;
import fendelor.location.Coordinate;
import fendelor.util.Executor;
import fendelor.util.Icons;
import fendelor.util.Log;
import fendelor.util.UITask;

public class NmsSendDialog extends FormLegacy
implements CommandListener
{
   /**
    * The single shared instance. create() builds it lazily and initStatic() drops it, and the
    * address-search callback uses it to redisplay the form.
    */
   private static NmsSendDialog This;
   /**
    * The send command is added by init() only when the position is valid. The template command is
    * added only when, in addition, no stored message is being edited.
    */
   private static final Command mSendCommand = new Command(StringTable.mSend, Command.OK, 1);
   private static final Command mExitCommand = new Command(StringTable.mBack, Command.BACK, 2);
   private static final Command mSaveCommand = new Command(StringTable.mSave, Command.ITEM, 4);
   private static final Command mTemplateCommand = new Command(StringTable.mNmsSendDlg_Template, Command.ITEM, 5);
   private static final Command mSearchAddressCommand = new Command(StringTable.mNmsDlg_Addresses, Command.ITEM, 3);

   private TextField mMessageField;
   private TextField mAddressFieldTel;
   /**
    * This field is created eagerly, unlike the phone field, because the constructor attaches the
    * search command to it only when PIM is in use.
    */
   private TextField mAddressFieldUrl = new TextField(StringTable.mNmsSendDlg_Address, "", 48, 17);
   private StringItem mCoordinateField = new StringItem(StringTable.mNmsSendDlg_Coord, "");
   /**
    * A bit mask of type flags. The popup sets bit 1, bit 2, or bits 1 and 4, and create() starts
    * templates at 257 and positioned messages at 1. NMS objects built for saving and sending take
    * this value unchanged.
    */
   private int mType;
   /**
    * The stored message being edited. It is null for new messages, and save writes into it when it
    * is set.
    */
   private NMS mNms;
   /**
    * A null position marks template editing. Otherwise getChoice() and init() depend on whether
    * the coordinate is valid.
    */
   private Coordinate mPoint;
   private Viewable mPreView;
   private ChoiceGroup mResponsable;
   private TextField[] mChoiceTextField;
   private ChoiceGroup mChoiceText;
   private ChoiceGroup mAdrs;
   private ChoiceGroup mEmergency;
   /**
    * Filled by the address-search callback. When it holds more than one entry, init() shows the
    * mAdrs checkbox list instead of a single address field. commandAction() resets it to null on
    * most of its paths.
    */
   private Vector mAdrList;
   private ItemCommandListener mSearchListener;

   /**
    * Set by showProgress() and cleared only in the send task's show(). While it is set, commands
    * other than BACK are ignored.
    */
   private boolean lockUI = false;

   /**
    * Private, so the only instance comes from create().
    */
   private NmsSendDialog()
   {
      super(StringTable.mNmsSendDlg_Title);
      // With PIM, both address fields carry the search command and share one listener. Without
      // PIM, the phone field gets no command.
      if (NMS.isUsedPIM())
      {
         mAddressFieldTel = new TextField(StringTable.mNmsSendDlg_No, "", 16, TextField.PHONENUMBER);
         mAddressFieldTel.addCommand(mSearchAddressCommand);
         mAddressFieldUrl.addCommand(mSearchAddressCommand);
         mSearchListener = new ItemCommandListener()
         {
            public void commandAction(Command command, Item item)
            {
               try
               {
                  // The search dialog gets a Viewable whose hide() reads the chosen addresses,
                  // applies them and returns to this form.
                  NmsAdrSearchDialog.create(new Viewable()
                     {
                        public void hide()
                        {
                           NmsAdrSearchDialog d = (NmsAdrSearchDialog) getOwner();
                           mAdrList = d.getSelectedAdr();
                           if (mAdrList != null)
                           {
                              // A single address selects the matching popup entry and sets the
                              // same type bits that the item-state listener sets for index 1 or
                              // index 0.
                              if (mAdrList.size() == 1)
                              {
                                 NMS.Adr adr = (NMS.Adr) mAdrList.elementAt(0);
                                 if (adr.isUrl())
                                 {
                                    mResponsable.setSelectedIndex(1, true);
                                    mAddressFieldUrl.setString(adr.mAdr);
                                    mType &= ~1;
                                    mType |= 2;
                                 }
                                 else
                                 {
                                    mResponsable.setSelectedIndex(0, true);
                                    // A leading "+" becomes "00", which matches how setNMS()
                                    // rewrites stored numbers.
                                    if (adr.mAdr.startsWith("+"))
                                       mAddressFieldTel.setString("00" + adr.mAdr.substring(1));
                                    else
                                       mAddressFieldTel.setString(adr.mAdr);
                                    mType &= ~2;
                                    mType |= 1;
                                 }
                              }
                              else if (mAdrList.size() > 1)
                              {
                                 mAdrs.deleteAll();
                                 int size = mAdrList.size();
                                 for (int i = 0; i < size; i++)
                                 {
                                    NMS.Adr adr = (NMS.Adr) mAdrList.elementAt(i);
                                    mAdrs.append(adr.mName, null);
                                    mAdrs.setSelectedIndex(i, true);
                                 }
                              }
                           }
                           This.showDisplayable();
                        }
                     }
                  ).showDisplayable();
               }
               catch (Exception e)
               {
                  Log.logErrorNoUi("can't cerate NmsAdrSearchDialog", e);
               }
            }
         };
         mAddressFieldTel.setItemCommandListener(mSearchListener);
         mAddressFieldUrl.setItemCommandListener(mSearchListener);
      }
      else
         mAddressFieldTel = new TextField(StringTable.mNmsSendDlg_No, "", 16, TextField.PHONENUMBER);
      mMessageField = new TextField(StringTable.mNmsSendDlg_Message, "", 120, 1);
      mResponsable = new ChoiceGroup(StringTable.mNmsAdrDlg_Type, ChoiceGroup.POPUP, NMS.NMS_TYPES, null);
      mEmergency = new ChoiceGroup(null, ChoiceGroup.MULTIPLE, new String[]
            {StringTable.mNmsSendDlg_HelpCallCheck}, null);

      mAdrs = new ChoiceGroup(null, ChoiceGroup.MULTIPLE);

      // Three editable choice texts. They pair by index with the three checkbox entries of
      // mChoiceText, whose labels start empty.
      mChoiceTextField = new TextField[3];

      for (int i = 0; i < mChoiceTextField.length; i++)
      {
         mChoiceTextField[i] = new TextField((i + 1) + "." + StringTable.mNmsSendDlg_TxtTemplate,
               "", 32, 1);
      }
      mChoiceText = new ChoiceGroup(StringTable.mNmsSendDlg_TxtTemplate,
            ChoiceGroup.MULTIPLE, new String[]
            {"", "", ""}, null);

      setItemStateListener(new ItemStateListener()
         {
            public void itemStateChanged(Item i)
            {
               if (mResponsable != null && mResponsable  == i)
               {
                  // Each case keeps the other bits. For example, starting from template 257, index
                  // 1 gives (257 & ~1) | 2 = 258, and index 2 from there gives (258 & ~2) | 5 =
                  // 261.
                  switch(mResponsable.getSelectedIndex())
                  {
                  case 0:
                     mType &= ~2;
                     mType |= 1;
                     break;
                  case 1:
                     mType &= ~1;
                     mType |= 2;
                     break;
                  case 2:
                     mType &= ~2;
                     mType |= 5;
                     break;
                  }
                  // Rebuilding is needed so the URL or phone field matches the new selection.
                  init();
               }
               else if (mEmergency != null && mEmergency == i)
               {
                  // Checking the emergency box replaces the message with the fixed help text, and
                  // unchecking it clears the message. The redisplay then shows or hides the choice
                  // fields.
                  if (mEmergency.isSelected(0))
                     mMessageField.setString(StringTable.mNmsSendDlg_HelpCall);
                  else
                     mMessageField.setString("");
                  showDisplayable();
               }
            }
         }
      );
      addCommand(mExitCommand);
      addCommand(mSaveCommand);
      addCommand(mTemplateCommand);
      setCommandListener(this);
      // The default is an invalid coordinate, and create() replaces it.
      mPoint = new Coordinate(0, 0, -1);
   }

   /**
    * Forgets the instance, so the next create() builds a new form with new items.
    */
   public static void initStatic()
   {
      This = null;
   }

   public static NmsSendDialog create(Viewable prev)
   {
      return create(prev, null);
   }

   /**
    * Reuses the instance and resets every editable value, so nothing from an earlier use carries
    * over.
    */
   public static NmsSendDialog create(Viewable prev, Coordinate point)
   {
      if (This == null)
         This = new NmsSendDialog();
      This.mPreView = prev;
      This.mNms = null;
      This.mPoint = point;
      // A null position switches to template mode: type 257, a template label in the coordinate
      // field, and no send command.
      if (point == null)
      {
         // without a position the message is edited as a template (0x100)
         This.mType = 257;
         This.mCoordinateField.setText(StringTable.mNmsSendDlg_Vorlage);
      }
      else
      {
         This.mType = 1;
         This.setLocation(point);
      }
      This.setTitle(StringTable.mNmsSendDlg_Title);
      // The popup returns to index 0, which matches the initial type bit 1. The emergency box and
      // all choices are cleared.
      This.mResponsable.setSelectedIndex(0, true);
      This.mEmergency.setSelectedIndex(0, false);
      for (int i = 0; i < This.mChoiceTextField.length; i++)
      {
         This.mChoiceText.setSelectedIndex(i, false);
         This.mChoiceTextField[i].setString("");
      }
      This.mAddressFieldTel.setString("");
      This.mAddressFieldUrl.setString("");
      This.mMessageField.setString("");
      // This only rebuilds the items; the caller must still make the form current.
      This.init();
      return This;
   }

   /**
    * Always returns three entries. Without a valid position all texts are returned, as when
    * editing a template. With a valid position only checked entries are returned, and unchecked
    * ones stay null for callers to skip.
    */
   public String[] getChoice()
   {
      String [] choice = new String[mChoiceTextField.length];

      if (mPoint == null || !mPoint.isValid())
      {
         for (int i = 0; i < mChoiceTextField.length; i++)
         {
            choice[i] = mChoiceTextField[i].getString();
         }
      }
      else
      {
         for (int i = 0; i < mChoiceTextField.length; i++)
         {
            if (mChoiceText.isSelected(i))
               choice[i] = mChoiceTextField[i].getString();
         }
      }
      return choice;
   }

   /**
    * A null point is replaced by the invalid coordinate (0, 0, -1), so mPoint is never null
    * afterwards.
    */
   public void setLocation(Coordinate point)
   {
      if (point == null)
         point = new Coordinate(0, 0, (float) -1);
      mCoordinateField.setText(point.toString(1));
      mPoint = point;
   }

   /**
    * Loads a stored message into the form. A template opened with a position becomes the basis of
    * a new message: its template bit is cleared and mNms is reset, so saving creates a new NMS.
    */
   public void setNMS(NMS nms)
   {
      mNms = nms;
      if (nms.isTemplate())
      {
         if (mPoint == null)
         {
            mCoordinateField.setText(StringTable.mNmsSendDlg_Vorlage);
            mType = nms.getType();
         }
         else
         {
            mType = nms.getType();
            mType &= ~NMS.TYPE_TEMPLATE;
            setLocation(mPoint);
            mNms = null;
         }
      }
      else
      {
         mType = nms.getType();
         setLocation(nms.getLocation());
      }
      mMessageField.setString(nms.getMessage());
      // Sets the popup from the type flags, checking SMS first (index 2), then TXT (index 0), then
      // HTTP (index 1).
      if (nms.isSMS())
         mResponsable.setSelectedIndex(2, true);
      else if (nms.isTXT())
         mResponsable.setSelectedIndex(0, true);
      else if (nms.isHTTP())
         mResponsable.setSelectedIndex(1, true);
      if (nms.isHTTP())
         mAddressFieldUrl.setString(nms.getAddress());
      else
      {
         String address = nms.getAddress();
         StringBuffer s = new StringBuffer();

         // Drops dashes and turns each "+" into "00". For example, "+49-123" becomes "0049123".
         for (int i = 0; i < address.length(); i++)
         {
            char c = address.charAt(i);
            if (c == '+')
               s.append("00");
            else if (c != '-')
               s.append(c);
         }
         mAddressFieldTel.setString(s.toString());
      }
      if (nms.mName != null)
         this.setTitle("NMS" + " (" + nms.mName + ")");
      else
         this.setTitle(StringTable.mNmsSendDlg_Title);
      // Only emergency templates restore the choice texts. Each stored entry becomes both a
      // checkbox label and the text in the matching field.
      if (nms.isEmergency() && nms.isTemplate())
      {
         if (nms.mChoice != null)
         {
            String []c = nms.mChoice;

            for (int i = 0; i < c.length; i++)
            {
               mChoiceText.set(i, c[i], null);
               if (i < mChoiceTextField.length)
               {
                  mChoiceTextField[i].setString(c[i]);
               }
            }
         }
         else
         {
            for (int i = 0; i < This.mChoiceTextField.length; i++)
            {
               mChoiceText.setSelectedIndex(i, false);
               mChoiceTextField[i].setString("");
            }
         }
         mEmergency.setSelectedIndex(0, true);
      }
      else
         mEmergency.setSelectedIndex(0, false);
      showDisplayable();
   }

   public void commandAction(Command c, Displayable d)
   {
      // If the management dialog is missing, every command just returns to the previous view and
      // shows an alert.
      NmsManagementDialog dlg = NmsManagementDialog.getInstance();
      if (dlg == null || c.getCommandType() == Command.BACK)
      {
         mPreView.hide();
         if (dlg == null)
            AlertBox.showInfo(StringTable.mNmsDlg_Title, StringTable.mNmsNotAvailable);
      }
      else if (lockUI)
      {
         return;
      }
      else if (c == mSendCommand)
      {
         INmsService service = ServiceManager.me().getNmsService();
         // An inactive service triggers an install attempt and leaves the form open unchanged.
         if (service == null || !service.isActive())
         {
            if (service != null)
               service.tryToInstall();
            return;
         }
         // The hourglass view and lockUI are set before the send starts, so repeated commands are
         // ignored until the task's show() runs.
         showProgress();
         dlg.setLocation(null);
         String m = mMessageField.getString();
         String[] ch = getChoice();
         if (m == null)
            return;
         final StringBuffer msg = new StringBuffer(m.trim());
         // For an emergency, checked choices are appended in parentheses. For example, "Help" with
         // {"A", null, "C"} becomes "Help(A,C)". If every choice is empty, the lone "(" is
         // removed.
         if (m != null && ch != null && mEmergency.isSelected(0))
         {
            if (ch.length > 0)
            {
               msg.append('(');
               for (int i = 0; i < ch.length; i++)
               {
                  if (ch[i] == null || ch[i].length() <= 0)
                     continue;
                  msg.append(ch[i]);
                  msg.append(',');
               }
               if (msg.charAt(msg.length() - 1) == '(')
                  msg.setLength(msg.length() - 1);
               else
                  msg.setCharAt(msg.length() - 1, ')');
            }
         }
         final String message = msg.toString();
         // The list is captured in a final copy because mAdrList is set to null at the end of
         // commandAction(), before the task runs.
         final Vector adrList = mAdrList;

         Executor.exec(new UITask()
            {
               int l = 0;

               public void init() throws Exception
               {
                  // With several searched addresses, one NMS is sent per checked, non-empty
                  // address. The loop stops at the first negative result from send().
                  if (adrList != null && adrList.size() > 1)
                  {
                     int size = adrList.size();
                     for (int i = 0; i < size && l >= 0; i++)
                     {
                        if (!mAdrs.isSelected(i))
                           continue;
                        NMS.Adr adr = (NMS.Adr) adrList.elementAt(i);
                        if (adr.mAdr == null || adr.mAdr.length() <= 0)
                           continue;
                        // A phone address switches an HTTP type to TXT, and a URL address switches
                        // a TXT type to HTTP. This way each message goes over a channel that fits
                        // its address.
                        if (!adr.isUrl())
                        {
                           NMS nms = new NMS(mType, null, adr.mAdr, message, mPoint);
                           if (nms.isHTTP())
                           {
                              nms.setHTTP(false);
                              nms.setTXT(true);
                           }
                           l = nms.send();
                        }
                        else
                        {
                           NMS nms = new NMS(mType, null, adr.mAdr, message, mPoint);
                           if (nms.isTXT())
                           {
                              nms.setTXT(false);
                              nms.setHTTP(true);
                           }
                           l = nms.send();
                        }
                     }
                  }
                  else
                  {
                     // With a single address, the HTTP flag decides whether the URL field or the
                     // phone field supplies it.
                     NMS nms = new NMS(mType, null, null, message, mPoint);
                     if (nms.isHTTP())
                        nms.setAddress(mAddressFieldUrl.getString().trim());
                     else
                        nms.setAddress(mAddressFieldTel.getString().trim());
                     l = nms.send();
                  }
                  Thread.sleep(100);
               }

               public void show()
               {
                  lockUI = false;
                  if (mErr == null)
                  {
                     // A negative result rebuilds the form and shows the value in an alert.
                     // Success or an exception returns to the previous view.
                     if (l < 0)
                     {
                        This.init();
                        AlertBox.showInfo("NMS", StringTable.mNmsSendDlg_MsgToBig + l);
                     }
                     else
                        mPreView.hide();
                  }
                  else
                  {
                     mErr.printStackTrace();
                     mPreView.hide();
                     Log.logError(StringTable.mError_0079, mErr);
                  }
               }
            }
         );
      }
      else if (c == mSaveCommand)
      {
         dlg.setLocation(null);
         Executor.exec(new UITask()
         {
            public void init() throws Exception
            {
               NMS nms;

               // Save writes into the loaded message if there is one, then overwrites its type
               // with mType cast to short.
               if (mNms != null)
                  nms = mNms;
               else
                  nms = new NMS(mType, null, null, null, mPoint);
               nms.setType((short)mType);
               if (nms.isHTTP())
                  nms.setAddress(mAddressFieldUrl.getString());
               else
                  nms.setAddress(mAddressFieldTel.getString());
               nms.setEmergency(mEmergency.isSelected(0));
               StringBuffer msg = new StringBuffer(mMessageField.getString());
               if (nms.isEmergency())
               {
                  String[] ch = getChoice();
                  // A template keeps the choices as an array, so they can be edited again. A
                  // regular message appends them to its text in the same format used when sending.
                  if (nms.isTemplate())
                  {
                     nms.mChoice = ch;
                  }
                  else
                  {
                     if (ch != null && ch.length > 0)
                     {
                        msg.append('(');
                        for (int i = 0; i < ch.length; i++)
                        {
                           if (ch[i] == null || ch[i].length() <= 0)
                              continue;
                           msg.append(ch[i]);
                           msg.append(',');
                        }
                        if (msg.charAt(msg.length() - 1) == '(')
                           msg.setLength(msg.length() - 1);
                        else
                           msg.setCharAt(msg.length() - 1, ')');
                     }
                  }
               }
               nms.setMessage(msg.toString());
               nms.save();
            }

            public void show()
            {
               mPreView.hide();
               if (mErr != null)
                  Log.logError(StringTable.mError_0080, mErr);
            }
         });
      }
      else if (c == mTemplateCommand)
      {
         // Opens the management dialog with flag 256 and this form as the view to return to. The
         // current position is passed on first.
         dlg.setLocation(mPoint);
         dlg.show(256, true, this);
      }
      else
         mPreView.hide();
      // Also runs after save and template, so a later init() falls back to the single address
      // field.
      mAdrList = null;
   }

   /**
    * Replaces all items with an hourglass and a waiting text and makes the form current. It also
    * locks commands until the send finishes.
    */
   public void showProgress()
   {
      deleteAll();
      append(Icons.getDialogIcon("hourglass.svg"));
      append(StringTable.mWaiting);
      GuiMaster.getDefaultDisplay().setCurrent(this);
      lockUI = true;
   }

   /**
    * Items are always added in this order: message, addresses, popup, emergency or choices, and
    * the coordinate last.
    */
   public void init()
   {
      deleteAll();
      append(mMessageField);
      if (mAdrList != null && mAdrList.size() > 1)
      {
         append(mAdrs);
      }
      else if (mResponsable.isSelected(1))
      {
         mAddressFieldUrl.setLabel(StringTable.mNmsSendDlg_Address);
         append(mAddressFieldUrl);
      }
      else
      {
         mAddressFieldTel.setLabel(StringTable.mNmsSendDlg_No);
         append(mAddressFieldTel);
      }
      append(mResponsable);
      boolean em = mEmergency.isSelected(0);
      // With a valid position, the emergency state comes from the loaded message and is shown as
      // checkable choices. Without one, the emergency box and editable choice texts are shown for
      // defining a template.
      if (mPoint != null && mPoint.isValid())
      {
         if (em)
         {
            append(mChoiceText);
            addCommand(mSendCommand);
         }
         else
            addCommand(mSendCommand);
      }
      else
      {
         append(mEmergency);
         if (em)
         {
            for (int i = 0; i < mChoiceTextField.length; i++)
            {
               append(mChoiceTextField[i]);
            }
         }
         removeCommand(mSendCommand);
      }
      if (mPoint != null && mPoint.isValid() && mNms == null)
         addCommand(mTemplateCommand);
      else
         removeCommand(mTemplateCommand);
      append(mCoordinateField);
   }

   /**
    * Every redisplay rebuilds the items first, so changes to state always show.
    */
   public void showDisplayable()
   {
      init();
      GuiMaster.getDefaultDisplay().setCurrent(this);
   }
}
