/*
 * Wraps a search key and a raw byte value, and parses that value into a coordinate each time
 * getCoordinate is called. Category, image name and Poi are fixed: every record reports the
 * general waypoint category and "poi_wp.svg", and getPoi returns null.
 */
package fendelor.db;

import java.util.StringTokenizer;

import onyx.mapobject.Poi;
import onyx.mapobject.importer.OsmCategories;

import fendelor.location.Coordinate;
import fendelor.util.Log;

public class FileRecordImpl implements FileRecord {
	private byte[] value;
	private String key;
	private String infoUrl;
	
	
	public FileRecordImpl(String key, byte[] value) {
		this(key,value,null);
	}

	public FileRecordImpl(String key, byte[] value, String infoUrl) {
		this.value = value;
		this.key=key;
		this.infoUrl=infoUrl;
	}

	/* (non-Javadoc)
	 * @see fendelor.db.FileRecord#getKey()
	 */
	@Override
	public String getKey() {
		return key;
	}
	
	/* (non-Javadoc)
	 * @see fendelor.db.FileRecord#getCoordinate()
	 */
	@Override
	public Coordinate getCoordinate() {
		// Nothing is cached, so the bytes are decoded and parsed again on every call.
		return parsCoord(value);
	}
	
	public String getInfoUrl() {
		return infoUrl;
	}


	/* (non-Javadoc)
	 * @see fendelor.db.FileRecord#getCategory()
	 */
	@Override
	public int getCategory() {
		return OsmCategories.getInstance().GENERAL_WAYPOINT.getCategory();
	}

	/**
	 * Decodes the bytes with the platform charset and splits them on '(', ';' and ')'; for example
	 * "(48.2;16.3)" gives lat 48.2 and lon 16.3. A missing or unparsable token leaves -1 and is
	 * only logged, so a Coordinate is returned even for bad input.
	 */
	private Coordinate parsCoord(byte[] c) {

		String s = new String(c);
		StringTokenizer st = new StringTokenizer(s, "(;)");
		double lat = -1, lon = -1;
		try {
			if (st.hasMoreTokens()) {
				lat = Double.parseDouble(st.nextToken());
			} else
				lat = -1;
			if (st.hasMoreTokens()) {
				lon = Double.parseDouble(st.nextToken());
			} else
				lon = -1;

		} catch (Exception ex) {
			Log.logErrorNoUi("Location DB Error " +ex);
		}
		if (lat == -1 || lon == -1) {
			Log.logErrorNoUi("Location DB Error");
		}

		return new Coordinate(lat, lon, -1.0F);
	}

	@Override
	public String getImageName() {
		return "poi_wp.svg";
	}

	@Override
	public Poi getPoi() {
		return null;
	}
	
	
}
