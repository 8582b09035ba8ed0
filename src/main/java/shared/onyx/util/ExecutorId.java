/*
 * Identifies an Executor queue by an int value, with equals and hashCode both based on that value,
 * so distinct objects with the same number select the same queue. Every construction increments
 * ExecutorIdCount, which Executor reads once to size its lookup tables. Some constants are handled
 * before any table lookup: DIRECT runs inline, and UI, which is null, goes to the UI runner.
 */
package shared.onyx.util;

// *****************************************************************************
public class ExecutorId
{
  /**
   * Declared before the constants, so it is set to 0 first and the increments from their 19
   * constructions are kept.
   */
  public static int ExecutorIdCount = 0;

  /**
   * Executor.exec compares ids by reference, so this null selects the UI runner; a null id
   * anywhere else resolves to the default executor.
   */
  public static final ExecutorId UI = null; // do not allow, must call callInUiThread
  public static final ExecutorId DIRECT = new ExecutorId(9999);
  /**
   * Value 0 maps to slot 0 of Executor's tables, which is reserved for the default executor.
   */
  public static final ExecutorId Default = new ExecutorId(0);

  public static final ExecutorId MAP_LOADER_TASK_ID       = new ExecutorId(124);
  public static final ExecutorId ROUTER_TASK_ID           = new ExecutorId(981);
  public static final ExecutorId POI_PROVIDER_STORE_TASK_ID = new ExecutorId(332);
  public static final ExecutorId POI_PROVIDER_TASK_ID       = new ExecutorId(333);
  public static final ExecutorId POI_PROVIDER_TASK_NET_ID   = new ExecutorId(334);
  public static final ExecutorId TASK_TOUR_FETCHER          = new ExecutorId(335);
  /**
   * Same value as TASK_TOUR_FETCHER, so both share one queue and worker.
   */
  public static final ExecutorId TASK_TOUR_CONTENT_FETCHER  = new ExecutorId(335);
  /**
   * Refers to the same object as MAP_LOADER_TASK_ID rather than creating a new id.
   */
  public static final ExecutorId ALTITUDE_LOADER_ID         = MAP_LOADER_TASK_ID;

  public static final ExecutorId TASK_ID = new ExecutorId(17);
  public static final ExecutorId TASK_ID_NET = new ExecutorId(29);

  public static final ExecutorId ELEVATION            = new ExecutorId(18);

  public static final ExecutorId TEXTURE_MAP          = new ExecutorId(19);

  public static final ExecutorId LIFE_TRACKING        = new ExecutorId(3457);
  
  public static final ExecutorId LOCATION_PROVIDER            = new ExecutorId(123);
  /**
   * SAVE_TRACK and INIT_3D refer to the LOCATION_PROVIDER object and run on its queue.
   */
  public static final ExecutorId SAVE_TRACK            = LOCATION_PROVIDER;
  public static final ExecutorId INIT_3D            = SAVE_TRACK;

  public static final ExecutorId PAINTER              = new ExecutorId(1111);
  public static final ExecutorId PAINTER2             = new ExecutorId(1112);

  public static final ExecutorId NMS                  = new ExecutorId(101);
  
  public static final ExecutorId LICENSE_INFO         = new ExecutorId(102);


	private int mValue;

	// -------------------------------------------------------------------------
	public ExecutorId(int value)
	{
	  ++ExecutorIdCount;
		mValue = value;
	}
	
  // -------------------------------------------------------------------------
	public String toString()
	{
		// Also appears in worker thread names, as Executor:Id(n).
		return "Id(" + mValue + ")";
	}

	// -------------------------------------------------------------------------
	public int getValue()
	{
		return mValue;
	}
	
  // -----------------------------------------------------------------------
  public int hashCode()
  {
    return getValue();
  }
  
  // -----------------------------------------------------------------------
  public boolean equals(Object o)
  {
    // Compares values only, which keeps it consistent with hashCode.
    return (o instanceof ExecutorId)
        && (getValue() == ((ExecutorId)o).getValue())
        ;
  }//equals

}
