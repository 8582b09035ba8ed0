/*
 * Maps between pixels and positions through the ReferenceSections of the base class. The pixel
 * side picks a section by its pixel area and the position side by its world corners, with
 * mRefsection as the fallback.
 */
package fendelor.location;

/**
 * Calibration of older maps ("LEGACY" in map.mf): each ReferenceSection turns pixels into UTM
 * metres by scale and rotation. A pixel uses the section that contains it, a position the section
 * whose corners enclose it; otherwise the first section is used.
 */
public class LegacyProjection extends MapProjectionBase {

	public LegacyProjection(String[] parameters, ReferenceSection[] reference_sections) throws Exception {
		super(reference_sections);
		// Every lookup falls back to mRefsection, so a calibration without one is refused here.
		if (mRefsection == null) {
			throw new Exception("LegacyProjection requires a reference section!");
		}
	}

	public int[] toXyPoint(Coordinate point, int[] xy) {
		ReferenceSection section = mRefsection;
		// The first section whose top-left and bottom-right world corners enclose the position
		// wins; later overlapping sections are never tried.
		for (int i = 0; i < mRefsections.length; i++) {
			ReferencePoint[] p = mRefsections[i].mRefPoints;
			if (point.contains(p[ReferenceSection.TOP_LEFT].mWorldCoordinate, p[ReferenceSection.BOTTOM_RIGHT].mWorldCoordinate)) {
				section = mRefsections[i];
				break;
			}
		}
		return section.toXyPoint(point, xy);
	}

	public Coordinate toCoordinate(int x, int y) {
		for (int i = 0; i < mRefsections.length; i++) {
			if (mRefsections[i].containsPoint(x, y)) {
				return mRefsections[i].toCoordinate(x, y);
			}
		}
		return mRefsection.toCoordinate(x, y);
	}

	protected double[] ll2xy(double phi, double lam) {
		// Always projects into the zone of the first reference point of mRefsection, so positions
		// beyond the zone edge stay on one continuous grid.
		UTMPoint p = UTMUtils.LLtoUTM(UTMUtils.WGS84, phi, lam, mRefsection.mRefPoints[0].mWorldCoordinateUtm.zone_number);
		return new double[] { p.easting, p.northing };
	}

	protected double[] xy2ll(double x, double y) {
		UTMPoint ref = mRefsection.mRefPoints[0].mWorldCoordinateUtm;
		// x is the easting and y the northing. The zone letter of that reference point decides the
		// hemisphere, and so whether the false northing is removed.
		Coordinate c = UTMUtils.UTMtoLL(UTMUtils.WGS84, new UTMPoint(y, x, ref.zone_number, ref.zone_letter));
		return new double[] { c.getLatitude(), c.getLongitude() };
	}
}
