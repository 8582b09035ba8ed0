/*
 * Base SAX handler that turns GPS track XML into points and waypoints inside a given Track. `load`
 * stores the target Track and runs the parser with this object as handler. Element text is
 * collected into `content`, and the string fields (latitude, longitude, time and so on) carry the
 * values read so far. Subclasses call the track, segment and point hooks in document order.
 * `onTrackStart` must run before any segment or point call, because it creates the per-track
 * `trackData` those calls update.
 */
package shared.onyx.track.importexport;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import fendelor.location.Coordinate;
import fendelor.track.Track;
import shared.onyx.track.TrackParameters;
import fendelor.track.TrackPoint;
import fendelor.track.TrackPointMetaInfo;
import fendelor.util.DateHelper;
import fendelor.util.StringHelper;

abstract class AbstractImporter extends DefaultHandler {
	protected String time;
	private TrackParameters trackParameters;
	protected String heartRate;
	protected String name;
	protected String category;
	protected String waypointType;
	protected String description;
	protected String latitude;
	protected String longitude;
	protected String altitude;

	protected static final String DEFAULT_ALTITUDE = "0";

	protected String content;
	protected Track trackToFill;

	/**
	 * Names of tracks that have already ended, added only when `name` is non-null; a non-empty
	 * list at the next `onTrackStart` marks that track as not the first.
	 */
	ArrayList<String> trackNames = new ArrayList<String>();

	protected AbstractImporter(final TrackParameters trackParameters) {
		this.trackParameters = trackParameters;
	}

	@Override
	public void characters(final char[] ch, final int start, final int length) {
		final String s = new String(ch, start, length);
		// A parser may split one text node into several `characters` calls, so chunks are
		// appended; this method never clears `content`.
		if (content == null) content = s; else content += s;
	}

	public void load(final Track trackToFill, final InputStream in) throws SAXException, IOException, ParserConfigurationException {
		// Must be set before parsing, because every callback writes into this Track.
		this.trackToFill = trackToFill;
		final SAXParserFactory spf = SAXParserFactory.newInstance();
		final SAXParser sp = spf.newSAXParser();
		try {
			// With namespace processing off, handlers receive raw qualified element names,
			// prefixes included.
			sp.getXMLReader().setFeature("http://xml.org/sax/features/namespaces", false);
			sp.getXMLReader().setFeature("http://xml.org/sax/features/namespace-prefixes", false);
			// Unlike the two calls above, an unsupported feature here is ignored rather than
			// aborting the load.
			disableFeature(sp.getXMLReader(), "http://xml.org/sax/features/external-general-entities");
			disableFeature(sp.getXMLReader(), "http://xml.org/sax/features/external-parameter-entities");
			sp.parse(in, this);
		} catch (final SAXException e) {
			throw e;
		} catch (final IOException e) {
			// I/O failures are printed and then rethrown; parse errors go to the caller unchanged.
			handleException(e);
			throw e;
		}
	}

	/** Turns off a parser feature; parsers that do not know the feature are left as they are. */
	private static void disableFeature(final XMLReader reader, final String feature) {
		try {
			reader.setFeature(feature, false);
		} catch (final SAXException e) {
			// feature not supported by this parser
		}
	}

	protected void onTrackStart() throws SAXException {
		// Segment and point counters restart for each track, so the first segment of every track
		// counts as segment 1.
		trackData = new TrackData(trackParameters);
		if (trackNames.size() > 0) mHasNewTrack = true;
		trackData.track = trackToFill;
	}

	protected void onTrackEnd() {
		if (name != null) {
			this.trackNames.add(name);
		}
	}

	protected void onTrackSegmentStart() {
		// The count lets `insertTrackPoint` mark the start of segment 2 and later segments, but
		// never segment 1.
		trackData.numberOfSegments++;
		mHasNewSegment = true;
		trackData.lastLocationInCurrentSegment = null;
	}

	protected void addWaypoint() throws SAXException {
		final TrackPoint location = createLocation();
		// `createLocation` returns null when latitude or longitude is missing, so a waypoint
		// without coordinates aborts the whole parse.
		if (location == null || !location.isValid()) throw new SAXException(createErrorMessage("Invalid location detected: " + location));
		final String locationName = StringHelper.concatStrings2(name, description, " - ");
		final TrackPoint waypoint = new TrackPoint(location, locationName, trackToFill.getName());

		trackToFill.mTrackData.mWaypoints.addElement(waypoint);
	}

	protected TrackPoint getTrackPoint() throws SAXException {
		final TrackPoint trackPoint = createLocation();
		if (trackPoint == null || !trackPoint.isValid()) throw new SAXException(createErrorMessage("Invalid location detected: " + trackPoint));
		trackData.lastLocationInCurrentSegment = trackPoint;
		return trackPoint;
	}

	boolean mHasNewSegment;
	boolean mHasNewTrack;

	protected void insertTrackPoint(final TrackPoint trackPoint) {
		trackData.numberOfLocations++;
		// Example: in the second segment, numberOfSegments is 2, so its first point gets the
		// new-segment marker. When both flags are set, the segment marker wins and the new-track
		// marker goes on the next point.
		if (mHasNewSegment && trackData.numberOfSegments > 1) {
			trackPoint.mMetaInfo = TrackPointMetaInfo.createCommandMetaInfo("#CMDNewSegment");
			mHasNewSegment = false;
		} else if (mHasNewTrack) {
			trackPoint.mMetaInfo = new TrackPointMetaInfo(new String[]{"#CMDNewTrack", name});
			mHasNewTrack = false;
		}
		// Widens the track's bounding box to include this point before the point is stored.
		trackToFill.mTrackData.mTopLeft.topleft(trackPoint);
		trackToFill.mTrackData.mBottomRight.bottomright(trackPoint);
		trackToFill.mTrackData.mPoints.addElement(trackPoint);
	}

	protected String createErrorMessage(final String message) {
		return createErrorMessage(message, null);
	}

	private TrackPoint createLocation() throws SAXException {
		if (latitude != null && longitude != null) {
			double lon, lat, alt;
			int heartRate = 0;
			try {
				lon = Double.parseDouble(longitude);
				lat = Double.parseDouble(latitude);
				// A missing altitude or heart rate becomes 0. A bad heart-rate number also reports
				// the longitude/latitude/altitude message.
				alt = this.altitude != null ? Double.parseDouble(altitude) : 0;
				heartRate = this.heartRate != null ? Integer.parseInt(this.heartRate) : 0;
			} catch (final NumberFormatException e) {
				throw new SAXException(createErrorMessage("Unable to parse longitude latitude altitude: " + longitude + "," + latitude + "," + altitude));
			}
			long timeMillis;
			if (time == null) {
				// A missing time gives timestamp 0, which the GPX exporter treats as "no time".
				timeMillis = 0L;
			} else {
				try {
					final Date date = DateHelper.createDateFromXml(time);
					// Turns a null date into the same exception path, so both cases raise one
					// SAXException with the time text.
					if (date == null) throw new IllegalArgumentException("createDateFromXml()==null");
					timeMillis = date.getTime();
				} catch (final IllegalArgumentException e) {
					throw new SAXException(createErrorMessage("Unable to parse time: " + time, e));
				}
			}
			return createLocation(lat, lon, alt, timeMillis, heartRate);
		}
		return null;
	}

	private TrackPoint createLocation(final double latitude, final double longitude, final double altitude, final long timeStamp, final int mHeartRate) {
		// Altitude is narrowed to float here.
		final Coordinate coordinate = new Coordinate(latitude, longitude, (float) altitude);
		final TrackPoint location = new TrackPoint(coordinate, null, null);
		location.mHeartRate = mHeartRate;
		location.setTimeStamp(timeStamp);
		return location;
	}

	private void handleException(final Exception e) {
		e.printStackTrace();
	}

	protected void onFileEnd() {
	}

	/**
	 * Hook that returns the message unchanged; the exception argument is not used in this class.
	 */
	protected String createErrorMessage(final String message, final Exception e) {
		return message;
	}

	TrackData trackData;

	/**
	 * Per-track import state, created fresh in `onTrackStart`; `importTime` records when that
	 * happened.
	 */
	static class TrackData {
		TrackPoint lastLocationInCurrentSegment;
		int numberOfSegments = 0;
		int numberOfLocations = 0;
		long importTime = System.currentTimeMillis();
		Track track;

		public TrackData(final TrackParameters trackParameters) {
			track = new Track(trackParameters, "Trackname");
		}
	}
}
