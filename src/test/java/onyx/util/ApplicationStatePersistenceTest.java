/*
 * Saves an ApplicationState with ObjectPersistorFile to a temporary file and checks the JSON text
 * for an enum written by name and for the absence of the ignored saver. It then loads the file and
 * checks that the scalar fields, the widget state and the per-type map slots come back.
 */
package onyx.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.io.J2meTestRunner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import fendelor.apps.common.ApplicationState;
import fendelor.location.Coordinate;
import fendelor.map.IMapLayer.EMapType;
import fendelor.map.MapLayerState;
import onyx.microedition.lcdui.WidgetSystemState;

/** The app state file, written and read back as NavBrowser does it. */
@RunWith(J2meTestRunner.class)
public class ApplicationStatePersistenceTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void applicationStateSurvivesSaveAndLoad() throws Exception {
		File file = new File(tmp.getRoot(), "app.state");
		ObjectPersistorFile persistor = new ObjectPersistorFile("file://" + file.getAbsolutePath());

		MapLayerState mapState = new MapLayerState();
		mapState.mMapLocation = new Coordinate(47.25, 11.5, 0);
		mapState.mCurrentPixel2MeterFactor = 2.5;
		mapState.mMapIsRotating = true;
		ApplicationState state = new ApplicationState().setGpsConnected(true)
				.setWidgetSystemState(new WidgetSystemState(2, "statistic"))
				.setLastMap(EMapType.MAP_TYPE_3D, "alps", mapState);
		state.mCurrentlyRecordingTrack = "tracks/tour.trk";
		// The saver is set only so the file can be checked for its absence; it is not written.
		state.setExternalSaver(new ApplicationState.IExternalSave() {
			public void Save() {
			}
		});
		persistor.Save(state, ApplicationState.class);

		// Whitespace is stripped so the checks hold whatever the indentation or spacing of the
		// written JSON.
		String json = new String(Files.readAllBytes(file.toPath()), "UTF-8").replaceAll("\\s", "");
		assertTrue(json, json.contains("\"mMapType\":\"MAP_TYPE_3D\""));
		assertFalse("@JsonIgnore field", json.contains("mExternalSave"));

		ApplicationState read = (ApplicationState) persistor.Load(ApplicationState.class);
		assertTrue(read.mGpsConnected);
		assertEquals("tracks/tour.trk", read.mCurrentlyRecordingTrack);
		// This field was never set before saving, so it reads back as null.
		assertNull(read.mCurrentlyOpenedTrack);
		assertEquals("statistic", read.mWidgetSystemState.mCurrentWidgetId);
		assertEquals(2, read.mWidgetSystemState.mWidgetMode);

		// the 3D map is also remembered in the 2D slot; the other slots stay empty
		assertEquals(EMapType.MAP_TYPE_3D, read.mLastOpenedMap.mMapType);
		assertEquals(3, read.mLastOpenedMapByType.length);
		// Slot 0 stays null. The 2D lookup returns the map that was stored with the 3D type, with
		// its id and its layer state.
		assertNull(read.mLastOpenedMapByType[0]);
		ApplicationState.MapState last = read.getLastOpenedMapByType(EMapType.MAP_TYPE_2D);
		assertEquals("alps", last.mMapId);
		MapLayerState restored = last.getMapLayerState();
		// The 1e-9 tolerance allows for the doubles passing through text.
		assertEquals(47.25, restored.mMapLocation.getLatitude(), 1e-9);
		assertEquals(11.5, restored.mMapLocation.getLongitude(), 1e-9);
		assertEquals(2.5, restored.mCurrentPixel2MeterFactor, 1e-9);
		assertTrue(restored.mMapIsRotating);
	}
}
