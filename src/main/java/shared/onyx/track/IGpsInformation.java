package shared.onyx.track;

import fendelor.location.ILocation;

/**
 * Interface used to describe Gps specific location information. 
 */

public interface IGpsInformation extends ILocation {
    /**
     * Quality levels rise with their value, so they can be compared numerically. QUALITY_UNDEFINED
     * (-1) sits below all of them.
     */
    public static final int     QUALITY_INVALID  = 0;
    public static final int     QUALITY_LOW      = 1;
    public static final int     QUALITY_NORMAL   = 2;
    public static final int     QUALITY_HIGH     = 3;
    
    public static final int     QUALITY_UNDEFINED = -1;
    /**
     * Negative, so it cannot collide with a measured speed.
     */
    public static final float   VELOCITY_UNDEFINED = -1.0f;
    public static final float   HEIGHT_UNDEFINDED = -100000f;
    public static final int UNDEFINED  = -1;

    public abstract int getQuality();
    
    /**
     * @return a clone (deep copy) of this
     */
    public abstract IGpsInformation cloneGpsInformation();
    
    /**
     * @return true iff this contains NEW gpgga information, which may 
     * subsequently be overwritten (use if you need to know the KIND of information)
     */
    boolean isNewGpGga();
    
    /**
     * @return true iff this contains NEW gprmc information, which may 
     * subsequently be overwritten (use if you need to know the KIND of information)
     */
    boolean isNewGpRmc();

}
