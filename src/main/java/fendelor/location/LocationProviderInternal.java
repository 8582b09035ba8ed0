/*
 * Turns fixes from the platform's JSR-179 location provider into this application's ILocation
 * objects and passes them to the inherited listener machinery. startImpl creates the platform
 * provider and registers an anonymous listener. Each callback either counts an invalid fix or
 * builds a LocationNotifier, which runs on the LOCATION_PROVIDER executor and may swap the fix for
 * a parsed NMEA sentence object. mState, the two counters and mLastLocation are shared by the
 * callback, the notifier and the quality rating. getStateImpl and the alert helpers report
 * provider state and GPS permission problems to the user.
 */
package fendelor.location;

import java.util.Date;

import javax.microedition.location.Criteria;
import javax.microedition.location.Location;
import javax.microedition.location.LocationListener;
import javax.microedition.location.Orientation;
import javax.microedition.location.QualifiedCoordinates;

import onyx.microedition.location.ILocationProviderEx;

import fendelor.apps.common.Application;
import fendelor.apps.common.PhoneInfo;
import fendelor.gui.AlertBox;
import fendelor.lang.StringTable;
import fendelor.protocol.nmea0183.ProtocolHandler;
import fendelor.protocol.nmea0183.SentenceBase;
import fendelor.util.DateHelper;
import fendelor.util.Executor;
import fendelor.util.ExecutorId;
import fendelor.util.Log;
import fendelor.util.PropertyManagerMe;
import fendelor.util.StringTokenizer;

public class LocationProviderInternal extends LocationProvider implements Runnable {
    /**
     * MIME type passed to Location.getExtraInfo to ask for the raw NMEA sentences behind a fix.
     */
    private final static String NMEA = "application/X-jsr179-location-nmea";
    /**
     * Horizontal-accuracy limits used by getQualityLevel; a fix must be strictly below a limit to
     * reach that level, so a smaller limit means a higher level.
     */
    public static final int GPS_ACCURACY_THRESHOLD_QUALITY_LEVEL_1 = 1500;
    public static final int GPS_ACCURACY_THRESHOLD_QUALITY_LEVEL_2 = 300;
    public static final int GPS_ACCURACY_THRESHOLD_QUALITY_LEVEL_3 = 150;
    public static final int GPS_ACCURACY_THRESHOLD_QUALITY_LEVEL_4 = 50;
    
    /**
     * Set in the constructor; when true, startImpl first asks for a provider with speed, course
     * and altitude, and getLocation reports the real course instead of -1; it is cleared if that
     * request yields no provider.
     */
    private boolean hasCourseInfo;
    private LocationListener mListener;
    /**
     * Last location handed to listeners; when it is a SentenceBase it is reused to carry later
     * fixes that parsed no sentence of their own.
     */
    private ILocation mLastLocation;
    /**
     * Lets ShowLocationProviderStatusAltertsChecked alert only on the change from available to not
     * available.
     */
    private boolean mGpsWasPreviouslyAvailable = false;
    /**
     * Static, so once the background alert has been shown it is suppressed for every instance.
     */
    private static boolean mShowBackgroundRereshAlertOnce = true;

    private javax.microedition.location.LocationProvider provider;
    /**
     * Non-null only when the platform provider also implements ILocationProviderEx; every helper
     * that uses it falls back when it is null.
     */
    private ILocationProviderEx providerEx;
    
    public static boolean needOrientation;
    /**
     * Becomes true on the first providerStateChanged callback; from then on getStateImpl trusts
     * the platform's state over mState.
     */
    private boolean hasStateInfo;
    private boolean mHasOrientation;

    // 1 = available, 2 = temporarily unavailable, 3 = out of service, 4 = network-based fix
    private int mState = 3;
    private QualifiedCoordinates mNewQc;

    /**
     * Counts consecutive notifier runs that produced no location; after more than 10 in a row
     * mLastLocation is dropped.
     */
    private int mValidlyCounter;
    /**
     * Counts consecutive invalid callbacks; the third one in a row marks the state temporarily
     * unavailable.
     */
    public int mValidCounter;
    private ProtocolHandler nmeaSentence;

    @Override    
    public boolean enableMagnetic(boolean en){
    	// Without the extended provider nothing can be switched, so false is returned.
    	if(providerEx != null)
    		return providerEx.enableMagnetic(en);
    	return false;
    }
    
    @Override   
    public boolean enablePressure(boolean en){
    	if(providerEx != null)
    		return providerEx.enablePressure(en);
    	return false;
    }
    
    @Override
    public void ShowLocationProviderStatusAltertsChecked(){
    	// A network-based fix (state 4) also counts as not available here. Example: the states 1,
    	// 2, 2 alert once, on the second call only.
    	boolean anyGpsAvailable = getState() == 1;
    	if(anyGpsAvailable == false && mGpsWasPreviouslyAvailable == true){
    		mGpsWasPreviouslyAvailable = false;
    		ShowLocationProviderStatusAlterts();
    	}
       mGpsWasPreviouslyAvailable = anyGpsAvailable;
    }
        
    @Override
    public String getSearchGpsString(){
    	// The permanent "no satellites" text is chosen only when the extended provider reports GPS
    	// disabled system-wide; an unknown provider gets the ordinary text.
    	if(providerEx == null || providerEx.isGpsEnabledSystem())
    		return StringTable.mInfoNoSat;
    	else
    		return StringTable.mInfoNoSatPermanent;
    }
    
    private void ShowLocationProviderStatusAlterts() {
    	// Checks run in priority order and show at most one alert: system GPS off, app not
    	// allowed, GPS error, then background use not allowed. The last one is shown only once.
    	if(providerEx != null){
            if (!providerEx.isGpsEnabledSystem()){
           		AlertBox.showInfo2(StringTable.mGpsNotPossibleTitle, StringTable.mGpsNotPossibleSystem, false);        			
            }
    		else if (!providerEx.isGpsAllowedForApp()){
           		AlertBox.showInfo2(StringTable.mGpsNotPossibleTitle, StringTable.mGpsNotPossibleForApp, false);        			
    		}
    		else if (providerEx.hasGpsError()){
           		AlertBox.showInfo2(StringTable.mGpsNotPossibleTitle, StringTable.mGpsNotPossibleError, false);        			
    		}
    		else if (!providerEx.isGpsAllowedInBackground() && mShowBackgroundRereshAlertOnce){
           		AlertBox.showInfo2(StringTable.mGpsNotPossibleTitle, StringTable.mGpsNotPossibleBackground, false);        			
           		mShowBackgroundRereshAlertOnce = false;
    		}
    	}
    }

    private void requestSetProviderEx(){
    	// Called after each getInstance attempt, so permission problems are shown as soon as a
    	// provider is found.
    	if( this.provider != null && this.provider instanceof ILocationProviderEx){
    		providerEx = (ILocationProviderEx)provider;
    		ShowLocationProviderStatusAlterts();
    	}
    }
    
    @Override
    protected int getStateImpl() {
        javax.microedition.location.LocationProvider prov = provider;
        if (prov == null) {
            return 3;
        }
        // Before any state callback the platform state is not relied on, and the locally tracked
        // mState (set by the listener and startImpl) is returned instead.
        return hasStateInfo ? prov.getState() : mState;
    }

    @Override
    public ILocation getLastKnownLocation() throws Exception {
        if (provider == null) {
            return null;
        }
        // The converted fix may be null when getLocation rejects a fix near 0,0.
        Location l = provider.getLastKnownLocation();
        if(l!=null && l.isValid()) {
            ILocation loc = getLocation(l);
            LocationProvider.This.adjustAltitude(loc);
            return loc;
        }
        return null;
    }

    @Override
    public boolean hasOrientation() {
        try {
            // Reads the user's setting rather than mHasOrientation; any failure to read it counts
            // as no orientation.
            return PropertyManagerMe.getInstance().getPropertyBool("use orientation");
        } catch (Exception ex) {
            return false;
        }
    }
    
    @Override
    public boolean isActive() {
        // A listener exists only between a successful startImpl and stopImpl or the teardown
        // inside the listener.
        return (mListener != null);
    }
    
    @Override
    protected void startImpl(int mode) throws Exception {
    	// The first run builds the listener and provider; later runs only register the existing
    	// listener again and lift an out-of-service state to temporarily unavailable.
    	mValidCounter = 0;
        if(provider == null) {
        	Orientation o;
            // The magnetic flag is false when "direction pointer" is 4 or "compass" is non-zero.
            // Example: compass 1 gives false, so mHasOrientation ends up false.
            if((4 == PropertyManagerMe.getInstance().getPropertyInt("direction pointer")) || (PropertyManagerMe.getInstance().getPropertyInt("compass") != 0))
                o = new Orientation((float)0, false, (float)0, (float)0);
            else
                o = new Orientation((float)0, true, (float)0, (float)0);
            
            Criteria criteria = new Criteria();
            mListener = new LocationListener(){
                public void locationUpdated(javax.microedition.location.LocationProvider p, Location l) {
                    // A null LocationProvider.This means the singleton is gone, so the else branch
                    // unregisters and drops the platform provider.
                    if(LocationProvider.This != null) {
                        colorSwitch();
						try {
							// Failures while reading the platform orientation are ignored so that
							// the fix is still processed.
							if( Compass.hasGeomagnetic() )
							{
	                            Compass.setGeomagnetic(Orientation.getOrientation().getCompassAzimuth());
							}
                        } catch (Exception ex) {}
                        if(l != null) {
                            QualifiedCoordinates qc = null;
                            try{
                                qc = l.getQualifiedCoordinates();
                            }catch(Exception ex){
                                qc = null;
                            }
                            // The first two invalid fixes are tolerated with a short pause. With
                            // the counter at 0 or 1 it only increments; at 2 it resets, sets state
                            // 2 and queues run(), which hands listeners a null location.
                            if(qc == null || !l.isValid()) {                                
                                if(mValidCounter <2){
                                	mValidCounter++;
                                	try{
                                        Thread.sleep(10);
                                	}catch(Exception ex){}
                                }else if (LocationProvider.This != null){
                                	mValidCounter = 0;
                                	mState = 2;
                                    Executor.exec((LocationProviderInternal) LocationProvider.This, ExecutorId.LOCATION_PROVIDER);                                
                                }
                                return;
                            }
	                        mValidCounter = 0;                                
                            // Set before LocationNotifier is built, because getQualityLevel reads
                            // mState and returns -1 unless it is 1.
                            mState = l.getLocationMethod() == Location.MTY_NETWORKBASED ? 4 : 1;
                            // Conversion happens here on the callback thread; only the
                            // notification work is deferred to the executor.
                            LocationNotifier locNot = new LocationNotifier(l); 
                            Executor.exec(locNot,  ExecutorId.LOCATION_PROVIDER);
                    }else if(p == null){
                        LocationProvider.This.notifyLocationListeners((fendelor.location.LocationProvider)null);
                    }else if(LocationProvider.This != null){
                        LocationProvider.This.notifyLocationListeners(LocationProvider.This);
                    }
                }
                else {
                    if(provider != null) {
                        provider.setLocationListener(null,0,0,0);
                        mState = 3;
                        mListener = null;
                        provider = null;
                        providerEx = null;
                    }
                }
            }
            // The reported state s is not used. The callback only switches getStateImpl to the
            // platform's state and queues run() to push a null location.
            public void providerStateChanged(javax.microedition.location.LocationProvider p, int s) {
                hasStateInfo = true;
                Executor.exec((LocationProviderInternal) LocationProvider.This, ExecutorId.LOCATION_PROVIDER);
            }
        };
        if(hasCourseInfo) {
            // Whether paid assistance is allowed follows the "agps" property; high power is
            // requested only on phones with flag 2.
            criteria.setCostAllowed(PropertyManagerMe.getInstance().getPropertyBool("agps"));
            criteria.setSpeedAndCourseRequired(true);
            criteria.setAltitudeRequired(true);
            if(PhoneInfo.getPhone().IsFlagSet(2)){
                criteria.setPreferredPowerConsumption(Criteria.POWER_USAGE_HIGH);
            }
            provider = javax.microedition.location.LocationProvider.getInstance(criteria);
            requestSetProviderEx();
        }
        if (provider == null) {
            // Fallback to the platform's default provider with no criteria; hasCourseInfo is
            // cleared so that course is then reported as -1.
            provider = javax.microedition.location.LocationProvider.getInstance(null);
            requestSetProviderEx();
            hasCourseInfo = false;
        }
        if (provider == null) {
               throw new Exception("No LocationProvider found!");
        }
            // Updates every second; -1 selects the platform's default timeout and maximum age.
            provider.setLocationListener(mListener, 1,-1, -1);
        // The state stays temporarily unavailable until the first valid fix sets it to 1 or 4.
        mState = 2;
        propertyChanged("alt_values");
        mHasOrientation = (o != null && o.isOrientationMagnetic());
        } 
        else {
            provider.setLocationListener(mListener, 1, -1, -1);
            if (mState == 3) {
                mState = 2;
            }
        }
    }

    /**
     * Executor task that tells listeners there is currently no location.
     */
    public void run() {
        LocationProvider.This.notifyLocationListeners((ILocation)null);
    }

    public void reset() {
        // Nothing is reset without listeners or a provider, and the platform reset is skipped on
        // phones with flag 4.
        if (mListeners != null) {
            if(provider != null) {
                synchronized (mListeners) {
                    if(!PhoneInfo.getPhone().IsFlagSet(4)) {
                        provider.reset();
                    }
                }
            }
        }
    }

    @Override
    protected void stopImpl() {
        // mListeners must be non-null here, since synchronizing on null throws
        // NullPointerException. The provider is reset before the listener is unregistered, and
        // listeners get a null location after the fields are cleared.
        synchronized(mListeners) {
            if (provider!=null) {
                reset();
                provider.setLocationListener(null,0,0,0);
                mState = 3;
                mListener = null;
                provider = null;
                providerEx = null;
                LocationProvider.This.notifyLocationListeners((ILocation)null);
                Application.gc();
            }
        }
    }
			
    private ILocation transferLocation(ILocation l, SentenceBase s) {
            // Returns s with the fix's coordinate. Course, speed and precision are copied only
            // when meaningful: course must be in (0, 360], speed and precision above 0. Otherwise
            // s keeps its own values; for example a course of 0 is not copied.
            s.setLocation(l.getLocation());
            float c = l.getCourse();
            float v = l.getSpeed();
            float p = l.getPrecision();
            if(Float.isNaN(c) == false && c > 0 && c <= 360) s.setCourse(c);
            if(Float.isNaN(v) == false && v > 0) s.setSpeed(v);
            if(Float.isNaN(p) == false && p > 0) s.setPrecision(p);
        return s;
    }

    private ILocation getLocation(Location l) {
        QualifiedCoordinates qc = l.getQualifiedCoordinates();
        double lat = qc.getLatitude();
        double lon = qc.getLongitude();
        // Fixes within 0.1 degree of both the equator and the prime meridian are treated as bogus
        // and yield null, e.g. lat 0.05 is rejected only when lon is also near 0. Callers must
        // handle a null result.
        if(((lat < 0.1) && (lat > -0.1)) && ((lon < 0.1) && (lon > -0.1))) return null;
        final int sat = l.getSatellites();
        final Coordinate coord = new Coordinate(new CoordinateInternal(qc).cloneCoordinate());
        // The course is -1 when the provider was obtained without course criteria.
        final float f = hasCourseInfo ? l.getCourse() : -1;
        final float speed = l.getSpeed();
        final long timestamp = l.getTimestamp();
        float ha = qc.getHorizontalAccuracy();
        float va = qc.getVerticalAccuracy();
        // Unknown accuracies (NaN) become 0, which getQualityLevel treats as no accuracy.
        if(Float.isNaN(ha)) ha = 0;
        if(Float.isNaN(va)) va = 0;
        final float accuracy = ha;
        final float vertical_accuracy = va;
        final int satellites = sat;
        mNewQc = qc;            
        final int mMTE = l.getLocationMethod();
        
        // Values are captured as finals, but getQualityLevel and toString read mState when they
        // are called, not when the fix was made.
        return new ILocation(){
            public long getTimeStamp(){ return timestamp; } 
            public float getPrecision(){
            return accuracy;
            }
            public float getPrecisionVertical(){
                return vertical_accuracy;
            }
            public Coordinate getLocation() { return coord; }
            public boolean isComplete() { return true; }
            public boolean hasLocation() { return true; }
            public float getCourse() { return f; }
            public float getSpeed(){ return speed;}
            // Returns -1 unless mState is 1, so network fixes rate -1. With a satellite count, &&
            // binds tighter than || in the level-1 test. Example: accuracy 120 with 3 satellites
            // misses level 3 (needs more than 3) and gets 2. Accuracy 0 with 3 satellites still
            // gets 1.
            public int getQualityLevel() {
                boolean p = accuracy > 0;
               if(satellites != -1) 
               {
            	   if(mState == 1)
            	   {
                	if(p && accuracy < GPS_ACCURACY_THRESHOLD_QUALITY_LEVEL_4 
                				 && satellites > 4) return 4;
                	if(p && accuracy < GPS_ACCURACY_THRESHOLD_QUALITY_LEVEL_3 
                		     && satellites > 3) return 3;
                	if(p && accuracy < GPS_ACCURACY_THRESHOLD_QUALITY_LEVEL_2 
                			 && satellites > 2) return 2;
                	if(p && accuracy < GPS_ACCURACY_THRESHOLD_QUALITY_LEVEL_1
                			 || satellites  > 2) return 1;   	                	
                	return 0;
            	   }
            	   return -1;
               }
               else
               {
            	   // Without a satellite count only accuracy decides. Example: 40 gives 4 and 1600
            	   // gives 0.
            	   if(mState == 1)
            	   {
                        if(p && accuracy < GPS_ACCURACY_THRESHOLD_QUALITY_LEVEL_4) return 4;
                   	    if(p && accuracy < GPS_ACCURACY_THRESHOLD_QUALITY_LEVEL_3) return 3;
               		     if(p && accuracy < GPS_ACCURACY_THRESHOLD_QUALITY_LEVEL_2) return 2;
               		if(p && accuracy < GPS_ACCURACY_THRESHOLD_QUALITY_LEVEL_1) return 1;
               		return 0;
            	   }
            	   return -1;
               }
            }
            public int getSatelliteCount() {
                return satellites;
            }
            public int getLocationMethod() { return mMTE; }
            public String toString(){
                return "lat="+coord.getLatitude()+";lon="+coord.getLongitude()
                +";alt="+coord.getAltitude()+";accuracy="+accuracy
                +";course="+f+";speed="+speed+";satellites="+satellites
                +";state="+mState+";vertical_accuracy="+vertical_accuracy;
            }
        };
    }

    /**
     * Built on the listener thread and run on the executor. It carries one fix, or null when the
     * fix is rejected.
     */
    private class LocationNotifier implements Runnable {
        private ILocation loc;
        private String extraInfo;

        public LocationNotifier(Location l){
            this.loc = null;
            this.extraInfo = null;
            if(l != null) {
                this.loc = getLocation(l);
                // A GPS fix passes because mState was just set to 1. A network fix rates -1 and is
                // kept only through the location-method check.
                if(this.loc != null && (this.loc.getQualityLevel() != -1 || l.getLocationMethod() == Location.MTY_NETWORKBASED)){
                    this.extraInfo = l.getExtraInfo(NMEA);
               
                }else {
                	this.loc = null;
                }
            }
        }
        
        public void run() {
            if(this.loc != null) {
                try{
                    String extraInfo = this.extraInfo;
                    // The NMEA text is split on '$' into sentences for ProtocolHandler. When a
                    // sentence object results, it becomes the location, filled with this fix's
                    // values.
                    if(extraInfo != null && (extraInfo.length() > 10)) {
                        Log.logNmeaInfo(extraInfo);
                        StringTokenizer t = new StringTokenizer(extraInfo, "$");
                        String[] sentenceTokens = new String[t.countTokens()];
                        int i = 0;
                        while(t.hasMoreTokens()) {
                            sentenceTokens[i] = t.nextToken();
                            i++;
                        }
                        SentenceBase s = nmeaSentence.readSentence(sentenceTokens);
                        if(this.loc != null && s != null) {
                            ILocation result = LocationProviderInternal.this.transferLocation(this.loc, s);
                            this.loc = result;
                        }
                    }
					}catch(Exception ex){
						Log.logErrorNoUi("ERROR:", ex);
						this.loc = null;
					}
					
                    if (Log.isNmeaLog()) {
                        Log.logNmeaInfo(DateHelper.date2string(new Date()) + " LOC: " + loc);
                    }
                	// When no sentence was parsed this time, the previous SentenceBase object is
                	// filled with the new fix and reused as the location.
                	if(this.loc != null && this.loc instanceof SentenceBase == false) {
                		if(mLastLocation instanceof SentenceBase){
                			ILocation result = LocationProviderInternal.this.transferLocation(this.loc, (SentenceBase)mLastLocation);
                			this.loc = result;
                		}
                	}
            }

                if(this.loc != null){
                	LocationProviderInternal.this.mValidlyCounter=0;
                	// Because a reused sentence object is the same instance as mLastLocation,
                	// adjustAltitude runs only when a different object arrives.
                	if(mLastLocation != this.loc){
                		mLastLocation = this.loc;
                		LocationProvider.This.adjustAltitude(mLastLocation);
                	}
                	Compass.evalCompass(loc);
                    LocationProvider.This.notifyLocationListeners(loc);
                }else{
                	// Misses keep delivering the last location. Example: at the 11th consecutive
                	// miss the counter exceeds 10, resets, and listeners get null.
                	LocationProviderInternal.this.mValidlyCounter++;
                	if(LocationProviderInternal.this.mValidlyCounter>10){
                		LocationProviderInternal.this.mValidlyCounter = 0;
                		mLastLocation = null;
                	}
                	LocationProvider.This.notifyLocationListeners(mLastLocation);
                }
            }
        }
                
	public LocationProviderInternal(){
        this.mValidlyCounter = 0;
        mValidCounter = 0;
        this.nmeaSentence = new ProtocolHandler();
		// Course criteria are used only when this system property is absent.
		this.hasCourseInfo = System.getProperty("com.sonyericsson.imei") == null;
	}
}
