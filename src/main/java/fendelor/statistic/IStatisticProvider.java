package fendelor.statistic;

import fendelor.apps.common.ITrack;
import fendelor.location.Coordinate;
import fendelor.location.ILocation;
import fendelor.statistic.helper.IMovementType;
import shared.onyx.util.VectorNS;

/**
 * Interface as an access layer to the statistic provider.
 */
public interface IStatisticProvider 
{
	/**
	 * Adds an listener which is than called for any new value calculated.
	 * @param listener
	 */
	void addListener(IStatisticListener listener);

	/**
	 * To be called after any new coordinate was received.
	 * @param location
	 */
	void update(Coordinate location);

	/**
	 * Starts a new Session.
	 */
    void start(Object owner);

    
	/**
	 * Is the actual session started?
	 */
	public boolean isStarted();
	
    void initTrack();
    
	/**
	 * Stop the service and calculate the final values.
	 */
	void stop(Object owner);
	
	/**
	 * Pause the service.
	 */
	void pause();
		
	/** Return one specific statistic value. Must never be null*/
	public AStatisticValue getStatistcValue(int valueCategory);
	/** Return all statistic values of a specific valueCategory or if -1 all values are returned*/
	public VectorNS<AStatisticValue> getStatistcValues(int valueCategory);
	
	public int getNumberOfValue();
	
	/**
	 * This methods check all values, if they are updated last.
	 * If a value was updated afterwards the value will be set updated.
	 */
	public boolean hasNewValue();
	
	public String[] getStatistiValuesName(int valueCategory);
	
	/**
	 * Sets init values from the given location.
	 */
	public void updateInitValues(ILocation location);
	
	/** Returns the enabled state of the statistic values.
	 * Returning information is always an index of the according value.
	 * */
	public boolean[] getStatisticValuesEnabled();

	/**
	 * Returns the movement-type helper used by the provider.
	 */
	IMovementType getMovementTypeInstance();
	
	/**
	 * Reset all statistical values.
	 * @param category The category to be resetted.
	 */
	void reset(int category);

	/**
	 * Sets the track the provider works on.
	 */
	public void setTrack(ITrack _track);
}
