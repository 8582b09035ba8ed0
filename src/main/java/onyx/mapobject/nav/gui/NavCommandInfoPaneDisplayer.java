/*
 * Watches location updates and decides which navigation command, if any, should have its info pane
 * on screen. The latest POI list is cached from POI-change callbacks. On each valid position, the
 * nearest POI whose command reports itself close wins. A pane that is already shown is kept while
 * its command is still being approached, as hysteresis, even if it has left the close range. All
 * pane display, hiding and distance updates are queued through GuiMaster.callSerially. The field
 * that tracks the current pane is changed at once on the calling thread.
 */
package onyx.mapobject.nav.gui;

import onyx.mapobject.Poi;
import onyx.mapobject.PoiCollection;
import onyx.mapobject.nav.INavCommand;
import onyx.mapobject.nav.NavProximityInfo;

import fendelor.apps.common.Application;
import fendelor.gui.GuiMaster;
import fendelor.location.Coordinate;
import fendelor.location.ILocation;
import shared.onyx.location.ILocationListener;
import fendelor.location.LocationProvider;
import fendelor.poi.IPoiProviderListener;
import fendelor.util.Log;
import shared.onyx.util.VectorNS;

public class NavCommandInfoPaneDisplayer implements IPoiProviderListener, ILocationListener {
	
	private NavCommandInfoPane mCurrentlyDisplayedInfoPane;
	
	/**
	 * Stays null until the first onPoisChanged call, so location updates before then show nothing.
	 */
	private VectorNS<Poi> mLastPois;
	
	@Override
	public void onPoisChanged(PoiCollection pois) {
		mLastPois = pois.getPois();
	}

	
	@Override
	public void locationUpdated(LocationProvider provider, ILocation location) {
		if (location != null) {
			Coordinate pos = location.getLocation();
			if (pos.isValid()) {
				checkAndDisplayNavPois(pos, mLastPois);
			}
		}
	}
	
	@Override
	public int getPriority() {		
		return 5;
	}

	
	/**
	 * Picks the command to show, then hides, replaces or only refreshes the current pane. Any
	 * exception is logged, not thrown.
	 */
	private void checkAndDisplayNavPois(final Coordinate cp, VectorNS<Poi> pois) {
		if (pois != null) {
			try {
					INavCommand navCommandToShow = null;
					
					boolean shouldNotHide = false;

					final INavCommand alreadyDisplayedCommand;
					if (mCurrentlyDisplayedInfoPane != null) {
						alreadyDisplayedCommand = mCurrentlyDisplayedInfoPane.getNavCommand();
					}
					else {
						alreadyDisplayedCommand = null;
					}

					// Ends as the distance of the chosen command. If no POI is close, it ends as
					// the displayed command's distance through the cap in the else branch.
					double minDistance = Double.MAX_VALUE;
					for (Poi curPoi : pois) {
						INavCommand navCmd = curPoi.getNavCommand();
						if (navCmd != null) {
							final NavProximityInfo proximityInfo = navCmd.getProximity(cp);
							
							// Only a close command that is nearer than every candidate so far can
							// become the one to show.
							if (proximityInfo != null &&
								(proximityInfo.isClose()) &&
								(proximityInfo.getDistance() < minDistance)) {
								navCommandToShow = navCmd;
								minDistance = proximityInfo.getDistance();
							}
							else {
								if (proximityInfo != null && navCmd.equals(alreadyDisplayedCommand)) {
									//navigation command is already shown -> don't hide until
									//the navigator is leaving the area (some hysteresis)
									shouldNotHide = proximityInfo.isApproaching();
									// The displayed command's distance caps minDistance, so a
									// later POI must be nearer than it to take over.
									minDistance = Math.min(minDistance, proximityInfo.getDistance());
								}
							}
						}
					}
					// Copied into a final local so the queued runnables can read it.
					final double distance = minDistance;
					
					//if a navpoi which is already being displayed is still approached, but the
					//user already left the capture range, keep it displayed
					if (navCommandToShow == null && shouldNotHide) {
						// For example, if the displayed command is no longer close but still
						// approaching, and no other command is close, it stays on screen.
						navCommandToShow = alreadyDisplayedCommand;
					}
													
					// A different command, or none, means the old pane is hidden. The same command
					// only gets its distance refreshed.
					if (mCurrentlyDisplayedInfoPane != null) {
						final NavCommandInfoPane infoPane = mCurrentlyDisplayedInfoPane;
						if (navCommandToShow == null || 
								!navCommandToShow.equals(mCurrentlyDisplayedInfoPane.getNavCommand())) {
							GuiMaster.callSerially(new Runnable() { public void run() {
								infoPane.hide();
							}});
							
							// Cleared at once, before the queued hide runs, so the next update
							// already sees no pane.
							mCurrentlyDisplayedInfoPane = null;
						}
						else {
							// nothing to do, the nav info pane is already being displayed, so just update the distance info					
							GuiMaster.callSerially(new Runnable() { public void run() {
								infoPane.updateDistance(distance);
							}});
							// Returning here stops the same command's sound from playing again and
							// stops a second pane from being created.
							return;
						}
					}
					
					// The command type's sound, if it has one, plays on the calling thread when a
					// pane is newly shown.
					if (navCommandToShow != null) {
						if (navCommandToShow.getNavCommandType().getSound() != null)
							navCommandToShow.getNavCommandType().getSound().play();
					
						mCurrentlyDisplayedInfoPane = new NavCommandInfoPane(navCommandToShow);
						final NavCommandInfoPane infoPane = mCurrentlyDisplayedInfoPane;
						GuiMaster.callSerially(new Runnable() { public void run() {
							Application.getInstance().reactivateAppIfNotLeftWithHomeButton();
							infoPane.show();
							// Reads the field when the runnable runs. A later update may have
							// replaced or cleared it by then, so the distance may go to a
							// different pane or be skipped.
							if (mCurrentlyDisplayedInfoPane!=null)
								mCurrentlyDisplayedInfoPane.updateDistance(distance);
						}});						
					}
			}
			catch (Exception e) {
				Log.logErrorNoUi("checkNavPois " + e.getMessage(), e);
			}
		}
	}
}
