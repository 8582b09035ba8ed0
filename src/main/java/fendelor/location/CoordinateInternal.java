/*
 * Coordinate held in a javax.microedition.location Coordinates object, whose distance and
 * azimuthTo do the geodesy. The setters check the range and store values as float, so precision is
 * reduced. Methods taking another Coordinate cast it to CoordinateInternal, so passing any other
 * subclass raises ClassCastException.
 */
package fendelor.location;

import javax.microedition.location.Coordinates;
import javax.microedition.location.Location;

import fendelor.lang.StringTable;
import fendelor.util.StringHelper;

public class CoordinateInternal extends Coordinate {

    private Coordinates locCoor=null;

    
    /**
     * Starts at 0,0 with altitude -1.
     */
    public CoordinateInternal() {
        super();
        locCoor=new Coordinates(0.0f,0.0f,-1.0f);
        This=this;
    }
    

    /**
     * Keeps the given object itself, so the setters here write into it.
     */
    public CoordinateInternal(Coordinates coor) {
        super();
        locCoor=coor;
        This=this;
    }

    
    public CoordinateInternal(Location loc) {
        this(loc.getQualifiedCoordinates());
    }


    /**
     * An unknown altitude (NaN) reads as 0.
     */
    public float getAltitude() {
        float ret=locCoor.getAltitude();
        if (Float.isNaN(ret)) ret=0;
        return ret;
    }

    
    public double getLatitude() {
        return locCoor.getLatitude();
    }

    public double getLongitude() {
        return locCoor.getLongitude();
    }

    public void setAltitude(float altitude) {
        locCoor.setAltitude(altitude);
    }

    /**
     * Accepts -90 to 90 inclusive and rejects NaN, throwing IllegalArgumentException with the
     * value in a localized message.
     */
    public void setLatitude(double latitude) {
        if ((Double.isNaN(latitude))||
            (!(latitude>=-90.0&&
               latitude<=90.0)))
            throw new IllegalArgumentException(StringHelper.replaceVariables(StringTable.mError_0052,new String[]{""+latitude}));
        
        locCoor.setLatitude((float)latitude);
    }
    
    public void setLongitude(double longitude) {
        if ((Double.isNaN(longitude))||
            (!(longitude>=-180.0&&
               longitude<=180.0)))
                throw new IllegalArgumentException(StringHelper.replaceVariables(StringTable.mError_0053,new String[]{""+longitude}));
        
        locCoor.setLongitude((float)longitude);
    }

    
    /**
     * True only when latitude is more than 0.1 away from zero, so a coordinate still at 0,0 counts
     * as invalid.
     */
    public boolean isValid() {
        return locCoor.getLatitude()>0.1||locCoor.getLatitude()<-0.1;
    }
    
    
    public double distanceWithoutAltitude(Coordinate to) {
        CoordinateInternal c=(CoordinateInternal)to;
        return locCoor.distance(c.locCoor);
    }

    
    /**
     * The horizontal distance in meters from Coordinates.distance is passed, with the target, to
     * calDistanceWithAltitude.
     */
    public double distance(Coordinate to) {
        CoordinateInternal c=(CoordinateInternal)to;
        double d=locCoor.distance(c.locCoor);
        return calDistanceWithAltitude(d,to);
    }

    
    public float azimuthTo(Coordinate to) {
        CoordinateInternal c=(CoordinateInternal)to;
        return locCoor.azimuthTo(c.locCoor);
    }

    
    /**
     * Copies through the setters, so the values are checked again and a NaN altitude becomes 0.
     */
    public Coordinate cloneCoordinate() {
        CoordinateInternal ret=new CoordinateInternal();
        ret.setLatitude(this.getLatitude());
        ret.setLongitude(this.getLongitude());
        ret.setAltitude(this.getAltitude());
        return ret;
    }
}
