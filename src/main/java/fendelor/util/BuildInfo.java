/*
 * Static build metadata: version, language and build time constants, plus an expiration date.
 * These values are formatted into an about text, a properties-style block and a version-changes
 * table. The license state from LicenseManager decides which edition label appears in the info
 * strings.
 */
package fendelor.util;

import java.util.Date;
import java.util.Hashtable;

import fendelor.gui.AlertBox;
import fendelor.license.LicenseManager;

public class BuildInfo {

	public static final String BUILD_VERSION = "1.4.0";
	public static final String JAVA_VERSION = "10";
	public static final String BUILD_DATE = "09:44 MEZ 31 Jan 2018";
	public static final String LANGUAGE = "German";
	public static final String ENABLE_VOTING = "true";
	public static final String VERSION_CHANGES = "@VERSION_CHANGES@";

	/**
	 * Reference point for hasExpired; the argument order follows DateHelper.createDate.
	 */
	public static Date mExpirationDate = DateHelper.createDate(2016, 4, 1, 23, 59, 0, 0);

	/**
	 * Produces three newline-separated lines: version with edition label, language and build time.
	 */
	public static String getInfo() {
		String expirationDateTxt = "expiration date: " + mExpirationDate;
		if (LicenseManager.me().isApemapLicense()) {
		}

		return
		"version: " + BuildInfo.BUILD_VERSION + " ("
				+ (LicenseManager.me().isApemapLicense() ? "ape@map Pro" : "Standard Version") + ")\n" + "language: " + BuildInfo.LANGUAGE + "\n"
				+ "build time: "
				+ BuildInfo.BUILD_DATE;
	}

	/**
	 * VERSION_CHANGES is split on '*' into entries, and each entry is split by split2 on ' ' into
	 * version and change text. Entries that do not give exactly two parts are dropped, and a
	 * repeated version keeps its last text.
	 */
	public static Hashtable<String, String> getVersionChanges() {
		StringTokenizer lTokenizer = new StringTokenizer(VERSION_CHANGES, "*");
		Hashtable<String, String> lVersions = new Hashtable<String, String>();

		while (lTokenizer.hasMoreTokens()) {
			String lVersion = (String) lTokenizer.nextToken();
			String[] lVersionAndChanges = StringHelper.split2(lVersion, ' ');
			if (lVersionAndChanges.length == 2) {
				lVersions.put(lVersionAndChanges[0], lVersionAndChanges[1]);
			}
		}

		return lVersions;
	}

	public static String getVersionsInfo() {
		return LicenseManager.me().isApemapLicense() ? "ape@map Pro 1.4.0" : "ape@map SV 1.4.0";
	}

	/**
	 * True once the current wall-clock milliseconds pass the expiration timestamp.
	 */
	public static boolean hasExpired() {
		return new Date().getTime() > mExpirationDate.getTime();
	}

	public static String getInfoProperties() {
		return getInfoProperties("\n");
	}

	/**
	 * Each key=value line, including the last, ends with aLineSeperator, so the result always ends
	 * with the separator.
	 */
	public static String getInfoProperties(String aLineSeperator) {
		StringBuffer lSb = new StringBuffer();
		lSb.append("apemap_version=");
		lSb.append(BuildInfo.BUILD_VERSION);
		lSb.append(aLineSeperator);
		lSb.append("apemap_language=");
		lSb.append(BuildInfo.LANGUAGE);
		lSb.append(aLineSeperator);
		lSb.append("apemap_build_time=");
		lSb.append(BuildInfo.BUILD_DATE);
		lSb.append(aLineSeperator);

		return lSb.toString();
	}

	public static void about() {
		String lInfoText = "(c) Sample Vendor, all rights reserved\n\n" + "This software contains the OpenScienceMap library and map data of OpenStreetMap.\n"
				+ BuildInfo.getInfo();
		AlertBox.showInfo("ape@map Info", lInfoText);

	}
}
