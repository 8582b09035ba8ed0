/*
 * Builds one gzip-compressed elevation tile, packs it into a .pk file under maps/elevations and
 * asks WorldElevationModel30 for heights around it. pk writes the package layout, and the test
 * computes coordinates from the tile number and the sample offsets.
 */
package onyx.elevation;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.GZIPOutputStream;

import javax.microedition.io.J2meTestRunner;
import javax.microedition.io.file.FileConnection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import fendelor.location.Coordinate;

/** The world elevation model reading its tiles from an elevation package in maps/elevations. */
@RunWith(J2meTestRunner.class)
public class ElevationModelTest {
	@Rule
	public TemporaryFolder mDir = new TemporaryFolder();

	/**
	 * A package (.pk) holding one file: the entry count, the hash and place of its directory, that
	 * directory's entry (hash of the name, place after the header, size), then the data.
	 */
	static void pk(File f, String dir, String name, byte[] data) throws Exception {
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(f))) {
			out.writeInt(1);
			out.writeInt((".pk/" + dir).hashCode());
			// The header is three ints, 12 bytes, so the directory starts at byte 12. Its entry is
			// four ints, so the data follows at 28, which is 16 after the header.
			out.writeInt(12);
			out.writeInt(1);
			out.writeInt(name.hashCode());
			out.writeInt(16);
			out.writeInt(data.length);
			out.write(data);
		}
	}

	@Test
	public void elevationsComeFromThePackageOfTheirTileAndSkipInvalidSamples() throws Exception {
		// tile 2020/333: 500 arc seconds square from 280.5556 E (of 0..360) and 46.25 S of the pole
		short[] heights = new short[501 * 501];
		java.util.Arrays.fill(heights, (short) 300);
		// Row 200, column 100 with 501 samples per row; each step is one arc second.
		heights[200 * 501 + 100] = -5;
		heights[200 * 501 + 101] = 250;
		ByteArrayOutputStream gz = new ByteArrayOutputStream();
		try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
			for (short h : heights) {
				// Each sample is written as two bytes, low byte first.
				out.write(h & 0xFF);
				out.write(h >> 8);
			}
		}
		File packages = mDir.newFolder("maps", "elevations");
		pk(new File(packages, "elevation_2020_333_2020_333.pk"), "20_3/101_16", "elevation_2020_333.npg", gz.toByteArray());

		WorldElevationModel30 model = new WorldElevationModel30();
		model.setRootPath(FileConnection.toFileUrl(mDir.newFolder("net").getAbsolutePath()) + "/",
				FileConnection.toFileUrl(packages.getAbsolutePath()));
		// The tile corner plus 100 arc seconds east and 200 south lands on the sample set to -5.
		double lon = 2020 * WorldElevationModel30.RASTER + 100 / 3600.0 - 360, lat = 90 - 333 * WorldElevationModel30.RASTER - 200 / 3600.0;
		// the sample at the place is out of 0..10000: the following one counts
		assertEquals(250, model.getElevation(new Coordinate(lat, lon, 0), false));
		// 50 arc seconds south and 30 east reach row 250, column 130, which still holds 300.
		assertEquals(300, model.getElevation(new Coordinate(lat - 50 / 3600.0, lon + 30 / 3600.0, 0), false));
		// no package and no file of the next tile: no elevation
		assertEquals(-1, model.getElevation(new Coordinate(lat, lon + 0.2, 0), false));
	}
}
