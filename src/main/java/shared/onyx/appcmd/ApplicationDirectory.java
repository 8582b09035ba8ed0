/*
 * Constant folder names used by the application, some of them nested with forward slashes, such as
 * net/elevations and net/512x512/maps.
 */
package shared.onyx.appcmd;

public class ApplicationDirectory
{
    /**
     * None of these strings has a separator at either end, so callers must add one when joining
     * them to a base path.
     */
    public static final String DIR_APP = "app";
    public static final String DIR_ATLAS = "atlas";
    public static final String DIR_DB = "db";
    public static final String DIR_ELEVATIONS = "net/elevations";
    public static final String DIR_ELEVATIONS_PK = "maps/elevations";
    public static final String DIR_LOCATION_DB = "locationdb";
    public static final String DIR_MAPS = "maps";
    public static final String DIR_MEDIA = "media";
    public static final String DIR_NET = "net";
    public static final String DIR_NET_LOCATION_DB = "net/locationdb";
    public static final String DIR_NET_MAPS = "net/512x512/maps";
    public static final String DIR_NMS = "nms";
    public static final String DIR_OVERLAY = "overlays";
    public static final String DIR_POIS = "pois";
    public static final String DIR_RECYCLE = "recyle";
    public static final String DIR_SOUNDS = "sounds";
    public static final String DIR_TMP = "temp";
    public static final String DIR_TOUR = "touren";
    public static final String DIR_TRACKS = "tracks";
}
