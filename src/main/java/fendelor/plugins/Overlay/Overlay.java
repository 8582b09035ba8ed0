/*
 * Adds an overlay plugin with two entry points: a track-menu item that opens a checkbox form of
 * overlay files, and a bottom-right app command that toggles raster overlay visibility on the map.
 * The form lists recognised files from the overlays directory and pre-checks those the map
 * post-processor already has open. On any command other than Sync, the checked names are compared
 * with the opened ones. If they differ, or a sync changed local files, the selection is reopened
 * in a background task behind a progress ticker. The single static instance holds the state the
 * form's listeners share: the previous screen and the force-reopen flag.
 */
package fendelor.plugins.Overlay;

import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.FormLegacy;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ListLegacy;

import onyx.microedition.lcdui.CheckBoxItem;
import onyx.util.TriStateBoolean;

import fendelor.apps.common.AppCommand;
import fendelor.apps.common.AppCommandVisibility;
import fendelor.apps.common.Application;
import fendelor.apps.common.HelpInfo;
import fendelor.apps.common.IAppCommand;
import fendelor.apps.common.IApplication;
import fendelor.gui.GuiMaster;
import fendelor.io.FileList;
import fendelor.lang.StringTable;
import fendelor.mainmenu.IMenuCallback;
import fendelor.mainmenu.MenuItemDef;
import fendelor.map.TiledMapPostprocessorManager;
import shared.onyx.map.overlay.importexport.OverlayReaderFactory;
import fendelor.plugins.FileSync.FileSyncDialog;
import fendelor.util.Executor;
import fendelor.util.Log;
import fendelor.util.StringHelper;
import fendelor.util.UITask;
import shared.onyx.util.VectorNS;

public class Overlay
{
	private static IApplication mApp;
	private static Overlay mInst;
	/**
	 * Shared by every form this class builds. The listener recognises it by reference, so the same
	 * object must be the one added to the form.
	 */
	public static javax.microedition.lcdui.Command CmdSynchronizeOverlays = new javax.microedition.lcdui.Command("Sync", 4, 2);
	
	private ListLegacy mDeviceChoiceList;
	private VectorNS mDeviceChoiceVector;
	/**
	 * Captured just before the overlay form is shown and restored when the user leaves it with any
	 * command other than Sync.
	 */
	private Displayable mPreviousDisplayable;
	/**
	 * Reset each time the dialog opens and set after a sync with local changes. It makes leaving
	 * the form reopen the overlays even when the checked names equal the opened ones.
	 */
	private boolean mForceReopenOverlayFiles;
	
	public static String getPluginName() { return "Overlay"; }
	
	public static void init(IApplication app)
		throws Exception
	{
		mApp = app;
		mInst = new Overlay();
		
		// The callback goes through mInst, so mInst must be assigned before the menu item can
		// fire, as it is on the line above.
		mApp.getMenuManager().getTrackMenu().addItem(new MenuItemDef(HelpInfo.HelpTrack_Overlays, new IMenuCallback()
		{
			public void onMenuItemSelected(Object context) { mInst.showOverlaysDialog(); }
		}));
				
		mApp.getAppCommandManager().registerAppCommand(new AppCommand(HelpInfo.HelpDefault_ToggleRasterOverlays, AppCommandVisibility.BottomRight)
		{
			public Object execute(IAppCommand cmd) throws Exception
			{	
				// Inverts the current visibility, then refreshes the map so the change becomes
				// visible at once.
				TiledMapPostprocessorManager.getInstance().setRasterOverlaysVisible(!TiledMapPostprocessorManager.getInstance().areRasterOverlaysVisible());
				Application.getInstance().getMap().refreshApp();
				
				return null;
			}

			public void setVisibility(AppCommandVisibility visibility)
			{
				super.setVisibility(visibility);
				
				// Hiding the command forces overlays back to visible, so they cannot stay hidden
				// with no control left to show them.
				if (visibility == AppCommandVisibility.Hidden)
				{
					TiledMapPostprocessorManager.getInstance().setRasterOverlaysVisible(true);
					Application.getInstance().getMap().refreshApp();
				}
			}
			
			public TriStateBoolean isSelected()
			{
				// The command's checked state mirrors current visibility, so it reads selected
				// while overlays are shown.
				return TriStateBoolean.fromBool(TiledMapPostprocessorManager.getInstance().areRasterOverlaysVisible());
			}
		});
	}
	
	public static void uninit(IApplication app)
	{
		mApp = null;
		mInst = null;
	}
	
	/**
	 * Rebuilds the form with one checkbox per non-deleted file in the overlays directory that the
	 * reader factory recognises. Each box carries its FileListEntry as tag, and the other helpers
	 * read the file name back from that tag. Any exception is only logged, so the form can be left
	 * partly filled.
	 */
	private void fillOverlayFilesToForm(FormLegacy form)
	{
		try
		{
			// Clearing first matters because the form is refilled after a sync; without it the
			// entries would be duplicated.
			form.deleteAll();
			
			String overlayDir = mApp.getDirectory("overlays");
			FileList fileList = new FileList(1, new String[]{overlayDir});
			
			int limit = fileList.getFileCount();
			
			for (int i=0; i<limit; i++)
			{
				FileList.FileListEntry curFile = fileList.getFile(i);
				
				if (!curFile.isDeletedFile())
				{
					String fileName = curFile.getFileName();
					
					if (OverlayReaderFactory.isKnownOverlayFile(fileName))
					{
						form.append(new CheckBoxItem(fileName, curFile));
					}
				}
			}
			
			// Pre-checks the boxes of files already open, so an unchanged form compares equal on
			// exit.
			applySelectedOverlays(form, TiledMapPostprocessorManager.getInstance().getOpenedOverlayFiles());
		}
		catch (Exception e)
		{
			Log.logErrorNoUi("#fillOverlayFilesToForm", e);
		}
	}
	
	private void showOverlaysDialog()
	{
		try
		{
			// Each new dialog starts without a pending forced reopen left over from an earlier
			// sync.
			mForceReopenOverlayFiles = false;
			final FormLegacy form = new FormLegacy(StringTable.mOverlayPlugin_Title);
			fillOverlayFilesToForm(form);
			
			form.addCommand(GuiMaster.BACK_CMD);
			form.addCommand(CmdSynchronizeOverlays);
			
			form.setCommandListener(new CommandListener()
			{
				public void commandAction(Command c, Displayable d)
				{
					if (c == CmdSynchronizeOverlays)
					{
						FileSyncDialog dlg = new FileSyncDialog(8)
						{
							protected void onHide(boolean localfileModifications)
							{
								// The form is refilled only when the sync reports local
								// modifications, so added or removed files show up. Reopening is
								// then forced because file contents may differ even under the same
								// names.
								if (localfileModifications)
								{
									fillOverlayFilesToForm(form);
									mForceReopenOverlayFiles = true;
								}
							}
						};
						
						dlg.showDisplayable();
					}
					else
					{					
						// The previous screen is restored before the reopen work starts, so the
						// user leaves the form at once.
						GuiMaster.getDefaultDisplay().setCurrent(mPreviousDisplayable);
						final String[] selectedOverlayFiles = getSelectedOverlays(form);
						final String[] openedOverlayFiles = TiledMapPostprocessorManager.getInstance().getOpenedOverlayFiles();
						
						// Example: checked {a, b} against opened {a, b} does nothing unless a sync
						// forced it, while checked {a} against opened {a, b} reopens with just
						// {a}.
						if (mForceReopenOverlayFiles || !StringHelper.equals(selectedOverlayFiles, openedOverlayFiles))
						{
							// Turned off again in the task's show().
							GuiMaster.startProgressAnimationTicker(true, StringTable.mOverlayPlugin_UpdateOverlays);
							
							Executor.exec(new UITask()
							{
								public void init() throws Exception
								{
									long start = System.currentTimeMillis();
									// Opens the chosen files and refreshes the map, then sleeps
									// out the rest of 1000 ms. For example, 300 ms of work adds a
									// 700 ms sleep, while 1200 ms of work adds none.
									TiledMapPostprocessorManager.getInstance().openOverlayFiles(selectedOverlayFiles);
									Application.getInstance().getMap().refreshApp();
									long dur = System.currentTimeMillis() - start;
									// keep the progress indicator visible for at least one second
									long remaining = 1000 - dur;
									Log.println("Dur: " + dur);
									if (remaining > 0) Thread.sleep(remaining);
								}
								
								public void show()
								{
									GuiMaster.startProgressAnimationTicker(false, null);
								}
							});
						}
					}
				}
			});
			
			// This must run before setCurrent(form); otherwise the form itself would be recorded
			// and leaving it would not return anywhere new.
			mPreviousDisplayable = GuiMaster.getDefaultDisplay().getCurrent();
			GuiMaster.getDefaultDisplay().setCurrent(form);
		}
		catch (Exception e)
		{
			Log.logError("#Overlay.onMenuItemSelected() failed!", e);
		}
	}
	
	/**
	 * Collects, in form order, the file names of checked checkboxes from their FileListEntry tags;
	 * with nothing checked it returns an empty array.
	 */
	private static String[] getSelectedOverlays(FormLegacy form)
	{
		VectorNS<String> selectedOverlayFiles = new VectorNS<String>();
		int limit = form.size();
		
		for (int i=0; i<limit; i++)
		{
			Item item = form.get(i);
			
			if (item instanceof CheckBoxItem)
			{
				CheckBoxItem checkBoxItem = (CheckBoxItem)item;
				
				if (checkBoxItem.isSelected())
				{
					String fileName = ((FileList.FileListEntry)checkBoxItem.mTag).getFileName();
					selectedOverlayFiles.addElement(fileName);
				}
			}
		}
		
		return selectedOverlayFiles.toArray(new String[selectedOverlayFiles.size()]);
	}
	
	/**
	 * A null list leaves every box as it is. Otherwise each box is checked exactly when its file
	 * name is in the list, so boxes for unlisted files are unchecked, and duplicate names in the
	 * list collapse into one hash entry.
	 */
	private static void applySelectedOverlays(FormLegacy form, String[] selectedOverlays)
	{
		if (selectedOverlays != null)
		{
			Hashtable<String, Boolean> fileHash = new Hashtable<String, Boolean>();
			
			for (String p: selectedOverlays)
			{
				fileHash.put(p, new Boolean(true));
			}
			
			int limit = form.size();
			
			for (int i=0; i<limit; i++)
			{
				Item item = form.get(i);
				
				if (item instanceof CheckBoxItem)
				{
					CheckBoxItem checkBoxItem = (CheckBoxItem)item;
					String fileName = ((FileList.FileListEntry)checkBoxItem.mTag).getFileName();
					Boolean val = fileHash.get(fileName);
					checkBoxItem.setSelectedIndex((val != null) && val.booleanValue());
				}
			}
		}
	}
	
	public String toString() { return getPluginName(); }
}
