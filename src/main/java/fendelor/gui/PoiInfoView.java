package fendelor.gui;

import javax.microedition.lcdui.AnimationParameters;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.ListLegacy;

import onyx.elevation.Elevations;
import onyx.mapobject.MapObject;
import onyx.mapobject.Poi;
import onyx.mapobject.PoiCluster;
import onyx.mapobject.importer.OsmCategories;
import onyx.microedition.lcdui.IOverlayDisplayable;
import onyx.microedition.lcdui.ListItem;
import onyx.microedition.lcdui.RichList;
import onyx.services.ServiceManager;

import fendelor.apps.common.Application;
import fendelor.apps.common.SetLocationReason;
import fendelor.lang.StringTable;
import fendelor.location.Coordinate;
import fendelor.map.PoiDrawingPane;
import fendelor.poi.PoiProvider;
import fendelor.track.TrackManagementDialog;
import fendelor.track.TrackPoi;
import fendelor.util.CollectionHelper;
import fendelor.util.Executor;
import fendelor.util.ExecutorId;
import shared.onyx.util.IComparator;
import shared.onyx.util.IVectorNsRead;
import fendelor.util.IconState;
import fendelor.util.IconStyle;
import fendelor.util.Icons;
import fendelor.util.Log;
import fendelor.util.StringHelper;
import fendelor.util.UITask;
import shared.onyx.util.VectorNS;

/** class to show the near pois */
public class PoiInfoView implements IOverlayDisplayable {
   
	 /** Command to edit a Poi */
    public static final Command CmdEditPoi = new Command(StringTable.mPoiDetails, Command.ITEM, 2);
    
	 /** Command to delete a Poi */
    public static final Command CmdDeletePoi = new Command(StringTable.mDeletePoi, Command.ITEM, 2);
	 
	 /** Command to navigate to a Poi */
    public static final Command CmdNavPoi = new Command(StringTable.mPoiNavTo, Command.ITEM, 3);

	/** list of pois with enabled radius filter */
	private IVectorNsRead<Poi> mPois;
	
	/** the list for display the near Pois */
	private RichList mList;
    
     /**
     * shows a POI-inforamtion
     * @param poi Poi to show infos about
     */
    public PoiInfoView(Poi poi) {
        // A single poi is wrapped in a one-element list and always shown as a regular list, never
        // as a widget.
        this(CollectionHelper.toVector(poi), false);
    }
    
	/**
	 * Constructor, expects a list of pois.
	 * @param nearPois near Poi List
	 * @param showAsWidget whether the list should be displayed as a widget or not
	 */
	public PoiInfoView(final IVectorNsRead<Poi> nearPois, boolean showAsWidget) {
		 // The mode is fixed at construction; showTopAnimated, hideAnimated and the command
		 // listener all branch on it later.
		 mShowAsWidget = showAsWidget;
		 if (mShowAsWidget) {
			 mList = new RichList(StringTable.mWaypoints, 49);
		 } else {
			 mList = new RichList(StringTable.mWaypoints, 1);
		 }
		 // mList must exist before fill, since fill clears it and appends the rows.
		 fill(nearPois);
		 setCommandListener();
	}

	/**
	 * Returns true if the nearPois-List is currently visible, false otherwise.
	 * @return true if the nearPois-List is currently visible, false otherwise
	 */
	public boolean isVisible() {
		return (mList != null && mList.isShown());
	}

	/**
	 * @param cluster cluster to show pois from
	 */
	private void showPoisOfCluster(final PoiCluster cluster) {
		// The current list is closed first; the cluster's children then open in a new, non-widget
		// view once loaded.
		hideAnimated();
		GuiMaster.startProgressAnimationTicker(true, "Lade Pois...");
		{
			final VectorNS<Poi> childPois = new VectorNS<Poi>();
			Executor.exec(new UITask() {
				public void init() throws Exception {
					// childPois is filled in init and only read in show, so show opens the view
					// with the complete list.
					childPois.addAll(cluster.getChildPois(50));
				}
				public void show() {
					Application.getInstance().getGui().showPoiInfo(childPois, false);
				}
			});
		}
	}

	/**
	 * listens to the command buttons of the list
	 * @see CommandListener#commandAction(Command, Displayable)
	 */
	private void setCommandListener() {
		 mList.setCommandListener(new CommandListener() {
			 public void commandAction(Command c, Displayable d) {
				 // Nothing happens while no row is selected. The row index maps directly into
				 // mPois because fill appends rows in mPois order.
				 int index = mList.getSelectedIndex();
				 if (index >= 0) {
					 final Poi poi = mPois.elementAt(index);
					 if (c == CmdEditPoi) {
						 if (poi.getType() == MapObject.MetaType.POICLUSTER) {
							 showPoisOfCluster((PoiCluster)poi);
						 } else {
							 TrackManagementDialog.editTrackPoint(null, Application.getRepaintMapRunnable(), poi);
						 }
					 } else if (c == CmdDeletePoi) {// delete Poi
						 // Read-only pois are never removed; the error text depends on whether the
						 // poi belongs to a track.
						 if (!poi.getReadOnly()) {
							 deletePoi(poi);
						 } else {
							 final boolean isPoiFromTrack = poi instanceof TrackPoi;
							 Log.logError(isPoiFromTrack ? StringTable.mError_0183 : StringTable.mError_0182);
						 }
					 } else if (c == CmdNavPoi) {
						 final Coordinate coord_end = poi.getPosition().getCoordinate();
						 AlertBox.showIntentGeo(null, coord_end);
					 } else if (mShowAsWidget) {
						 gotoLocation(poi.getPosition().getCoordinate());
					 } else if (poi.getType() == MapObject.MetaType.POICLUSTER) {
						 showPoisOfCluster((PoiCluster)poi);
					 } else if (   poi.getDocumentUrl()!=null
							 		&& poi.getDocumentUrl().length()>0 ) {
						// requesting the waypoint dialog to be shown
						PoiDrawingPane.requestShowWaypoint(poi);
					 } else if ( poi.getCategory()==OsmCategories.getInstance().GENERAL_CAMERA.getCategory()
					    		 && poi.getUrl()!=null
					    		 && poi.getUrl().length()>0 ) {
								// The camera URL is handed to the platform to open.
								Application.getInstance().getMidlet().platformRequest(poi.getUrl());
					 } else {
						 TrackManagementDialog.editTrackPoint(null, Application.getRepaintMapRunnable(), poi);
					 }
				 }
			 }
		 });
	}

	private void deletePoi(final Poi poi) {
		// Clusters ask for confirmation, showing the overall child count, before removal; a single
		// poi is removed without asking.
		if (poi.getType() == MapObject.MetaType.POICLUSTER) {
			 AlertBox.showYesNo(StringTable.mAttention,
					 StringHelper.replaceVariables(
							 StringTable.mDeletePoiAndChildren, new String[]{""+poi.getOverallChildCount()}
						 ), new CommandListener() {
							 
							 public void commandAction(Command c, Displayable d) {
								 if (c == AlertBox.YES) {
									 PoiProvider.getInstance().removePoi(poi, Application.getRefreshPoisLocalRunnable());
								 }
							 }
			 });
		 } else {
			 PoiProvider.getInstance().removePoi(poi, Application.getRefreshPoisLocalRunnable());
		 }
	}

	/**
	 * Moves the map to the given position.
	 * @param pos the position to go to
	 */
	protected void gotoLocation(final Coordinate pos) {
		(Application.getInstance().getMap()).setLocationWithReason(SetLocationReason.GotoWaypoint, pos);
	}

	/** @see IOverlayDisplayable#showTopAnimated(Displayable, int, AnimationParameters) */
	public void showTopAnimated(Displayable disp, int topOffset, AnimationParameters parameters) {
		 if (mShowAsWidget) {
			 GuiMaster.requestShowAsWidget(mList);
		 } else {
			 mList.showTopAnimated(GuiMaster.getInstance().mLayerCanvas, topOffset, parameters);
		 }
	}


	/** @see IOverlayDisplayable#hideAnimated() */
	public void hideAnimated() {
		 // Widget lists are shown through GuiMaster, so only the regular list is hidden here.
		 if ((!mShowAsWidget) && (mList != null)) {
			 mList.hideAnimated();
		 }
	}

	/** whether the list is shown as a widget */
	private boolean mShowAsWidget;

	 /**
	  * Sorts against the map's current location.
	  */
	 public void fill(final IVectorNsRead<Poi> pois) {
		 fill(pois, Application.getInstance().getMap().getLocation());
	 }

	 /**
     * fills the List with points
     * @param currentPos Koordinaten for sorting
     */
    public void fill(Coordinate currentPos) {
    	// Re-sorts and rebuilds the rows from the pois already held, for a new position.
    	fill(mPois, currentPos);
    }
    
	private IVectorNsRead<Poi> sortPois(IVectorNsRead<Poi> pois, Coordinate curPos) {
		IVectorNsRead<Poi> ret;
		// A null list leaves mPois null and the rows empty.
		if (pois == null) {
			ret = null;
		} else {
			VectorNS<PoiAndDistance> poisForSort = new VectorNS<PoiAndDistance>();
			for (Poi cur : pois) {
				poisForSort.addElement(new PoiAndDistance(cur, curPos));
			}
			poisForSort.sort(new IComparator() {

				public int compare(Object o1, Object o2) {
					PoiAndDistance p1 = (PoiAndDistance) o1;
					PoiAndDistance p2 = (PoiAndDistance) o2;
					// Distances are compared in rounded steps; ties fall back to the uuid string,
					// so equal-distance pois keep the same order across refills.
					int deltaDistance = p1.mDistanceIn100m - p2.mDistanceIn100m;
					if (deltaDistance == 0) {
						deltaDistance = p1.mPoi.getUuid().toString().compareTo(
								p2.mPoi.getUuid().toString()); // to avoid displaying problems
					}
					return deltaDistance;
				}
			});
			ret = new VectorNS<Poi>();
			for (PoiAndDistance cur : poisForSort) {
				((VectorNS<Poi>) ret).addElement(cur.mPoi);
			}
		}
		return ret;
	}
	
    /**
     * fills the List with points
     * @param currentPos Koordinaten for sorting
     */
    private void fill(IVectorNsRead<Poi> pois, Coordinate currentPos) {
    	// mPois becomes a new sorted vector; the caller's vector is not reordered.
    	mPois = sortPois(pois, currentPos);
        mList.deleteAll();
        if (mPois != null) {
            for (int i = 0; i < mPois.size(); i++) {
                mList.append(convertPoiToListItem(mPois.elementAt(i), currentPos));
            }
        }
    }
    
    private static String getLongitudeLatitudeFormat(final Coordinate coordinate) {
        StringBuffer sb = new StringBuffer();

        sb.append(coordinate.toString());

        return sb.toString();
    }
    
    /**
     * Convert a Poi information to a ListItem
     * @param poi  the Poi to convert
     * @param coordinate position used to compute the distance
     * @return ListItem to add to List
     */
    private ListItem convertPoiToListItem(Poi poi, Coordinate coordinate) {
        ListItem newLine = null;
        if(poi instanceof PoiCluster) {
        	PoiCluster cluster = (PoiCluster)poi;
            // Clusters show their overall child count instead of distance and altitude.
            String imageName = "wp_list.svg";
            newLine = new ListItem(poi.getResolvedName(), 
            		  Icons.getIcon(Icons.mIconStyleSet.ListsStyle, IconState.Default, imageName),
                      String.valueOf(cluster.getOverallChildCount()+" "+StringTable.mWaypoints),-1,false,true);
        } else {
        	String imageName = poi.getIconName();
        	if (imageName == null)
        	{
        		imageName = "poi_wp.svg";
        	}
            IconStyle iconStyle = Icons.mIconStyleSet.ListsStyleNoBox;
            String categoryName = poi.getCategoryName();
            if (categoryName != null) {
            	categoryName += " | ";
            } else {
            	categoryName = "";
            }
            double height = poi.getPosition().getCoordinate().getAltitude();
            // An altitude of zero or below counts as unknown; a synchronous lookup with false is
            // tried, and any failure is ignored.
            if (height <= 0) {
                try {
                	height = Elevations.getDefaultModel().getElevation(poi.getPosition().getCoordinate(), false);
                } catch (Exception e) {}
            }
            int distance = coordinate != null ? (int)coordinate.distance(poi.getPosition().getCoordinate()) : 0;
            String s = height > 0 ? " | " + (int)height + "m" : "";
            final String categoryStr = categoryName + (coordinate != null ? convertDistance2String(distance) : "");
            final ListItem item = new ListItem(poi.getResolvedName(), Icons.getIcon(iconStyle, IconState.Default, imageName), categoryStr + s, -1, false, true);
            final ListLegacy list = mList;
            // If the altitude is still unknown, a lookup with true runs on the altitude loader and
            // updates the row's description in place.
            if (height <= 0) {
            	// load the altitude in the background and update the list entry afterwards
        		Executor.exec(new UITask() {
        			double height = 0;
					public void init() throws Exception {
	                	height = Elevations.getDefaultModel().getElevation(poi.getPosition().getCoordinate(), true);
					}
					public void show() {
						// The row is only updated when init finished without an error.
						if (mErr == null) {
							String s = height > 0 ? " | " + (int)height + "m" : "";
							item.mDescriptionText = categoryStr + s;
							list.set(item.getPosition(), item);
						}
					}
        		}, ExecutorId.ALTITUDE_LOADER_ID);
        	}
            newLine = item;
        }
        // The navigate command is offered only when a navigation service exists.
        if (ServiceManager.me().getNaviService() != null) {
        	newLine.mCommands = new Command[] {CmdEditPoi, CmdDeletePoi, CmdNavPoi};
        } else {
        	newLine.mCommands = new Command[] {CmdEditPoi, CmdDeletePoi};
        }
        return newLine;
    }
    
    /**
     * conversion for better readability
     * @param f distance in meters
     * @return String
     */
    private static String convertDistance2String(float f) {
        // Above 1000 the value is shown in km with two decimals, e.g. 1234 becomes 1.23km; 1000
        // and below are truncated to whole meters, e.g. 999.7 becomes 999m.
        return f > 1000.0f ? Math.round(f * 100f / 1000.0f) / 100.0f + "km" : (int) f + "m";
    }
    
	static class PoiAndDistance {

		public PoiAndDistance(Poi poi, Coordinate curPos) {
			mPoi = poi;
			if (curPos != null) {
				// Rounds distance/10 to the nearest integer, e.g. 1234 gives 123 and 1235 gives
				// 124. Without a position this stays 0, so the order is by uuid alone.
				mDistanceIn100m = (int) (curPos.distance(poi.getPosition().getCoordinate()) / 10.0 + 0.5);
			}
		}

		public Poi mPoi;
		
		public int mDistanceIn100m;
	}
}
