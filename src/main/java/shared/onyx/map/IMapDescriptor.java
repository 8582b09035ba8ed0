/*
 * Declares what a map offers its callers: conversion between pixel x/y points and coordinates, a
 * test for whether a location lies on the map, its OSM zoom level and pixel-to-meter factor, and
 * flags for demo mode, overview levels, content id maps and 3D.
 */
package shared.onyx.map;

import fendelor.location.Coordinate;
import fendelor.license.ContentId;

/**
 *	Describes a map and its coordinate conversion.
 */
public interface IMapDescriptor {
	int getOsmZoomLevel();
	public Coordinate toCoordinate(int x, int y);
	public int[] toXyPoint(Coordinate c, int[] xyResult);
	public boolean containsLocation(Coordinate location);
	public boolean shouldDisableDemoMode();
	public boolean shouldBlockOverviewMapLevels();
	public boolean isOsmMap();
	public boolean isOsmHd();
	public boolean isContentIdMap();
	public ContentId getContentId();
	public boolean requiresApemapPro(StringBuilder debugInfo);
	public double getPixel2MeterFactor();
	boolean is3dAllowed();
}
