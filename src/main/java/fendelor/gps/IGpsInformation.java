package fendelor.gps;

import fendelor.location.ILocation;

/**
 * Interface for classes handling GPS-coordinate measurements.
 *
 */
public interface IGpsInformation extends ILocation {
    /**
     * A higher value means better quality; -1 means quality was not measured.
     */
    public static final int QUALITY_UNDEFINED = -1; //Quality is not measured, resp. not avaliable

    public static final int QUALITY_INVALID = 0;         //Quality is 0 -> NO fix possible!

    public static final int QUALITY_LOW = 1;        //Quality is measured, but really low

    public static final int QUALITY_NORMAL = 2;        //Quality a bit better

    public static final int QUALITY_HIGH = 3;        //Quality really high

    public static final int UNDEFINED = -1;

    /**
     * This marks a missing altitude and must be tested explicitly before the altitude is used.
     */
    public static final float HEIGHT_UNDEFINDED = -100000;

    public static final float VELOCITY_UNDEFINED = -1;

    // ------------------------------------------------------------------------

    /** Returns a quality-factor */
    public int getQuality();

    // ------------------------------------------------------------------------

    public boolean isNewGpRmc();

    /**
     * The receiver notifies listeners only when one of these two flags is true.
     */
    public boolean isNewGpGga();

    // ------------------------------------------------------------------------

    /** For cloning...*/
    public IGpsInformation cloneGpsInformation();
}
