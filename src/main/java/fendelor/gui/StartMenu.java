/*
 * Builds an overlay help menu whose rows depend on the constructor flags and the platform. Each
 * row's list position is stored in an index field, and selections are dispatched by comparing the
 * selected index with those fields. Additional items kept in a static holder are inserted between
 * the fixed rows and get the first chance to handle a selection. When the menu is opened as the
 * start screen, dismissing it stores a property that isHidden later reads. initStatic resets the
 * shared holder.
 */
package fendelor.gui;

import java.io.InputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import onyx.microedition.lcdui.ListItem;
import onyx.microedition.lcdui.RichList;
import onyx.microedition.lcdui.VisualisationMode;
import onyx.platform.Platform;
import onyx.resource.ResourceHelper;

import fendelor.apps.common.MenuItems;
import shared.onyx.io.BufferedReader2;
import fendelor.lang.StringTable;
import fendelor.mainmenu.ISubMenu;
import fendelor.util.ApemapAnalytics;
import fendelor.util.BuildInfo;
import fendelor.util.Executor;
import fendelor.util.IconState;
import fendelor.util.Icons;
import fendelor.util.Log;
import fendelor.util.PropertyManagerMe;
import fendelor.util.UITask;
import fendelor.util.Voting;

/** class for the start menu command handling */
public class StartMenu extends RichList implements CommandListener {

	/**
	 * Property key that is set to "true" when the start variant is dismissed and read back by
	 * isHidden.
	 */
	private static final String PROPERTY_IS_HIDDEN = "hidden";
    /**
     * Created lazily by getAdditionalStartMenuItems. The constructor checks it for null, so it is
     * only applied to menus built after it exists.
     */
    private static MenuItems AdditionalStarteMenuItems = null;
    public static final int MAGIC_CONSTANT = 1143127718;

	private static final Command CONTINUING = AlertBox.CONTINUING;
	
	private static final Command CANCEL = new Command("Nicht mehr Fragen", Command.BACK, 2);

	/**
	 * Row positions returned by appendEx. The value -1 means the row was not appended in this
	 * instance, for example IndexVoting when voting is off or IndexConnectUSB outside Android.
	 */
	private int IndexVoting = -1;
    
    private int IndexDocu = -1;

	private int IndexSendErrorFile = -1;

    private int IndexOfflineMaps = -1;
	
	private int IndexAbout = -1;

    private int IndexConnectUSB = -1;

	private int IndexTermsOfUse = -1;

	private int IndexReloadMaps = -1;
    
	/**
	 * mVoting adds the voting row. mStart swaps the back command for continue/cancel and makes
	 * dismissing the menu persist the hidden flag.
	 */
	private boolean mVoting;
	private boolean mStart;
    
	public static ISubMenu getAdditionalStartMenuItems() {
        if (AdditionalStarteMenuItems == null) {
            AdditionalStarteMenuItems = new MenuItems();
        }
        return AdditionalStarteMenuItems;
    }
	
	public static void initStatic() {
			AdditionalStarteMenuItems = null;
	}
	
	/**
	 * The order of the appendEx calls fixes the row positions. Additional items are applied after
	 * the USB row, so every later index field simply records whatever position results after them.
	 */
	public StartMenu(boolean voting, boolean start) {
		super(StringTable.mApeMapInfos, 3);
		
		setVisualisationModeEx(VisualisationMode.DisplayAsOverlay);
		mVoting = voting;
		mStart = start;
		
		// Each construction counts as one help view in the analytics values.
		ApemapAnalytics.values().mHelpCount++;

		if (mStart) {
			addCommand(CONTINUING);
	        addCommand(CANCEL);
	    } else {
	        addCommand(GuiMaster.BACK_CMD);
	    }
				
		if (mVoting) {
			IndexVoting = appendEx(new ListItem(StringTable.mHelpSendVoting, Icons.getIcon(Icons.mIconStyleSet.ListsStyle, IconState.Default, "statistic_hoehe.svg"), StringTable.mHelpSendVotingDetail, -1, false, true));	
		}
		
		IndexDocu = appendEx(new ListItem(StringTable.mHelpDoku, Icons.getIcon(Icons.mIconStyleSet.ListsStyle, IconState.Default, "doku.svg"), StringTable.mHelpDokuDetail, -1, false, true));

		IndexSendErrorFile = appendEx(new ListItem(StringTable.mHelpSendError, Icons.getIcon(Icons.mIconStyleSet.ListsStyle, IconState.Default, "nms_send.svg"), StringTable.mHelpSendErrorDetail, -1, false, true));

		if (Platform.Instance.isAndroid()) {
			IndexConnectUSB = appendEx(new ListItem(StringTable.mHelpUSBConnect, Icons.getIcon(Icons.mIconStyleSet.ListsStyle, IconState.Default, "load.svg"), "", -1, false, true));
		}
	
		if (AdditionalStarteMenuItems != null) {
			AdditionalStarteMenuItems.apply(this);
		}
		
		if (Platform.Instance.isAndroid()) {
			IndexOfflineMaps = appendEx(new ListItem(StringTable.mHelpOfflineMaps, Icons.getIcon(Icons.mIconStyleSet.ListsStyle, IconState.Default, "load.svg"), "", -1, false, true));
		}

		IndexAbout = appendEx(new ListItem(StringTable.mHelpAbout, Icons.getIcon(Icons.mIconStyleSet.ListsStyle, IconState.Default, "ape.svg"), StringTable.mHelpVersionInfo, -1, false, true));
		
		IndexTermsOfUse = appendEx(new ListItem(StringTable.mChoiceTermsOfUse[0], Icons.getIcon(Icons.mIconStyleSet.ListsStyle, IconState.Default, "doku.svg"), "", -1, false, true));

		IndexReloadMaps = appendEx(new ListItem(StringTable.mCmdAktualisieren, Icons.getIcon(Icons.mIconStyleSet.ListsStyle, IconState.Default, "load.svg"), "", -1, false, true));

        setCommandListener(this);
	}
	
	/**
	 * Returns false when the property is missing or reading it throws.
	 */
	public static boolean isHidden() {
		boolean isHidden = false;
		try {
			isHidden = PropertyManagerMe.getInstance().getPropertyBool(PROPERTY_IS_HIDDEN);
		} catch (Exception ex) {
			// do nothing
		}
		return isHidden;
	}
	
	public void commandAction(Command c, Displayable d) {
		try {
			// Cancel and back both reach the else branch, which hides the menu. CONTINUING passes
			// this test but fails the next one, so it has no effect here.
			if ((c != CANCEL) && (c != GuiMaster.BACK_CMD)) {
				if (c != CONTINUING && c == SELECT_COMMAND) {
					int i = getSelectedIndex();
					// Additional items see the raw list index first. When processItem returns
					// true, none of the fixed rows below are checked.
					if ((AdditionalStarteMenuItems != null) && (AdditionalStarteMenuItems.processItem(i))) {
						// handled by the additional menu items
					} else if (i == IndexVoting) {
						AlertBox.showIntent("market");
					} else if (i == IndexDocu) {
						AlertBox.showIntent("http://docs.example/documentation/symbols.html");
						ApemapAnalytics.values().mDocuCount++;
					} else if (i == IndexSendErrorFile) {
						Log.sendLogContentViaMail();
					} else if (i == IndexAbout) {
						// The Voting screen is created and made current in the UITask show step,
						// so it runs through the executor.
						Executor.exec(new UITask() {
							public void show() {
								String title = StringTable.mBuildInfoTitle;
								String info = StringTable.mBuildInfo + "\n" + fendelor.util.BuildInfo.getInfo();
								GuiMaster.getDefaultDisplay().setCurrent(new Voting(false, title, info));
							}
						});
					} else if (i == IndexConnectUSB) {
						AlertBox.showInfo(StringTable.mHelpUSBConnect, StringTable.mHelpUSBConnectDetail);
					} else if (i == IndexOfflineMaps) {
						AlertBox.showInfo(StringTable.mHelpOfflineMaps, StringTable.mHelpOfflineMapsDetail);
					} else if (i == IndexTermsOfUse) {
						showTermsOfUse();
					} else if (i == IndexReloadMaps) {
						reloadMaps();
					}
				}
			} else {
				// Only the start variant persists the hidden flag. A failed write is ignored, and
				// the menu is still hidden afterwards.
				if (mStart) {
					try {
						PropertyManagerMe.getInstance().setProperty(PROPERTY_IS_HIDDEN, "true");
					} catch (Exception ex) {
						// do nothing
					}
				}
				hide();
			}
		} catch (Exception e) {
			Log.logError("Operation fehlgeschlagen!", e);
		}
	}

	/**
	 * show "Nutzungsbedingungen"
	 */
	private void showTermsOfUse() {
		try
		{
			// A missing resource gives null and nothing is shown. An empty file also shows nothing
			// because of the length check below.
			InputStream is = ResourceHelper.getNoneSizedResourceAsStream("nutz.txt");
			if (is != null) {
				StringBuffer doc = new StringBuffer();
				BufferedReader2 reader = new BufferedReader2(is);
	
				int count = 10;
				String line;
				while ((line = reader.readLine()) != null) {
					// A newline is appended to each line again, since readLine strips line
					// endings.
					doc.append(line + "\n");
					++count;
				}
				if (doc.length() > 0) {
					AlertBox.showInfoOk(StringTable.mChoiceTermsOfUse[0], doc.toString());
				}
			}
		}
		catch (Exception ex) {
			// Read errors only print a stack trace; no dialog appears.
			ex.printStackTrace();
		}
	}

	public void reloadMaps() {
		// do nothing
	}

	public void hide() {
        // Hiding makes the layer canvas the current displayable again, whatever was showing before
        // the menu.
        GuiMaster.getDefaultDisplay().setCurrent(GuiMaster.getInstance().mLayerCanvas);
	}
}
