package fendelor.util;

import fendelor.util.IconStyle.BackgroundStyle;

public class IconStyleSet {
	/** icons displayed in menu bar */
	public IconStyle MenuBarStyle;
	/** icons displayed in lists */
	public IconStyle ListsStyle;
	/** icons displayed in lists instead of buttons */
	public IconStyle ListsStyleNoBox;
	/** icons displayed in lists instead of buttons */
	public IconStyle ListsStyleNoBoxSmall;
	/** icons displayed in pois details */
	public IconStyle HotIconStyle;
	/** icons displayed in pois details */
	public IconStyle HotIconSmallStyle;
	/** icons displayed in statistics screen */
	public IconStyle StatisticStyle;
	/** icons displayed in the map */
	public IconStyle PoiStyle;
	/** icons displayed on the top of poi */
	public IconStyle PoiOverlayStyle;
	/** icons displayed on the map (compas,...)*/
	public IconStyle CompStyle;
	public IconStyle ScaleOverlayStyle;
	/** icons for map buttons (zoom in, zoom out, ...) */
	public IconStyle MenuButtonStyle;

	/**
	 * Derives every style from a few base sizes. Each derived size is truncated to int, then
	 * rounded up to even by IconStyle.
	 */
	public static IconStyleSet create(int menuBarWidth, int listWidth,
		int hotIconHeight, int hotIconSmallWidth, int poiSize, double poiScale)
	{
		IconStyleSet ret = new IconStyleSet();

		ret.MenuBarStyle = new IconStyle(menuBarWidth, menuBarWidth, BackgroundStyle.Box);
		ret.ListsStyle = new IconStyle(listWidth, listWidth, BackgroundStyle.Box);
		ret.ListsStyleNoBox = new IconStyle(listWidth, listWidth, BackgroundStyle.NoBoxCenter);
		// For example, listWidth 48 gives 33, which is stored as 34.
		int listWidthSmall = (int)(listWidth*0.7);
		ret.ListsStyleNoBoxSmall = new IconStyle(listWidthSmall, listWidthSmall, BackgroundStyle.NoBoxCenter);
		ret.HotIconStyle = new IconStyle(menuBarWidth, hotIconHeight, BackgroundStyle.Box);
		ret.HotIconSmallStyle = new IconStyle(hotIconSmallWidth, hotIconSmallWidth, BackgroundStyle.Box);
		ret.StatisticStyle = new IconStyle(listWidth, listWidth, BackgroundStyle.Box);
		// For example, poiSize 40 and poiScale 1.5 give a height of 60 and a width of 37, stored
		// as 38.
		int poiHeight = (int)(poiSize*poiScale);
		int poiWidth = (int)(poiHeight*0.62);
		ret.PoiStyle = new IconStyle(poiWidth, poiHeight, BackgroundStyle.NoBox);
		ret.ScaleOverlayStyle = new IconStyle(poiHeight, poiHeight, BackgroundStyle.NoBox);
		// Uses the unrounded poiWidth, so 37 * 0.6 gives 22.
		ret.PoiOverlayStyle = new IconStyle((int)(poiWidth*0.6), (int)(poiWidth*0.6), BackgroundStyle.NoBox);
		ret.CompStyle = new IconStyle(poiHeight*2, poiHeight*2, BackgroundStyle.NoBox);
		// The height is two thirds of the width, so 48 gives 32.
		ret.MenuButtonStyle = new IconStyle(menuBarWidth, (int)(menuBarWidth/1.5f), BackgroundStyle.Box);

		return ret;
	}

	private IconStyleSet() {}
}
