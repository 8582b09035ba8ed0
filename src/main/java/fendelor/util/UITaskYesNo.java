/*
 * Asks a yes/no question after the task's create stage. Yes advances the task through
 * manualNext(), no calls canceled(), and either answer restores the screen that was shown before.
 */
package fendelor.util;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import fendelor.gui.AlertBox;
import fendelor.gui.GuiMaster;

public class UITaskYesNo extends UITask
{
	private String mAlertTitle, mAlertMessage;

	public UITaskYesNo(boolean manualNext, String title, String question)
	{
		super(manualNext);
		mAlertTitle = title;
		mAlertMessage = question;
	}
	
	public void canceled()
	{
	}
	
	@Override
	public boolean shouldExecute(ExecutorId executorId)
	{
		// A task that has already started returns true without asking again; only a fresh task
		// runs create() and shows the question.
		if (mRunState != RunStateNotStartet)
		{
			return true;
		}
		else
		{
			super.shouldExecute(executorId);
		}
		
		final Displayable prev = GuiMaster.getDefaultDisplay().getCurrent();
		
		
		// Bei "Ja" nächsten Schritt starten, danach vorherige Anzeige wiederherstellen
		javax.microedition.lcdui.CommandListener alertBoxYesNoListener = new CommandListener()
		{
			public void commandAction(Command c, Displayable d)
			{
				if (c == AlertBox.YES)
				{
					manualNext();
				}
				else
				{
					canceled();
				}
				
				GuiMaster.getDefaultDisplay().setCurrent(prev);
			}
		};
		
		if (mAlertMessage != null)
		{
			AlertBox.showYesNo(mAlertTitle, mAlertMessage, alertBoxYesNoListener);
		}
		else
		{
			// Without a message the question is skipped and the task advances at once.
			manualNext();
		}		

		return false;
	}	
	
}
