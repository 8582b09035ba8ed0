/*
 * Builds a POI whose category is always the camera category from the shared OSM category set, so
 * only the name and position vary per webcam.
 */
package shared.onyx.mapobject.importer.feratel;

import onyx.mapobject.Poi;
import onyx.mapobject.importer.OsmCategories;

import fendelor.location.Coordinate;

/**
 * A webcam: a POI of the camera category whose URL shows the video and whose thumbnail URL the
 * preview image.
 */
public class CamPoi extends Poi {
	public CamPoi(String name, Coordinate position) {
		super(name, OsmCategories.getInstance().GENERAL_CAMERA.getCategory(), position);
	}
}
