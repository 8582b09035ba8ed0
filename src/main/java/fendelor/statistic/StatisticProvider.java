/*
 * Collects live movement statistics into one shared singleton that holds a fixed pool of 37
 * statistic values, each created with its own position as its key. Location fixes arrive through
 * the inner GPS listener, pass a quality check in update(ILocation), and are fed to the values of
 * the recording-track category, while update(Coordinate) feeds the opened-track values. Once start
 * has run, a java.util.Timer ticks every second to advance the time value and notify the
 * registered listeners. A dirty flag set on every update is read and cleared by hasNewValue.
 * start, pause and stop control the timer and the location subscription, and reset and initTrack
 * clear values by category.
 */
package fendelor.statistic;

import java.util.Timer;
import java.util.TimerTask;

import onyx.collection.IEntryFilter;

import fendelor.apps.common.Application;
import fendelor.apps.common.IApplication;
import fendelor.apps.common.ITrack;
import fendelor.location.Coordinate;
import fendelor.location.ILocation;
import shared.onyx.location.ILocationListener;
import fendelor.location.LocationProvider;
import fendelor.statistic.gui.StatisticGeneralSettings;
import fendelor.statistic.helper.IMovementType;
import fendelor.statistic.helper.MovementType;
import fendelor.statistic.values.StatisticValueAltitude;
import fendelor.statistic.values.StatisticValueAltitudeGain;
import fendelor.statistic.values.StatisticValueAltitudeGainOpenedTrack;
import fendelor.statistic.values.StatisticValueAltitudeLoss;
import fendelor.statistic.values.StatisticValueAltitudeLossOpenedTrack;
import fendelor.statistic.values.StatisticValueAltitudeMax;
import fendelor.statistic.values.StatisticValueAltitudeMaxOpenedTrack;
import fendelor.statistic.values.StatisticValueAltitudeMin;
import fendelor.statistic.values.StatisticValueAltitudeMinOpenedTrack;
import fendelor.statistic.values.StatisticValueCalories;
import fendelor.statistic.values.StatisticValueCaloriesOpenedTrack;
import fendelor.statistic.values.StatisticValueCompassAngle;
import fendelor.statistic.values.StatisticValueDistanceStartOpenedTrack;
import fendelor.statistic.values.StatisticValueDistanceTargetOpenedTrack;
import fendelor.statistic.values.StatisticValueDistanceTotal;
import fendelor.statistic.values.StatisticValueDistanceTotalOpenedTrack;
import fendelor.statistic.values.StatisticValueHeartRate;
import fendelor.statistic.values.StatisticValueHeartRateAvg;
import fendelor.statistic.values.StatisticValueHeartRateAvgOpenedTrack;
import fendelor.statistic.values.StatisticValueHeartRateMax;
import fendelor.statistic.values.StatisticValueHeartRateMaxOpenedTrack;
import fendelor.statistic.values.StatisticValueHighPerTimeGain;
import fendelor.statistic.values.StatisticValueHighPerTimeGainOpenedTrack;
import fendelor.statistic.values.StatisticValueHighPerTimeLoss;
import fendelor.statistic.values.StatisticValueHighPerTimeLossOpenedTrack;
import fendelor.statistic.values.StatisticValuePace;
import fendelor.statistic.values.StatisticValuePaceAverage;
import fendelor.statistic.values.StatisticValuePaceAverageOpenedTrack;
import fendelor.statistic.values.StatisticValuePaceMax;
import fendelor.statistic.values.StatisticValuePaceMaxOpenedTrack;
import fendelor.statistic.values.StatisticValueSpeed;
import fendelor.statistic.values.StatisticValueSpeedAverage;
import fendelor.statistic.values.StatisticValueSpeedAverageOpenedTrack;
import fendelor.statistic.values.StatisticValueSpeedMax;
import fendelor.statistic.values.StatisticValueSpeedMaxOpenedTrack;
import fendelor.statistic.values.StatisticValueTime;
import fendelor.statistic.values.StatisticValueTimeOpenedTrack;
import shared.onyx.util.VectorNS;

public class StatisticProvider	implements IStatisticProvider, IStatisticManager {
	
	/**
	 * Hands each fix to whatever instance getInstance returns rather than to the enclosing object,
	 * so after initStatic has dropped the singleton a new one is created on the next fix.
	 */
	public class GPSListener implements ILocationListener {
		public void locationUpdated(LocationProvider provider, ILocation _location) {
			((IStatisticManager)StatisticProvider.getInstance()).update(_location);
		}
		public int getPriority() {
			return 0;
		}
	}

	/**
	 * Category codes start at 3, so they never equal the ALL and ENABLED criteria below, and
	 * getStatistcValues and reset can take either kind of number in one parameter.
	 */
	public static final int CategoryRecordingTrack = 3;
	public static final int CategoryOpenedTrack = 4;
	public static final int CategoryLife = 5;
	public static final int CategoryUnused = 6;
	
	public static final int ALL=1;
	public static final int ENABLED=2;

	private ILocationListener mGPSListener = null;	
	
	private static final int SUSPEND_AFTER_RESET = 2;
	private static final int SUSPEND_UPDATE = 4;
	
	private IMovementType mMovementType = null;
	
 	private VectorNS mListenerPool = null;
	private VectorNS<AStatisticValue> mStatisticValuePool = null;
	private String[] mStatisticValuesName = null;
	private boolean[] mStaticValuesEnabled = null; 
 	private Timer mTimer;
 	private TimerTask mTask;
 	private Object mCurrentOwner;
 	private ITrack mCurrentTrack;
 	private int mSuspendCounter;
 	private boolean mHasNewValue = false;
	private int mTrackHash;
	private IApplication mMainApplication;
	private static StatisticProvider mMe = null;
	private StatisticValueTime mStatisticValueTime;
	/**
	 * Equals the number of values the constructor adds (37). getNumberOfValue returns this
	 * constant rather than the pool size, so it must change whenever a value is added or removed.
	 */
	private static final int STATISTICVALUES = 37;
	private boolean mStarted;
	private int mEnabledCounter;

	/**
	 * Stops the current singleton (timer and location listener) and drops it, so the next
	 * getInstance builds a fresh one.
	 */
	public static void initStatic(){
		if (mMe != null){
			mMe.stop(null);
			mMe = null;
			
		}
	}
	
	private StatisticProvider(){

		mStatisticValuePool = new VectorNS<AStatisticValue>(STATISTICVALUES);
		mListenerPool = new VectorNS(10);

		// Set before the pool is filled, so any code reached during construction that calls
		// getInstance gets this object instead of building a second one.
		mMe = this;

		mGPSListener = new GPSListener();

		// Each value gets the current pool size as its key, so the key equals its position: time
		// is 0, altitude 1, calories 2 and, by this order, speed 21. Lookups by a KEY constant go
		// by position, so reordering these lines changes which value a key returns.
		mStatisticValueTime = new StatisticValueTime(mStatisticValuePool.size());
		mStatisticValuePool.addElement(mStatisticValueTime);
		mStatisticValuePool.addElement(new StatisticValueAltitude(mStatisticValuePool.size()));
		mStatisticValuePool.addElement(new StatisticValueCalories(mStatisticValuePool.size()));
		mStatisticValuePool.addElement(new StatisticValueCaloriesOpenedTrack(mStatisticValuePool.size()));
		mStatisticValuePool.addElement(new StatisticValueTimeOpenedTrack(mStatisticValuePool.size()));

		mStatisticValuePool.addElement(new StatisticValueAltitudeMax(mStatisticValuePool.size()));
		mStatisticValuePool.addElement(new StatisticValueAltitudeMaxOpenedTrack(mStatisticValuePool.size()));
		mStatisticValuePool.addElement(new StatisticValueAltitudeMin(mStatisticValuePool.size()));
		mStatisticValuePool.addElement(new StatisticValueAltitudeMinOpenedTrack(mStatisticValuePool.size()));
		mStatisticValuePool.addElement(new StatisticValueAltitudeGain(mStatisticValuePool.size()));
		mStatisticValuePool.addElement(new StatisticValueAltitudeGainOpenedTrack(mStatisticValuePool.size()));
		mStatisticValuePool.addElement(new StatisticValueAltitudeLoss(mStatisticValuePool.size()));
		mStatisticValuePool.addElement(new StatisticValueAltitudeLossOpenedTrack(mStatisticValuePool.size()));
		mStatisticValuePool.addElement(new StatisticValueHighPerTimeGain(mStatisticValuePool.size()));
		mStatisticValuePool.addElement(new StatisticValueHighPerTimeGainOpenedTrack(mStatisticValuePool.size()));
		mStatisticValuePool.addElement(new StatisticValueHighPerTimeLoss(mStatisticValuePool.size()));
		mStatisticValuePool.addElement(new StatisticValueHighPerTimeLossOpenedTrack(mStatisticValuePool.size()));

		mStatisticValuePool.addElement(new StatisticValueDistanceTargetOpenedTrack(mStatisticValuePool.size()));
		mStatisticValuePool.addElement(new StatisticValueDistanceStartOpenedTrack(mStatisticValuePool.size()));
		mStatisticValuePool.addElement(new StatisticValueDistanceTotal(mStatisticValuePool.size()));
		mStatisticValuePool.addElement(new StatisticValueDistanceTotalOpenedTrack(mStatisticValuePool.size()));

		mStatisticValuePool.addElement(new StatisticValueSpeed(mStatisticValuePool.size()));
		mStatisticValuePool.addElement(new StatisticValueSpeedAverage(mStatisticValuePool.size()));
		mStatisticValuePool.addElement(new StatisticValueSpeedAverageOpenedTrack(mStatisticValuePool.size()));
		mStatisticValuePool.addElement(new StatisticValueSpeedMax(mStatisticValuePool.size()));
		mStatisticValuePool.addElement(new StatisticValueSpeedMaxOpenedTrack(mStatisticValuePool.size()));

		mStatisticValuePool.addElement(new StatisticValuePace(mStatisticValuePool.size()));
		mStatisticValuePool.addElement(new StatisticValuePaceMaxOpenedTrack(mStatisticValuePool.size()));
		mStatisticValuePool.addElement(new StatisticValuePaceMax(mStatisticValuePool.size()));
		mStatisticValuePool.addElement(new StatisticValuePaceAverage(mStatisticValuePool.size()));
		mStatisticValuePool.addElement(new StatisticValuePaceAverageOpenedTrack(mStatisticValuePool.size()));
		
		mStatisticValuePool.addElement(new StatisticValueCompassAngle(mStatisticValuePool.size()));

		mStatisticValuePool.addElement(new StatisticValueHeartRate(mStatisticValuePool.size()));
		mStatisticValuePool.addElement(new StatisticValueHeartRateMax(mStatisticValuePool.size()));
		mStatisticValuePool.addElement(new StatisticValueHeartRateAvg(mStatisticValuePool.size()));
		mStatisticValuePool.addElement(new StatisticValueHeartRateMaxOpenedTrack(mStatisticValuePool.size()));
		mStatisticValuePool.addElement(new StatisticValueHeartRateAvgOpenedTrack(mStatisticValuePool.size()));

		// The counter starts at the full pool size, while the enabled array starts out all false.
		mEnabledCounter = mStatisticValuePool.size();
		mStaticValuesEnabled = new boolean[mStatisticValuePool.size()];

 		mMovementType = new MovementType();
		// The movement type is the first listener, so it is the only one notified by the initTrack
		// call below.
		this.addListener((IStatisticListener)mMovementType);

		StatisticGeneralSettings.getInstance().initProperties();
		
		this.initTrack();
	}

	
	/**
	 * Returns null for keys outside 0 to size minus 1, such as -1 or 37, which is why
	 * updateInitValues checks each result.
	 */
	public AStatisticValue getStatistcValue(int _key) {

		if(_key < mStatisticValuePool.size() && _key >= 0) {
			return mStatisticValuePool.elementAt(_key);
		}

		return null;
	}

	/**
	 * ALL returns the pool field itself, so a caller that changes it changes the provider's pool.
	 * ENABLED keeps only enabled values, and any other number is treated as a category that must
	 * match and also be enabled. The null branch applies only if the pool has been emptied, since
	 * the constructor fills it.
	 */
	public VectorNS<AStatisticValue> getStatistcValues(final int _criterion) {
		
		if (mStatisticValuePool.isEmpty()) {
			
			return null;
			
		} else if (_criterion == ALL) {
			
			return mStatisticValuePool;
		
		} else if (_criterion == ENABLED) {
			
			return mStatisticValuePool.where(new IEntryFilter<AStatisticValue>(){
				public boolean shouldTakeEntry(AStatisticValue filter) {
					return filter.isEnabled();
				}
			});
			
		} else {
			
			return mStatisticValuePool.where(new IEntryFilter<AStatisticValue>(){
				public boolean shouldTakeEntry(AStatisticValue value) {
					return value.isEnabled() && value.getItemCategory() == _criterion;
				}
			});
			
		}
	}	
	
	/**
	 * Uses the same criterion rules as getStatistcValues and keeps the pool order, so index i of
	 * the result names element i of the filtered list.
	 */
	public String[] getStatistiValuesName(int _criterion) {
		VectorNS<AStatisticValue> values = getStatistcValues(_criterion);
		String[] ret = new String[values.size()];
		for (int i = 0; i < values.size(); i++) {
			ret[i] = values.elementAt(i).getName();
		}
		return ret;
	}
	
	public boolean[] getStatisticValuesEnabled() {
		return this.mStaticValuesEnabled;
	}

	public static IStatisticProvider getInstance() {
		if(mMe == null) {
			synchronized (StatisticProvider.class) {
				if(mMe == null) {
					mMe = new StatisticProvider();
				}
			}
		}

		return mMe;
	}

 	
	
	/**
	 * A non-null owner that differs from the current one resets every value. Restarting with the
	 * same owner keeps the totals, and a null owner never resets but still replaces the current
	 * owner. Exceptions from the reset or the listener registration are printed, and the timer is
	 * still set up.
	 */
	public void start(final Object owner) {
		mSuspendCounter = 0;
		try {
			if (owner != null && owner != mCurrentOwner) {
				reset(StatisticProvider.ALL);
			}
			mStarted = true;
			LocationProvider.getInstance().addLocationListener(mGPSListener);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		mCurrentOwner = owner;
		// Only creates a Timer when none exists. stop cancels and clears it, because a cancelled
		// java.util.Timer cannot schedule again.
		if (mTimer == null) {
			mTimer = new Timer();
		}
		// A task left in place means one is already running, so repeated start calls schedule no
		// second ticker. pause clears the task but keeps the timer, so the next start adds a new
		// task to the existing timer.
		if (mTask == null) {
			mTask = new TimerTask() {
				public void run() {
					// Runs on the timer's thread, so listeners get reason 0 from that thread once
					// a second.
					mStatisticValueTime.update((ILocation) null, 1);
					notifyAllStatisticListener(0);
				}
			};
			mTimer.schedule(mTask, 0, 1000);
		}
	}
 
 	
 
	/**
	 * The owner is cleared only if it is the same object that started the provider. stop(null), as
	 * used by initStatic, leaves the owner in place.
	 */
	public void stop(final Object owner) {
 
 		pauseInternal();
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = null;
		if (owner != null && owner == mCurrentOwner) {
			mCurrentOwner = null;
		}

		mStarted = false;
	}

	/**
	 * Shared by pause and stop. It cancels the ticking task and unsubscribes from locations,
	 * skipping the unsubscribe when the static provider field is null, and prints any exception
	 * instead of passing it on.
	 */
	private void pauseInternal() {
		try {
			if (mTask != null) {
				mTask.cancel();
				mTask = null;
			}

			if (LocationProvider.This != null) {
				LocationProvider.This.removeLocationListener(mGPSListener);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
 
 	
 
	public void pause() {
 
		pauseInternal();

		// After the ticker is stopped, the time value gets one last update in mode 2.
		mStatisticValueTime.update((ILocation) null, 2);
	 
	}

	
	/**
	 * Ignores a listener that is already registered, so no listener is notified twice per event.
	 */
	public void addListener(IStatisticListener _listener) {
	 
		if(!mListenerPool.contains(_listener)) {
			mListenerPool.addElement(_listener);
		}
	}

	
	public void removeListener(IStatisticListener _listener) {
		mListenerPool.removeElement(_listener);
	}

	
	public void update(ILocation _location){
 
		boolean qualityOk = true;

		// The null check comes first, so the later calls are only made on a real fix. A fix with
		// quality level 0 or 1, or with an altitude of exactly 0.0, is skipped.
		if(_location == null || _location.getQualityLevel() <= 1 || _location.getLocation().getAltitude() == 0.0f) {
			qualityOk = false;
		}

		if(qualityOk) {
			for(int i = 0; i < mStatisticValuePool.size(); ++i) {
				final AStatisticValue v = mStatisticValuePool.elementAt(i);
		
				if (v.mCategory == CategoryRecordingTrack) {
					v.update(_location, 1);
				}
			}
		}
 
		// Set even when the fix was rejected, so hasNewValue can report true after an update that
		// changed nothing.
		this.mHasNewValue = true;
	}

 	
	/**
	 * Applies no quality check and feeds only the opened-track values, in mode 4.
	 */
	public void update(Coordinate _location){
 		for(int i = 0; i < mStatisticValuePool.size(); ++i) {
			final AStatisticValue v = mStatisticValuePool.elementAt(i);

			if (v.mCategory == CategoryOpenedTrack) {
				v.update(_location, 4);
			}
		}

		this.mHasNewValue = true;
 
	}
	
	
	
	/* (non-Javadoc)
	 * @see fendelor.statistic.IStatisticManager#updateInitValues(fendelor.location.ILocation)
	 */
	public void updateInitValues(ILocation _location) {
		
        // Primes speed and altitude from the given fix in mode 4. The two distance values are
        // primed only when the application reports an opened track.
        AStatisticValue speed = getStatistcValue(StatisticValueSpeed.KEY);
        if (speed != null)
        	speed.update(_location, 4);
        AStatisticValue alt = getStatistcValue(StatisticValueAltitude.KEY);
        if (alt != null)
        	alt.update(_location, 4);        

        if (fendelor.apps.common.Application.getInstance().getTrack().getOpenedTrackApp() != null){
			

	        // Distance-Target holen und mit dem Startwert initialisieren 
	        AStatisticValue distTarget = getStatistcValue(StatisticValueDistanceTargetOpenedTrack.KEY);
	        if (distTarget != null){
	        	distTarget.update(_location, 4);
	        }

	        // Distance-Start holen und mit dem Startwert initialisieren 
	        AStatisticValue distStart = getStatistcValue(StatisticValueDistanceStartOpenedTrack.KEY);
	        if (distStart != null){
	        	distStart.update(_location, 4);
	        }
        }        
        
 	}

	
	/**
	 * Sends a null location in mode 3 to every opened-track value. initTrack calls it right after
	 * resetting that category.
	 */
	private void initTrackValues() {

		for(int i = 0; i < mStatisticValuePool.size(); ++i) {
			final AStatisticValue v = mStatisticValuePool.elementAt(i);

			if (v.mCategory == CategoryOpenedTrack) {
				v.update((ILocation) null, 3);
			}
		}
	}

	 
	public void setTrack(ITrack _track) {
		mCurrentTrack = _track;
	}

 
	/**
	 * Fetches the track from the application once and caches it. setTrack(null) makes the next
	 * call fetch it again.
	 */
	public ITrack getTrack() {
		if(mCurrentTrack == null) {
			if(mMainApplication == null)  {
				mMainApplication = Application.getInstance();
			}
			mCurrentTrack = mMainApplication.getTrack();
		}
		return mCurrentTrack;
	}

 
	
	public int getNumberOfValue() {
		return STATISTICVALUES;
	}
 

	public IMovementType getMovementTypeInstance(){
		return this.mMovementType;
	}

	
	/**
	 * Passing ALL (1) resets every value, and any other number resets only the values of that
	 * category. Either way the dirty flag is set and the suspend counter becomes 2. start sets
	 * that counter back to 0.
	 */
	public void reset(int category) {
	 
		AStatisticValue cur = null;
		
		for(int i = 0; i < mStatisticValuePool.size(); ++i) {
			
			cur = mStatisticValuePool.elementAt(i);
			
			if (cur.getItemCategory() == category || category == ALL) {
				cur.reset();				
			}
		}
		
		this.mHasNewValue = true;
		
		this.mSuspendCounter = SUSPEND_AFTER_RESET;
	}

 
	
	/**
	 * Does nothing until an Application instance exists. Otherwise it resets and re-primes the
	 * opened-track values, then notifies listeners with reason 1.
	 */
	public void initTrack() {

		
		if (Application.getInstance() != null) {
			Application.getInstance().getTrack().getOpenedTrackApp();
			reset(StatisticProvider.CategoryOpenedTrack);
			initTrackValues();
			this.notifyAllStatisticListener(1);
		}
	}

 
	/**
	 * Reads and clears the flag in one call, so two calls in a row after an update return true and
	 * then false.
	 */
	public boolean hasNewValue() {
		boolean hasValue = false;

		if(mHasNewValue) {
			mHasNewValue = false;
			hasValue = true;
		}

		return hasValue;
	}

 	
	public boolean isStarted() {
		return mStarted;
	}
	
  	
   	// ******************************  Internal  *********************************** /

	private void notifyAllStatisticListener(int reason) {
		// Walks the list by index and casts each entry, so the list must hold only
		// IStatisticListener objects, which addListener ensures.
		for(int i = 0; i < mListenerPool.size(); ++i) {
			IStatisticListener listener = (IStatisticListener) mListenerPool.elementAt(i);
			listener.notifyStatisticValueChange(reason);
		}
	}

}
