/*
 * Shows an input form on the default display and reports the result through an IDialogFinished
 * callback. show stores the callback and a shared result table, runs the pre-actions, remembers
 * the screen that was current and then makes the form current. OK reads each IDlgItem's value into
 * that table under "dialogId.itemId", runs the post-actions, restores the earlier screen and
 * reports state 0. Any other command restores the screen and reports state 1. The nested item
 * classes check their own input in getValue and throw to reject it.
 */
package fendelor.license.payment;

import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.FormLegacy;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import fendelor.gui.GuiMaster;
import fendelor.lang.StringTable;
import fendelor.license.LicenseMessages;
import fendelor.util.Log;
import fendelor.util.MyHashtable;
import fendelor.util.StringHelper;

public class DlgForm extends FormLegacy implements IDialog, CommandListener
{
	/**
	 * commandAction tests these by identity, so only mOkCommand takes the OK path; every other
	 * command is handled as cancel.
	 */
	private Command mOkCommand = new Command(StringTable.mOk, Command.OK, 1);
	private Command mCancelCommand = new Command(StringTable.mCancel, Command.CANCEL, 2);
	private IDialogFinished mFinishedCb;
	/**
	 * Shared by show, the actions and the OK path; when it is null, OK collects values into a
	 * fresh table instead.
	 */
	protected MyHashtable mResultHash;
	/**
	 * Holds DlgActionBase elements; pre-actions run in show before the form is displayed, and
	 * post-actions run after OK has collected the values.
	 */
	public Vector mPreActions;
	public Vector mPostActions;
	public DlgForm mPreviousDlg;
	/**
	 * Only text added through appendText is recorded here, not items added with plain append.
	 */
	private StringBuffer AllTexts = new StringBuffer();
	/**
	 * Captured by show so that hide can restore it.
	 */
	private Displayable mPrevDisplayAble;
	public String mId;
	private boolean mInfoAppended;
	
	public DlgForm(String id, String header)
	{
		super(header);
		
		// Starts with no ticker; a subclass sets its own after calling this constructor.
		setTicker(null);
		
		mId = id;
		
		addCommand(mOkCommand);
		addCommand(mCancelCommand);
		
		setCommandListener(this);
	}
	
	/**
	 * Follows the chain of previous dialogs and returns an empty string where the chain ends;
	 * subclasses add their own text to it.
	 */
	public String getInfo()
	{
		// Return some more detailed information about this dialog.
		// This can be displayed after the dialog as finished.
		return mPreviousDlg != null ? mPreviousDlg.getInfo() : "";
	}
	
	public void show(IDialogFinished finishedCb, MyHashtable hash)
	{
		mFinishedCb = finishedCb;
		mResultHash = hash;
		
		// The info goes in with plain append, so it is not recorded in AllTexts.
		if( mInfoAppended == false )
		{
    		String info = getInfo();
    		if( info != null && info.length() > 0 )
    		   append(info);
		}
		
        // Passes every appendText string so far to LicenseMessages each time the dialog is shown,
        // if there is any.
        if( AllTexts.length() > 0 )
            LicenseMessages.storeMessage(AllTexts.toString());
		
		executeActions(mPreActions);
		
		// Must run before setCurrent(this); otherwise hide would "restore" this form itself.
		mPrevDisplayAble = GuiMaster.getInstance().mDefaultDisplay.getCurrent();
        GuiMaster.getInstance().mDefaultDisplay.setCurrent(this);
	}
	
	public void hide()
	{
	    // hide before any show has nothing to restore and leaves the display unchanged.
	    if( mPrevDisplayAble != null )
	    {
	       GuiMaster.getInstance().mDefaultDisplay.setCurrent(mPrevDisplayAble);
	    }
	}
	
	public void appendText(String s)
	{
	    append(s);
	    AllTexts.append(s);
	}
	
	public String getAllTexts()
	{
	    return AllTexts.toString();
	}
	
	/**
	 * Returns the text after the first "Exception:" marker, trimmed; for example "Step failed
	 * Exception: timeout " gives "timeout". Without the marker it returns the whole recorded text.
	 */
	public String getErrorInfo()
    {
        String allText = getAllTexts();

        // Try to extract the error (exception) text.
        String errText = "Exception:";
        int ep = allText.indexOf(errText);
        if( ep >= 0 )
        {
            allText = allText.substring(ep + errText.length()).trim();
        }

        return allText;
    }
	
	/**
	 * Hook for dialogs that receive data after being shown; the base form ignores it.
	 */
	public void onMoreData(MyHashtable props)
	{
	}
	
	/**
	 * Scans the form items in order and returns the first IDlgItem whose ID equals id, or null.
	 * equals is called on the item's ID, so every item needs a non-null ID.
	 */
	public IDlgItem findDlgItem(String id)
	{
		int count = this.size();
		for( int nPos = 0; nPos<count; nPos++ )
		{
			Item item = get(nPos);
			if( item instanceof IDlgItem )
			{
				IDlgItem dlgItem = (IDlgItem)item;
				if( dlgItem.getID().equals(id) )
				   return dlgItem;
			}
		}
		
		return null;
	}
	
	/**
	 * State 0 means OK and 1 means cancel or failure; the subclass also sends 2 to ask for more
	 * data. It does nothing if show was never called with a callback.
	 */
	protected void sendFinish(int finished_state, MyHashtable hash)
	{
		if( mFinishedCb != null )
		{
			mFinishedCb.onDialogFinished(finished_state, hash);
		}
	}
	
	/**
	 * Runs the actions in order, first giving each one this dialog and the current result table; a
	 * null vector is skipped.
	 */
	private void executeActions(Vector actions)
	{
		if( actions != null )
		{
			int count = actions.size();
			for( int nPos = 0; nPos<count; nPos++ )
			{
				DlgActionBase action = (DlgActionBase)actions.elementAt(nPos);
				action.mDlg = this;
				action.mHash = mResultHash;
				action.run();
			}
		}
	}
	
	public void commandAction(Command c, Displayable d)
    {
        if( c == mOkCommand )
        {
            // Reusing the table passed to show adds these values to the caller's own data.
            MyHashtable hash = mResultHash != null ? mResultHash : new MyHashtable();
            
            try
            {
                int count = this.size();
                for( int nPos = 0; nPos<count; nPos++ )
                {
                    Item item = get(nPos);
                    if( item instanceof IDlgItem )
                    {
                        IDlgItem dlgItem = (IDlgItem)item;
                        // A validation failure throws here and goes to the outer catch, which logs
                        // it; the dialog stays on screen and no callback is sent.
                        String value = dlgItem.getValue();
                        // For example, dialog "pay" with item "name" stores "pay.name"; a repeated
                        // item ID overwrites the earlier value.
                        hash.put(mId + "." + dlgItem.getID(), value);
                    }
                }
                
                // If a post-action fails, the error is logged and hide and sendFinish are skipped,
                // but the values already written stay in the table.
                try
                {
                    executeActions(mPostActions);
                    
			        hide();
			        sendFinish(0, hash);
                }
                catch (Exception ex)
                {
                    Log.logError(StringTable.mError_0164, ex);
        		}
            }
            catch (Exception ex)
            {
                Log.logError(StringTable.mError_0167, ex);
            }
        }
        else
        {
            hide();
            sendFinish(1, null);
        }
    }
    
    
    ///////////////////////////////////////// All Controls /////////////////////////////////////////
    
    static interface IDlgItem
    {
    	public String getID();
    	/**
    	 * Throws to reject the input; the exception is logged by the OK handler.
    	 */
    	public String getValue() throws Exception;
    }

    ///////////////////////////////////////// TextField /////////////////////////////////////////
    
    static class DlgTextField extends TextField implements IDlgItem
	{
		/**
		 * Input is capped at 256 characters.
		 */
		public DlgTextField(String id, String label, String value, String expectedValue, String shortLabel)
		{
			super(label, value, 256, 1);
			mId = id;
			mLabel = label;
			mShortLabel = shortLabel;
			mExpectedValue = expectedValue;
		}
		
		public String getID()
		{
			return mId;
		}
		
		/**
		 * An empty or null expected value accepts anything, and "*" requires some input. Any other
		 * expected value must match exactly: with "1234" expected, typing "123" throws with a
		 * message naming the short label.
		 */
		public String getValue() throws Exception
		{
			String val = this.getString();
			if( mExpectedValue != null && mExpectedValue.length() > 0 )
			{
				if( mExpectedValue.equals("*") )
				{
					if( val.length() == 0 )
					   throw new Exception("Bitte gib f\u00FCr \"" + mShortLabel + "\" einen Wert ein!");
				}
				else
				{
					if( !mExpectedValue.equals(val) )
					   throw new Exception("Der eingegebene Wert \"" + val + "\" f\u00fcr \"" + mShortLabel + "\" stimmt nicht mit dem erwarteten Wert \"" + mExpectedValue + "\" \u00fcberein!" ); 
				}
			}
			return val;
		}
		
		public String mId;
		private String mLabel;
		private String mShortLabel;
		public String mExpectedValue;
	}

    ///////////////////////////////////////// Choice /////////////////////////////////////////
	
	static class DlgChoiceOption implements IDlgItem
	{
		/**
		 * This is not a form Item, so it is only seen through the DlgChoice that holds it; an
		 * option marked not-allowed is left out of the value even when selected.
		 */
		public DlgChoiceOption(String id, String text, boolean notAllowed)
		{
			mId = id;
			mText = text;
			mNotAllowed = notAllowed;
		}

		public String getID()
		{
			return mId;
		}
		
		public String getValue() throws Exception
		{
			return null;
		}

		/**
		 * Position inside the owning ChoiceGroup, set by DlgChoice.append.
		 */
		int mItemIdx;
		public String mId;
		public String mText;
		public boolean mNotAllowed;
 	}
	
	static class DlgChoice extends ChoiceGroup implements IDlgItem
	{
		public DlgChoice(String id, String label, int type, String shortLabel)
		{
			super(label, type);
			mId = id;
			mLabel = label;
			mShortLabel = shortLabel;
		}
		
		public int append(DlgChoiceOption item)
		{
			// Stores the index ChoiceGroup assigns so getValue can check whether the option is
			// selected.
			item.mItemIdx = super.append(item.mText, null);
			mItems.addElement(item);
			return item.mItemIdx;
		}
		
		public String getID()
		{
			return mId;
		}
		
		/**
		 * Joins the IDs of the selected, allowed options with "@" in the order they were appended;
		 * for example, selected options "a" and "c" give "a@c". With none selected the value is
		 * null.
		 */
		public String getValue() throws Exception
		{
			String value = null;
			int count = mItems.size();
			for( int nPos = 0; nPos<count; nPos++ )
			{
				DlgChoiceOption item = (DlgChoiceOption)mItems.elementAt(nPos);
				if( !item.mNotAllowed && this.isSelected(item.mItemIdx) )
				{
					if( value == null )
					   value = item.mId;
					else
					   value = value + "@" + item.mId;
				}
			}
			
			if( value == null )
			    StringHelper.replaceVariables(StringTable.mError_0168, new String[]{mShortLabel} );
			
			return value;
		}	
		
		private Vector mItems = new Vector();
		public String mId;
		private String mLabel;
		private String mShortLabel;
	}
}
