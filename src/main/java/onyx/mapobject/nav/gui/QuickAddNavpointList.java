/*
 * Provides a list of navigation command types, each shown with its name, icon and description.
 * Choosing an entry stores a new nameless general navpoint POI with that type at the map's current
 * location. fill builds the list rows and a parallel list of actions in the same order. The select
 * command's listener runs the action whose index matches the selected row.
 */
package onyx.mapobject.nav.gui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import onyx.mapobject.Poi;
import onyx.mapobject.importer.OsmCategories;
import onyx.mapobject.nav.NavCommandType;
import onyx.microedition.lcdui.ListItem;
import onyx.microedition.lcdui.RichList;
import onyx.platform.Platform;

import fendelor.apps.common.Application;
import fendelor.lang.StringTable;
import fendelor.location.Coordinate;
import fendelor.util.IconState;
import fendelor.util.IconStyle;
import fendelor.util.Icons;
import shared.onyx.util.VectorNS;

public class QuickAddNavpointList extends RichList {
	private final static Command CmdSelect = new Command("#1", Command.OK, 1);
	
	/**
	 * Index i holds the action for list row i, because fill appends to both in the same loop.
	 */
	private VectorNS<Runnable> mItemActions;
	
	public QuickAddNavpointList() {
		super(StringTable.mNavQuickInsertList_Title, 19);
		fill();
		
		this.setSelectCommand(CmdSelect);
		this.setCommandListener(new CommandListener() {
			public void commandAction(Command c, Displayable d) {
				int selectedIdx = getSelectedIndex();
				// A negative index, meaning nothing is selected, or an index beyond the actions
				// list runs nothing.
				if (selectedIdx >= 0 && selectedIdx < mItemActions.size()) {
					Runnable action = mItemActions.elementAt(selectedIdx);
					if (action != null) {
						action.run();
					}
				}
			}		
		});
	}
	

	private void fill() {
		VectorNS<NavCommandType> commandTypes = NavCommandType.getAll();
		mItemActions = new VectorNS<Runnable>();
						
		for(NavCommandType cur : commandTypes) {
			// None gets neither a row nor an action, so both lists stay aligned.
			if (cur != NavCommandType.None) {
				appendEx(createItem(cur));
				mItemActions.addElement(createItemAction(cur));
			}
		}
	}

	
	/**
	 * Captures the type and reads the map position only when run, not when the list is built.
	 */
	private Runnable createItemAction(final NavCommandType type) {
		return new Runnable() {
			public void run() {
				//add navpoint at the current map position
				Coordinate pos = Application.getInstance().getMap().getLocation();
				// With no map position, nothing is stored.
				if (pos != null) {
					Poi poi = new Poi("",
									  OsmCategories.getInstance().GENERAL_NAVPOINT.getCategory(),
									  pos);
					poi.setNavCommandType(type);
					// The refresh runnable is handed to storePoi together with the new POI.
					Application.getInstance().getPois().storePoi(poi, Application.getRefreshPoisLocalRunnable());	
				}
			}
		};
	}


	private ListItem createItem(NavCommandType type) {
		IconStyle style = Platform.Instance.getIconStyleSet().ListsStyleNoBox;
		return new ListItem(type.getName(),
		 					Icons.getIcon(style, IconState.Active, type.getNavImageName()),
		 					type.getDescription(),
		 					-1,
		 					false,
		 					true);
	}

}
