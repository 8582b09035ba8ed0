/*
 * Writes a Track as GPX 1.1 text. `saveGPX` checks the name and point count, then opens a file
 * named after the track with a `.gpx` extension and passes its stream to `saveToGPXStream`. That
 * method writes the header, metadata and track name. It then splits the stored points into
 * `trkseg` blocks at segment-separator points and moves points with metadata text into the
 * waypoint list. `gpxWritePoints` renders each block, and waypoints are written after `</trk>` as
 * `wpt` elements.
 */
package shared.onyx.track.importexport;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import fendelor.io.FileIo;
import fendelor.lang.StringTable;
import fendelor.track.Track;
import fendelor.track.TrackData;
import fendelor.track.TrackPoint;
import fendelor.util.DateHelper;
import shared.onyx.util.VectorNS;

public class TrackExporterGpx {
	/**
	 * Every line ends with CRLF, whatever platform this runs on.
	 */
	private static void println(final OutputStreamWriter oos, final String string) throws Exception {
		oos.write(string, 0, string.length());
		oos.write("\r\n", 0, 2);
	}

	/** Escapes the characters that would break the surrounding XML element text. */
	private static String escapeXml(final String text) {
		if (text == null) return null;
		final StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			final char c = text.charAt(i);
			if (c == '&') sb.append("&amp;");
			else if (c == '<') sb.append("&lt;");
			else if (c == '>') sb.append("&gt;");
			else sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * <pre>
	 *    <trk>
	 *       <name>ActiveLog example</name>
	 *       <trkseg>
	 *       	<trkpt lat="47.644548" lon="-122.326897">
	 *       		<ele>4.46</ele>
	 *       		<time>2009-10-17T18:37:26Z</time>
	 *       	</trkpt>
	 *       </trkseg>
	 *    </trk>
	 * </pre>
	 */
	private void gpxWritePoints(final OutputStreamWriter oos, final VectorNS<TrackPoint> vector, final boolean isTrack, final boolean hasElevInfo) throws Exception {
		// The same loop writes both track points and waypoints; only the element name and the
		// `trkseg` wrapper differ.
		final String pt = isTrack ? "trkpt" : "wpt";
		if (isTrack) {
			println(oos, "   <trkseg>");
		}
		for (int i = 0, c = vector.size(); i < c; i++) {
			final TrackPoint p = vector.elementAt(i);
			println(oos, "      <" + pt + " lon=\"" + p.getLongitude() + "\" lat=\"" + p.getLatitude() + "\">");
			if (hasElevInfo) println(oos, "      <ele>" + p.getAltitude() + "</ele>");
			// A timestamp of 0 or less writes no time element. Otherwise the date, "T", the time
			// and "Z" are joined into one value.
			if (p.mTimeStamp > 0) {
				final String d = DateHelper.date2str(p.getDate(), "-") + "T";
				final String t = DateHelper.time2str(p.getDate(), ":") + "Z";
				println(oos, "      <time>" + d + t + "</time>");
			}
			if (p.hasMetaInfo() && p.getMetaInfoText().length() > 0) {
				println(oos, "      <name>" + escapeXml(p.getMetaInfoText()) + "</name>");
			}
			final int heartRate = p.getHeartRate();
			// Heart rate is written only when positive, as an extension block inside the point.
			if (heartRate > 0) {
				println(oos, "          <extensions>");
				println(oos, "              <gpxtpx:TrackPointExtension>");
				println(oos, "                  <gpxtpx:hr>" + heartRate + "</gpxtpx:hr>");
				println(oos, "              </gpxtpx:TrackPointExtension>");
				println(oos, "          </extensions>");
			}
			println(oos, "      </" + pt + ">");
		}
		if (isTrack) {
			println(oos, "   </trkseg>");
		}
	}

	private synchronized void saveToGPXStream(final Track track, final OutputStream os) throws Exception {
		// Previewed tracks are rejected before anything is written.
		if (track.isPreviewed()) throw new RuntimeException(StringTable.mError_0088);
		// UTF-8 matches the XML declaration. The writer is flushed at the end but not closed,
		// leaving the stream to FileIo.
		final OutputStreamWriter oos = new OutputStreamWriter(os, "UTF-8");
		final TrackData trackData = track.mTrackData;
		final int size = trackData.mPoints.size();
		println(oos, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		println(oos, "<gpx xmlns=\"http://www.topografix.com/GPX/1/1\" creator=\"ape@map\" version=\"1.1\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:dklgpx=\"http://na.na.na/GPX/1/1\" xmlns:gpxtpx=\"http://www.garmin.com/xmlschemas/TrackPointExtension/v1\" xsi:schemaLocation=\"http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd\">");
		println(oos, "<metadata>");
		println(oos, "   <name>ape@map my Phone my Guide</name>");
		// All properties are rendered as attributes of a single element.
		if (track.mTrackData.getProperties().size() > 0) {
			println(oos, "    <extensions>");
			final String properties = track.mTrackData.getProperties().getXmlProperties();
			println(oos, "        <properties " + properties + "/>");
			println(oos, "    </extensions>");
		}
		println(oos, "</metadata>");
		println(oos, "<trk>");
		println(oos, "   <name>" + escapeXml(track.getPrintName()) + "</name>");
		final VectorNS<TrackPoint> vector = new VectorNS<TrackPoint>();
		final VectorNS<TrackPoint> waypoints = new VectorNS<TrackPoint>();
		if (track.getWayPoints() != null) waypoints.addAll(track.getWayPoints());
		final boolean hasElevInfo = track.containsAltitudeInfo();
		for (int i = 0; i < size; i++) {
			final TrackPoint p = trackData.mPoints.elementAt(i);
			// A separator point ends the current segment and a point built from it starts the next
			// one. Example: A, B, S, C gives trkseg(A, B) and trkseg(S', C). A separator as the
			// very first point writes an empty trkseg.
			if (p.isNewSegmentSeparator()) {
				gpxWritePoints(oos, vector, true, hasElevInfo);
				vector.clear();
				vector.addElement(new TrackPoint(p, null, null));
			} else if (p.hasMetaInfo() && p.getMetaInfoText().length() > 0) {
				// Points with metadata text leave the track and are exported as waypoints instead.
				waypoints.addElement(p);
			} else {
				vector.addElement(p);
			}
		}
		// Flushes the last segment, which always produces at least one `trkseg`, even an empty
		// one.
		gpxWritePoints(oos, vector, true, hasElevInfo);
		println(oos, "</trk>");
		gpxWritePoints(oos, waypoints, false, hasElevInfo);
		println(oos, "</gpx>");
		oos.flush();
	}

	/**
	 * Speichert eine Tour als GPX.
	 */
	public void saveGPX(final Track track) throws Exception {
		final String mediaFileName = track.getName();
		// Names containing ".pk" are refused with an exception.
		if (mediaFileName.indexOf(".pk") != -1) throw new Exception("Touren sind nicht speicherbar!");
		// A track with no points writes no file at all.
		if (track.getPointCount() > 0) {
			final String fileName = FileIo.removeExt(mediaFileName) + ".gpx";
			new FileIo(fileName, FileIo.MODE_WRITE) {
				@Override
				protected void process(final InputStream is, final OutputStream os, final Object UNUSED) throws Exception {
					saveToGPXStream(track, os);
				};
			}.process();
		}
	}
}
