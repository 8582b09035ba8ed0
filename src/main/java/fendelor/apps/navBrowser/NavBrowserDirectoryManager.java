/*
 * Resolves a symbolic directory name to a path for the navBrowser application. The base class is
 * asked first; only when it returns null does the chain below map each known name to a
 * subdirectory of the application directory through getXxxDirectory. Unknown names raise a
 * WmException carrying the name, so callers must pass one of the constants declared here.
 */
package fendelor.apps.navBrowser;

import fendelor.apps.common.PhoneInfo;
import fendelor.lang.StringTable;
import fendelor.util.DirectoryManager;
import fendelor.util.PropertyManagerMe;
import shared.onyx.util.WmException;

public class NavBrowserDirectoryManager extends DirectoryManager
{
	/**
	 * Application name passed to the base constructor together with the shared property manager
	 * instance.
	 */
	public static final String DIR_APP_NAME = "navbr";
	public static final String DIR_APP = "app";	
	public static final String DIR_MAPS = "maps";
	public static final String DIR_ATLAS = "atlas";
	public static final String DIR_TRACKS = "tracks";
	public static final String DIR_NMS = "nms";	
	/**
	 * Names containing a slash resolve to nested paths, such as net/elevations below the
	 * application directory.
	 */
	public static final String DIR_ELEVATIONS = "net/elevations";
	public static final String DIR_ELEVATIONS_PK  = "maps/elevations";
	public static final String DIR_TOUR = "touren";
	public static final String DIR_POIS = "pois";
	public static final String DIR_SOUNDS = "sounds";
	public static final String DIR_NET = "net";
	public static final String DIR_DB = "db";
	public static final String DIR_NET_LOCATION_DB = "net/locationdb";
	public static final String DIR_OVERLAY = "overlays";
	public static final String DIR_MEDIA = "media";

	public NavBrowserDirectoryManager() throws Exception
	{
		super(DIR_APP_NAME, PropertyManagerMe.getInstance());
	}

	/**
	 * Returns the base class's path when it knows the name and otherwise falls through the checks
	 * below; DIR_APP has no branch here, so it resolves only if the base class handles it.
	 */
	public String getDirectory(String directory_name) throws Exception
	{
		String ret = super.getDirectory(directory_name);

		if (ret == null) // handle here
		{
			if (directory_name.equals(DIR_MAPS))
			{
				// Only the maps directory passes the extra hidden flag, taken from the vendor
				// check with the argument 2 as it stands.
				boolean hidden = PhoneInfo.isVendor(2);
				ret = getXxxDirectory(DIR_MAPS, getAppDirectory(), DIR_MAPS, false, hidden);
			}
			else if (directory_name.equals(DIR_ATLAS))
			{
				ret = getXxxDirectory(DIR_ATLAS, getAppDirectory(), DIR_ATLAS, false);
			}
			else if (directory_name.equals(DIR_TRACKS))
			{
				ret = getXxxDirectory(DIR_TRACKS, getAppDirectory(), DIR_TRACKS, false);
			}
			else if (directory_name.equals(DIR_NMS))
			{
				ret = getXxxDirectory(DIR_NMS, getAppDirectory(), DIR_NMS, false);
			}
			else if (directory_name.equals(DIR_TOUR))
			{
				ret = getXxxDirectory(DIR_TOUR, getAppDirectory(), DIR_TOUR, false);
			}
			else if (directory_name.equals(DIR_POIS))
			{
				ret = getXxxDirectory(DIR_POIS, getAppDirectory(), DIR_POIS, false);
			}
			else if (directory_name.equals(DIR_SOUNDS))
			{
				ret = getXxxDirectory(DIR_SOUNDS, getAppDirectory(), DIR_SOUNDS, false);
			}
			else if (directory_name.equals(DIR_NET))
			{
				ret = getXxxDirectory(DIR_NET, getAppDirectory(), DIR_NET, false);
			}
			else if (directory_name.equals(DIR_DB))
			{
				ret = getXxxDirectory(DIR_DB, getAppDirectory(), DIR_DB, false);
			}
			else if (directory_name.equals(DIR_NET_LOCATION_DB))
			{
				ret = getXxxDirectory(DIR_NET_LOCATION_DB, getAppDirectory(), DIR_NET_LOCATION_DB, false);
			}
			else if (directory_name.equals(DIR_OVERLAY))
			{
				ret = getXxxDirectory(DIR_OVERLAY, getAppDirectory(), DIR_OVERLAY, false);
			}
			else if (directory_name.equals(DIR_MEDIA))
			{
				ret = getXxxDirectory(DIR_MEDIA, getAppDirectory(), DIR_MEDIA, false);
			}
			else if (directory_name.equals(DIR_ELEVATIONS))
			{
				ret = getXxxDirectory(DIR_ELEVATIONS, getAppDirectory(), DIR_ELEVATIONS, false);
			}
			else if (directory_name.equals(DIR_ELEVATIONS_PK))
			{
				// Passes DIR_ELEVATIONS as the first argument, the same as the branch above, but
				// maps/elevations as the subdirectory.
				ret = getXxxDirectory(DIR_ELEVATIONS, getAppDirectory(), DIR_ELEVATIONS_PK, false);
			}			
			else
			{
				// Reached for any other name, e.g. "cache", reporting error 0012 with that name.
				throw new WmException(StringTable.mError_0012, directory_name);
			}
		}

		return ret;
	}
}
