/*
 * Displays a gauge and a text line for one download and offers a cancel command. Cancelling stops
 * that download and records the interruption, which DownloadDialog reads before showing its
 * success notice.
 */
package fendelor.plugins.Download;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.FormLegacy;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.StringItem;

import fendelor.gui.GuiMaster;
import fendelor.io.AdditionalProgressData;
import fendelor.lang.StringTable;

public class DownloadProgress extends FormLegacy implements CommandListener
{
	private static final Command CMD_CANCEL = new Command(StringTable.mCancel, Command.CANCEL, 2);
	private Displayable mPrevious;
	private boolean mIsInterrupted = false;
	private StringItem mProgressText;
	private Gauge mProgress;
	private IDownloadableItem mCurrentItem;

	public DownloadProgress(String name, IDownloadableItem item)
	{
		super(name);
		mCurrentItem = item;
		mProgressText = new StringItem(null, "");
		append(mProgressText);
		mProgress = new Gauge(null, false, 100, 0);
		append(mProgress);
		addCommand(CMD_CANCEL);
		setCommandListener(this);
	}
	
	/**
	 * Called from the download listener. The update is queued through GuiMaster.callSerially. The
	 * gauge range of 0 to 100 matches the percent values LocationDBItem reports, and the text line
	 * keeps its last value when no extra data arrives.
	 */
	public void setProgress(final int percent, final AdditionalProgressData additionalProgress)
	{
		GuiMaster.callSerially(new Runnable()
		{
			public void run()
			{
				if (additionalProgress != null)
				{
					mProgressText.setText(additionalProgress.getProgressFormated() + " " + additionalProgress.getDownloadSpeedFormated());
				}
				mProgress.setValue(percent);
			}
		});
	}

	public boolean isInterrupted()
	{
		return mIsInterrupted;
	}
	
	public void commandAction(Command c, Displayable d)
	{
		try
		{
			// Stops the download and sets mIsInterrupted only when an item was given; the switch
			// to mPrevious happens either way.
			if (c == CMD_CANCEL)
			{
				if (mCurrentItem != null)
				{
					mCurrentItem.stopDownload();
					mIsInterrupted = true;
				}
				setTicker(null);
				GuiMaster.getDefaultDisplay().setCurrent(mPrevious);
			}
		}
		catch (Exception e)
		{
		}
	}
}
