/*
 * Typed key that selects an Executor queue, compared and hashed by its int value; each
 * construction increments ExecutorIdCount, which sizes Executor's registry when that class loads.
 * Aliased constants share one executor and run their tasks one after another on the same worker
 * thread: SAVE_TRACK and INIT_3D share LOCATION_PROVIDER's, and ALTITUDE_LOADER_ID shares
 * MAP_LOADER_TASK_ID's. Value 0 selects the default slot.
 */
package fendelor.util;

public class ExecutorId {

    /**
     * Declared before the constants, so it is zero when their constructors start incrementing it.
     */
    public static int ExecutorIdCount = 0;
    
    public static final ExecutorId Default = new ExecutorId(0);
    
    public static final ExecutorId MAP_LOADER_TASK_ID = new ExecutorId(124);
    public static final ExecutorId ROUTER_TASK_ID = new ExecutorId(981);
    public static final ExecutorId POI_PROVIDER_TASK_ID = new ExecutorId(333);
    public static final ExecutorId POI_PROVIDER_TASK_NET_ID = new ExecutorId(334);
    public static final ExecutorId ALTITUDE_LOADER_ID = ExecutorId.MAP_LOADER_TASK_ID;
    
	
	public static final ExecutorId TASK_ID = new ExecutorId(17);
	public static final ExecutorId TASK_ID_NET = new ExecutorId(29);
	public static final ExecutorId ELEVATION = new ExecutorId(18);
	public static final ExecutorId TEXTURE_MAP = new ExecutorId(19);
	public static final ExecutorId LIFE_TRACKING = new ExecutorId(3457);
	
	public static final ExecutorId LOCATION_PROVIDER = new ExecutorId(123);
	public static final ExecutorId SAVE_TRACK = ExecutorId.LOCATION_PROVIDER;
	public static final ExecutorId INIT_3D = ExecutorId.LOCATION_PROVIDER;
	public static final ExecutorId PAINTER = new ExecutorId(1111);
	public static final ExecutorId NMS = new ExecutorId(101);
	public static final ExecutorId LICENSE_INFO = new ExecutorId(102);
	/**
	 * Tasks for this id run on the UI thread, through GuiMaster.callSerially.
	 */
	public static final ExecutorId UI = new ExecutorId(-1);
    
    
    
    private int mValue;
    
    public ExecutorId(int val) {
        ExecutorIdCount++;
        mValue = val;
    }
    
    public int getValue() {
        return mValue;
    }
    
    public int hashCode() {
        return getValue();
    }
    
    /**
     * Value equality, so ids created separately with the same number select the same executor.
     */
    public boolean equals(Object other){
        return (other instanceof ExecutorId && this.getValue() == ((ExecutorId)other).getValue());
    }
    
}
