/*
 * Defines integer vendor codes from 0 to 9 and maps each code to a fixed text label.
 */
package shared.onyx.util;

public class PhoneVendor {
	// MIDP
	public final static int VENDOR_MIDP = 0;
	// Nokia (series 40 Phone)
	public final static int VENDOR_NOKIA_S40 = 1;
	// Nokia (series 60 Phone)
	public final static int VENDOR_NOKIA_S60 = 2;
	public final static int VENDOR_SONY = 3;
	public final static int VENDOR_WINDOWS_MOBILE = 4;
	public final static int VENDOR_ANDROID = 5;
	public final static int VENDOR_SAMSUNG = 6;
	public final static int VENDOR_BLACKBERRY = 7;
	public final static int VENDOR_BLACKBERRY_STORM = 8;
	public final static int VENDOR_IPHONE = 9;
	
	
	public static String getVendorString(int vendor) {
		// A code outside 0 to 9 matches no case and keeps this fallback label. The labels don't
		// share one style, e.g. "Android" next to "NOKIA_S40", so they don't always equal the
		// constant names.
		String vendorSTring = "Unkown Vendor";
		switch (vendor) {
		case VENDOR_MIDP:
			vendorSTring = "MIDP";
			break;
		case VENDOR_NOKIA_S40:
			vendorSTring = "NOKIA_S40";
			break;
		case VENDOR_NOKIA_S60:
			vendorSTring = "NOKIA_S60";
			break;
		case VENDOR_SONY:
			vendorSTring = "SONY";
			break;
		case VENDOR_WINDOWS_MOBILE:
			vendorSTring = "WINDOWS_MOBILE";
			break;
		case VENDOR_ANDROID:
			vendorSTring = "Android";
			break;
		case VENDOR_SAMSUNG:
			vendorSTring = "Samsung";
			break;
		case VENDOR_BLACKBERRY:
			vendorSTring = "BLACKBERRY";
			break;
		case VENDOR_BLACKBERRY_STORM:
			vendorSTring = "BLACKBERRY_STORM";
			break;
		case VENDOR_IPHONE:
			vendorSTring = "iPhone";
			break;
		}
		return vendorSTring;
	}
}
