package shared.onyx.location;

/**
 * One position fix with accuracy, motion and time; units are noted per getter.
 */
public interface ILocation {
  public static int MTY_NETWORKBASED = 0x00020000;

  public LocationDescription getDescription();
  public float getPrecision();		//in Metern
  public float getPrecisionVertical();			//in Metern
  public int getQualityLevel();
  public float getSpeed();		//in m/s
  public float getCourse();	//Kurs zum Azimut-Nullpunkt
  public long	getTimeStamp(); //in Millisekunden seit 1.1.1970 0:00:00, UTC (like TimeManager.getInstance().getUtcTimeMillis())
  public int    getSatelliteCount();
  public int    getLocationMethod();
  /**
   * Boxed, so callers must handle a null return.
   */
  public Integer getBaroAltitude(); //in m

  public boolean isComplete();

  public boolean hasLocation();
  public Coordinate    getLocation();
}
