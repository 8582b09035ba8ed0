/*
 * Adds a track search plugin: a search-menu entry that opens a TrackSearchDialog, and a document
 * callback under MENU_ID_RES that re-shows the last search results. The dialog gets mode 1 when a
 * network is available and 2 otherwise; if no map properties are loaded, net maps are loaded first
 * and handed a mode-1 dialog. A separate license choice dialog either requests the tour service
 * license or runs a caller-supplied task.
 */
package fendelor.plugins.TrackSearch;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.FormLegacy;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

import onyx.microedition.lcdui.RichList;

import fendelor.apps.common.Application;
import fendelor.apps.common.HelpInfo;
import fendelor.apps.common.IApplication;
import fendelor.apps.common.PhoneInfo;
import fendelor.gui.AlertBox;
import fendelor.gui.GuiMaster;
import fendelor.gui.doc.Document;
import fendelor.lang.StringTable;
import fendelor.license.ILicenseManager;
import fendelor.license.LicenseManager;
import fendelor.mainmenu.IMenuCallback;
import fendelor.mainmenu.MenuItemDef;
import fendelor.map.MapLoader;
import fendelor.util.Executor;
import fendelor.util.IconState;
import fendelor.util.Icons;
import fendelor.util.StringHelper;
import fendelor.util.UITask;

public class TrackSearch implements IMenuCallback
{
	static final int PREV = 1;
	static final int CUR = 2;
	static final int NEXT = 3;
	/**
	 * Passed to Document.setCallback in init and matched again in onMenuItemSelected, so the two
	 * must stay the same value.
	 */
	public static final int MENU_ID_RES = 2;
	
	/**
	 * Shown by onMenuItemSelected right after fillLastSearchResult.
	 */
	public RichList mResultsList;
	static IApplication mApp;
	static TrackSearch mThis;
	/**
	 * Read once, when the class loads, from the current phone's maximum list size.
	 */
	static int DISP_LIST_SIZE = PhoneInfo.getPhone().mMaxListSize;
	public boolean mBusy;

	private TrackSearch()
	{
	}

	public static String getPluginName()
	{
		return "TrackSearch";
	}

	public static void init(IApplication app)
			throws Exception
	{
		mApp = app;
		mThis = new TrackSearch();

		mApp.getMenuManager().getSearchMenu().addItem(new MenuItemDef(HelpInfo.HelpSearch_Touren, new IMenuCallback()
		{
			public void onMenuItemSelected(Object context)
			{
				showTrackSearchDialog();
			}
		}));

		// Registers the singleton itself, rather than an anonymous callback, so onMenuItemSelected
		// below receives the Integer context.
		Document.setCallback(mThis, new Integer(MENU_ID_RES));
	}

	public static void uninit(IApplication app)
	{
		mApp = null;
		mThis = null;
	}

	private static String getAbsolutePathFromUrl(String url)
		throws Exception
	{
		String app_folder = mApp.getDirectory("app");

		if (url.startsWith("http://"))
		{
			throw new RuntimeException("URL based: Not implemented!");
		}

		if (url.endsWith(".pk"))
		{
			throw new RuntimeException("PK based: Not implemented!");
		}

		return StringHelper.ensureSlashAtTheEnd(app_folder) + url;
	}

	/**
	 * The choice is made at call time, so a change in connectivity is reflected the next time the
	 * dialog opens.
	 */
	public static void askOnOffline()
	{
		if (Application.hasNet())
			GuiMaster.getDefaultDisplay().setCurrent(new TrackSearchDialog(1));
		else
			GuiMaster.getDefaultDisplay().setCurrent(new TrackSearchDialog(2));
	}
	
	/**
	 * Ignores any context that is not an Integer, and any id other than MENU_ID_RES. With no
	 * stored result nothing is shown; otherwise a mode-0 dialog is created only to fill the
	 * results list, which is then displayed.
	 */
	public void onMenuItemSelected(Object context)
	{
		if (context instanceof Integer)
		{
			int id = ((Integer)context).intValue();
			
			switch (id)
			{
			case MENU_ID_RES:

				if (TrackSearchDialog.hasLastSearchResult())
				{
					TrackSearchDialog dlg = new TrackSearchDialog(0);
					dlg.fillLastSearchResult();
					GuiMaster.getDefaultDisplay().setCurrent(mResultsList);	
				}
				break;
			}
		}
	}

	public static void showTrackSearchDialog()
	{
		// After uninit mThis is null, so the menu entry silently does nothing.
		if (mThis != null)
		{
			if (MapLoader.hasMapProperties())
				askOnOffline();
			else
				MapLoader.loadNetMaps(new TrackSearchDialog(1), null);
		}
	}

	/**
	 * Offers two exclusive options, with the second preselected.
	 */
	public static void showTourLicenseDialog(final UITask task)
	{
		CommandListener cl = new CommandListener()
		{
			// Captured when the listener is built, before AlertBox shows the choice, so it refers
			// to the screen underneath the dialog.
			Displayable prev = GuiMaster.getDefaultDisplay().getCurrent();

			public void commandAction(Command c, Displayable d)
			{
				if (c == AlertBox.CONTINUING)
				{
					FormLegacy f = (FormLegacy) d;
					int size = f.size();
					// Stays 0 if the form holds no ChoiceGroup, which takes the run-task branch.
					// If there are several, the last one wins.
					int selected = 0;
					for (int i = 0; i < size; i++)
					{
						Item item = f.get(i);
						if (item instanceof ChoiceGroup)
						{
							ChoiceGroup ch = (ChoiceGroup) item;
							selected = ch.getSelectedIndex();
						}
					}
					if (selected == 1)
					{
						// On this branch the screen is not restored and the task does not run; the
						// license request takes over.
						LicenseManager.me().requestLicenseForContentUi(ILicenseManager.ContentIdTourenService);
					}
					else
					{
						// Choosing the first option returns to the earlier screen and then runs
						// the task.
						GuiMaster.getDefaultDisplay().setCurrent(prev);
						Executor.exec(task);
					}
				}
				else
				{
					// Back, or any command other than CONTINUING, only returns to the earlier
					// screen without running the task.
					GuiMaster.getDefaultDisplay().setCurrent(prev);
				}
			}
		};

		ChoiceGroup ch = new ChoiceGroup("", ChoiceGroup.EXCLUSIVE);
		ch.append(StringTable.mTourenServiceWOActivation, Icons.getIcon(Icons.mIconStyleSet.ListsStyle, IconState.Default, "reload.svg"));
		ch.append(StringTable.mTourenServiceWActivation, Icons.getIcon(Icons.mIconStyleSet.ListsStyle, IconState.Default, "reload.svg"));
		// Because index 1 is preselected, pressing Continue without a change requests the license
		// instead of running the task.
		ch.setSelectedIndex(1, true);
		Item items[] = new Item[] { new StringItem(null, StringTable.mTourenServiceActivateHint), ch,
				new ImageItem(StringTable.mHint + " " + StringTable.mSecLicActivation, Icons.getIcon("trust.png"), 1, null) };

		AlertBox.showChoice(StringTable.mTourenServiceActivate, items, null, cl, null, new Command[] { GuiMaster.BACK_CMD, AlertBox.CONTINUING });
	}

}
