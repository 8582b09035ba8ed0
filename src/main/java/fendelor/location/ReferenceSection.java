package fendelor.location;

import onyx.util.MathUtil;

import fendelor.util.StringHelper;

/**
 * Class which realizes relationship between map coordinate system and 
 * pixel coordinate system in raster image and vice versa.
 * 
 * RefrenceSection contains 3 Reference points which allows the mapping from image pixel coordinates to
 * geographic coordinates (latitude, longitude) and vice versa.
 * 
 * ReferecePoints and it's image coordinates are stored in a sorted way in the list mRefPoints:
 * - top left corner of pixel map
 * - top right corner of pixel map
 * - bottom right corner of pixel map
 * These points define the rotation angle alpha between pixel map and UTM grid.
 */
public class ReferenceSection {
	/**
	 * Indices into mRefPoints; the constructors fill the array in this order.
	 */
	public static final int TOP_LEFT = 0;
	public static final int TOP_RIGHT = 1;
	public static final int BOTTOM_RIGHT = 2;
	
	public ReferencePoint mRefPoints[];
	/**
	 * Only the string constructor sets this, from the top-left point.
	 */
	public int mUtmZone = 0;
	
	private double mCFactorX, mCFactorY, mSinAlpha, mCosAlpha, mPFactor, mEdge;
	
	/**
     * Constructor
     * Initialize the internal reference point array: TOP_LEFT, TOP_RIGHT and BOTTOM_RIGHT and the angle. 
     * @param x: array with the horizontal image coordinates of the 3 reference coordinates.
     * @param y: array with the vertical image coordinates of the 3 reference coordinates.
     * @param coord: array with the coordinate or location of the 3 reference coordinates.
	 * @throws Exception 
     */
	public ReferenceSection(int[] x, int[] y, Coordinate coord[]) throws Exception {
        // Needs at least three entries in each array. Unlike the string constructor, this one
        // does not set mUtmZone.
        mRefPoints = new ReferencePoint[3];
        for(int i = 0; i< 3; i ++)
        	mRefPoints[i] =  new ReferencePoint(x[i], y[i], coord[i]);

		normalization(); //normalization
		calcAlpha();
    }
	
	
	public ReferenceSection(String referenz_section) throws Exception{
		// Expects exactly 12 fields, as x,y,lat,lon for TOP_LEFT, TOP_RIGHT and BOTTOM_RIGHT in
		// that order.
		String [] sceinfo = StringHelper.split(referenz_section, ',', 'c');
		if(sceinfo.length != 12) throw new Exception("Invalid ReferenceSection \"" + referenz_section + "\"");
		
		mRefPoints = new ReferencePoint[3];
		for(int i=0, idx_base = 0; i < 3; i++, idx_base += 4){
			int x, y;
			double lat, lon;
				// Surrounding spaces are tolerated. A non-numeric field throws
				// NumberFormatException.
				x = Integer.parseInt(sceinfo[idx_base + 0].trim());
				y = Integer.parseInt(sceinfo[idx_base + 1].trim());
				lat = Double.valueOf(sceinfo[idx_base + 2].trim()); 
				lon = Double.valueOf(sceinfo[idx_base + 3].trim());
				
				mRefPoints[i] = new ReferencePoint(x, y, new Coordinate(lat, lon, 0.0f));
		}
		mUtmZone = mRefPoints[0].mWorldCoordinateUtm.zone_number;
		// Must run before calcAlpha, which divides by mPFactor and the axis factors set here.
		normalization(); //normalization
		calcAlpha();
	}

	/**
	 * Calculate mSinAlpha and mCosAlpha
	 */
	private void calcAlpha(){
		int delta_x = mRefPoints[BOTTOM_RIGHT].mImageX - mRefPoints[TOP_RIGHT].mImageX;
		int delta_y = mRefPoints[BOTTOM_RIGHT].mImageY - mRefPoints[TOP_RIGHT].mImageY;
		
		// Converts the right edge from pixels to metres so it can be compared with the UTM
		// difference.
		double x1 = delta_x / (mPFactor * mCFactorX);
		double y1 = delta_y / (mPFactor * mCFactorY);
		double x2 = mRefPoints[BOTTOM_RIGHT].mWorldCoordinateUtm.easting - mRefPoints[TOP_RIGHT].mWorldCoordinateUtm.easting;
		double y2 = mRefPoints[BOTTOM_RIGHT].mWorldCoordinateUtm.northing - mRefPoints[TOP_RIGHT].mWorldCoordinateUtm.northing;
		
		// Cross product over the squared pixel length gives the sine of the rotation between image
		// and UTM grid. The cosine is taken as non-negative, so rotations are limited to ±90°.
		mSinAlpha = (x1*y2 - x2*y1) / (x1*x1 + y1* y1);
		mCosAlpha = Math.sqrt(1-mSinAlpha*mSinAlpha); 
	}
	
    /**
     * @param x: horizontal coordinate value
     * @param y: vertical coordinate value
     * @return true, iff the coordinate is contained in the given reference section 
     */
    public boolean containsPoint(int x, int y) {
    	// Inclusive bounds. This assumes TOP_LEFT has the smaller image x and y and BOTTOM_RIGHT
    	// the larger.
    	return (x >= mRefPoints[TOP_LEFT].mImageX && x <= mRefPoints[BOTTOM_RIGHT].mImageX &&
    	        y >= mRefPoints[TOP_LEFT].mImageY && y <= mRefPoints[BOTTOM_RIGHT].mImageY);
    }
    
    /**
     * Compute the coordinate from the image pixel coordinates. 
     * This method uses the normalized parameters  mPFactor, mCFactorX and
     * mCFactorY computed and stored during the calibration.
     * @param x: horizontal image pixel coordinate.
     * @param y: vertical image pixel coordinate.
     * @return coordinate or location related to the given pixel coordinates,
     * or null if the pixel is outside of this section.
     */
   public Coordinate toCoordinate(int x, int y){
	   Coordinate return_value = null;
	   
        if(!containsPoint(x, y)){
        	return_value = null;
        } else{
        	int delta_x = x - mRefPoints[0].mImageX;
        	int delta_y = y - mRefPoints[0].mImageY;
        	
        	double x1 = delta_x / (mPFactor * mCFactorX);
    		double y1 = delta_y / (mPFactor * mCFactorY);
    		
    		// Rotates the metre offset by alpha into UTM axes.
    		double x2 = (mCosAlpha * x1) - (mSinAlpha * y1);
    		double y2 = (mSinAlpha * x1) + (mCosAlpha * y1);
    		
    		// Northing is subtracted because image y grows downward. The float cast limits
    		// precision: near 5,000,000 m northing the step is 0.5 m.
    		UTMPoint utcp = new UTMPoint((float)(mRefPoints[0].mWorldCoordinateUtm.northing - y2), 
    				(float)(mRefPoints[0].mWorldCoordinateUtm.easting + x2), mRefPoints[0].mWorldCoordinateUtm.zone_number, mRefPoints[0].mWorldCoordinateUtm.zone_letter);
    		return_value = UTMUtils.UTMtoLL(0, utcp) ;
        }        
        
        return return_value;
   }
    
   /**
    * Compute the image pixel coordinates from the coordinates. 
    * @param coord: Coordinate or location of a point.
    * @return horizontal (place in the 0th cell) and vertical (place in the 1th cell) image pixel coordinate.
    */
    public int[] toXyPoint(Coordinate coord){
    	return toXyPoint(coord, null);
    }

    
    /**
     * Compute the image pixel coordinates from the coordinates. 
     * @param coord: Coordinate or location of a point.
     * @return horizontal (place in the 0th cell) and vertical (place in the 1th cell) image pixel coordinate.
     * This method uses the normalized parameters  mPFactor, mCFactorX and
     * mCFactorY computed and stores during the calibration.
     */
    public int[] toXyPoint(Coordinate coord, int []xy){
    	// Law of cosines in the triangle TOP_LEFT, TOP_RIGHT, coord, where beta is the angle at
    	// TOP_LEFT. Because of abs(), points on either side of the top edge map to the same side.
    	double a = mEdge;
    	double b = mRefPoints[0].mWorldCoordinate.distance(coord);
    	double c = mRefPoints[1].mWorldCoordinate.distance(coord);
    	
    	if(xy == null) xy = new int[2];
    	
    	double cosbeta = (b*b + a*a - c*c) / (2*b*a);
    	
    	double x = Math.abs(cosbeta*b) * mPFactor * mCFactorX;
    	double y = Math.abs(Math.sin(MathUtil.acos(cosbeta)) * b)* mPFactor*mCFactorY;
    	
    	xy[0] = ((int) x) + mRefPoints[0].mImageX;
    	xy[1] = ((int) y) + mRefPoints[0].mImageY;
        	
    	return xy;
    }
    
    /**
     * Computes the pixel per meter factor and the axis correction factors
     * from the reference points.
     */
    private void normalization() {
    	// Triangle TOP_LEFT, TOP_RIGHT, BOTTOM_RIGHT measured both in metres and in pixels.
    	double c = mRefPoints[0].mWorldCoordinate.distance( mRefPoints[2].mWorldCoordinate); //calculates the distance between the top left and bottom right points
    	double c_p = mRefPoints[0].distanceImage(mRefPoints[2]); //calculates the distance between the top left and bottom right points measured in pixels

    	double a_p = mRefPoints[0].distanceImage(mRefPoints[1]); //calculates the distance between the top left and top right points measured in pixels
    	double b_p = mRefPoints[1].distanceImage(mRefPoints[2]); //calculates the distance between the top right and bottom right points measured in pixels

    	double a = mRefPoints[0].mWorldCoordinate.distance( mRefPoints[1].mWorldCoordinate); //calculates the distance between the top left and topright points
    	double b = mRefPoints[1].mWorldCoordinate.distance( mRefPoints[2].mWorldCoordinate); //calculates the distance between the top right and bottom right points
 
    	double cosgamma = (a*a + c*c - b*b) /(2*a*c);
    	
    	mEdge = a;
    	// Pixels per metre along the diagonal, used as the base scale for both axes.
    	mPFactor = c_p / c; //1 meter -> Pixel
    	mCFactorY = b_p / (Math.abs(Math.sin(MathUtil.acos(cosgamma)) * c) * mPFactor);
    	// Axis corrections relative to the diagonal scale. With square pixels and a right angle at
    	// TOP_RIGHT, c*cosgamma equals a and a_p equals a*mPFactor, so the factor is 1.
    	mCFactorX = a_p / (Math.abs(cosgamma*c) * mPFactor);
    }
    
    public String toString() {
    	StringBuffer sb = new StringBuffer();
    	sb.append(mRefPoints[0].toString());
    	sb.append(", ");
    	sb.append(mRefPoints[1].toString());
    	sb.append(", ");
    	sb.append(mRefPoints[2].toString());
    	
    	return sb.toString();
    }
}
