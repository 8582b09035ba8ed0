/*
 * Android activity that hosts a MIDP-style application: its lifecycle callbacks drive the abstract
 * createApp, startApp, pauseApp and destroyApp hooks that a subclass supplies. Most state lives in
 * static fields, above all mContext, which points at the live instance so that static helpers for
 * screen size, rotation, dp conversion and the keyboard can be called from anywhere. onCreate
 * fills these fields, then creates the app and passes any VIEW intent through IntentUtil to
 * fileReceivedApp. onStart and onStop open and close the client service, and onDestroy releases
 * devices and clears the statics. getAppProperty answers MIDlet property queries from the Android
 * environment.
 */
package javax.microedition.midlet;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.media.ToneGenerator;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import java.text.DecimalFormat;

import javax.bluetooth.LocalDevice;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ContextMenuListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.DisplayLayout;
import javax.microedition.lcdui.Displayable;
import javax.microedition.location.LocationService;
import javax.microedition.rms.AndroidRecordStoreManager;

import onyx.microedition.lcdui.ScreenReceiver;
import onyx.services.ClientService;
import onyx.services.ScreenOnOffService;
import onyx.services.ServiceManager;

import fendelor.apps.common.Application;
import fendelor.license.paymentapp.AppPayment;

public abstract class MIDlet extends Activity
{
    /**
     * Current live activity, set in onCreate and cleared in destroy_2; the static helpers below
     * read it, so they need an active instance.
     */
    public static Context           mContext;
    public static Displayable       mDialog;
    public static AudioManager      mAudio;
    public static ToneGenerator     mTone;
    public static ClientService     mService;

    /**
     * Status bar height in pixels, read from the platform dimension resource in onCreate; it keeps
     * its previous value when that resource is absent.
     */
    public static int               mHeadHeigth;

    /**
     * Last configuration orientation seen by onConfigurationChanged. It starts at 0, the undefined
     * value, so the first defined orientation counts as a change.
     */
    public static int mConfigOrientation;
    public static AndroidRecordStoreManager mRms;

    private static float            mPixelDensity = 1.0f;
    private static int              mScreenHeight; // attention: contradictory static variable names
    private static int              mScreenWidth;  // attention: contradictory static variable names
    /**
     * Display rotation in degrees, the rotation index times 90, refreshed in onCreate and
     * onConfigurationChanged.
     */
    private static int              mDisplayRotationValue;
    /**
     * Parsed platform SDK level; getRotation and scanFile choose their API by it.
     */
    private static int              mSdkLevel;
    /**
     * Set to true in onCreate when the device's natural orientation is landscape;
     * getDisplayRotationValue adds 90 degrees for it.
     */
    public static boolean mLandscapeDefaultOrientation;

	/**
	 * Set listening of ActivityResult
	 * 
	 * @param listener receive this message and run code
	 * */
    private static IActivityResultReceived mActivityResultListener; 
    /**
     * Only one listener is kept: a new call replaces the previous one, and null stops forwarding
     * from onActivityResult.
     */
    public static void setActivityResultListner(IActivityResultReceived listener)
    {
        mActivityResultListener = listener;
    }
    
	/**
	 * Returns the current context
	 * 
	 * @return the current context
	 * */
    public static Context getContext()
    {
        return mContext;
    }
    
	/**
	 * Returns the screen height in portrait
	 * 
	 * @return the screen height in portrait
	 * */
    public static int getScreenWidth()
    {
        // Returns mScreenHeight. onCreate fills it with the display height when the screen is not
        // rotated and with the width when it is, so it holds the height at rotation 0 whatever the
        // rotation at start-up.
        return mScreenHeight;
    }
    
	/**
	 * Returns the screen width in portrait
	 * 
	 * @return the screen width in portrait
	 * */
    public static int getScreenHeight()
    {
        // Returns mScreenWidth, which the same swap in onCreate makes the display width at
        // rotation 0.
        return mScreenWidth;
    }
    
	/**
	 * Returns the screen width
	 * 
	 * @return the screen width
	 * */
    public static int getScreenWidthRotationAware()
    {
        // Only a 90 or 270 degree rotation swaps the two stored values.
        return isScreenRotated() ? mScreenHeight : mScreenWidth;
    }
    
	/**
	 * Returns the screen height
	 * 
	 * @return the screen height
	 * */
    public static int getScreenHeightRotationAware()
    {
        // At 90 or 270 degrees, the stored rotation-0 width is the current height.
        return isScreenRotated() ? mScreenWidth : mScreenHeight;
    }
    
	/**
	 * Check rotation state
	 * 
	 * @return screen rotated or not
	 * */
    @SuppressWarnings("deprecation")
	private static boolean isScreenRotated()
    {
        // Casts the shared context, so mContext must be a live MIDlet. The Surface rotation
        // indices 1 and 3 (90 and 270 degrees) are the odd ones, so %2 picks exactly the sideways
        // positions.
        MIDlet This = (MIDlet)mContext;
        return This.getRotation()%2!=0;
    }
    
	/**
	 * Event handler for BACK-Key
	 * */
    @Override
    public void onBackPressed()
    {
        // super.onBackPressed is never called, so Back never finishes the activity. It only calls
        // showWidgets(0), and only when the menu is enabled and the display has visible widgets;
        // otherwise the key is ignored.
        if(Application.getInstance() != null && !Application.getInstance().getGui().disableMenu()
                && Display.This != null && Display.This.hasVisibleWidgets())
            Display.This.showWidgets(0);
    }
    
    private static boolean mUserLeaveWithHomeButton;
    
    /**
     * Called when the user presses the "Home" button
     * */
    @Override
    public void onUserLeaveHint()
    {
        // Stays true from leaving the app until the next onResume clears it.
        mUserLeaveWithHomeButton = true;
    }
    
	/**
	 * Returns true if the app has lost focus by pressing the Home button or false otherwise
	 * @return True if the app has lost focus by pressing the home button or false otherwise
	 * */
    public static boolean hasUserLeaveWithHomeButton()
    {
        return mUserLeaveWithHomeButton;
    }
    
	/**
	 * Convert Device-independent Pixel (dp) to pixel
	 * @param dp the dp value to be converted
	 * @return representative pixel value
	 * */
    public static int dpToPx(int dp)
    {
        // The product is truncated toward zero: density 1.5 and 15 dp give 22. Before onCreate the
        // density is 1.0, so the input comes back unchanged.
        return (int)(mPixelDensity * dp);
    }

	/**
	 * Convert Device-independent Pixel (dp) to pixel
	 * @param dp the dp value to be converted
	 * @return representative pixel value
	 * */
    public static float dpToPx(float dp)
    {
        return mPixelDensity * dp;
    }
    
	/**
	 * Create new Activity.
	 * 
	 * If another instance is still running, both are finished.
	 * 
	 * */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        AppPayment.init(this);
        
        // mContext is static, so a non-null value other than this means an older instance is still
        // registered. When that instance is not already finishing, its app is destroyed with true,
        // both activities finish, and nothing below runs for this one, including receiver
        // registration.
        if(MIDlet.mContext!=null && MIDlet.mContext != this)
        {
            Activity c = (Activity)MIDlet.mContext;
            
            if (!c.isFinishing())
            {
                ((MIDlet)c).destroyApp(true);
                c.finish();
                finish();
                return;
            }
        }      
        
        // This line only ever sets the flag; nothing in this class sets it back to false.
        if (getDeviceDefaultOrientation()==Configuration.ORIENTATION_LANDSCAPE)

        	mLandscapeDefaultOrientation=true;

        // The rotation index 0-3 becomes degrees; for example, index 3 gives 270.
        mDisplayRotationValue=getRotation()*90;        
        // mContext must be set before the isScreenRotated call below, which reads it.
        mContext = this;
        
        mPixelDensity = mContext.getResources().getDisplayMetrics().density;
        
        // Stores the sizes as they would be at rotation 0: when the display is sideways, its
        // current width is the natural height.
        if(isScreenRotated())
        {
            mScreenHeight = getWindowManager().getDefaultDisplay().getWidth();
            mScreenWidth = getWindowManager().getDefaultDisplay().getHeight();      
        }
        else
        {
            mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
            mScreenHeight = getWindowManager().getDefaultDisplay().getHeight();     
        }
        
        mRms = new AndroidRecordStoreManager(this);

        // audio manager for click sounds
        mAudio = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);

        try
        {
            // Volume 60 on the system stream. A failure is swallowed and leaves mTone as it was,
            // so code that uses mTone must allow for null.
            mTone = new ToneGenerator(AudioManager.STREAM_SYSTEM, 60);
        }
        catch (Exception e){};

        System.gc();
        
        // Looks up the status bar height by resource name; getIdentifier returns 0 when the name
        // is not found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        
        if (resourceId > 0)
            mHeadHeigth =  getResources().getDimensionPixelSize(resourceId);
        
        // Build.VERSION.SDK is the SDK level as a string, for example "8".
        mSdkLevel = Integer.parseInt(Build.VERSION.SDK);
        
        // The subclass creates its app only after all the static fields above are filled, so
        // createApp can use them.
        createApp();
        
        // for screen on + off
        IntentFilter filter  = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // The receiver is kept in mReceiver so that destroy_2 can unregister it.
        mReceiver = new ScreenReceiver(getWindow());
        registerReceiver(mReceiver, filter);
        
        // convertIntentToFile may return null, and fileReceivedApp receives that null too.
        if(getIntent()!=null)
            fileReceivedApp(IntentUtil.convertIntentToFile(getIntent()));
    }
       
	/**
	 * Set default root path for NMS / inbox (temp) folder
	 * 
	 * @param rootPath the root path of the folder
	 * */
    public void setNmsRoot(String rootPath)
    {
        if (mService != null)
            mService.setNmsRoot(rootPath);
    }
    
	/**
	 * Make file available for Intent
	 * 
	 * @param path file path for MediaScanner
	 * */
    public static void scanFile(String path)
    {
        try
        {
            // MediaScannerConnection.scanFile exists from API level 9; below that the call is
            // skipped and the file is not scanned.
            if (mSdkLevel >= 9)
                MediaScannerConnection.scanFile(mContext, new String[]{path}, null, null);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    /**
     * Hook with an empty default that receives the file URL or path taken from a VIEW intent, or
     * null.
     */
    protected void fileReceivedApp(String file)
    {        
    }
        
    @Override
    protected void onNewIntent(Intent intent)
    {
        if (intent != null)
        {
            // setIntent makes later getIntent calls return this intent rather than the one that
            // started the activity.
            setIntent(intent);
            fileReceivedApp(IntentUtil.convertIntentToFile(getIntent()));
        }
    }
    
	/**
	 * Get current rotation state
	 * 
	 * @return the current rotation state
	 * */
    public int getRotation()
    {
        // Both calls give the Surface rotation index 0-3: getRotation is used above SDK level 7,
        // the older getOrientation at 7 and below.
        return mSdkLevel >7?Display.getDisplay(this).mDisplay.getRotation():
            Display.getDisplay(this).mDisplay.getOrientation();
    }
    
	/**
	 * Get default device orientation
	 * 
	 * @return the default device orientation
	 * */
    public int getDeviceDefaultOrientation()
    {
        Configuration config = getResources().getConfiguration();
        int rotation = getRotation();

        // Worked case: a device at rotation 0 reporting a landscape configuration, or at rotation
        // 90 reporting portrait, has a landscape natural orientation. Every other combination
        // yields portrait.
        if ( ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) 
             && config.orientation == Configuration.ORIENTATION_LANDSCAPE)
            || 
            ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)
             && config.orientation == Configuration.ORIENTATION_PORTRAIT) )
            return Configuration.ORIENTATION_LANDSCAPE;
        else 
            return Configuration.ORIENTATION_PORTRAIT;
    }
    
	/**
	 * Make click sound
	 * */
    public static void click()
    {
        if(mAudio != null)
            mAudio.playSoundEffect(AudioManager.FX_KEY_CLICK);
    }
    
	/**
	 * Create the client service
	 * */
    @Override
    protected void onStart()
    {
        super.onStart();
        
        // Clears the flag that destroy_2 sets, so dialogs may show again.
        if(Display.This != null)
            Display.This.mHideDialogs = false;

        try
        {
            // A new client service is built on every start and closed in onStop. If construction
            // fails, the error is only logged and mService stays as it was.
            mService = new ClientService(mContext);
        }
        catch(Exception e)
        {
            Log.i("WHIN",e.toString());
        }
        
        // Fetched again from the shared ServiceManager on each start.
        mScreenOnOffService = (ScreenOnOffService)ServiceManager.me().getScreenOnOffService();
    }
    
    public void showMem(String TAG) {
    	// The native heap figures are divided as doubles, so they keep two decimals; for example,
    	// 3.5 MB prints as 3.50.
    	Double memoryAllocated = new Double(Debug.getNativeHeapAllocatedSize()) / new Double((1024 * 1024));
    	Double memoryTotal = new Double(Debug.getNativeHeapSize()) / 1048576.0;
    	Double memoryFree = new Double(Debug.getNativeHeapFreeSize()) / 1048576.0;
    	
    	DecimalFormat df = new DecimalFormat();
    	df.setMaximumFractionDigits(2);
    	df.setMinimumFractionDigits(2);

    	fendelor.util.Log.println(TAG);
    	fendelor.util.Log.println("debug.heap native: allocated " + df.format(memoryAllocated) + "MB of " +
    	                    df.format(memoryTotal) + "MB (" + df.format(memoryFree) + "MB free)");

    	fendelor.util.Log.println("debug.memory: allocated: " + df.format(new Double(Runtime.getRuntime().totalMemory()/1048576)) + "MB of " +
    					df.format(new Double(Runtime.getRuntime().maxMemory()/1048576)) + "MB (" + df.format(new Double(Runtime.getRuntime().freeMemory()/1048576)) +"MB free)");
    }
 
    /**
     * Call startApp() without boolean-Parameter
     * 
     * */
    @Override
    protected void onResume()
    {
        super.onResume();        
        // Cleared on each resume, so hasUserLeaveWithHomeButton reports only the latest departure.
        mUserLeaveWithHomeButton = false;
        startApp();
    }

	/**
	 * Keep the display in background and call pauseApp()
	 * */
    @Override
    protected void onPause()
    {
        super.onPause();
        
        if(Display.This != null)
            Display.This.keepBackground(true);

        pauseApp();
    }

	/**
	 * Close the client service
	 * */
    @Override
    protected void onStop()
    {
        super.onStop();            
        if (mService!=null)
        {
            // Paired with onStart, which builds a fresh service. Nulling it makes setNmsRoot skip
            // its call while the activity is stopped.
            mService.close();
            mService = null;
        }
    }

	/**
	 * Stop location service and payment handling
	 * Call destroy_2()
	 * */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if(Display.This != null)
        {
            Display.This.wake(false);
            Display.This.keepBackground(false);
        }

        // A second instance, finished in onCreate, may already have cleared the display and context.
        if (Display.This != null)
            LocationService.stop(new Intent(this, LocationService.class));

    	// Payment handling is released before destroy_2 clears the shared context.
    	AppPayment.uninit(this);
        destroy_2();
        System.gc();
    }
   
    /**
     * Forward activity results to the registered listener and to payment handling
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if(mActivityResultListener != null)
        {
            // Only request codes 1 and 3 reach the listener; every code, these two included, also
            // goes to AppPayment.
            if (requestCode == 1)
            	mActivityResultListener.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 3)
                mActivityResultListener.onActivityResultSelectImage(requestCode, resultCode, data);
        }
        AppPayment.onActivityResult(requestCode, resultCode, data);
    }
    
	/**
	 * Delete Reference to Activities and Device
	 * */
    private void destroy_2()
    {
        // Dropping the cached alert here makes onCreateDialog build a new one the next time it is
        // needed.
        if(mDialog != null)
        {
            mDialog.close();
            mDialog = null;
        }
        
        if(Display.This != null)
        {
            // Dialogs are suppressed before destroyApp(false) runs; onStart clears the flag again.
            Display.This.mHideDialogs = true;
            destroyApp(false);
            Display.This.flashBacklight(0);
        }

        // LocalDevice is released only when the Bluetooth classes exist;
        // getAppProperty("Bluetooth") creates one again on demand.
        if(hasBluetooth() && LocalDevice.This != null)
        {
            LocalDevice.This.disable();
            LocalDevice.This = null;
        }
        
        // mReceiver is null for an instance that finished itself early in onCreate, because that
        // path returns before registering the receiver.
        if (mReceiver != null)
            unregisterReceiver(mReceiver);
        // These statics are shared, so clearing them also affects any other instance. Static
        // helpers that read mContext need a new onCreate after this point.
        Display.This = null;
        mContext = null;
        mRms = null;
        mDialog = null;
        mAudio = null;
        mTone = null;
    }
    
	/**
	 * Create the version dialog on first use
	 * */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        // The alert, a 1500 ms confirmation, is built once and reused until destroy_2 clears it.
        if(mDialog == null)
        {
            Alert alert = new Alert("ape@map", "Version 1.4.0", null, AlertType.CONFIRMATION);
            alert.setTimeout(1500);
            mDialog = alert;
        }

        // mDialog may be a Dialog itself or wrap one as its view; either way a Dialog is returned.
        return mDialog instanceof Dialog ? (Dialog)mDialog : (Dialog)mDialog.getView();
    }
    
    public final String getAppProperty(String key)
    {
        // Key matching ignores case, and unknown keys return null. SMS-Port returns "-1" only
        // above SDK level 7 on a device without telephony; otherwise it returns null.
        if (key.equalsIgnoreCase("MinItemHeight"))
        {
            // Maps display size classes 1-6 to a minimum item height; classes 1 and 2, and any
            // other value, give "48". This branch needs Display.This to be set.
            switch(Display.This.mDisplaySize)
            {
                case 1: return "48";
                case 2: return "48";
                case 3: return "74";
                case 4: return "110";
                case 5: return "160";
                case 6: return "200";
            }
            
            return "48";
        }
        else if (key.equalsIgnoreCase("DeviceID"))
            return ((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        else if (key.equalsIgnoreCase("Bluetooth"))
        {
            // An empty string means Bluetooth is present, and a LocalDevice is created when
            // LocalDevice.This is null; null means Bluetooth is absent.
            if(hasBluetooth())
            {
                if(LocalDevice.This == null)
                    new LocalDevice();
            
                return "";
            }

            return null;
        }
        else if (key.equalsIgnoreCase("Net"))
        {
            ConnectivityManager mg = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni;
            // Mobile is checked before Wi-Fi, so a device connected to both reports "Mobile". The
            // result is null when neither network is available and connected.
            if(ConnectivityManager.isNetworkTypeValid(ConnectivityManager.TYPE_MOBILE))
            {
                ni = mg.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if(ni != null && ni.isAvailable() && ni.isConnected())
                    return "Mobile";
            }
            if(ConnectivityManager.isNetworkTypeValid(ConnectivityManager.TYPE_WIFI))
            {
                ni = mg.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if(ni != null && ni.isAvailable() && ni.isConnected())
                    return "Wifi";
            }
            return null;
        }
        else if (key.equalsIgnoreCase("SdkVersion"))
            return Build.VERSION.SDK;
        else if (key.equalsIgnoreCase("Model"))
            return Build.MODEL;
        else if (key.equalsIgnoreCase("Platform"))
            return "SDK_"+Build.VERSION.SDK +","+Build.MANUFACTURER+","+Build.MODEL+","+Build.CPU_ABI;
        else if (key.equalsIgnoreCase("SMS-Port")) //-1: no port and no sms
            return Integer.parseInt(Build.VERSION.SDK) > 7 && !SMS_Check.check() ? "-1":null;
        else
            return null;
    }
    
    static class SMS_Check
    {
        public static boolean check()
        {
            // With no context it assumes telephony is present, so SMS-Port then returns null.
            return mContext != null ? mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY):true;
        }
    }
    
    
    /**
     * notifyPaused and resumeRequest do nothing here; notifyDestroyed finishes the activity, which
     * leads to the onDestroy cleanup.
     */
    public final void notifyPaused()
    {
    }
    
    public final void resumeRequest()
    {
    }
    
    public final void notifyDestroyed()
    {
        finish();
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        // Only views that implement ContextMenuListener fill in the menu.
        if(v instanceof ContextMenuListener)
            ((ContextMenuListener)v).onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // Returning true marks every item as handled, so the default menu handling is skipped.
        return true;
    }
    
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item)
    {
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        if(newConfig.orientation != Configuration.ORIENTATION_UNDEFINED && Display.This != null)
        {
            // The rotation in degrees is refreshed on every defined configuration change. The
            // layout is resized only when the orientation itself changes, such as portrait to
            // landscape, and not for a turn from 90 to 270 degrees.
            mDisplayRotationValue=getRotation()*90;

            if (mConfigOrientation != newConfig.orientation)
            {
                mConfigOrientation = newConfig.orientation;

                if (Display.This.mCV instanceof DisplayLayout)
                    ((DisplayLayout)Display.This.mCV).initSize();
            }
        }
    }
    
    protected abstract void createApp();
    protected abstract void startApp();
    protected abstract void pauseApp();
    protected abstract void destroyApp(boolean state);

    public final int checkPermission(String permission)
    {
        // Always reports denied, whatever permission is asked for.
        return PackageManager.PERMISSION_DENIED;
    }
    
    private BroadcastReceiver mReceiver;
    private NotificationManager mNotificationManager;
    private ScreenOnOffService mScreenOnOffService;
           
	/**
	 * Returns the display rotation in degrees, relative to the
	 * device's default orientation.
	 * 
	 * @return rotation in degrees
	 */
    public static int getDisplayRotationValue()
    {
        // Adds 90 degrees on landscape-natural devices and wraps at 360: 270 plus 90 gives 0.
        return (mLandscapeDefaultOrientation ? mDisplayRotationValue +90 : mDisplayRotationValue)%360;	
    }
    
	/**
	 * Hide keyboard on active window
	 * */
    public static void hideKeyboard(View view)
    {
        // Needs mContext to be set. It uses the given view's window, or the activity's focused
        // view when view is null, and does nothing when neither exists.
        InputMethodManager inputManager = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (inputManager != null)
        {
            View currentFocus = view;

            if (view == null)
                currentFocus = ((Activity)mContext).getCurrentFocus();

            if (currentFocus != null)
                inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    
    private static boolean isImageUrl(String image)
    {
        // The suffix test is case-sensitive, so ".JPG" goes to the browser branch.
        return (image.endsWith(".jpg") || image.endsWith(".png"));
    }

    public final boolean platformRequest(String URL)
    {
        if(isImageUrl(URL))
        {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(URL), "image/*");
            startActivity(intent);
        }
        else
        {
            // The literal "market" is replaced by the store details URI of a fixed package; any
            // other string is opened as given.
            String s = URL.equals("market") ? "market://details?id=fendelor.apps.navBrowser" : URL;
            Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(s));

            startActivity(browser);
        }
        
        // Returns false in both branches.
        return false;
    }

    public final boolean platformRequestGeo(String URL)
    {
        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));

        browser.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        startActivity(browser);

        return false;
    }



    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
    }
    
    public static final boolean hasBluetooth()
    {
        boolean ret = false;

        // Only checks that the BluetoothAdapter class can be loaded; any Throwable, including a
        // missing class, gives false.
        try
        {
            Class.forName("android.bluetooth.BluetoothAdapter");
            ret = true;
        }
        catch( Throwable t ){}
        return ret;
    }
}
