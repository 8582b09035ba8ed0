/*
 * Keeps one process-wide location provider in the static This. init picks its type from the stored
 * GPS source property, and getInstance builds it and registers the location, altitude and
 * coordinate-format properties with the provider as their listener. Subclasses supply startImpl,
 * stopImpl, getStateImpl, reset and getLastKnownLocation. start and stop wrap these and tell
 * listeners about the change by briefly overriding what getState returns. Each notification checks
 * the signal state for sound cues, runs the registered GPS timers, then calls listeners in
 * priority order. adjustAltitude replaces or smooths a fix's altitude according to the chosen
 * source and filter.
 */
package fendelor.location;

import shared.onyx.location.ILocationListener;
import java.util.Vector;

import onyx.elevation.Elevations;
import onyx.elevation.IElevationModel;

import fendelor.apps.common.Application;
import fendelor.apps.common.IProvider;
import fendelor.apps.common.PhoneInfo;
import fendelor.gps.GpsReceiver;
import fendelor.lang.StringTable;
import fendelor.map.MapComponentAdapter;
import fendelor.sound.SoundManager;
import fendelor.statistic.filter.WeightedAverageFilter;
import fendelor.util.ApemapAnalytics;
import fendelor.util.DirectoryManager;
import shared.onyx.util.IPropertyListener;
import fendelor.util.Log;
import fendelor.util.PropertyManagerMe;
import fendelor.util.PropertyTypeInfo;
import fendelor.util.PropertyValidatorChoice;

public abstract class LocationProvider implements IPropertyListener, IProvider
{
	/**
	 * Kept in descending priority order by addLocationListener; getInstance can replace it with
	 * the previous provider's vector when switching type.
	 */
	protected Vector mListeners = new Vector();
	
	public static final int UNKNOWN = 0;
	public static final int BLUETOOTH = 1;
	public static final int JSR179 = 2;
	public static final int SIMULATOR = 3;

	public static final int HGE = 4;

	/**
	 * Pseudo-states that getState reports only while start or stop is notifying listeners; their
	 * values do not overlap AVAILABLE through NET_AVAILABLE.
	 */
	public static final int
		GPS_STARTED = 5,
	GPS_STARTED_FROM_START_APP = 6,
	GPS_STOPPED = 7;
			
	public static final int AVAILABLE = 1;
	public static final int TEMPORARILY_UNAVAILABLE = 2;
	public static final int OUT_OF_SERVICE = 3;
	public static final int NET_AVAILABLE = 4;

	/**
	 * Indices of the altitude-source choice registered in getInstance; the chosen index is held in
	 * mAltValues.
	 */
	public static final int ALT_GPS=0, ALT_BAR=1, ALT_MOD=2;

	// altitude filter strengths
	public static final int ALT_FILER_NO=0, ALT_FILER_LIGHT=1, ALT_FILER_STRONG=2, ALT_FILER_VERY_STRONG=3;
	
	/**
	 * Set by a successful probe in init and whenever getInstance builds a provider; initStatic
	 * clears it so the next getInstance() reads the GPS source property again.
	 */
	protected static boolean mPropertiesInitialized = false;
	
	/**
	 * getInstance compares this with the requested type to decide whether to replace the current
	 * provider.
	 */
	public static int type = UNKNOWN;
	/**
	 * Offset added by filterAltitude after smoothing; propertyChanged keeps the previous value for
	 * inputs outside -99..99.
	 */
	protected static int altAdjustment = 0;

	protected int mAltValues;

	
	/**
	 * The single live provider, or null before getInstance, after initStatic, or when the
	 * requested type matched no case.
	 */
	public static LocationProvider This = null;
	
	
	static final String PROPERTY_GPS_SOURCE =
		"gps source",
	PROPERTY_GPS_ALT_ADJ = "alt_adjustment",
	PROPERTY_AGPS_ALLOWED = "agps",
	PROPERTY_COORDINATE_FORMAT = "coordinate format",
	PROPERTY_ALT_VALUES = "alt_values",
	PROPERTY_ALT_FILTER = "alt_filter",
	PROPERTY_LOCAL_DIST = "local_dist",
	 PROPERTY_USE_ORIENATION = "use orientation";
	

	public static final int STATE_NO_OVERRIDE = -1;
	
	/**
	 * While not STATE_NO_OVERRIDE, getState returns this instead of getStateImpl; it is only set
	 * inside try/finally so it always reverts.
	 */
	private int mOverrideState = STATE_NO_OVERRIDE;
	
	/**
	 * Last state seen by signal, used to play a sound only on transitions; being static, it
	 * carries over when the provider is replaced.
	 */
	private static long mLastState;
	private static long mTime;
	
	private boolean mStarted;
	
	public void ShowLocationProviderStatusAltertsChecked()
	{
		
	}
	
	/**
	 * Listeners see GPS_STOPPED from getState and a null location. A second stop does nothing
	 * because mStarted is already false.
	 */
	public void stop()
	{
		if (mStarted)
		{
			mStarted = false;
			stopImpl();
			
			try
			{
				mOverrideState = GPS_STOPPED;
				notifyLocationListeners(this);
			}
			finally
			{
				mOverrideState = STATE_NO_OVERRIDE;
			}
		}
	}
	
	/**
	 * Listeners are told about the start before startImpl runs. If startImpl throws, mStarted
	 * stays false and the connect counter is not increased, so a later start tries again.
	 */
	public void start(int updateInterval, int notificationState) throws Exception
	{
		if (!mStarted)
		{
			try
			{
				mOverrideState = notificationState;
				notifyLocationListeners(this);
			}
			finally
			{
				mOverrideState = STATE_NO_OVERRIDE;
			}

			startImpl(updateInterval);

			mStarted = true;

			++ApemapAnalytics.values().mConnectGPSCount;
		}
	}

	public void start(int updateInterval) throws Exception
	{
		start(updateInterval, GPS_STARTED);
	}

	public int getState()
	{
		int lRet;
		
		if (mOverrideState != STATE_NO_OVERRIDE)
		{
			lRet = mOverrideState;
		}
		else
		{
			lRet = getStateImpl();
		}
		
		return lRet;
	}

	/**
	 * Defaults report no sensor support; providers that have sensors override these.
	 */
	public boolean hasOrientation()
	{
		return false;
	}
	public boolean hasPressure()
	{
		return false;
	}

	public boolean isActive()
	{
		return false;
	}

	public boolean enableMagnetic(boolean en)
	{
		return false;
	}

	public boolean enablePressure(boolean en)
	{
		return false;
	}

	
	/**
	 * Only records the flag; nothing in this class reads mPause.
	 */
	public void pause(boolean p)
	{
	mPause = p;
	}

	

	
	protected boolean mPause;

	
	/**
	 * Stops the current provider and empties its listener vector, so nothing is carried over to
	 * the next instance. Clearing the flag makes the next getInstance() rerun init.
	 */
	public static void initStatic()
	{
		mPropertiesInitialized = false;
		
		if (This != null)
		{
			This.stop();
			
			if (This.mListeners != null)
				This.mListeners.removeAllElements();
			
			This = null;
		}

	}
	
	/**
	 * init resolves type from the property only while mPropertiesInitialized is false; later calls
	 * reuse the stored type.
	 */
	public static LocationProvider getInstance() throws Exception
	{
		init();
		
		return getInstance(type);
	}
	
	/**
	 * Asking for the current type returns the existing instance without registering properties
	 * again. Example: a BLUETOOTH provider exists and JSR179 is requested; the old one is stopped
	 * and its listeners move to the new instance. UNKNOWN matches no case, so null is returned.
	 */
	public static LocationProvider getInstance(int provider_type) throws Exception
	{
		Vector listeners = null;

		if ((This != null) && (type != provider_type))
		{
			This.stop();
			
			// keep the registered listeners for the new provider
			listeners = This.mListeners;
			This = null;
		}

		if (This == null)
		{
			type = provider_type;

			mPropertiesInitialized = true;
			
			switch (type)
			{
			case BLUETOOTH: This = new GpsReceiver(); type = BLUETOOTH;break;
			case JSR179:
					// Loaded by name so the class is only needed when JSR179 is chosen; forName or
					// newInstance failures propagate to the caller, with type already changed and
					// This null.
					Class c = Class.forName("fendelor.location.LocationProviderInternal");
					This = (LocationProvider)c.newInstance(); type = JSR179;
					break;
			case SIMULATOR:
				{
				// The simulator replays gps.trk from the app directory, falling back to gps.txt
				// when that file is missing.
				String source_file = Application.getInstance().getDirectory(
					"app") + "/gps.trk";
				
				if (!DirectoryManager.doesFileExist(source_file))
					source_file =	Application.getInstance().getDirectory(
					"app") +"/gps.txt";
				
				This = new GpsReceiver(
					source_file,
					false);
				type = type = SIMULATOR;
				}
				break;
				
			case HGE:
				{
					GpsReceiver ret = new GpsReceiver(
							"comm:AT5;baudrate=9600",
							true);
					This = ret;
				}
				break;
			}

			if (This != null)
			{
				// Old listeners are kept only if the new instance registered none of its own;
				// otherwise they are dropped.
				if ((listeners != null) && (This.mListeners.size() == 0))
				{
	
					This.mListeners = listeners;
				}
				
				
				// register the location related properties
				PropertyManagerMe.getInstance().setPropertyTypeInfo(PROPERTY_GPS_ALT_ADJ,
					"" + PhoneInfo.getPhone().getDefaultGpsHeightCorrection(),
					new PropertyTypeInfo(72, 3, 2,
				StringTable.mPropAltAdjustment,
				StringTable.mPropAltAdjustmentInfo,
				null,
				This
				));
				// Each propertyChanged call right after registration loads the stored value into
				// the fields, so altAdjustment, the coordinate format and the filter are set
				// before the first fix.
				This.propertyChanged(PROPERTY_GPS_ALT_ADJ);

				PropertyManagerMe.getInstance().setPropertyTypeInfo(PROPERTY_AGPS_ALLOWED,
						"true",
						new PropertyTypeInfo(
								8,
								2, 162,
								StringTable.mPropAGpsAllowed,
								StringTable.mPropAGpsAllowedInfo));

				PropertyManagerMe.getInstance().setPropertyTypeInfo(PROPERTY_USE_ORIENATION,
						"true",
						new PropertyTypeInfo(8, 2, 2,
				StringTable.mPropUseCompass,
				StringTable.mPropUseCompassInfo));

				// coordinate format property
				PropertyManagerMe.getInstance().setPropertyTypeInfo(PROPERTY_COORDINATE_FORMAT,
					"0",
					new PropertyTypeInfo(8, 1, 2,
				StringTable.mPropCoordinateFormat,
				StringTable.mPropCoordinateFormatInfo,
				new PropertyValidatorChoice(Coordinate.COORDINATE_FORMATS),
				This));
				This.propertyChanged(PROPERTY_COORDINATE_FORMAT);

				String[] ss;
				
				// With pressure support the list has three entries, without it two, so a stored 1
				// means a different source in each case; adjustAltitude and propertyChanged map
				// it.
				if (PhoneInfo.getPhone().PropertyCanUsePressure)
				{
					ss = new String[] {
				"GPS",
				"Luftdruck",
				"H\u00f6henmodell"};
				}
				else
				{
					ss = new String[] {
				"GPS",
				"H\u00f6henmodell"};
				}
				
				
				PropertyManagerMe.getInstance().setPropertyTypeInfo(PROPERTY_ALT_VALUES,
					"0", new PropertyTypeInfo(8,
					3, 2,
				StringTable.mPropAltitudeSource,
				StringTable.mPropAltitudeSourceInfo,
				new PropertyValidatorChoice(ss),
				This
				));
				This.propertyChanged(PROPERTY_ALT_VALUES);
				
				PropertyManagerMe.getInstance().setPropertyTypeInfo(PROPERTY_ALT_FILTER,
						"1", new PropertyTypeInfo(8,
						3, 2,
				StringTable.mPropAltitudeFilter,
				StringTable.mPropAltitudeFilterInfo,
				new PropertyValidatorChoice(
						new String[]{
								StringTable.mPropAltFilterNo,
								StringTable.mPropAltFilterEasy,
								StringTable.mPropAltFilterStrong,
								StringTable.mPropAltFilterVeryStrong
						}),
				This
				));
				
				This.propertyChanged(PROPERTY_ALT_FILTER);

				PropertyManagerMe.getInstance().setPropertyTypeInfo(PROPERTY_LOCAL_DIST,

						"false",
						new PropertyTypeInfo(8, 2, 162,
				StringTable.mPropLocalDist,
				StringTable.mPropLocalDistInfo));
				
				This.propertyChanged(PROPERTY_LOCAL_DIST);

				
			}
		}
		return This;
	}
	
	
	public static int getType() {
		return type;
	}
	
	public abstract void reset();

	/**
	 * Toggles the map colour flag at most once per 500 ms, and only after the map reports being
	 * shown. Example: last toggle at 400 ms; a call at 1000 ms toggles, a call at 1200 ms does
	 * not.
	 */
	public static void colorSwitch()
	{
		long curTime = System.currentTimeMillis();
		if (curTime - mTime > 500 && MapComponentAdapter.mIsShown) {
			MapComponentAdapter.mColorSwitch = !MapComponentAdapter.mColorSwitch;
			MapComponentAdapter.mIsShown = false;
			mTime = curTime;

		}
	}

	public abstract ILocation getLastKnownLocation() throws Exception;
	
	protected abstract void startImpl(int updateInterval) throws Exception;
	
	protected abstract void stopImpl();
	
	protected abstract int getStateImpl();

	
/**
 * Inserts before the first entry whose priority is less than or equal to the new one, so a
 * newcomer goes ahead of equal priorities. Example: priorities [5,3,1] plus a new 3 gives [5,new
 * 3,3,1]. A listener already present is ignored.
 */
public void addLocationListener(ILocationListener listener)
{
	synchronized(mListeners)
	{
		if (!mListeners.contains(listener))
		{
			int i;
			
			for(i = 0; i < mListeners.size(); ++i)
			{
				ILocationListener l = (ILocationListener)mListeners.elementAt(i);
				
				if (l != null && l.getPriority() <= listener.getPriority())
					break;
			}
			
			mListeners.insertElementAt(listener, i);
		}
	}
}	

public void removeLocationListener(ILocationListener listener)
{
	synchronized(mListeners)
	{
		mListeners.removeElement(listener);
	}
}
public boolean containsLocationListener(ILocationListener listener)
{
	synchronized(mListeners)
	{
		return	mListeners.contains(listener);
	}
}
	

	 /**
	  * A duplicate timer is ignored; registered timers are checked at every listener notification.
	  */
	 public void addGpsTimer(GpsTimer timer)
	 {
		 synchronized(mScheduledTimers)
		 {
			if (!mScheduledTimers.contains(timer))
				mScheduledTimers.addElement(timer);
		 }
	 }
	 
	 public void removeGpsTimer(GpsTimer timer)
	 {
		 synchronized(mScheduledTimers)
		 {
			mScheduledTimers.removeElement(timer);
		 }
	 }	

	
/**
 * Replaces the altitude only when the fix has none (at or below 0) or the model's height
 * difference is below 40, and returns true only then. Example: GPS 512, model 498, diff 25 gives
 * 498; with diff 60 the altitude stays 512. Model errors are printed and count as false.
 */
private boolean takeAltitudeFromHeightModel(ILocation loc)
{
	boolean z = true;
	IElevationModel map = Elevations.getDefaultModel();
	
	Coordinate c = loc.getLocation();
	
	if (map != null && c != null)
	{
		try
		{
			int[] alt_and_diff =  map.getElevationAndHeightDiff(c);
			
			int alt = alt_and_diff[0],
			diff = alt_and_diff[1];
			
			if (c.getAltitude() <= 0 || diff < 40) {
			    c.setAltitude(alt);
			    return z;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	return false;
}

/**
 * Null means no smoothing; a property change replaces it, discarding its history.
 */
private WeightedAverageFilter mWeightedAverageFilter;

/**
 * Weight is 100 divided by vertical precision, so sharper fixes count more: precision 5 gives 20,
 * 50 gives 2, above 100 gives 0, and 0 or less gives 1. Altitude is truncated to int and clamped
 * at 0 before the offset is added.
 */
private void filterAltitude(ILocation loc, float offset)
{
	if(loc != null && loc.hasLocation()) {
	    Coordinate c = loc.getLocation();
	    int altitude=(int)c.getAltitude();
	    
	    int altitudeWeight = (int)loc.getPrecisionVertical();
	    if(altitudeWeight > 0) {
		altitudeWeight = 100 / altitudeWeight;
	    } else {
		altitudeWeight = 1;
	    }
	    if (mWeightedAverageFilter != null) {
	    	altitude  = mWeightedAverageFilter.filterValue(altitude,altitudeWeight);
	    }
	    if(altitude<0) { altitude=0; }
	    c.setAltitude(altitude+offset);
	}
}

/**
 * The model source falls back to filtering the GPS altitude when the model gives nothing. The
 * barometric source leaves the altitude untouched, and the GPS source is always filtered.
 */
protected void adjustAltitude(ILocation loc)
{
	boolean resultFromModel = false;
	int altSource = mAltValues;

	// Without pressure support the list has two entries, so index 1 is the elevation model.
	if (altSource == ALT_BAR && !PhoneInfo.getPhone().PropertyCanUsePressure)
	{
		altSource = ALT_MOD;
	}

	if (altSource == ALT_MOD)
	{
		resultFromModel = takeAltitudeFromHeightModel(loc);
		
	}

	if (!(resultFromModel) && altSource != ALT_BAR)
	{
		filterAltitude(loc, altAdjustment);
	}
}


/**
 * Sends the last known location again; errors from getLastKnownLocation are printed rather than
 * thrown.
 */
public static void fireLocation()
{
	if (This != null)
	{
	try
	{
		This.notifyLocationListeners(This.getLastKnownLocation());
	}
	catch (Exception ex)
	{
		ex.printStackTrace();
	}
	}
}

/**
 * Any state other than AVAILABLE clears Compass.mHasSpeed. Entering AVAILABLE plays one sound, and
 * leaving it for TEMPORARILY_UNAVAILABLE or OUT_OF_SERVICE plays another. Other transitions, such
 * as to GPS_STOPPED, are recorded silently.
 */
private void signal()
{
	int state = getState();

	if (state == HGE)
		return;
	
	if (state != AVAILABLE)
	{
		Compass.mHasSpeed = 0;
	}

	if (mLastState != state)
	{

	if (state == AVAILABLE)
	{
		SoundManager.me.GpsSignalAvailable.play();
	}
	else if (mLastState == AVAILABLE && (state == TEMPORARILY_UNAVAILABLE
			|| state == OUT_OF_SERVICE))
	{
		SoundManager.me.GpsSignalLost.play();
	}
	
	mLastState = state;
	}
}

protected void notifyLocationListeners(ILocation l)
{
	notifyLocationListeners(this, l);
}

/**
 * Used for state notifications, so listeners get a null location.
 */
protected void notifyLocationListeners(LocationProvider p)
{
	notifyLocationListeners(p, null);
}

private void processGpsTimers()
{
	for (int i = 0; i < mScheduledTimers.size(); ++i)
	{
		GpsTimer curTimer = (GpsTimer)mScheduledTimers.elementAt(i);
		curTimer.checkTimer();
	}
}

/**
 * Listeners are called in list order, highest priority first. A listener's exception is printed
 * and logged and the loop goes on, and null entries are skipped.
 */
private void notifyLocationListeners(LocationProvider p, ILocation l)
{
	signal();

	processGpsTimers();
	
	ILocationListener listener = null;
	
	for(int i = 0; i < mListeners.size(); ++i)
	{
		try
		{
			listener = (ILocationListener) mListeners.elementAt(i);
			
			if (listener != null)
			{
			listener.locationUpdated(p, l);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			
			Log.logErrorNoUi("Notify LocationListener failed! " + listener, e);
		}
	}

}
	
 /**
  * Names not handled here are ignored.
  */
 public synchronized void propertyChanged(String name)
	throws Exception
	{
	 	if (name.equals(PROPERTY_GPS_ALT_ADJ))
		{
			int value = PropertyManagerMe.getInstance().getPropertyInt(name);
	
			if ( (value < 100) && (value > -100))
			{
				altAdjustment = value;
			}
		}
	 	else if (name.equals(PROPERTY_COORDINATE_FORMAT))
		{
			String val = PropertyManagerMe.getInstance().getProperty(
				name);
			Coordinate.STD_COORDINATE_FORMAT = Coordinate.str2format(val);
		}
		else
		if (name.equals(PROPERTY_ALT_VALUES))
		{
			mAltValues = PropertyManagerMe.getInstance().getPropertyInt(
					PROPERTY_ALT_VALUES);
			
			// enablePressure's result is ignored; only the barometric choice on a device with
			// pressure support turns pressure on.
			switch (mAltValues)
			{
				case ALT_GPS: enablePressure(false);return;
				// Without pressure support, ALT_BAR falls through to ALT_MOD and disables pressure.
				case ALT_BAR: if (PhoneInfo.getPhone().PropertyCanUsePressure) {
					enablePressure(true);
					break;
				}
				case ALT_MOD: enablePressure(false);
			}
		}
		else
			if (name.equals(PROPERTY_ALT_FILTER))
			{
				int altFilterMode = PropertyManagerMe.getInstance().getPropertyInt(PROPERTY_ALT_FILTER);
				// Stronger settings pass larger values to the filter; any other stored value keeps
				// the current filter.
				switch(altFilterMode) {
				case ALT_FILER_NO: mWeightedAverageFilter = null;
									break;
				case ALT_FILER_LIGHT: mWeightedAverageFilter = new WeightedAverageFilter(10);
										break;
				case ALT_FILER_STRONG: mWeightedAverageFilter = new WeightedAverageFilter(30);
										break;
				case ALT_FILER_VERY_STRONG: mWeightedAverageFilter = new WeightedAverageFilter(100);
											break;
				}
			} else
				if (name.equals(PROPERTY_LOCAL_DIST)) {
					javax.microedition.location.LocationProvider.mLocalDistanceCalculationEnforced = PropertyManagerMe.getInstance().getPropertyBool(PROPERTY_LOCAL_DIST);
				}
	 	
	}

 /**
  * TEMPORARILY_UNAVAILABLE does not count as stopped.
  */
 public static boolean isStoppedState(int state)
 {
	return state == OUT_OF_SERVICE || state == GPS_STOPPED;
 }

 public String getSearchGpsString()
 {
 	return StringTable.mInfoNoSat;
 }
 
public String toString() {
	return "LocationProvider";
}

/**
 * Equality rests on toString, so providers that do not override it all compare equal; the constant
 * hashCode fits that.
 */
public boolean equals(Object obj) {
	if (obj != null)
		return toString().equals(obj.toString());
	else
		return false;
}

public int hashCode() {
	return 1;
}

 	private Vector mScheduledTimers = new Vector();

	/**
	 * Only the probing branch sets mPropertiesInitialized; choosing Bluetooth or HGE leaves it
	 * false until getInstance builds a provider. The choice labels depend on whether a system
	 * property is present.
	 */
	private static void init()
	{
		if (!mPropertiesInitialized)
		{
			type = UNKNOWN;

			try
			{
					PropertyValidatorChoice choice = new
						PropertyValidatorChoice(
								System.getProperty("com.sonyericsson.imei") == null
								? StringTable.mPropGpsSourceValues
								: StringTable.mPropGpsSourceValues2);
					PropertyManagerMe.getInstance().setPropertyTypeInfo(PROPERTY_GPS_SOURCE, "0",
						new PropertyTypeInfo(
						72,
						3,
						PhoneInfo.getPhone().PropertyHideFlag_GpsSource | 2,
						StringTable.mPropGpsSource,
						StringTable.mPropGpsSourceInfo,
						choice,
						PropertyManagerMe.EXIT_REQUESTED));

					int value =
						PropertyManagerMe.getInstance().getPropertyInt(
						PROPERTY_GPS_SOURCE);

					// On this vendor check, a missing Bluetooth midlet property forces the default
					// source.
					if (PhoneInfo.isVendor(5) &&
						Application.getInstance().getMidletProperty("Bluetooth") == null)
					{
						value = 0;
					}
					
					if (value == 1)
					{
						type = BLUETOOTH;
					}
					else if (value == 2)
					{
						type = HGE;
					}
					else
					{
						if (type == UNKNOWN)
						{
						try
						{
							// Probes for the JSR-179 API first, then the Bluetooth API; if neither
							// class loads, the type stays UNKNOWN.
							Class.forName("javax.microedition.location.LocationProvider");
							type = JSR179;
						}
						catch (Throwable e1)
						{
							try
							{
								Class.forName("javax.bluetooth.DiscoveryAgent");

								type = BLUETOOTH;
							}
							catch (Throwable e)
							{
								type = UNKNOWN;
							}
						}
						}

						mPropertiesInitialized = true;
					}
			}
			catch (Exception ex)
			{
				Log.logErrorNoUi("LocationProvider init", ex);
			}
		}
	}

}
