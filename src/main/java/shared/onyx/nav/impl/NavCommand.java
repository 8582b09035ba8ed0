/*
 * Wraps a Poi as a navigation command whose text and info image come from the Poi. The command
 * type is stored as a Poi property, so createFromPoi can rebuild the command from the Poi alone.
 * Each instance owns its own ProximityDetector, so approach history is kept per command.
 */
package shared.onyx.nav.impl;

import fendelor.location.Coordinate;
import shared.onyx.log.OnyxLogger;
import onyx.mapobject.Poi;
import onyx.mapobject.nav.INavCommand;
import onyx.mapobject.nav.NavCommandType;
import onyx.mapobject.nav.NavDefaults;
import onyx.mapobject.nav.NavProximityInfo;
import onyx.mapobject.nav.impl.ProximityDetector;

public class NavCommand implements INavCommand {

	/**
	 * Reads NavDefaults at construction, so setup must run before commands are created if a custom
	 * distance is to apply.
	 */
	private ProximityDetector mProximityDetector = new ProximityDetector(NavDefaults.getInstance().getShowNavPointDistance());
	private static final String PropNavCommandTypeId = "NavCommand.TypeId";

	private Poi mPoi;
	private NavCommandType mNavCommandType;
	
	private static final boolean AddNavCommandTypeId = true;
	private static final boolean DontAddNavCommandTypeId = false;
	

	private NavCommand(NavCommandType navCommandType, Poi poi, boolean addNavCommandTypeIdPropertyToPoi) {
		mPoi = poi;
		mNavCommandType = navCommandType;
		if(addNavCommandTypeIdPropertyToPoi){
			// Removes any old id first, so the property holds exactly this command's type id.
			if (mPoi.getProperties().has(PropNavCommandTypeId)) {
				mPoi.getProperties().remove(PropNavCommandTypeId);
			}
			mPoi.getProperties().put(PropNavCommandTypeId, navCommandType.getId());
		}
		
	}
	public NavCommand(NavCommandType navCommandType, Poi poi) {
		this(navCommandType, poi, AddNavCommandTypeId);
	}
	
	/**
	 * Returns null when the Poi has no type id property, when the stored id is null, or when no
	 * registered NavCommandType has that id. The last two cases are logged.
	 */
	public static INavCommand createFromPoi(Poi poi) {
		if (poi.getProperties().has(PropNavCommandTypeId)) {
			String navCommandTypeId = poi.getProperties().getString(PropNavCommandTypeId);
			if (navCommandTypeId == null) {
				OnyxLogger.error("navCommandTypeId ist null? for Poi: " + poi);
				return null;
			} else {
				NavCommandType navCommandType = NavCommandType.getById(navCommandTypeId);
				if (navCommandType == null) {
					OnyxLogger.error("navCommandType \"" + navCommandTypeId + "\" not found! for Poi: " + poi);
					return null;
				} else {
					// Leaves the Poi unchanged, since its property already holds this id.
					return new NavCommand(navCommandType, poi, DontAddNavCommandTypeId);
				}
			}
		}
		return null;
	}

	@Override
	public Poi getPoi() {
		return mPoi;
	}

	@Override
	public String getText() {
		return mPoi.getName();
	}

	@Override
	public NavCommandType getNavCommandType() {
		return mNavCommandType;
	}

	@Override
	public String getInfoImagePath() {
		return mPoi.getImagePath();
	}

	@Override
	public NavProximityInfo getProximity(Coordinate currentPosition) {
		return mProximityDetector.updateAndCheckIfApproaching(System.currentTimeMillis(), currentPosition, mPoi);
	}
}
