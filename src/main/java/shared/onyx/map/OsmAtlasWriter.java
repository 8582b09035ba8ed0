/*
 * Writes an OSM atlas to disk. Each zoom level in the configured range gets its own folder holding
 * a map.mf manifest for a whole-world tile grid. An atlas.mf then lists those levels from the most
 * detailed to the least. The constructor creates the destination folder at once, and writeAtlas
 * calls writeOsmMf once per zoom level before it writes the atlas file.
 */
package shared.onyx.map;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import fendelor.io.FileIo;
import shared.onyx.util.VectorNS;

/**
 * Writes an OSM atlas: one map.mf per zoom level plus an atlas.mf referencing them.
 */
public class OsmAtlasWriter {
	private final String mapName;
	private final String urlTemplate;
	private String destinationDir;
	private int zoomStart;
	private int zoomEnd;

	public OsmAtlasWriter (String mapName, String destinationDir, int zoomStart, int zoomEnd, String urlTemplate) throws Exception {
		this.mapName = mapName;
		this.destinationDir = destinationDir;
		this.zoomStart = zoomStart;
		this.zoomEnd = zoomEnd;
		this.urlTemplate = urlTemplate;
		// Creating the folder here means that merely constructing a writer touches the file system
		// and can throw.
		FileIo.createDirectoryRecursive(destinationDir);
	}

	private static String writeOsmMf (String destinationDir, final int zoomLevel, final String urlTemplate) throws Exception {
		// The level's name is the destination folder's last path part plus the zoom, so
		// "/maps/osm" at zoom 3 gives "osm3" with its manifest in osm3/map.mf; writeAtlas lists
		// this name in the atlas.
		final String namePart = FileIo.getFileFromPath(destinationDir) + zoomLevel;
		String destinationZoomDir = FileIo.combinePath(destinationDir, namePart);
		FileIo.createDirectoryRecursive(destinationZoomDir);
		String mapMfFileName = FileIo.combinePath(destinationZoomDir, "map.mf");
		new FileIo (mapMfFileName, 3) {
			@Override
			protected void process (InputStream inputStream, OutputStream os, Object o) throws Exception {
				PrintStream ps = new PrintStream(os);
				// The world is 2^zoom tiles of 256 pixels per side, so zoom 3 gives 8 columns and
				// 8 rows over 2048 by 2048 pixels.
				int tiledCols = 1 << zoomLevel;
				int tiledRows = 1 << zoomLevel;
				int width = (1 << zoomLevel) * 256;
				int height = (1 << zoomLevel) * 256;
				ps.println("Version=8");
				ps.println("TileInfo=OSM," + urlTemplate + "," + zoomLevel);
				ps.println("MapName=" + namePart);
				ps.println("MapNickName=" + namePart);
				ps.println("MapPrefix=" + "map");
				ps.println("MapIcon=mapIcon.png");
				ps.println("Projection=OSM," + zoomLevel);
				ps.println("MapPath=");
				ps.println("MapWidth=" + width);
				ps.println("MapHeight=" + height);
				ps.println("TiledDelimiter=0");
				ps.println("LocationDb=");
				// Reference points tie pixel corners of the grid to latitude ±85 and longitude
				// ±179.999.
				ps.println("RefSection0=0,0,85.0,-179.999, " + width + ",0,85.0,179.999, " + width + ","+ height + ",-85.0,179.999");
				ps.println("TiledColumns=" + tiledCols);
				ps.println("TiledRows=" + tiledRows);
				ps.println("TiledWidth=256");
				ps.println("TiledHeight=256");
				ps.println("XCal=1.0");
				ps.println("YCal=1.0");
				ps.println("scale=50000");
				ps.println("vendor=0");
				ps.println("EncryptionMode=5");
				ps.println("Remotekeynr=0");
				ps.flush();
			}
		}.process();
		return namePart;
	}

	/**
	 * Visits zoomStart through zoomEnd inclusive, so zoomStart must not exceed zoomEnd for any
	 * level to exist; the method returns the path of the atlas file.
	 */
	public String writeAtlas() throws Exception  {
		final VectorNS<String> zoomLevels = new VectorNS<String>();
		for (int i = zoomStart; i <= zoomEnd; ++i) {
			final String osmMapName = writeOsmMf(destinationDir, i, urlTemplate);
			zoomLevels.add(osmMapName);
		}
		String atlasMtime = FileIo.combinePath(destinationDir, "atlas.mf");
		final String name = mapName;
		new FileIo(atlasMtime, FileIo.MODE_WRITE) {
			@Override
			protected void process (InputStream inputStream, OutputStream outputStream, Object o) throws Exception {
				PrintStream ps = new PrintStream(outputStream);
				int offset = 0;
				ps.println("Version=8");
				ps.println("MapName=" + name);
				ps.println("MapNickName=" + name);
				ps.println("MapIcon=");
				ps.println("Is3dAllowed=true");
				ps.println();
				// Entry 0 is the last level written, zoomEnd, shown at 1:1.
				ps.println("mapName" + offset + "=" + zoomLevels.get(zoomLevels.size() - 1));
				ps.println("mapType" + offset +"=1:1");
				// i walks back from the second-to-last level while e counts up, so each coarser
				// entry is labelled as zoomed out by 2^(e+1). With zoomStart 2, zoomEnd 4 and
				// folder "osm" this gives osm4 at 1:1, osm3 at Zoom(-) 2x and osm2 at Zoom(-) 4x.
				for (int i = zoomLevels.size() - 2, e = 0; e < zoomLevels.size() - 1; --i, ++e) {
					ps.println();
					ps.println("mapName" + (offset + e + 1) + "=" + zoomLevels.get(i));
					ps.println("mapType" + (offset + e + 1) + "=Zoom(-) " + ((int) Math.pow(2, e + 1)) + "x");
				}
				ps.flush();
			}
		}.process();
		return atlasMtime;
	}
}
