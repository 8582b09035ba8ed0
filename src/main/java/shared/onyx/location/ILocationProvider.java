/*
 * Location provider contract in which getState reports an integer state code. The GPS codes are
 * offsets from GPS_STARTED (5, 6, 7), and STATE_NO_OVERRIDE is -1.
 */
package shared.onyx.location;

public interface ILocationProvider {
  public static final int STATE_NO_OVERRIDE                     = -1;

	public static final int AVAILABLE              = 1;
	public static final int OUT_OF_SERVICE         = 3;
	public static final int TEMPORARILY_UNAVAILABLE= 2;
	public static final int NET_AVAILABLE          = 4;
	public static final int GPS_STARTED            = 5;
	public static final int GPS_STARTED_FROM_START_APP    = GPS_STARTED+1;
	public static final int GPS_STOPPED            = GPS_STARTED+2;


	public int getState();

	public String getSearchGpsString();

	public void stop();

  public void ShowLocationProviderStatusAltertsChecked();

}
