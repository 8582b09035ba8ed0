/*
 * SAX handler that maps GPX elements onto the AbstractImporter steps. A trk opens a track and a
 * trkseg starts a segment. Each trkpt or wpt gathers its lat/lon attributes and child texts into
 * the inherited fields, which become a track point or a waypoint when the element closes. mInPoint
 * limits child texts to points, so a track's own name or time is ignored.
 */
package fendelor.track.importexport;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads GPX 1.0/1.1: the points of every trk/trkseg (lat, lon, ele, time) into the track, where each
 * further segment starts with a #CMDNewSegment point, and each wpt (with name and desc) as a
 * waypoint. A point without ele gets the altitude 0.
 */
public class GpxImporter extends AbstractImporter {

	private boolean mInPoint;

	public GpxImporter() {
	}

	private static String tag(String localName, String qName) {
		// Prefers the local name and drops any prefix, so "gpx:trkpt" and "trkpt" both match,
		// whether or not the parser reports local names.
		String n = localName != null && localName.length() > 0 ? localName : qName;
		int i = n.indexOf(':');
		return i >= 0 ? n.substring(i + 1) : n;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		String t = tag(localName, qName);
		// Clearing content at every start keeps text gathered before this element out of its
		// value.
		content = null;
		if (t.equals("trk")) {
			startTrack();
		} else if (t.equals("trkseg")) {
			onTrackSegmentStart();
		} else if (t.equals("trkpt") || t.equals("wpt")) {
			mInPoint = true;
			latitude = attributes.getValue("lat");
			longitude = attributes.getValue("lon");
			// Every point starts from the default altitude and empty optional fields, so nothing
			// carries over from the previous point.
			altitude = DEFAULT_ALTITUDE;
			time = null;
			name = null;
			description = null;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String t = tag(localName, qName);
		String text = content == null ? null : content.trim();
		// Cleared at every end as well, so a parent's end does not see its last child's text.
		content = null;
		if (t.equals("trkpt")) {
			insertTrackPoint(getTrackPoint());
			mInPoint = false;
		} else if (t.equals("wpt")) {
			addWaypoint();
			mInPoint = false;
		} else if (t.equals("trk")) {
			onTrackEnd();
		} else if (mInPoint && text != null) {
			if (t.equals("ele"))
				altitude = text;
			else if (t.equals("time"))
				time = text;
			else if (t.equals("name"))
				name = text;
			else if (t.equals("desc"))
				description = text;
		}
	}

	@Override
	public void endDocument() {
		onFileEnd();
	}
}
