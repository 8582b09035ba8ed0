/*
 * Android Service that holds the system LocationManager and offers static helpers used by the
 * location provider. onCreate stores the instance in This; onStart shows a foreground notification
 * and sets isStarted. Until both are set, each helper does nothing or returns false, null or -1.
 * Registrations are posted to the UI thread through Display.callSerially, so they take effect
 * after the call returns. From API 24 on, GPS status listeners are served through one
 * GnssStatus.Callback per listener; below that, the older GpsStatus API is used.
 */
package javax.microedition.location;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import java.util.HashMap;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import fendelor.apps.navBrowser.NavBrowser;
import fendelor.apps.navBrowser.R;

public class LocationService extends Service
{
  private NotificationManager mNM;
  private LocationManager  mLocManager;
  /**
   * Set in onStart and cleared in onDestroy; static so the helpers can check it without an
   * instance.
   */
  private static boolean isStarted;
  /**
   * The last created service instance.
   */
  private static LocationService This;
  private static final String NOTIFICATION_CHANNEL = "location";
  /**
   * Maps each listener to its adapter callback, so it can be unregistered and is never registered
   * twice.
   */
  private static final HashMap<GpsStatus.Listener, Object> mGnssCallbacks = new HashMap<GpsStatus.Listener, Object>();
  /**
   * Latest satellite status from any callback, read by getSatellitesUsedInFix.
   */
  private static GnssStatus mGnssStatus;

  /**
   * Class for clients to access.  Because we know this service always
   * runs in the same process as its clients, we don't need to deal with
   * IPC.
   */
  public class LocalBinder extends Binder
  {
    LocationService getService()
    {
      return LocationService.this;
    }
  }

  @Override
  public IBinder onBind(Intent intent)
  {
    return mBinder;
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
    if(mLocManager == null)
      mLocManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
    This = this;
    mNM = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
  }

  @Override
  public void onStart(Intent intent, int startId)
  {
    super.onStart(intent, startId);
    // Display a notification about us starting.  We put an icon in the status bar.
    This.showNotification();
    // Set after the notification, so helpers act only once the service runs in the foreground.
    isStarted = true;
  }

  @Override
  public void onDestroy()
  {
    // Clearing isStarted stops the helpers from using mLocManager.
    if(mLocManager != null)
    {
      stopForeground(true);
      isStarted = false;
    }
  }

  static public void start(final Intent intent)
  {
    // Posted to the UI thread; waitStarted reports when onStart has run.
    Display.This.callSerially(new Runnable()
    {
      public void run()
      {
        MIDlet.getContext().startService(intent);
      }
    });
  }

  static public void stop(final Intent intent)
  {
    Display.This.callSerially(new Runnable()
    {
      public void run()
      {
        if(MIDlet.getContext() != null && intent != null)
          MIDlet.getContext().stopService(intent);
      }
    });
  }

  public static boolean waitStarted()
  {
    try
    {
      // Polls at most 50 × 100 ms = 5 s. It never waits on the UI thread, since service callbacks
      // run on the main thread and could not arrive while it is blocked. An exception ends the
      // wait early.
      if(!isStarted && !Display.This.isUIThread())
        for(int i = 0; i < 50 && !isStarted; i++)
        {
          Thread.currentThread();
          Thread.sleep(100);
        }
    }
    catch(Exception exc)
    {}
    return isStarted;
  }

  public static boolean isProviderEnabled(final String provider)
  {
    // Returns false while the service is not started, even if the provider is enabled.
    if(This != null && isStarted)
      return This.mLocManager.isProviderEnabled(provider);
    return false;
  }

  public static void removeUpdates(final android.location.LocationListener listener)
  {
    if(This != null && isStarted && listener != null)
      Display.This.callSerially(new Runnable()
      {
        public void run()
        {
          This.mLocManager.removeUpdates(listener);
        }
      });
  }

  public static void removeGpsStatusListener(final GpsStatus.Listener listener)
  {
    if(This != null && isStarted)
      Display.This.callSerially(new Runnable()
      {
        public void run()
        {
          // The adapter is taken from the map and unregistered. Clearing the shared status makes
          // getSatellitesUsedInFix return -1 until new status arrives.
          if(mGnssCallbacks.containsKey(listener))
          {
            This.mLocManager.unregisterGnssStatusCallback((GnssStatus.Callback)mGnssCallbacks.remove(listener));
            mGnssStatus = null;
          }
          else if(listener != null && Build.VERSION.SDK_INT < 24)
          {
            This.mLocManager.removeGpsStatusListener(listener);
          }
        }
      });
  }

  public static void requestLocationUpdates(final String provider, final long minTime, final float minDistance, final android.location.LocationListener listener)
  {
    if(This != null && isStarted)
      Display.This.callSerially(new Runnable()
      {
        public void run()
        {
          // Posted to the UI thread, so the registration happens after this method returns.
          if(listener != null)
            This.mLocManager.requestLocationUpdates(provider, minTime, minDistance, listener);
        }
      });
  }

  public static boolean addGpsStatusListener(final GpsStatus.Listener listener)
  {
    if(This != null && isStarted)
      Display.This.callSerially(new Runnable()
      {
        public void run()
        {
          // From Android 11 on GpsStatus listeners are refused: the GNSS status events are handed on
          // to the listener as GpsStatus events, one callback a listener.
          if(listener != null && Build.VERSION.SDK_INT >= 24 && !mGnssCallbacks.containsKey(listener))
          {
            GnssStatus.Callback callback = new GnssStatus.Callback()
            {
              public void onStarted() { listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_STARTED); }
              public void onStopped() { listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_STOPPED); }
              public void onFirstFix(int ttffMillis) { listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_FIRST_FIX); }
              public void onSatelliteStatusChanged(GnssStatus status)
              {
                mGnssStatus = status;
                listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
              }
            };
            mGnssCallbacks.put(listener, callback);
            This.mLocManager.registerGnssStatusCallback(callback);
          }
          else if(listener != null && Build.VERSION.SDK_INT < 24)
          {
            This.mLocManager.addGpsStatusListener(listener);
          }
        }
      });
    // Reports true even when nothing was queued because the service is not started.
    return true;
  }

  /**
   * The number of satellites used in the last fix, from the last GNSS (before Android 7: GPS)
   * status; -1 while the service is not started or no status has come.
   */
  public static int getSatellitesUsedInFix()
  {
    int count = -1;
    // Read once into a local, because callbacks on the UI thread may replace the field meanwhile.
    // Example: 12 satellites with 7 used in the fix gives 7.
    GnssStatus status = mGnssStatus;
    if(This != null && isStarted && Build.VERSION.SDK_INT >= 24 && status != null)
    {
      count = 0;
      for(int i = 0; i < status.getSatelliteCount(); i++)
        if(status.usedInFix(i))
          count++;
    }
    else if(This != null && isStarted && Build.VERSION.SDK_INT < 24)
    {
      GpsStatus gpsStatus = This.mLocManager.getGpsStatus(null);
      if(gpsStatus != null)
      {
        count = 0;
        for(GpsSatellite satellite : gpsStatus.getSatellites())
          if(satellite.usedInFix())
            count++;
      }
    }
    return count;
  }

  public static android.location.Location getLastKnownLocation(String gpsProvider)
  {
    // Null while the service is not started.
    return This != null && isStarted ? This.mLocManager.getLastKnownLocation(gpsProvider) : null;
  }

  /**
   * Show a notification while this service is running.
   */
  private void showNotification()
  {
    CharSequence text = getText(R.string.local_service_started);
    // Tapping the notification opens the given activity; FLAG_IMMUTABLE is required for
    // PendingIntents from Android 12 on.
    PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, NavBrowser.class), PendingIntent.FLAG_IMMUTABLE);
    Notification.Builder builder;
    if(Build.VERSION.SDK_INT >= 26)
    {
      // Since Android 8 each notification belongs to a channel.
      mNM.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL, getText(R.string.service_name), NotificationManager.IMPORTANCE_LOW));
      builder = new Notification.Builder(this, NOTIFICATION_CHANNEL);
    }
    else
      builder = new Notification.Builder(this);
    Notification notification = builder.setSmallIcon(R.drawable.logo).setTicker(text).setWhen(System.currentTimeMillis())
      .setContentTitle(getText(R.string.service_name)).setContentText(text).setContentIntent(contentIntent).build();
    // The same id is used for the foreground notification and notify, so they refer to one
    // notification. Since Android 10 a location service names its foreground type.
    if(Build.VERSION.SDK_INT >= 29)
      startForeground(R.string.local_service_started, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
    else
      startForeground(R.string.local_service_started, notification);
    mNM.notify(R.string.local_service_started, notification);
  }

  // This is the object that receives interactions from clients.
  private final IBinder mBinder = new LocalBinder();
}
