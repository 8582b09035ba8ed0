/*
 * Turns Android location callbacks into the application's locationUpdated calls and keeps a
 * provider state in mState, worked out from satellite counts carried in location extras. GPS fixes
 * are always passed on. Fixes from the "network" provider are passed on only while the state is
 * not AVAILABLE, and they set the state to NET_AVAILABLE. The nested mNetworkListener gets the
 * network-provider updates and routes them through the owning provider's mListener, so both
 * streams reach onLocationChanged. mLp must be set (setLocationListener does this) before
 * callbacks arrive, because onLocationChanged and onState read it directly.
 */
package javax.microedition.location;

import android.os.Bundle;

public abstract class LocationListener implements android.location.LocationListener
{
  /**
   * Key of the satellite count in location extras, read by onState.
   */
  public final String SAT = "satellites";

  /**
   * Last extras that held a positive satellite count; each Location built here carries them, and a
   * fallback count is written into them when none is present.
   */
  Bundle mExtras = new Bundle();
  /**
   * One of the LocationProvider state constants; LocationProvider also writes it on GPS status
   * events and in the simulator.
   */
  int mState;
  LocationProvider mLp;
  android.location.Location mPreLocation;


  /**
   * Registered by LocationProvider for network-provider updates; it forwards to mLp.mListener,
   * normally the enclosing object, so network fixes pass through the same state logic as GPS
   * fixes.
   */
  android.location.LocationListener mNetworkListener = new android.location.LocationListener()
  {
    @Override
    public void onLocationChanged(android.location.Location location)
    {
      if(mLp != null && mLp.mListener != null)
        mLp.mListener.onLocationChanged(location);
    }
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {
      if(mLp != null && mLp.mListener != null)
        mLp.mListener.onStatusChanged(provider, status, extras);
    }

    public void onState(Bundle extras)
    {
      if(mLp != null && mLp.mListener != null)
        mLp.mListener.onState(extras);
    }

    @Override
    public void onProviderEnabled(String provider)
    {}

    @Override
    public void onProviderDisabled(String provider)
    {}
  };

  abstract public void locationUpdated(LocationProvider provider, Location location);

  abstract public void providerStateChanged(LocationProvider provider, int newState);

  @Override
  public void onLocationChanged(android.location.Location location)
  {
    String locProvider = location.getProvider();
    // The state is refreshed from the fix's own extras first, so a fix reporting 3 satellites can
    // switch to AVAILABLE within this same call.
    onState(location.getExtras());
    boolean available = mState == LocationProvider.AVAILABLE;
    // Example: a network fix while TEMPORARILY_UNAVAILABLE is delivered and sets NET_AVAILABLE;
    // the same fix while AVAILABLE is dropped, so it cannot replace GPS positions.
    if("network".equals(locProvider))
    {
      if(!available)
      {
        mState = LocationProvider.NET_AVAILABLE;
        Location loc = new Location(location, true, mExtras);
        // A positive barometric altitude replaces the fix's altitude; 0 means no pressure reading.
        if(mLp.mAltitude > 0)
          loc.setAltitude(mLp.mAltitude);
        loc.setLocationMethod(131072);
        locationUpdated(mLp, loc);
      }
    }
    else
    {
      Location loc = new Location(location, available, mExtras);
      if(mLp.mAltitude > 0)
        loc.setAltitude(mLp.mAltitude);
      locationUpdated(mLp, loc);
    }
    // Runs for every fix, including dropped network fixes.
    mPreLocation = mLp.mLastLocation;
    mLp.mLastLocation = location;
  }

  public void onState(Bundle extras)
  {
    int cur_sat = -1;
    if(extras != null)
    {
      // -1 marks a missing key.
      cur_sat = extras.getInt(SAT, -1);
      if(cur_sat > 0)
      {
        mExtras = extras;
        // When mForceStatus is true, LocationProvider polls the satellite count from the GNSS
        // status instead of relying on extras.
        mLp.mForceStatus = false;
        mLp.mSatellites = cur_sat;
      }
      else
        mLp.mForceStatus = true;
    }
    else
    {
      cur_sat = mExtras.getInt(SAT, -1);
      mLp.mForceStatus = true;
    }
    // If no count is available, the provider's last known count is used and stored so later
    // Location objects carry it.
    if(cur_sat == -1)
    {
      cur_sat = mLp.mSatellites;
      mExtras.putInt(SAT, cur_sat);
    }

    // Trace: 3 or more satellites switch straight to AVAILABLE without an update; 0 while
    // AVAILABLE sends a null location; 1–2 while TEMPORARILY_UNAVAILABLE or NET_AVAILABLE switch
    // to AVAILABLE and resend the last known fix.
    if(mState != LocationProvider.AVAILABLE && cur_sat > 2)
    {
      mState = LocationProvider.AVAILABLE;
    }
    else if(mState == LocationProvider.AVAILABLE && cur_sat == 0)
    {
      mState = LocationProvider.TEMPORARILY_UNAVAILABLE;
      locationUpdated(mLp, null);
    }
    else if((mState == LocationProvider.TEMPORARILY_UNAVAILABLE || mState == LocationProvider.NET_AVAILABLE) && cur_sat > 0)
    {
      mState = LocationProvider.AVAILABLE;
      Location lastLocation = mLp.getLastKnownLocation();
      if(mExtras != null && lastLocation != null)
        lastLocation.setExtras(mExtras);
      if(mLp.mAltitude > 0 && lastLocation != null)
        lastLocation.setAltitude(mLp.mAltitude);
      locationUpdated(mLp, lastLocation);
    }
    // From 2 satellites on, network updates are dropped; clearing the flag keeps this from
    // repeating.
    if(mLp.mHasNetworkProvider && cur_sat > 1)
    {
      LocationService.removeUpdates(mNetworkListener);
      mLp.mHasNetworkProvider = false;
    }
  }

  @Override
  public void onProviderDisabled(String provider)
  {
    // A disabled provider is reported as a null location; mState is left unchanged.
    locationUpdated(mLp, null);
  }

  @Override
  public void onProviderEnabled(String provider)
  {}

  @Override
  public void onStatusChanged(String provider, int status, Bundle extras)
  {
    switch(status)
    {
      case javax.microedition.location.LocationProvider.OUT_OF_SERVICE:
      {
        mState = LocationProvider.OUT_OF_SERVICE;
        // Clearing the last fix makes getLastKnownLocation depend on the service's stored fix
        // again.
        mLp.mLastLocation = null;
        break;
      }
      case javax.microedition.location.LocationProvider.TEMPORARILY_UNAVAILABLE:
      {
        mState = LocationProvider.TEMPORARILY_UNAVAILABLE;
        locationUpdated(mLp, null);
        break;
      }
      case javax.microedition.location.LocationProvider.AVAILABLE:
      {
        onState(extras);
        break;
      }
      default:
      break;
    }
  }

}
