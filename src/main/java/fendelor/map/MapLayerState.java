package fendelor.map;

import fendelor.location.Coordinate;

/**
 * Transaction holder class for all information that must be given over to exact reproduce a 
 * certain state of a MapLayer.
 */
public class MapLayerState {

    /**
     * -1 marks a rotation that was not given. mCurrentPixel2MeterFactor uses -1 the same way.
     */
    public static final float NotSet = -1;

    public Coordinate mMapLocation;
    
    public float mMapRotationDegrees = NotSet;
    
    public boolean mMapIsRotating;
    
    public double mCurrentPixel2MeterFactor = -1;
    
    public boolean mReticleEnabled;
    
    public static MapLayerState fromLocation(final Coordinate pos) {
        // A null position yields a null state, not an empty one.
        MapLayerState state = null;
        if (pos != null) {
            state = new MapLayerState();
            state.mMapLocation = pos; 
        }
        return state;
    }
    
}
