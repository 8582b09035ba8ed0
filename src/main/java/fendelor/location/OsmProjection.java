package fendelor.location;

import onyx.util.MathUtil;

import fendelor.util.Log;

/**
 * Class that encapsulates the mapping of geographic coordinates to pixel on
 * Open Street Map Layer and vice versa.
 */
public class OsmProjection extends MapProjectionBase {
	/**
	 * Pixel multiplier per tile edge: 1 gives 256 pixels per tile, 2 (tileset "H") gives 512.
	 */
	private int mUseHighZoomLevelScale = 1;
	private int mZoomLevel;
	
    public OsmProjection(int zoomLevel, ReferenceSection []reference_sections) throws Exception {
    	super (reference_sections);
    	mZoomLevel = zoomLevel;
    }
    
    /**
     * Constructor which parses the following parameters:
     *  - index 1: zoom level
     *  - index 2: optional tileset content
     * Where tileset content stands for:
     *   -  H = double resolution ( 512 x 512 pixel per tile)
     * @param input_string: Parameters which define the OsmProjection,
     * as described above.
     * @param reference_sections: List of reference points for calibrating and defining a referencing system
     * @throws Exception: If defined zoom level is not valid or if reference_sections is no valid array
     * which references context to geographic coordinate system.
     */
    public OsmProjection(String input_string[], ReferenceSection []reference_sections) throws Exception {
    	// Index 0 is not read. Throws if fewer than two entries are given or if index 1 is not an
    	// integer.
    	this(Integer.valueOf(input_string[1]), reference_sections);
    	if (input_string.length > 2 && input_string[2] != null) { 
    		// Any value other than "H" (case-insensitive) leaves the standard 256 pixel scale.
    		mUseHighZoomLevelScale = input_string[2].equalsIgnoreCase("H") ? 2  : 1;
        }
    }

    /**
     * Map latitude and longitude to internal coordinate system
     * @param phi - latitude
     * @param lambda - longitude
     * @return internal coordinate system 
     */
	
	protected double[] ll2xy(double phi, double lambda) {
		return null;
	}

	 /**
     * Map internal coordinate system to geographic coordinates (latitude, longitude)
     * @param x - easting (for UTM like projection) / horizontal value (Google Maps)
     * @param y - northing (for UTM like projection) / vertical value (Google Maps)
     * @return geographic coordinates
     */
	protected double[] xy2ll(double x, double y) {return null;}
    /**
     * Map geographic coordinates (latitude, longitude) to internal pixel coordinates.  
     * @param coordinate: geographic coordinate to map
     * @param returning_point: array to fill, or null to allocate a new one
     * @return horizontal and vertical pixel coordinate
     */
	public int[] toXyPoint(Coordinate coordinate, int []returning_point) {
		double  lat_deg = coordinate.getLatitude();
		double lon_deg = coordinate.getLongitude();
		double lat_rad = Math.PI * lat_deg / 180;
		
		// Compute tile (in tiles units not in pixels) for currently used zoom level
		
		double xtile = ((180 + lon_deg) / 360) * (2 << (mZoomLevel-1));
		// Web Mercator row in tile units. Latitude 0 maps to half the tile count, and the value
		// grows southward.
		double ytile= ((1 - (MathUtil.log(Math.tan(Math.PI / 4 + lat_rad / 2)) / Math.PI)) / 2) * (2 << (mZoomLevel-1));
				
		if (returning_point == null) {
			returning_point = new int [2];
		} 
		// Adding 0.5 before the int cast rounds non-negative values to the nearest pixel. Example:
		// zoom 1, longitude 0 gives xtile 1, which is pixel 256 (512 with "H").
		returning_point[0] = (int)(((xtile - 0.0)*256 * mUseHighZoomLevelScale) + 0.5);
		returning_point[1] = (int)(((ytile - 0.0)*256 * mUseHighZoomLevelScale) + 0.5);
		
		return returning_point;
	}
	
	/**
     * Map internal pixel coordinates to geographic coordinates (latitude, longitude)
	 * @param x: horizontal coordinate value
     * @param y: vertical coordinate value
     * @return geographic coordinates, or null if they are out of range
	 */
	public Coordinate toCoordinate(int x, int y) {
		Coordinate returning_coordinate_value;
		// Inverts the pixel scale of toXyPoint, so the same tileset flag must be used both ways.
		double tx = (double)x/(mUseHighZoomLevelScale*256);
		double ty = (double)y/(mUseHighZoomLevelScale*256);
		
		// Inverse of the Mercator row formula in toXyPoint. ty equal to half the tile count gives
		// latitude 0.
		double lat_rad = 2* MathUtil.atan(MathUtil.exp((1-2*ty/(2<<(mZoomLevel-1)))*Math.PI)) - Math.PI/2;
		double lat_deg = lat_rad * 180 / Math.PI;
		double lon_deg = (tx/(2<<(mZoomLevel-1)))*360-180;
		
		// Pixels outside the world span, such as negative x, produce out-of-range angles. These
		// are logged and give null instead of a Coordinate.
		if(lat_deg < -90.0 || lat_deg > 90.0){
			Log.logErrorNoUi("toCoordinate: " + x + "," + y + " Invalid Latitude: " + lat_deg);	
			returning_coordinate_value = null;
		}else if(lon_deg < -180.0 || lon_deg > 180.0){
			Log.logErrorNoUi("toCoordinate: " + x + "," + y + " Invalid Longitude: " + lon_deg);
			returning_coordinate_value = null;
		}
		else returning_coordinate_value = new Coordinate(lat_deg, lon_deg, 0.0f);
		
		
		return returning_coordinate_value;
	}
	
}
