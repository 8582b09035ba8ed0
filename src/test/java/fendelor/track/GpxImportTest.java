/*
 * Writes a small GPX 1.1 file into a temporary folder and loads it through the Track constructor
 * with a file URL. It then checks the points, their timestamps, the separator of a second segment,
 * a point without elevation, and the waypoint. setUp installs a record store and the speed limit
 * property that loading reads, and tearDown removes the static store again.
 */
package fendelor.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import android.app.Activity;

import javax.microedition.io.J2meTestRunner;
import javax.microedition.io.file.FileConnection;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.AndroidRecordStoreManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import fendelor.util.PropertyManagerMe;
import fendelor.util.PropertyTypeInfo;

/** A GPX file opened as a track, the way "Track öffnen" loads it. */
@RunWith(J2meTestRunner.class)
public class GpxImportTest {
	/**
	 * JUnit creates the folder before each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder mDir = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		MIDlet.mRms = new AndroidRecordStoreManager(Robolectric.buildActivity(Activity.class).get());
		// registered by the map's track pane in the app: points faster than 100 m/s are dropped
		PropertyManagerMe.getInstance().setPropertyTypeInfo(Track.PROPERTY_TRACK_ERR_SPEED, "100", PropertyTypeInfo.NoGrp);
	}

	@After
	public void tearDown() {
		MIDlet.mRms = null;
	}

	@Test
	public void segmentsPointsAndWaypointsOfAGpxFile() throws Exception {
		File gpx = new File(mDir.getRoot(), "tour.gpx");
		// Each step is 0.005° in both directions: about 556 m north and 377 m east, so about 672 m
		// in 30 minutes, or 0.37 m/s. That is far under 100 m/s, so all 3 points stay.
		Files.write(gpx.toPath(), ("<?xml version=\"1.0\"?><gpx version=\"1.1\" xmlns=\"http://www.topografix.com/GPX/1/1\">"
				+ "<wpt lat=\"47.26\" lon=\"11.39\"><ele>600</ele><name>Hut</name><desc>open</desc></wpt>"
				+ "<trk><name>t</name><trkseg>"
				+ "<trkpt lat=\"47.2600\" lon=\"11.3900\"><ele>574.5</ele><time>2023-05-01T08:00:00Z</time></trkpt>"
				+ "<trkpt lat=\"47.2650\" lon=\"11.3950\"><ele>610</ele><time>2023-05-01T08:30:00Z</time></trkpt>"
				+ "</trkseg><trkseg>"
				+ "<trkpt lat=\"47.2700\" lon=\"11.4000\"><time>2023-05-01T09:00:00Z</time></trkpt>"
				+ "</trkseg></trk></gpx>").getBytes("UTF-8"));

		// The absolute path is turned into the file URL form that Track opens.
		Track track = new Track(FileConnection.toFileUrl(gpx.getAbsolutePath()));

		assertEquals(3, track.getTrackPointCount());
		TrackPoint first = track.getTrackPoint(0);
		assertEquals(47.26, first.getLatitude(), 1e-6);
		assertEquals(11.39, first.getLongitude(), 1e-6);
		assertEquals(574.5, first.getAltitude(), 1e-3);
		// 30 minutes is 1 800 000, so timestamps are in milliseconds.
		assertEquals(1800000, track.getTrackPoint(1).getTimeStamp() - first.getTimeStamp());
		// Points of the first segment carry no meta info.
		assertNull(first.getMetaInfoItem(0));
		// the second segment starts with a separator; a point without ele lies at 0 m
		assertEquals("#CMDNewSegment", track.getTrackPoint(2).getMetaInfoItem(0));
		assertEquals(0, track.getTrackPoint(2).getAltitude(), 1e-3);

		assertEquals(1, track.getWayPointCount());
		// The waypoint's name and description are joined by " - ".
		assertEquals("Hut - open", track.getWayPoint(0).getMetaInfoText());
	}
}
