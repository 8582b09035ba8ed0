/*
 * Describes a position fix: coordinate, timestamp, precision, speed, course, satellite count,
 * method and quality, plus completeness flags.
 */
package fendelor.location;

public interface ILocation
{
	public static final int MTY_NETWORKBASED = 0x00020000;

	public int getQualityLevel();

	public int getLocationMethod();

	public long getTimeStamp();

	public float getPrecision();

	public float getPrecisionVertical();

	public float getSpeed();

	public boolean isComplete();

	public boolean hasLocation();

	public Coordinate getLocation();

	public float getCourse();


	public int getSatelliteCount();
}
