/*
 * Makes any Displayable usable as a modal dialog. show records the screen to return to and makes
 * the widget current, and hide restores that screen. showModal blocks the calling thread in wait()
 * until hide or processCommand sets mNotified and calls notifyAll. Commands arrive through the
 * optional inner listener, which passes them to processCommand, and the recorded command is then
 * mapped to an int id.
 */
package fendelor.gui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import fendelor.lang.StringTable;
import fendelor.util.Log;

public class ModalDisplayableHelperMe implements IModalDisplayable
{
	private Displayable mWidget= null;
	private Command mExecutedCommand= null;
	private Displayable mPrev= null;
	private boolean mAutoHide= true;
	private boolean mNotified= false;
	
	public ModalDisplayableHelperMe (Displayable widget, boolean use_default_command_listener)
	{
		mWidget= widget;
		if (use_default_command_listener)
		{
			mWidget.setCommandListener (new myCommandListener (this));
		}
	}
	
	void setAutoHide (boolean autoHide)
	{
		mAutoHide= autoHide;
	}
	
	public void showDisplayable()
	{
		show (null);
	}
	
	public void showDirect()
	{
		DisplayWrapper disp= GuiMaster.getDefaultDisplay();
		disp.setCurrent (mWidget);
	}

	public void show (Displayable previous)
	{
		mExecutedCommand= null;
		
		DisplayWrapper disp= GuiMaster.getDefaultDisplay();
		if (disp == null)
		{
			throw new RuntimeException(StringTable.mError_0043);
		}
		// With no explicit previous screen, the current one is remembered only if it is not the
		// widget itself, so showing twice does not make the widget return to itself.
		if (disp.getCurrent() != mWidget && previous == null)
		{
			mPrev= disp.getCurrent(); 
		}
		if (previous != null)
			mPrev= previous;
		disp.setCurrent (mWidget);
		if (disp.getCurrent() != mWidget)
			Log.logErrorNoUi ("display.getCurrent()!=mWidget");
	}
	
	public void hide()
	{
		DisplayWrapper disp= GuiMaster.getDefaultDisplay();
		if (disp == null)
		{
			throw new RuntimeException(StringTable.mError_0044);
		}
		else if (disp.getCurrent () == mWidget)
		{
			disp.setCurrent (mPrev);
			mPrev= null;
			synchronized (this)
            {
				mNotified= true;
				notifyAll();
            }
		}
	}

	public boolean isShown()
	{
		DisplayWrapper disp= GuiMaster.getDefaultDisplay();
		return disp.getCurrent () == mWidget;
	}
	
	public int convertCommand2Id (Command cmd)
	{
		int ret= -1;
		if (mWidget instanceof IModalDisplayable)
		{
			ret= ((IModalDisplayable)mWidget).convertCommand2Id (cmd);
		}
		// The widget's own mapping wins; a negative result falls back to the myCommandMe mapping.
		if (ret < 0)
		{
			ret = myCommandMe.convertCommand2Id (cmd);
		}

		return ret;
	}

	public int showModal()
	{
		synchronized (this)
		{
			// Reset before showing, so a notify from an earlier hide does not end this wait at
			// once.
			mNotified= false;
		}
		showDisplayable();
		try
        {
			synchronized (this)
            {
		        // The loop re-checks the flag, so only a set flag ends the wait.
		        while (!mNotified)
		        	wait();
            }
        }
        catch (Exception e)
        {
	        mExecutedCommand= null;
        }
		return convertCommand2Id (mExecutedCommand);
	}
	
	public Command getLastExecutedCommand()
	{
		return mExecutedCommand;
	}
	
	public int getLastExecutedCommandId()
	{
		return convertCommand2Id (getLastExecutedCommand());
	}


	public void processCommand (Command c) 
	{
		// Stored before hide and notify, so the woken thread reads this command.
		mExecutedCommand= c;
	    if (mAutoHide)
        {
	        hide();
        }
		// Notifies here too, because with auto-hide off or the widget not current, hide would not
		// have woken the waiter.
		synchronized (this)
        {
			mNotified= true;
			notifyAll();
        }
	}

	
   private class myCommandListener implements CommandListener
   {
      ModalDisplayableHelperMe This= null;

	public myCommandListener (ModalDisplayableHelperMe mythis) 
      {
         This= mythis;
	   }
      
      public void commandAction (Command c, Displayable d) 
      {
         This.processCommand (c);
      }
   }
}
