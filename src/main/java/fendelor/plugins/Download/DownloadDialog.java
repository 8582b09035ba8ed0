/*
 * Shows a popup listing the items an IDownloadableItemProvider offers, lets the user tick items to
 * fetch, and lets the user delete items already on the device. Each showing clears the form and
 * refills it from getDownloadableItems in an Executor task, adding one row per array element. The
 * download command starts one UITask per ticked row, each with its own DownloadProgress screen. A
 * shared counter decides when the single success notice appears.
 */
package fendelor.plugins.Download;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.Ticker;

import onyx.microedition.lcdui.GrouperItem;
import onyx.microedition.lcdui.HorizontalGrouper;
import onyx.microedition.lcdui.SimpleButtonWithYesNoCheck;
import onyx.microedition.lcdui.VisualisationMode;
import onyx.microedition.lcdui.showparams.ShowDisplayableParameter;

import fendelor.gui.AlertBox;
import fendelor.gui.GuiMaster;
import fendelor.io.AdditionalProgressData;
import fendelor.io.ProgressListener;
import fendelor.lang.StringTable;
import fendelor.poi.PoiProvider;
import fendelor.util.Executor;
import fendelor.util.Log;
import fendelor.util.StringHelper;
import fendelor.util.UITask;

public class DownloadDialog extends Form implements CommandListener
{
	private static final Command CommandDownload = new Command(StringTable.mMapDownl, Command.SCREEN, 2);
	private static final int ColorAppleRed = 0xFFFF0800;
	
	/**
	 * Filled by loadItems. Index i matches form row i because createItem results are appended in
	 * array order.
	 */
	private IDownloadableItem[] mItems; 
	private IDownloadableItemProvider mProvider;
	
	public DownloadDialog(IDownloadableItemProvider provider)
	{
		super(provider.getName(), VisualisationMode.DisplayAsPopup);
		setTicker(null);
		mProvider = provider;
		
		addCommand(CommandDownload);
		addCommand(GuiMaster.BACK_CMD);
		setCommandListener(this);			
	}
	
	public void showDisplayable(ShowDisplayableParameter params)
	{
		super.showDisplayable(params);
		loadItems();
	}
	
	private void loadItems()
	{
		// The ticker marks the load as busy. deleteAll drops rows from an earlier load so a reload
		// after a delete does not duplicate them.
		setTicker(new Ticker(StringTable.mMapDownl + "..."));
		deleteAll();
		Executor.exec(new UITask()
		{
			public void init() throws Exception
			{
				mItems = mProvider.getDownloadableItems();
			}
			
			
			public void show()
			{
				setTicker(null);
				if (mItems == null)
					Log.logError("Error no getDownloadableItems found!", mErr);
				else
				{
					for(int i = 0 ; i < mItems.length; i++)
					{
						append(createItem(mItems[i]));
					}
				}
			}
		});
	}
	
	
	/**
	 * Formats a byte count in decimal units and cuts to two decimals through the int cast instead
	 * of rounding. For example, 1,234,567 scales to 123.4567, is cut to 123 and prints as
	 * "1.23MB". The bounds are strict, so exactly 1,000,000 bytes prints as "1000.0KB".
	 */
	private String getFileSizeHumanReadable(long fileSize)
	{
		String s;
		if (fileSize > 1000*1000*1000)
		{
			double size = ((int)(fileSize/1000.0/1000.0 / 1000.0 * 100)) / 100.0;
			s = String.valueOf(size) + "GB";
		}
		else if (fileSize > 1000*1000)
		{
			double size = ((int)(fileSize/1000.0/1000.0 * 100)) / 100.0;
			s = String.valueOf(size) + "MB";
		}
		else
		{
			double size = ((int)(fileSize/1000.0 * 100)) / 100.0;
			s = String.valueOf(size) + "KB";
		}
		
		return s;
	}
	
	/**
	 * Uses a one-entry MULTIPLE ChoiceGroup as a checkbox. An item already on the device is shown
	 * ticked and disabled, then wrapped with a delete button in a HorizontalGrouper; because that
	 * wrapper is not a ChoiceGroup, commandAction skips it.
	 */
	private Item createItem(final IDownloadableItem item)
	{
		String text = item.getDescription() + " (" + getFileSizeHumanReadable(item.getFileSize()) + ")";
		ChoiceGroup group = new ChoiceGroup("", ChoiceGroup.MULTIPLE, new String[] {text}, null); 
		Item item1 = group;
		if (item.isAlreadyDownloaded())
		{
			group.setSelectedIndex(0, true);
			group.setEnabled(false);
			
			SimpleButtonWithYesNoCheck deleteButton = new SimpleButtonWithYesNoCheck("X",
					StringHelper.replaceVariables(StringTable.mDeleteFileQuestion, new String[] {item.getName()})) 
			{
				// Runs only after the user confirms the question. The Runnable given to
				// deletePoiFile reloads the whole list so the rows match the provider's new state.
				protected void onClickAfterConfirmed() 
				{
					PoiProvider.getInstance().deletePoiFile(item.getLocalUrl(), new Runnable() 
					{
						public void run()
						{
							loadItems();
						}
					});
				};	
			};
			deleteButton.setItemBackgroundColor(ColorAppleRed);
			item1 = new HorizontalGrouper(new GrouperItem[] {new GrouperItem(item1, 200), new GrouperItem(deleteButton, 1)});
		}
			
		return item1;
	}
	
	
	public void commandAction(Command c, Displayable d) 
	{
		try
		{
			if (c == GuiMaster.BACK_CMD)
			{
				hideDisplayable();
			}
			else if (c == CommandDownload)
			{
				setTicker(null);
				int num_selected = 0;
				
				for(int i = 0; i < size(); i++)
				{
					// data already there stands beside its delete button and is not loaded again
					if (!(get(i) instanceof ChoiceGroup))
						continue;
					ChoiceGroup cg = (ChoiceGroup) get(i);
					num_selected += cg.isSelected(0) ? 1 : 0;
				}
				// An array rather than an int so that the anonymous UITask bodies can increment
				// it.
				final int[] downloads = new int[] {0, num_selected}; //0 = succesful, 1 = selected
				if (num_selected == 0)
					hideDisplayable();
				else
				{
					for(int i = 0; i < size(); i++)
					{
						if (!(get(i) instanceof ChoiceGroup))
							continue;
						ChoiceGroup cg = (ChoiceGroup) get(i);
						boolean selected = cg.isSelected(0);
						if (selected)
						{
							// Skipped wrapper rows still occupy their index, so form row i and
							// mItems[i] stay aligned. Appending any other kind of item to the form
							// would break this mapping.
							final IDownloadableItem item = mItems[i];
							String name = item.getName();
							setTicker(null);
							setTicker(new Ticker(StringTable.mMapDownl + ": " + name));
						
							final DownloadProgress mDownloadProgress = new DownloadProgress(StringTable.mMapDownl + ": " + name, item);
							mDownloadProgress.showDisplayable(null);
							UITask downloadOneItem = new UITask()
							{
								public void init() throws Exception
								{
									item.download(new ProgressListener()
									{
										public void onStatusChanged(int percent, AdditionalProgressData progressData)
										{
											mDownloadProgress.setProgress(percent, progressData);
										}
									});
								}
								
								public void show()
								{
									setTicker(null);
									hideDisplayable(); //hide dialog
									// Only successes are counted, so after any failure slot 0
									// never reaches slot 1 and no success notice appears. For
									// example, with two items ticked and one failing, the count
									// stops at 1.
									if (mErr != null)
										Log.logError(StringTable.mError_0177, mErr);
									else //everything successful
									{
										downloads[0]++;
										if (downloads[0] == downloads[1] && !mDownloadProgress.isInterrupted())	//all downloads successful, if interrupted dont show success msg
										{
											AlertBox.showInfo2(StringTable.mInformation, StringTable.mMapDownlFinished);											
										}
									}
								}
							};
							Executor.exec(downloadOneItem);
						}
					}
				}
			}
		}
		catch (Exception e)
		{
		}
	}	
}
