/*
 * Gives per-platform services a shared base: subclasses must supply the platform type, properties,
 * carrier name, language, call stacks and line output. Every other method is a default that
 * reports a feature as absent or a permission as granted. The carrier is resolved lazily:
 * getCarrier calls getCarrierName once, maps the result to one of three shared Carrier instances
 * by substring, and stores the raw name on that instance. By default, permission and account
 * requests run their callback at once on the caller's thread.
 */
package shared.onyx.platform;

import shared.onyx.throttle.IExecutor;
import fendelor.util.Log;
import fendelor.util.MyHashtable;
import onyx.platform.PlatformType;

public abstract class PlatformBase {

    /**
     * Immutable name pair plus a mutable raw name. The raw name is filled in by getCarrier.
     */
    public static class Carrier {
        private final String name;
        private final String displayname;
        private String rawName;

        public Carrier(String name, String displayname) {
            this.name = name;
            this.displayname = displayname;
        }

        /**
         * Returns the minimal set of chars for a carrier name
         */
        public String getName() {
            return this.name;
        }

        /**
         * Returns the carrier name as it can be displayed to the end user.
         */
        public String getDisplayName() {
            return this.displayname;
        }

        /**
         * Returns the carrier name from the underlying platform. The string may
         * carry additional characters next to the name field.
         */
        public String getRawName() {
            return this.rawName;
        }

        public void setRawName(String rawName) {
            this.rawName = rawName;
        }

        @Override
        public String toString() {
            return "Carrier: " + getName();
        }

        /**
         * Writes carrier.name always and carrier.rawname only when a raw name was set. A null
         * table is ignored.
         */
        public void getProperties(MyHashtable properties) {
            if (properties != null) {
                properties.put("carrier.name", getName());
                if (rawName != null) {
                    properties.put("carrier.rawname", getRawName());
                }
            }
        }

    }

    /**
     * Shared instances: setRawName on a returned carrier changes these static objects for all
     * users.
     */
    public static Carrier CarrierTMobileAt = new Carrier("t-mobile-at", "T-Mobile Austria");
    public static Carrier CarrierTelering = new Carrier("telering", "Telering");
    public static Carrier CarrierOther = new Carrier("Other", "Other");

    /**
     * Cached result of getCarrier; null until the first call.
     */
    Carrier carrier;

    public boolean isPowerSaveModeEnabled() {
        return false;
    }

    abstract public PlatformType getPlatformType();

    abstract public String getProperty(String key);

    protected abstract String getCarrierName();

    abstract public void println(String line);

    /**
     * Hook that does nothing by default.
     */
    public void reguestHW_ID() {
    }

    public void reguestSW_ID() {
    }

    public void showToast(String message, String title, boolean longDuration) {
    }

    public boolean isToastSupported() {
        return false;
    }

    public boolean useDisplayOrientation() {
        return true;
    }

    public boolean canUseLocationApi() {
        return true;
    }

    public boolean canUsePressure() {
        return false;
    }

    public int getFrequMax() {
        return 0;
    }

    public float getCpuBogoMips() {
        return 0f;
    }

    public int getMemTotal() {
        return 0;
    }

    public abstract String getCurrentLanguage();

    public abstract String getCallStack(Throwable t);

    public UiOffsets getUiOffsets() {
        return UiOffsets.getDefault();
    }

    public float getAccelerateDecelerateInterpolator(float x) {
        return -1f;
    }

    public float getAccelerationInterpolation(float x) {
        return -1f;
    }

    public String getAppDirectory() {
        return null;
    }

    public boolean canUseHWID() {
        return false;
    }

    public boolean isVtmSupported() {
        return false;
    }

    public boolean canUse3d() {
        return false;
    }

    public boolean hasCpuFeature(String x) {
        return false;
    }

    /**
     * Matching is case-insensitive and by substring, and telering is tested first. For example,
     * "T-Mobile AT" lowercases to "t-mobile at", contains "t-mobile a" and yields
     * CarrierTMobileAt. Null logs an error and, like any unmatched name, yields CarrierOther.
     */
    protected Carrier getCarrierFromName(String carrierName) {
        if (carrierName != null) {
            String n = carrierName.toLowerCase();
            if (n.indexOf("telering") != -1) {
                return CarrierTelering;
            } else if (n.indexOf("t-mobile a") != -1) {
                return CarrierTMobileAt;
            }
        } else {
            Log.logErrorNoUi("getCarrierFromName, carrierName == null!");
        }
        return CarrierOther;
    }

    /**
     * The first call fixes the carrier; later changes in getCarrierName are not seen.
     */
    public Carrier getCarrier() {
        if (this.carrier == null) {
            String carrierName = getCarrierName();
            this.carrier = getCarrierFromName(carrierName);
            carrier.setRawName(carrierName);
        }
        return this.carrier;
    }

    public boolean hasBackgroundLocationPermission() {
        return true;
    }

    public boolean hasGPSBackgroundIssue() {
        return false;
    }

    public boolean isNmsSupported() {
        return false;
    }

    public String getDeviceId(String accountNamePrefix) {
        return null;
    }

    public boolean isIphone() {
        PlatformType p = getPlatformType();
        return p == PlatformType.iPhone;
    }

    public boolean isAndroid() {
        PlatformType p = getPlatformType();
        return p == PlatformType.Android;
    }

    public boolean isWeb() {
        PlatformType p = getPlatformType();
        return p == PlatformType.Web;
    }

    public boolean isPc() {
        PlatformType p = getPlatformType();
        return p == PlatformType.Pc;
    }

    public boolean isAndroidBelow5() {
        return false;
    }

    /**
     * Stored for subclasses; the base class never reads it.
     */
    protected double mIconScaleFactor = 1.0;

    public void setIconScaleFactor(double iconScaleFactor) {
        mIconScaleFactor = iconScaleFactor;
    }

    public long getAnimationTime() {
        return System.currentTimeMillis();
    }

    public static final int MAP_SYMBOLS_SIZE_MODE_MIDDLE = 0; 
    public static final int MAP_SYMBOLS_SIZE_MODE_LARGE = 1;
    public static final int MAP_SYMBOLS_SIZE_MODE_VERY_LARGE = 2;

    /**
     * Returns the LARGE code (1) below 620 pixels wide and VERY_LARGE (2) otherwise; height is
     * ignored. For example, 480 gives 1 and 1080 gives 2. MIDDLE (0) is never returned by this
     * default.
     */
    public int getMapSymbolsSize(int screenWidth, int screenHeight) {
        return screenWidth < 620 ? 1 : 2;
    }

    public float getRelativPoiIconsOffsetX() {
        return 0.5f;
    }

    public float getRelativPoiIconsOffsetY() {
        return 0.1f;
    }

    /**
     * Runs the callback synchronously, so the caller continues only after it returns. A null
     * callback throws.
     */
    public void requestRecordAudio(Runnable grantedCallback) {
        grantedCallback.run();
    }

    public void requestBackgroundLocation(Runnable grantedCallback) {
        grantedCallback.run();
    }

    public void requestAccounts(Runnable callback) {
        callback.run();
    }

    /**
     * Adapts requestAccounts to IExecutor, so each executed task waits on whatever account request
     * a subclass performs.
     */
    public IExecutor requestAccountsExecutor() {
        return new IExecutor() {
            @Override
            public void execute(Runnable r) {
                requestAccounts(r);
            }
        };
    }


}
