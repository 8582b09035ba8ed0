/*
 * Writes a Track as a GPX 1.1 document. saveGPX derives the target file name and hands an output
 * stream, through a FileIo subclass, to saveToGPXStream. That method writes the header, then every
 * point with meta text as a wpt, then one trk whose points gpxWritePoints splits into a trkseg at
 * each segment separator. Output is UTF-8 with CRLF line endings.
 */
package fendelor.track.importexport;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import fendelor.io.FileIo;
import fendelor.lang.StringTable;
import fendelor.location.Coordinate;
import fendelor.track.Track;
import fendelor.track.TrackData;
import fendelor.track.TrackPoint;
import fendelor.util.DateHelper;
import shared.onyx.util.VectorNS;

public class TrackExporterGpx {
  private static void println(OutputStreamWriter writer, String str)
    throws Exception {
    writer.write(str, 0, str.length());
    writer.write("\r\n", 0, 2);
  }

  // escapes XML special characters in text content
  private static String escapeXml(String str) {
    if (str == null)
      return null;
    // Ampersands are replaced first, so the ones inside the later entities are not escaped a
    // second time.
    return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }
  
  private void gpxWritePoints(OutputStreamWriter pstream, VectorNS points, 
                              boolean is_track, boolean hasAlt) throws Exception {
    String tp_string = null;
    TrackPoint tp;
    
    if (is_track)
      tp_string = "trkpt";
    else
      tp_string = "wpt";
    // Only track points are wrapped in a trkseg; waypoints sit directly under gpx.
    if (is_track) {
      println(pstream, "   <trkseg>");
    }
    int limit = points.size();
    for (int i = 0; i < limit; i++) {
      tp = (TrackPoint) points.elementAt(i);
      println(pstream, "      <" + tp_string + " lon=\"" + tp.getLongitude() + 
              "\" lat=\"" + tp.getLatitude() + "\">");
      if (hasAlt) 
        println(pstream, 
                "      <ele>" + tp.getAltitude() + "</ele>");
      // The timestamp is written as the date joined with "-", then "T", then the time joined with
      // ":", then "Z".
      String str_date = DateHelper.date2str(tp.getDate(), "-") + "T";
      String str_time = DateHelper.time2str(tp.getDate(), ":") + "Z";
      println(pstream, "      <time>" + str_date + str_time + "</time>");
      if (tp.hasMetaInfo() && tp.getMetaInfoText().length() > 0) {
        println(pstream, "      <name>" + 
                escapeXml(tp.getMetaInfoText()) + "</name>");
      }

      println(pstream, "      </" + tp_string + ">");
    }
    if (is_track) {
      println(pstream, "   </trkseg>");
    }
  }

  private synchronized void saveToGPXStream(Track track, OutputStream ostream)
    throws Exception {
    // Previewed tracks are refused before anything is written.
    if (track.isPreviewed())
      throw new RuntimeException(StringTable.mError_0088);
    OutputStreamWriter pstream = new OutputStreamWriter(ostream, "UTF-8");
    TrackData track_data = track.mTrackData;
    TrackPoint tp, ntp;
    int i, end; int startTrackPoints = 0;
    end = track_data.mPoints.size();

    println(pstream, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    println(pstream, 
            "<gpx xmlns=\"http://www.topografix.com/GPX/1/1\" creator=\"ape@map\" version=\"1.1\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:dklgpx=\"http://na.na.na/GPX/1/1\" xsi:schemaLocation=\"http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd\">");
    println(pstream, "<metadata>");
    println(pstream, "   <name>ape@map my Phone my Guide</name>");
    println(pstream, "</metadata>");
    VectorNS trkpts = new VectorNS();
    VectorNS pois   = new VectorNS();
    // Computed once, so either every point gets an ele element or none does.
    boolean hasAlt = track.containsAltitudeInfo();

    // Points with meta text are written as wpt before the trk element.
    for (i = startTrackPoints; i < end; i++) {
      tp = track_data.mPoints.elementAt(i);
      // Separators are skipped here because the trk loop handles them.
      if (!tp.isNewSegmentSeparator() && tp.hasMetaInfo() && tp.getMetaInfoText().length() > 0)
        pois.addElement(tp);
    }
    gpxWritePoints(pstream, pois, false, hasAlt);

    println(pstream, "<trk>");
    println(pstream, "   <name>" + escapeXml(track.getPrintName()) + "</name>");

    for (i = startTrackPoints; i < end; i++) {
      tp = track_data.mPoints.elementAt(i);
      // Example: points A, B, S (a separator) and C give one trkseg with A and B, then a second
      // trkseg with a copy of S and C.
      if (tp.isNewSegmentSeparator()) {
        gpxWritePoints(pstream, trkpts, true, hasAlt);
        trkpts.clear();
        // The copy keeps only the coordinates, so the separator's meta info is left out of the
        // output.
        ntp = new TrackPoint(new Coordinate(tp.getLatitude(), 
                                            tp.getLongitude(), 
                                            tp.getAltitude()), 
                             null, null);
        trkpts.addElement(ntp);
      } else if (!tp.hasMetaInfo() || tp.getMetaInfoText().length() == 0) {
        // Points with meta text leave the track; they were already written as wpt before the trk tag.
        trkpts.addElement(tp);
      }
    }

    // Writes the last segment, which holds all points when there is no separator.
    gpxWritePoints(pstream, trkpts, true, hasAlt);


    println(pstream, "</trk>");

    println(pstream, "</gpx>");
    // Closing the writer flushes its buffer into the stream.
    pstream.close();
  }

  /**
     Saves the track next to its file, with the extension replaced by '.gpx'.
     Tours ('.pk' files) cannot be saved.
  */
  public void saveGPX (Track track) throws Exception {
    String track_name = track.getName ();
    // ".pk" anywhere in the name rejects the save, not only when it is the extension.
    if (track_name.indexOf (".pk") != -1) {
      throw new Exception("Touren sind nicht speicherbar!");
    }
    // An empty track writes no file.
    if (track.getPointCount () > 0) {
      String gpx_name = FileIo.removeExt (track_name) + ".gpx";
      
      new FileIo (gpx_name, 3) {
          @Override
          protected void process(InputStream istream, OutputStream ostream, Object context) throws Exception {
            // Called through the outer instance, so saves made by one exporter are serialized on
            // its monitor.
            TrackExporterGpx.this.saveToGPXStream(track, ostream);
          }
         }.process();
    }
  }
}
