/*
 * Builds a filled height-profile plot element from a track. Each graph entry is a packed int that
 * TrackUtil decodes into a length for x and an altitude for y. fromTrack labels x in km by scaling
 * metres by 1/1000, labels y in m, and moves the y start down to the lowest altitude, rounded down
 * to a tick.
 */
package shared.onyx.plot2d.data;

import onyx.clustering.Point2d;
import fendelor.track.Track;
import fendelor.track.TrackUtil;
import shared.onyx.util.VectorNS;

public class Plot2dUtil {

	public static Plot2dElementDefinition fromTrack(Track track) {
		VectorNS<Point2d> pvector = toHeightProfilePoints(track);
		Point2d[] points = pvector.toArray(new Point2d[pvector.size()]);
		Plot2dElementDefinition elem = new Plot2dElementDefinition("H\u00f6he", points);
		// Valid only after the constructor, because setScale recalculates digits from the axis's
		// DividerInfo.
		elem.getAxisX().setUnit("km").setScale(1.0/1000);
		elem.getAxisY().setUnit("m");
		// Lowers the y start to the minimum altitude floored to the tick divider, so the plot does
		// not always start at 0 m.
		elem.getAxisY().calcStartValue(elem.getMinY());
		elem.getStyle().setFill(true);
		elem.setColor(0xff);
		return elem;
	}

	public static VectorNS<Point2d> toHeightProfilePoints(Track track) {
		VectorNS<Point2d> vec = new VectorNS<Point2d>(); 
		int total = track.mGraph.size();
		for (int i = 0; i < total; i++) {
			// Each graph entry must be an Integer, or the cast throws.
			int point = (Integer) track.mGraph.get(i);
			int x = TrackUtil.toLen(point);
			int y = TrackUtil.toAlt(point);
			vec.add(new Point2d(x, y));
		}
		return vec;
	}

}
