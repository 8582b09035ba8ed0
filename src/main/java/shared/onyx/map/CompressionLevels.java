package shared.onyx.map;

import fendelor.util.ParameterHash;

/**
 *	Definitions of compression levels per zoom level.
 */
public class CompressionLevels {
	private static int MAX_ZOOM_LEVELS = 24;
	private ParameterHash params;

	/**
	 * Null or empty levels leave params null, so gerCompression returns null for every zoom.
	 */
	public CompressionLevels (String levels) {
		if (levels != null && levels.length() > 0) {
			if (levels.indexOf('=') < 0) {
				// Without '=', the whole string must be one integer. It is stored under key "x",
				// the fallback for all zooms.
				int i = Integer.valueOf(levels);
				params = new ParameterHash("x=" + i, ',');
			}
			else {
				params = fillGtLt(new ParameterHash(levels, ','));
			}
		}
	}

	/**
	 * Supports simple kind of rule definition within the same split mechanism:
	 * keys like "<n" or ">n" assign the value to all zoom levels below / above n.
	 */
	private ParameterHash fillGtLt (ParameterHash params) {
		ParameterHash ext = new ParameterHash();
		ParameterHash all = new ParameterHash();
		for (Object zoom : params.keySet()) {
			String s = zoom.toString();
			String val = (String) params.get(zoom);
			if (s.startsWith("<")) {
				int n = Integer.valueOf (s.substring(1));
				// "<n" fills zooms 1 to n-1 and ">n" fills n+1 to 24. For example, "<3=5" sets
				// zooms 1 and 2.
				for (int i = 1; i < n; ++i) ext.putTyped("" + i, val);
			}
			else if (s.startsWith(">")) {
				int n = Integer.valueOf(s.substring(1));
				for (int i = n + 1; i <= MAX_ZOOM_LEVELS; ++i) ext.putTyped("" + i, val);
			}
			else {
				all.putTyped(s, val);
			}
		}
		// Plain zoom keys are merged in after all range keys are filled.
		ext.add(all);
		return ext;
	}

	public Integer gerCompression (int zoom) {
		if (params == null) return null;
		// An exact zoom entry is tried before "x". -1 marks a missing entry, so a stored -1 also
		// falls through.
		int i = params.getInt(String.valueOf(zoom), -1);
		if (i != -1) return i;
		i = params.getInt("x", -1);
		if (i != -1) return i;
		return null;
	}

	public String toString() {
		return (params != null) ? params.toString() : "";
	}
}
