/*
 * Static holder for the running IApplication, together with shared directory names, license-based
 * permission setup, a listener registry and small helpers. setInstance must run before the
 * listener methods and hasMobileNet, which use mApp without a null check. Listeners live in the
 * application's own vector, and events reach only those implementing IApplicationCallback.
 */
package fendelor.apps.common;

import java.util.Enumeration;
import java.util.Vector;

import fendelor.gui.GuiMaster;
import fendelor.lang.StringTable;
import fendelor.license.LicenseManager;
import fendelor.util.Log;

public class Application {

    public static final String DIR_LOCATION_DB = "locationdb";
    public static final String DIR_NET_LOCATION_DB = "net/locationdb";
    public static final String DIR_MEDIA = "media";
    public static final String DIR_MAPS = "maps";
    public static final String DIR_NET = "net";
    public static final String DIR_ELEVATIONS = DIR_NET + "/elevations";
    public static final String DIR_ELEVATIONS_PK = DIR_MAPS + "/elevations";
    public static final String DIR_ATLAS = "atlas";    ///< atlas data
    public static final String DIR_OVERLAY = "overlays";  ///< overlays' map graphics data
    public static final String DIR_POIS = "pois";    ///< atlas data(local poi data)

    public static final String DIR_TRACKS = "tracks";
    public static final String DIR_TOUR = "touren";
    public static final String DIR_SOUNDS = "sounds";
    public static final String DIR_DB = "db";
    public static final String DIR_NMS = "nms";

    public static final String DIR_APP = "app";

    /**
     * Set by setInstance and reset to null by initStatic.
     */
    public static IApplication mApp;

    public static boolean mHasCommercialLicenses = false;
    public static boolean mHasPowerSaveMode;

    /**
     * Installing an application empties its listener list, so registrations start fresh.
     */
    public static void setInstance(IApplication app) {
        mApp = app;
        if (mApp != null && mApp.getApplicationListeners() != null)
            mApp.getApplicationListeners().removeAllElements();
    }

    /**
     * Once a commercial license has been found, the flag stays true and is not queried again.
     * Permission 7 is granted with old map support or a commercial license, 16 with a 3D map or
     * commercial license, and 8 with a tour service license. Permissions already held are left
     * unchanged.
     */
    public static void initPermissions(boolean oldMapsSupport) {
        if (!mHasCommercialLicenses) {
            mHasCommercialLicenses = LicenseManager.me().isApemapLicense();
        }
        if (oldMapsSupport || mHasCommercialLicenses) {
            Permissions.setPermission(7);
        }
        if (!Permissions.hasPermission(16) &&
                (LicenseManager.me().isMap3DLicense() || mHasCommercialLicenses)) {
            Permissions.setPermission(16);
        }
        if (!Permissions.hasPermission(8)) {
            if (LicenseManager.me().isTourenserviceLicense())
                Permissions.setPermission(8);
        }
    }

    public static final IApplication getInstance() {
        return mApp;
    }

    public static final void gc() {
        // do nothing
    }

    /**
     * The map is captured when the runnable is created, not when it runs, and a null map makes it
     * do nothing.
     */
    public static Runnable getRepaintMapRunnable() {

        final IMap map = getInstance().getMap();

        return new Runnable() {

            public void run() {
                if (map != null)
                    map.repaintApp();
            }
        };
    }

    /**
     * Differs from getRefreshPoisLocalRunnable only in passing true to refreshPois instead of
     * false.
     */
    public static Runnable getRefreshPoisRunnable2() {

        final IMap map = getInstance().getMap();

        return new Runnable() {

            public void run() {
                if (map != null)
                    map.refreshPois(true);
            }
        };
    }

    public static Runnable getRefreshPoisLocalRunnable() {

        final IMap map = getInstance().getMap();

        return new Runnable() {

            public void run() {
                if (map != null)
                    map.refreshPois(false);
            }
        };
    }

    /**
     * Returns the registered element that equals obj, using the listener's equals, or null if none
     * does.
     */
    public static Object getApplicationListener(Object obj) {

        Object ret = null;
        Vector listeners = mApp.getApplicationListeners();
        for (Enumeration<Object> en = listeners.elements(); en.hasMoreElements(); ) {
            Object listener = en.nextElement();
            if (listener.equals(obj)) {
                ret = listener;
                break;
            }
        }

        return ret;
    }


    /**
     * A listener already present by equals is logged and not added again.
     */
    public static void addApplicationListener(Object obj) throws Exception {

        Vector listeners = mApp.getApplicationListeners();
        if (listeners.contains(obj)) {
            Log.logErrorNoUi(StringTable.mError_0001 + " : " + obj.toString());

        } else {
            listeners.addElement(obj);
        }
    }

    public static void fireApplicationEvent(ApplicationEvent appEvent, Object context) {

        Vector listeners = mApp.getApplicationListeners();
        for (Enumeration<Object> en = listeners.elements(); en.hasMoreElements(); ) {
            Object obj = en.nextElement();
            // instanceof already rejects null, so the null test adds nothing.
            if (obj != null && obj instanceof IApplicationCallback) {
                ((IApplicationCallback) obj).onApplicationEvent(appEvent, context);
            }
        }
    }

    public static boolean isTouchSrceen() {
        return GuiMaster.TOUCH_SUPPORT;
    }

    /**
     * Any value of the Net property counts, and a missing application gives false.
     */
    public static boolean hasNet() {

        return mApp != null && mApp.getMidletProperty("Net") != null;
    }

    public static boolean hasMobileNet() {

        // Needs the exact value Mobile, and unlike hasNet it assumes an application is installed.
        return "Mobile".equals(mApp.getMidletProperty("Net"));
    }

    public static boolean testClass(String class_name) {

        boolean found = false;

        // Any Throwable, including linkage errors, is treated as the class being absent.
        try {
            Class.forName(class_name);
            found = true;
        } catch (Throwable e) {
        }

        return found;
    }

    public static void initStatic() {

        mApp = null;
    }
}
