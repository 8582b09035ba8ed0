/*
 * Parses a track file with SAX into a given Track, with the importer acting as its own handler.
 * startTrack must run before any segment or point call, because it creates the TrackData that
 * onTrackSegmentStart, getTrackPoint and insertTrackPoint dereference. The protected strings hold
 * the current point's raw values, and createLocation turns them into a TrackPoint. getTrackPoint
 * and insertTrackPoint add track points and update the bounding box, while addWaypoint adds a
 * labelled point to the waypoint list.
 */
package fendelor.track.importexport;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import fendelor.location.Coordinate;
import fendelor.track.Track;
import fendelor.track.TrackPoint;
import fendelor.track.TrackPointMetaInfo;
import fendelor.util.DateHelper;
import fendelor.util.StringHelper;

/**Die Basisklasse fuer Track-Importer, die mit einem SAX-Parser arbeiten.
 */
abstract class AbstractImporter extends DefaultHandler {
	protected static final String DEFAULT_ALTITUDE = "0";
	protected String content;			//Enthält den Contentstring
	protected String name;				//Enthält den Wegpunktnamen
	protected String description;		//Enthält die Wegpunktbeschreibung
	protected String category;			//Enthält die Kategorie des Wegpunkts
	protected String latitude;			//Breitengrad des Trackpointes
	protected String longitude;			//Längengrad des Trackpointes
	protected String altitude;			//Höhe des Trackpointes in Meter
	protected String time;					//Zeit für den Trackpoint
	// folgendes Flag gibt an, ob die nächsten Waypoints in einem neuen
	// Segment stehen.
	private boolean mHasNewSegment = false;

	protected String waypointType;

	protected Track trackToFill;
	/**
	 * Null until onTrackStart runs.
	 */
	private TrackData trackData;

	protected AbstractImporter () {
	}

	@Override
	public void characters (char[] ch, int start, int length) throws SAXException {
		// SAX may split one element's text across several calls, so the chunks are appended, and
		// content grows until it is reset to null.
		String newContent = new String (ch, start, length);
		if (content == null) {
			content = newContent;
		} else {
			content+= newContent;
		}
	}

	// Basis-Methoden auf dem Input
	public void load (Track trackFill, InputStream inputStream) throws SAXException, IOException, ParserConfigurationException {
		this.trackToFill = trackFill;
		SAXParserFactory saxParserFactory = SAXParserFactory.newInstance ();
		// keine externen Entities aufloesen
		try {
			// External general and parameter entities are turned off; a factory that rejects a
			// feature keeps its default, and parsing goes on.
			saxParserFactory.setFeature ("http://xml.org/sax/features/external-general-entities", false);
			saxParserFactory.setFeature ("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException | SAXException ex) {
			// der Parser unterstuetzt diese Features nicht
		}
		SAXParser saxParser = saxParserFactory.newSAXParser ();
		try {
			saxParser.parse (inputStream, this);
		} catch (SAXException ex) {
			throw ex;
		} catch (IOException ex) { 
			// I/O errors are printed and then rethrown, while SAX errors pass through unprinted.
			handleException (ex);
			throw ex;
		}
	}

	protected void onFileEnd() {
	}

	public void startTrack() throws SAXException {
		onTrackStart();
	}

	protected void onTrackStart () throws SAXException {
		trackData = new TrackData ();
		trackData.track = trackToFill;
	}

	protected void onTrackEnd () {
		if (name != null) {
		}
		if (description != null) {
		}
		if (category != null) {
		}
		
	}

	protected void onTrackSegmentStart () {
		// The first segment counts as 1, which insertTrackPoint ignores; from the second segment
		// on, the flag makes the next inserted point carry the new-segment command.
		trackData.numberOfSegments++;
		// das folgende Flag gibt an, ob ein Segment begonnen wurde, dass
		// in Wirklichkeit einen Trennstrich einfuegt. Der erste Punkt
		// nach diesem bekommt ein Command #CMDNewSegment.
		mHasNewSegment = true;
		if (trackData.numberOfSegments > 1 && trackData.lastLocationInCurrentSegment != null) {
		}
		// Cleared so that getTrackPoint records the first location of the new segment.
		trackData.lastLocationInCurrentSegment = null;
	}

	protected void addWaypoint () throws SAXException {
		TrackPoint location = createLocation ();
		// A missing latitude, longitude or altitude yields null, which is reported as "Invalid
		// location detected: null".
		if (location == null || !location.isValid ()) {
			throw new SAXException (createErrorMessage ("Invalid location detected: " + location));
		}
		// aus Namen und Beschreibung fügen wir einen Labeltext zusammen
		String info = StringHelper.concatStrings2 (name, description, " - ");
		// The point goes only to the waypoint list, with no bounding box update and no counters
		// changed.
		TrackPoint tp = new TrackPoint (location, info, trackToFill.getName ());
		trackToFill.mTrackData.mWaypoints.addElement (tp);
	}

	/**
	 * Validates the point and remembers it as the last one of its segment, but does not insert it.
	 */
	protected TrackPoint getTrackPoint () throws SAXException {
		TrackPoint location = createLocation ();
		if (location == null || !location.isValid ()) {
			throw new SAXException (createErrorMessage ("Invalid location detected: " + location));
		}
		

		if (trackData.numberOfSegments > 1 && trackData.lastLocationInCurrentSegment == null) {
		}
		// keep track of the last location in the current segment
		trackData.lastLocationInCurrentSegment = location;
		return location;
	 }

	protected void insertTrackPoint (TrackPoint tp) throws SAXException {
		trackData.numberOfLocations++;
			// Example: with segments 1 and 2, the first point of segment 1 sees a count of 1 and
			// stays plain. The first point of segment 2 sees 2, gets the "#CMDNewSegment" meta
			// info and clears the flag, so later points stay plain.
			if (mHasNewSegment && trackData.numberOfSegments > 1) {
				tp.mMetaInfo = TrackPointMetaInfo.createCommandMetaInfo ("#CMDNewSegment");
				mHasNewSegment = false;
			}
		// Widens the bounding corners to cover the point.
		trackToFill.mTrackData.mTopLeft.topleft (tp);		//Begrenzungsrahmen anpassen
		trackToFill.mTrackData.mBottomRight.bottomright (tp);

		trackToFill.mTrackData.mPoints.addElement (tp);		//und hinzufügen
	}

	protected String createErrorMessage (String message, Exception e) {
		return message;
	}

	protected String createErrorMessage (String message) {
		return createErrorMessage (message, null);
	}

	private TrackPoint createLocation () throws SAXException {
		TrackPoint location = null;
		if (latitude == null || longitude == null || altitude == null) {
			// location is not completely filled, no location is created
		} else {
			double longitudeValue, latitudeValue, altitudeValue;
			try {
				// Any unparsable number becomes a SAXException that quotes the three raw strings.
				longitudeValue = Double.parseDouble (longitude);
				latitudeValue = Double.parseDouble (latitude);
				altitudeValue = Double.parseDouble (altitude);
			} catch (NumberFormatException ex) {
				throw new SAXException (createErrorMessage ("Unable to parse longitude latitude altitude: " + longitude + "," + latitude + "," + altitude));
			}
			long timeValue;
			if (time != null) {
				try {
					// A null date is rethrown as IllegalArgumentException, so a single catch
					// reports it like a parse error.
					Date timeValueObj = DateHelper.createDateFromXml (time);
					if (timeValueObj == null) throw new IllegalArgumentException ("createDateFromXml()==null");
					timeValue = timeValueObj.getTime ();
				} catch (IllegalArgumentException ex) {
					throw new SAXException (createErrorMessage ("Unable to parse time: " + time, ex));
				}
			} else {
				// With no time element, the timestamp is 0.
				timeValue = 0;
			}
			location = createLocation (latitudeValue, longitudeValue, altitudeValue, timeValue);
		}
		return location;
	}

	private TrackPoint createLocation (double latitudeValue, double longitudeValue, double altitudeValue, long timeValue) {
		// Example: "47.5", "11.2" and "610" with no time give Coordinate(47.5, 11.2, 610f) with
		// timestamp 0; altitude is narrowed to float here.
		Coordinate crd = new Coordinate (latitudeValue, longitudeValue, (float) altitudeValue);
		TrackPoint location = new TrackPoint (crd, null, null);
		location.setTimeStamp (timeValue);
		return location;
	}

	private void handleException (Exception ex) {
		ex.printStackTrace ();
	}

	private static class TrackData {
		TrackPoint lastLocationInCurrentSegment;
		Track track = new Track (false, "Trackname");
		int numberOfSegments = 0;
		int numberOfLocations = 0;
		long importTime = System.currentTimeMillis ();
		
	}
}
