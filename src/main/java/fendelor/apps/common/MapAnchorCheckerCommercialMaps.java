/*
 * Decides whether a map anchor pixel may be shown, using the licenses found for the map's content
 * id. The constructor turns each license's bounding box into an inclusive pixel rectangle with
 * `map.toXyPoint`, tagged with the license's product name. `isMapAnchorValid` grants any anchor
 * inside a rectangle. Otherwise it grants overview zoom indices of 4 and up unless the map blocks
 * them, and falls back to a temporary grant in demo mode. `getInfoText` builds the refusal message
 * from the same rectangles.
 */
package fendelor.apps.common;

import onyx.location.BoundingBox;

import fendelor.lang.StringTable;
import fendelor.license.ILicense;
import fendelor.license.ILicenseManager;
import fendelor.license.product.ProductManager;
import fendelor.location.Coordinate;
import fendelor.map.IMapDescriptor;

class MapAnchorCheckerCommercialMaps extends AMapAnchorChecker {
	/**
	 * Inclusive pixel bounds on both axes, plus the product name shown in the info text.
	 */
	class Rectangle {
		public Rectangle(int minx, int miny, int maxx, int maxy, String name) {
			mMinX = minx;
			mMinY = miny;
			mMaxX = maxx;
			mMaxY = maxy;
			mProductName = name;
		}
		
		public int mMinX;
		public int mMinY;
		public int mMaxX;
		public int mMaxY;
		public String mProductName;
	}
	
	private Rectangle[] Rectangles;
	private boolean mDemoModeDisabled;
	private boolean mShouldBlockOverviewMapLevels;
	
	public MapAnchorCheckerCommercialMaps(ILicenseManager licMgr, IMapDescriptor map) throws Exception {
		if (map != null) {
			mDemoModeDisabled = map.shouldDisableDemoMode();
			mShouldBlockOverviewMapLevels = map.shouldBlockOverviewMapLevels();
		}
		
		// A null result leaves an empty array, so every anchor falls through to the zoom and demo
		// rules.
		ILicense[] licenses = licMgr.findLicenseMulti(map.getContentId().mContentId);
		if (licenses != null) {
			Rectangles = new Rectangle[licenses.length];
			for (int i = 0; i < licenses.length; ++i) {
				ILicense lic = licenses[i];
				BoundingBox box = lic.getBoundingBox();
				// A license without a bounding box covers everything: the array is replaced by one
				// rectangle, 0 to 2000000000 on both axes. Rectangles built from earlier licenses
				// are dropped, and later ones are never read.
				if (box == null) {
					// alle
					Rectangles = new Rectangle[] { new Rectangle(0, 0, 2000000000, 2000000000, ProductManager.me().getProductForLicense(lic).mName) };
					return;
				}
				
				// Adds 0.23 degrees to the top-left latitude and subtracts 0.23 from the
				// bottom-right latitude before converting; longitudes stay unchanged.
				Coordinate tl = new Coordinate(box.getTopLeft().getLatitude() + 0.23, box.getTopLeft().getLongitude(), 0);
				Coordinate br = new Coordinate(box.getBottomRight().getLatitude() - 0.23, box.getBottomRight().getLongitude(), 0);
								
				int[] topleftPixel = map.toXyPoint(tl, null);
				int[] bottomrightPixel = map.toXyPoint(br, null);
				
				// If the converted corners come out inverted on either axis, both maxima become
				// 2000000000. For example, top-left (500,300) and bottom-right (400,800) give a
				// rectangle from (500,300) to (2000000000,2000000000).
				if (bottomrightPixel[0] < topleftPixel[0] || bottomrightPixel[1] < topleftPixel[1]) {
					bottomrightPixel[0] = 2000000000;
					bottomrightPixel[1] = 2000000000;
				}
				Rectangles[i] = new Rectangle(topleftPixel[0], topleftPixel[1], bottomrightPixel[0], bottomrightPixel[1], ProductManager.me().getProductForLicense(lic).mName);
			}
		}
		else {
			Rectangles = new Rectangle[0];
		}
	}
	
	public PermissionState isMapAnchorValid(boolean demoMode, IMapDescriptor map, int zoomlevelIdx, int anchorx, int anchory) {
		for (int i = 0; i < Rectangles.length; ++i) {
			Rectangle rec = Rectangles[i];
			if (rec.mMinX <= anchorx && anchorx <= rec.mMaxX && rec.mMinY <= anchory && anchory <= rec.mMaxY) {
				return PermissionState.Granted;
			}
		}
		
		// Reached only when no rectangle contains the anchor.
		if (!mShouldBlockOverviewMapLevels && zoomlevelIdx >= 4) {
			// zoom <  4 --> zoomlvl == 3, etc
			return PermissionState.Granted;
		}
		else if (demoMode && !mDemoModeDisabled) {
			return PermissionState.TemporaryGranted;
		}
		else {
			return PermissionState.NotGranted;
		}
	}
	
	public String getInfoText() {
		String infoText = StringTable.mMissingMapLicense;
		
		// With no rectangles the text stays the missing-license message. With rectangles, the
		// singular or plural text is followed by every product name, joined with no separator.
		if (Rectangles.length > 0) {			
			if (Rectangles.length == 1) {
				infoText = StringTable.mOutOfValidArea;
			}
			else {
				infoText = StringTable.mOutOfValidAreaPl;
			}		
			
			for (int i = 0; i < Rectangles.length; ++i) {
				infoText += Rectangles[i].mProductName;
			}
		}

		return infoText;
	}
}
