/*
 * Builds a fixed set of icon styles from a few base sizes in one call to create, which fills every
 * public field. The private constructor means instances only come from create. Sizes scale from
 * the menu-bar, list, hot-icon and POI heights, fractional results are cut off by int casts, and
 * each style gets either a boxed or an unboxed background.
 */
package shared.onyx.util;
import fendelor.util.IconStyle;

/**
 * Abstraction layer for IconStyle collection.
 *
 */
public class IconStyleSet {

    public  IconStyle MenuBarStyle;
    public  IconStyle ListsStyle;
    public  IconStyle ListsStyleNoBox;
    public  IconStyle ListsStyleNoBoxSmall;
    public  IconStyle HotIconStyle;
    public  IconStyle HotIconSmallStyle;
    public  IconStyle StatisticStyle;
    public  IconStyle PoiStyle;
    public  IconStyle PoiOverlayStyle;
    public  IconStyle ScaleOverlayStyle;
    public  IconStyle CompStyle;
    public  IconStyle MenuButtonStyle;


    public static IconStyleSet create(int MenuBarIconHeight, int ListIconHeight, int HotIconHeight, int HotIconSmallWidth, int PoiIconHeight, double poiFactor) {
        IconStyleSet res = new IconStyleSet();
        res.MenuBarStyle = new IconStyle(MenuBarIconHeight, MenuBarIconHeight, IconStyle.BackgroundStyle.Box);
        res.ListsStyle =  new IconStyle(ListIconHeight, ListIconHeight, IconStyle.BackgroundStyle.Box);
        res.ListsStyleNoBox =  new IconStyle(ListIconHeight, ListIconHeight, IconStyle.BackgroundStyle.NoBoxCenter);
        // Small list icons are 70 percent of the list height, truncated: a height of 48 gives 33.
        int listSmallIcon = (int)(ListIconHeight * 0.7);
        res.ListsStyleNoBoxSmall = new IconStyle (listSmallIcon, listSmallIcon, IconStyle.BackgroundStyle.NoBoxCenter);
        res.HotIconStyle =  new IconStyle(MenuBarIconHeight, HotIconHeight, IconStyle.BackgroundStyle.Box);
        res.HotIconSmallStyle =  new IconStyle(HotIconSmallWidth, HotIconSmallWidth, IconStyle.BackgroundStyle.Box);
        res.StatisticStyle = new IconStyle(ListIconHeight, ListIconHeight, IconStyle.BackgroundStyle.Box);
        // POI sizes come from the scaled height: PoiIconHeight 40 and poiFactor 1.5 give poiHeight
        // 60 and poiWidth (int)(60 * 0.62) = 37. That makes the overlay side (int)(37 * 0.6) = 22
        // and the CompStyle side 120.
        int poiHeight = (int)(PoiIconHeight * poiFactor);
        int poiWidth = (int)(poiHeight * 0.62);
        res.PoiStyle = new IconStyle(poiWidth, poiHeight, IconStyle.BackgroundStyle.NoBox);
        res.ScaleOverlayStyle = new IconStyle(poiHeight, poiHeight, IconStyle.BackgroundStyle.NoBox);
        res.PoiOverlayStyle  = new IconStyle((int)(poiWidth * 0.6), (int)(poiWidth * 0.6), IconStyle.BackgroundStyle.NoBox);
        res.CompStyle  = new IconStyle(poiHeight * 2, poiHeight * 2, IconStyle.BackgroundStyle.NoBox);
        // The second size is two thirds of the menu-bar height, so 48 gives 32.
        res.MenuButtonStyle =  new IconStyle(MenuBarIconHeight, (int)(MenuBarIconHeight / 1.5f), IconStyle.BackgroundStyle.Box);
        return res;
    }

    private IconStyleSet() {
    }
}
