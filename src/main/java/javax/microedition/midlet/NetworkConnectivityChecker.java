/*
 * Reports whether a mobile or Wi-Fi connection is up, and limits the real system query to at most
 * once per timeout window. hasNet compares the clock with the time of the last query and only then
 * calls hasNetInternal, caching its answer. Calls inside the window return the cached answer.
 * getInstance lazily creates a shared instance with a 2000 ms window.
 */
package javax.microedition.midlet;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkConnectivityChecker
{
  private static final int NET_CHECK_INTERVALL_MS = 2000;
  private static NetworkConnectivityChecker instance;
  private long lastCheckTimeStamp;
  private boolean lastResult;
  private int checktimeoutMs;
  
  public NetworkConnectivityChecker(int checktimeoutMs)
  {
    this.checktimeoutMs = checktimeoutMs;
  }
  
  public static NetworkConnectivityChecker getInstance()
  {
    if (instance == null)
    {
      instance = new NetworkConnectivityChecker(NET_CHECK_INTERVALL_MS);
    }
    return instance;
  }
  
  public boolean hasNet(MIDlet midlet)
  {
    long cur = System.currentTimeMillis();
    
    // Example with the 2000 ms window: a query at 10000 is reused for a call at 11500 (diff 1500),
    // and a call at 12001 (diff 2001) queries again. The first call always queries because
    // lastCheckTimeStamp starts at 0.
    if (cur - lastCheckTimeStamp > checktimeoutMs)
    {
      lastCheckTimeStamp = cur;
      lastResult = hasNetInternal(midlet) ? true : false;
    }
    return lastResult;
  }
  
  /**
   * Mobile is checked first, then Wi-Fi, and each must be both available and connected. Any other
   * network type yields false.
   */
  protected boolean hasNetInternal(MIDlet midlet)
  {
    ConnectivityManager connManager = 
      (ConnectivityManager) midlet.getSystemService(Context.CONNECTIVITY_SERVICE);
    
    NetworkInfo mMobile;
    
    if (connManager.isNetworkTypeValid(ConnectivityManager.TYPE_MOBILE))
    {
      mMobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
      if ( mMobile != null &&
           mMobile.isAvailable() &&
           mMobile.isConnected() )
      {
        return true;
      }
    }
    
    NetworkInfo mWifi;
    if (connManager.isNetworkTypeValid(ConnectivityManager.TYPE_WIFI))
    {
      mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      if ( mWifi != null &&
           mWifi.isAvailable() &&
           mWifi.isConnected() )
      {
        return true;
      }
    }
    return false;
  }
}
