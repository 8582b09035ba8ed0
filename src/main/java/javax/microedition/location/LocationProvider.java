/*
 * Adapts Android location and sensor services to the MIDP LocationProvider API used by the
 * application. setLocationListener stores the listener, links it back to this provider, and queues
 * work on the LOCATION_PROVIDER executor that starts LocationService and registers GPS updates,
 * optional network updates and GPS status events, or removes them. Sensor callbacks keep the
 * compass orientation, a barometric altitude and a moving/still flag. GPS status events and the
 * listener's onState share mState, mSatellites and mForceStatus to choose the state. A simulator
 * thread can feed fixes from a file or from a fixed point.
 */
package javax.microedition.location;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.GpsStatus;
import android.location.LocationManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import onyx.microedition.location.ILocationProviderEx;

import fendelor.apps.common.Application;
import fendelor.apps.common.IApplication;
import fendelor.gps.GPSPoint;
import shared.onyx.io.BufferedReader2;
import fendelor.io.FileIo;
import fendelor.location.Compass;
import fendelor.location.Coordinate;
import fendelor.util.Executor;
import fendelor.util.ExecutorId;
import fendelor.util.Log;

public class LocationProvider implements SensorEventListener, ILocationProviderEx, GpsStatus.Listener
{
  /**
   * State codes shared with LocationListener.mState; NET_AVAILABLE marks the state in which only
   * network fixes are being delivered.
   */
  static public final int AVAILABLE               = 1;
  static public final int TEMPORARILY_UNAVAILABLE = 2;
  static public final int OUT_OF_SERVICE          = 3;
  static public final int NET_AVAILABLE           = 4;

  /**
   * Counts satellite-status events, so only every third one is evaluated.
   */
  int mCount;
  /**
   * Minimum time between updates in ms; setLocationListener sets it to interval * 500.
   */
  long mDelay = 500;
  /**
   * Barometric altitude in metres, 0 without a registered pressure sensor; positive values
   * override the altitude of fixes.
   */
  float mAltitude;
  int mLastAzimuth;
  int mSatellites;
  float mLastSpeed;
  /**
   * Set by LocationListener.onState when extras lack a satellite count; makes satellite events ask
   * LocationService for the count.
   */
  boolean mForceStatus;
  /**
   * Makes the simulator loop end after its current step.
   */
  boolean mStop;
  boolean mHasPressure;
  boolean mHasNetworkProvider;
  boolean mHasAccelerometer;
  /**
   * Simulator thread; while it is non-null, reset does nothing.
   */
  Thread  mPro;
  LocationListener mListener;
  /**
   * Newest Android fix seen from any source.
   */
  android.location.Location mLastLocation;
  LocationManager  mLocManager;
  SensorManager  mSensorManager;
  Intent mLocManagerService;
  Criteria mCriteria;
  String mName;
  Orientation mOrientation;

  public static double mAccel=0.00; // Acceleration minus Gz
  public static boolean mMove;
  public static boolean mLocalDistanceCalculationEnforced;

  public static double mAccelCurrent = SensorManager.GRAVITY_EARTH;
  public static double mAccelLast = SensorManager.GRAVITY_EARTH;
  public static int mAccelCC = 0; // current iteration count to detect move/not moving

  /**
   * Accelerometer window state: start time of the window, readings above the threshold, and all
   * readings.
   */
  private long iAccelTimestamp;
  private int iAccelSignificantReadings;
  private int iAccelReadings;

  public boolean isGpsEnabledSystem()
  {
    // The service answers false whenever it is not started, so the system LocationManager is asked
    // as a fallback.
    boolean enabled = LocationService.isProviderEnabled(mName);
    if(!enabled)
    {
      LocationManager locationManager = (LocationManager) MIDlet.getContext().getSystemService(android.content.Context.LOCATION_SERVICE);
      if(locationManager != null)
        enabled = locationManager.isProviderEnabled(mName);
    }
    return enabled;
  }

  public boolean isGpsAllowedForApp()
  {
    return true;
  }

  public boolean isGpsAllowedInBackground()
  {
    return true;
  }

  public boolean hasGpsError()
  {
    return false;
  }

  public LocationProvider(Criteria criteria)
  {
    // Intent used to start and stop LocationService. A null criteria is replaced, so mCriteria is
    // never null afterwards.
    if(mLocManagerService == null)
      mLocManagerService = new Intent(MIDlet.getContext(), LocationService.class);
    mCriteria = criteria != null ? criteria : new Criteria();
    if(mName == null)
      mName = LocationManager.GPS_PROVIDER;
    mOrientation = Orientation.getOrientation();
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy)
  { }

  @Override
  public void onSensorChanged(SensorEvent event)
  {
    if(event.values != null)
    {
      switch(event.sensor.getType())
      {
        case Sensor.TYPE_ACCELEROMETER:
        case Sensor.TYPE_LINEAR_ACCELERATION:
        {
          onAccelerometerSensorChanged(event);
          break;
        }
        case Sensor.TYPE_ORIENTATION:
        {
          // The azimuth is shifted by the display rotation value and wrapped, e.g. a reading of
          // 350 with 90 gives 80.
          int azimuth = ((int)event.values[0] + MIDlet.getDisplayRotationValue()) % 360;
          // Only a changed angle updates the orientation. The null update asks for a redraw when
          // no moving GPS fix would cause one: not AVAILABLE, no fix yet, or speed under 1 m/s.
          if(mListener != null && Compass.minAngle((int)mOrientation.mAzimuth, azimuth) > 0)
          {
            mOrientation.mAzimuth = azimuth;
            mOrientation.mPitch    = event.values[1];
            mOrientation.mRoll    = event.values[2];
            if(mListener.mState != LocationProvider.AVAILABLE || mLastLocation == null || mLastLocation.getSpeed() < 1)
              mListener.locationUpdated(null, null);
          }
          mLastAzimuth = azimuth;
          break;
        }
        case Sensor.TYPE_PRESSURE:
        {
          // Stays 0 unless enablePressure registered the sensor.
          mAltitude = mHasPressure ? SensorManager.getAltitude(SensorManager.PRESSURE_STANDARD_ATMOSPHERE, event.values[0]) : 0;
          break;
        }
      }
    }
  }

  /**
   * Counts samples whose magnitude exceeds 1.1 m/s² and judges them in windows of at least 1.5 s:
   * more than 40% significant means moving, e.g. 30 of 60 gives 0.5 (moving), 20 of 60 gives 0.33
   * (still). The first reading is evaluated at once because the timestamp starts at 0. Each
   * evaluation resets the window and repaints the GUI.
   */
  public void onAccelerometerSensorChanged(SensorEvent event)
  {
    iAccelReadings++;
    double x = event.values[0];
    double y = event.values[1];
    double z = event.values[2];
    // The registered sensor is linear acceleration, which excludes gravity, so a resting device
    // reads near 0.
    mAccel = Math.abs(Math.sqrt(x*x+y*y+z*z));

    if (mAccel > 1.1)
    {
      iAccelSignificantReadings++;
    }

    // evaluate the readings only every 1.5 seconds
    if (System.currentTimeMillis() - iAccelTimestamp < 1500)
    {
      return;
    }

    // iAccelReadings was incremented above, so it is at least 1 here.
    double dStatic = 1.0 * iAccelSignificantReadings / iAccelReadings;
    if (dStatic > 0.4)
    {
      mMove = true;
    }
    else
    {
      mMove = false;
    }
    iAccelTimestamp = System.currentTimeMillis();
    iAccelReadings = 0;
    iAccelSignificantReadings = 0;

    IApplication app = Application.getInstance();
    app.getGui().repaint();
  }

  /**
   * First fix sets AVAILABLE and sends the last known location; started and stopped set
   * TEMPORARILY_UNAVAILABLE and OUT_OF_SERVICE and send null.
   */
  @Override
  public void onGpsStatusChanged(int event)
  {
    if(mListener != null)
    {
      switch(event)
      {
        case GpsStatus.GPS_EVENT_FIRST_FIX:
        {
          mListener.mState = LocationProvider.AVAILABLE;
          mListener.locationUpdated(this, getLastKnownLocation());
          break;
        }
        case GpsStatus.GPS_EVENT_STOPPED:
        {
          mListener.mState = LocationProvider.OUT_OF_SERVICE;
          mListener.locationUpdated(this, null);
          break;
        }
        case GpsStatus.GPS_EVENT_STARTED:
        {
          mListener.mState = LocationProvider.TEMPORARILY_UNAVAILABLE;
          mListener.locationUpdated(this, null);
          break;
        }
        case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
        {
          // Events 0, 3, 6, … are evaluated. In forced mode a count of -1 (no status yet) leaves
          // mSatellites alone; otherwise, with no satellites, the last network fix is sent as a
          // fallback.
          if(mCount % 3 == 0)
          {
            if(mForceStatus)
            {
              int count = LocationService.getSatellitesUsedInFix();
              if(count >= 0)
              {
                mSatellites = count;
                if(mSatellites > 0)
                  mListener.mState = LocationProvider.AVAILABLE;
              }
            }
            else if(mSatellites <= 0)
            {
              Location loc = getLastKnownNetLocation();
              if(loc != null)
                mListener.locationUpdated(this, loc);
            }
          }
          mCount++;
          break;
        }
      }
    }
  }

  public static LocationProvider getInstance(Criteria criteria) throws LocationException
  {
    return new LocationProvider(criteria);
  }

  /**
   * Without a listener the provider counts as OUT_OF_SERVICE.
   */
  public int getState()
  {
    return mListener != null ? mListener.mState : OUT_OF_SERVICE;
  }

  /**
   * With remove set, this only raises mStop. Otherwise it loads points (one GPSPoint per trimmed
   * line of a file in the app directory) or takes a fixed point, then starts a thread that
   * delivers one fix every 500 ms with the state forced to AVAILABLE.
   */
  private void setLocationListenerSimulator(final String test_file, boolean remove, final int sim_hold_steps)
  {
    final Vector points = new Vector();
    final GPSPoint simPoint = new GPSPoint();

    try
    {
      if (remove)
      {
        if (mPro != null)
        {
          mStop = true;
        }
      }
      else
      {
        IApplication app = Application.getInstance();
        if (test_file != null)
        {
          FileIo fio = new FileIo(app.getDirectory(null) + test_file)
          {
            @Override
            protected void process(InputStream istream, OutputStream ostream, Object context) throws Exception
            {
              BufferedReader2 br = new BufferedReader2(istream);

              String lstr;
              while ((lstr = br.readLine()) != null)
              {
                lstr = lstr.trim();

                GPSPoint p = new GPSPoint(lstr);

                points.add(p);
              }
            }
          };
          fio.process();
        }
        else
        {
          simPoint.mCoord = new Coordinate(47.69, 13.10, 400);
          simPoint.mSatellites = 5;
          simPoint.mCourse = 0;
          simPoint.mSpeed = 0;
          simPoint.mAccuracy = 1;
        }

        mPro = new java.lang.Thread()
        {
          @Override
          public void run()
          {
            int hold_mode = 0;
            android.location.Location loc_last = new android.location.Location("GPS");

            int size = 0;

            if (test_file != null)
            {
              size = points.size();
            }
            else
            {
              // 10000 steps of 500 ms run about 83 minutes.
              size = 10000;
            }

            for (int i = 0; i < size; i++)
            {
              GPSPoint p = null;
              if (test_file != null)
              {
                p = (GPSPoint) points.get(i);
              }
              else
              {
                p = simPoint;
              }

              android.location.Location loc = null;
              loc = new android.location.Location("GPS");
              loc.setAccuracy(p.mAccuracy);
              loc.setAltitude(p.mCoord.getAltitude());
              loc.setBearing(p.mCourse);
              loc.setLatitude(p.mCoord.getLatitude());
              loc.setLongitude(p.mCoord.getLongitude());
              loc.setSpeed(p.mSpeed);
              loc.setTime(System.currentTimeMillis());

              // Trace with sim_hold_steps 3: steps 0–2 all report point 0 with speed 0, steps 3–5
              // move normally, and steps 6–8 hold point 6.
              if (sim_hold_steps > 0)
              {
                // jede n-te Position halten
                if (i % sim_hold_steps == 0)
                {
                  hold_mode = (hold_mode + 1) % 2;
                  loc_last = loc;
                }

                if (hold_mode == 1)
                {
                  loc = loc_last;
                  // immer aktuelle zeit
                  loc.setTime(System.currentTimeMillis());
                  loc.setSpeed(0);
                }
              }

              mListener.mState = LocationProvider.AVAILABLE;

              try
              {
                // The sleep spaces the fixes; an interrupt skips that step's delivery.
                sleep(500);
                mListener.locationUpdated(mListener.mLp, new Location(loc, true, null));
              }
              catch (Exception e)
              {
              }

              if (mStop) break;
            }
          }
        };
        mPro.start();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    Log.println("START LOCATION SIMULATOR");
  }

  /**
   * Runs on the LOCATION_PROVIDER executor, so starting the service and waiting for it (up to 5 s)
   * does not block the caller. oldListener is captured before queuing, so removal targets the
   * listener active at call time.
   */
  final private void setLocationListenerInternal(final LocationProvider This, final boolean remove)
  {
    final LocationListener oldListener = mListener;
    Executor.exec(new Runnable()
    {
      @Override
      public void run()
      {
    if(remove)
    {
      if(mLocManagerService != null)
      {
        LocationService.removeUpdates(oldListener);
        LocationService.removeGpsStatusListener(This);
        LocationService.stop(mLocManagerService);
      }
      enableMagnetic(false);
      enablePressure(false);
      enableAccelerometer(false);
      // Cleared last because the enable methods dereference mListener.
      if(mListener == oldListener)
        mListener = null;
    }
    else if(mListener != null)
    {
      if(mLocManagerService != null)
      {
        LocationService.start(mLocManagerService);
        // Nothing is registered if the service did not report started within the wait limit.
        if(LocationService.waitStarted())
        {
          // Previous registrations are removed first, so calling again does not double the
          // updates.
          LocationService.removeUpdates(mListener);
          LocationService.removeUpdates(mListener.mNetworkListener);
          LocationService.requestLocationUpdates(mName, mDelay, 0, mListener);
          if(mCriteria.isAllowedToCost() && LocationService.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
          {
            LocationService.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, mDelay, 0, mListener.mNetworkListener);
            mHasNetworkProvider = true;
          }
          LocationService.addGpsStatusListener(This);
        }
      }
    }

      }
    }, ExecutorId.LOCATION_PROVIDER);
  }

  /*
   * argument durations_int1 and interval_int2 are ignored in android version
   */
  public void setLocationListener(LocationListener listener,  int interval, int durations_int1, int interval_int2)
  {
    // Removal happens only when an existing listener is cleared. Passing null with no listener
    // queues a call that does nothing.
    boolean remove = (listener == null && mListener != null);
    if(listener != null)
    {
      mListener = listener;
      mListener.mLp = this;
    }
    // Interval counts units of 500 ms, e.g. 2 gives 1000 ms.
    mDelay = interval * 500;
    setLocationListenerInternal(this, remove);
  }

  public void reset()
  {
    // Re-registers GPS updates with a 2 m minimum distance; skipped once a simulator thread
    // exists.
    if (mPro == null)
    {
      final LocationProvider provider = this;

      Executor.exec(new Runnable()
      {
        @Override
        public void run()
        {
          if(mLocManagerService != null)
          {
            LocationService.removeUpdates(mListener);
            LocationService.requestLocationUpdates(mName, mDelay, 2, mListener);
            LocationService.addGpsStatusListener(provider);
          }
        }
      }, ExecutorId.LOCATION_PROVIDER);
    }
  }

  @Override
  public boolean enableMagnetic(boolean enabled)
  {
    try
    {
      if(enabled)
      {
        // Acts only when Orientation needs magnetic input. An existing registration is reported
        // without registering again. Any exception is ignored and the current flag is returned.
        if(Orientation.mNeedMagnetic)
        {
          if(Orientation.mIsMagnetic && mSensorManager != null)
            return true;

          if(mSensorManager == null)
            mSensorManager = (SensorManager) MIDlet.getContext().getSystemService(android.content.Context.SENSOR_SERVICE);
          if(mSensorManager != null && mListener.mLp != null)
          {
            Sensor magnetic = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            Orientation.mIsMagnetic = mSensorManager.registerListener(mListener.mLp, magnetic, SensorManager.SENSOR_DELAY_NORMAL);
          }
        }
      }
      else
      {
        if(mSensorManager != null && mListener.mLp != null)
        {
          Sensor magnetic = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
          mSensorManager.unregisterListener(mListener.mLp, magnetic);
        }
        Orientation.mIsMagnetic = false;
      }
    }
    catch(Exception e)
    {}
    return Orientation.mIsMagnetic;
  }

  @Override
  public boolean enablePressure(boolean enabled)
  {
    try
    {
      // Cleared first, so a disable or a failed registration returns false.
      mHasPressure = false;
      if(enabled)
      {
        if(mSensorManager == null)
          mSensorManager = (SensorManager) MIDlet.getContext().getSystemService(android.content.Context.SENSOR_SERVICE);
        if(mSensorManager != null && mListener.mLp != null)
        {
          Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
          mHasPressure = mSensorManager.registerListener(mListener.mLp, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
      }
      else
      {
        if(mSensorManager != null && mListener.mLp != null)
        {
          Sensor magnetic = mSensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
          mSensorManager.unregisterListener(mListener.mLp, magnetic);
        }
        // Clears the stale barometric value so it no longer overrides fix altitudes.
        mAltitude = 0;
      }
    }
    catch(Exception e)
    {}
    return mHasPressure;
  }

  public boolean enableAccelerometer(boolean enabled)
  {
    try
    {
      mHasAccelerometer = false;
      if(enabled)
      {
        if(mSensorManager == null)
          mSensorManager = (SensorManager) MIDlet.getContext().getSystemService(android.content.Context.SENSOR_SERVICE);
        if(mSensorManager != null && mListener.mLp != null)
        {
          Sensor accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
          // SENSOR_DELAY_GAME gives frequent samples for the 1.5 s movement windows.
          mHasAccelerometer = mSensorManager.registerListener(mListener.mLp, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
      }
      else
      {
        if(mSensorManager != null && mListener.mLp != null)
        {
          Sensor magnetic = mSensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
          mSensorManager.unregisterListener(mListener.mLp, magnetic);
        }
      }
    }
    catch(Exception e)
    {}
    return mHasAccelerometer;
  }

  public javax.microedition.location.Location getLastKnownLocation()
  {
    javax.microedition.location.Location loc = null;
    // Returns null whenever the service has no GPS fix, even if mLastLocation is set.
    android.location.Location location = LocationService.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    if(location != null)
    {
      // Keeps the newer of the service's GPS fix and mLastLocation; validity follows whether the
      // state is AVAILABLE.
      if(mLastLocation == null || location.getTime() > mLastLocation.getTime())
        mLastLocation = location;
      loc = new javax.microedition.location.Location(mLastLocation, getState() == javax.microedition.location.LocationProvider.AVAILABLE);
      if(mAltitude > 0)
        loc.setAltitude(mAltitude);
      // An invalid GPS fix falls back to the network fix while network updates are registered.
      if(!loc.isValid() && mHasNetworkProvider)
        loc = getLastKnownNetLocation();
      // Fixes older than 20 s are discarded, e.g. a fix 25 s old returns null.
      if(loc != null)
        if(20*1000/*20sec*/ < System.currentTimeMillis() - loc.getTime())
          loc = null;
    }
    return loc;
  }

  public javax.microedition.location.Location getLastKnownNetLocation()
  {
    javax.microedition.location.Location loc = null;
    // Network positions are used only when the criteria allow cost and the network provider is
    // enabled.
    if(mCriteria.isAllowedToCost() && LocationService.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
    {
      android.location.Location location = LocationService.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
      if(location != null)
      {
        if(mLastLocation == null || location.getTime() > mLastLocation.getTime())
          mLastLocation = location;
        // Wraps mLastLocation, which can be a newer GPS fix rather than the network fix just read;
        // it is always marked valid.
        loc = new javax.microedition.location.Location(mLastLocation, true);
        if(mAltitude > 0)
          loc.setAltitude(mAltitude);
        loc.setLocationMethod(131072);
      }
    }
    return loc;
  }
}
