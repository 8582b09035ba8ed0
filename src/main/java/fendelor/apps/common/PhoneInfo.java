/*
 * Builds one shared description of the device on first request. getPhone creates it through
 * getPhoneInternal, which fixes the vendor to Android, sets the scaled-zoom flag, list size and
 * pen size, then decides 3D support from the SDK level and CPU features and pressure support from
 * the sensor service. Behaviour switches are bits in mFlags that callers test with IsFlagSet.
 * Static helpers read /proc and /sys files by running cat as a child process and parse numbers or
 * tokens from the text. Properties are built into a cached hashtable and copied into a caller's
 * buffer or table.
 */
package fendelor.apps.common;

import java.io.InputStream;
import java.util.StringTokenizer;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class PhoneInfo
{
	public final static int AUTO_CONST_3 = 373954879;

	private static PhoneInfo phoneInfo = null;	
	
	public static final int VENDOR_MIDP = 0;
	public static final int VENDOR_NOKIA_S40 = 1;
	public static final int VENDOR_NOKIA_S60 = 2;
	public static final int VENDOR_SONY = 3;
	public static final int VENDOR_WINDOWS_MOBILE = 4;
	public static final int VENDOR_ANDROID = 5;
	public static final int VENDOR_SAMSUNG = 6;
	public static final int VENDOR_BLACKBERRY = 7;
	public static final int VENDOR_BLACKBERRY_STORM = 8;
	public static final int VENDOR_IPHONE = 9;	
	public static final int VENDOR_WEB = 99;
	
	public static final int PHONE_UNKOWN = 0;
	
	public static final int PHONE_SONY_P1 = 1001;
	public static final int PHONE_SONY_M600 = 1002;
	
	public static final int PHONE_SAMSUNG_S8000 = 3001;
	public static final int PHONE_SAMSUNG_WAVE_S8500 = 3002;

	public static final int FLAG_EMPTY = 0;
	public static final int FLAG_INTERACTIVE_RIGHTS = 1;
	public static final int FLAG_POWER_USAGE_HIGH = 2;
	public static final int FLAG_PROVIDER_RESET = 4;
	public static final int FLAG_SAMSUNG_GUI = 8;
	public static final int FLAG_DIALOG_ICONS = 16;
	public static final int FLAG_DEZIMAL_SEP = 32;
	public static final int FLAG_DRAW_BACKGROUND_WITH_ALPHA = 64;
	public static final int FLAG_USE_SCALED_ZOOM = 128;
	public static final int FLAG_LOAD_MAPS_WITHOUT_QUESTION = 256;
	public static final int FLAG_TRACK_SEARCH_DONT_SWITCH_TO_CANVAS = 512;
	public static final int FLAG_NO_EXIT_BUTTON = 1024;
	public static final int FLAG_HAS_FREE_LICENSE = 2048;
	
	private int mFlags;

	public static final int MAP_SYMBOLS_SIZE_MODE_MIDDLE = 0;
	public static final int MAP_SYMBOLS_SIZE_MODE_LARGE = 1;
	public static final int MAP_SYMBOLS_SIZE_MODE_VERY_LARGE = 2;
	
	public static final int FLAG_LICENSE_INCLUDE_KOMPASS_MAP = 0x01;
	
	public int mVendor;
	public int mPhone;
	public int mMaxListSize = 32;
	public String mDefaultTrackPenSize = "1";
	private int mDefaultGpsHeightCorrection = -47;	
	
	public String PropertyDisplayDurationDefault = "false";
	public String PropertyUseNmsDefault = "true";
	public int PropertyHideFlag_GpsSource = 0;
	public boolean PropertyCanUse3D = false;
	public boolean PropertyCanUsePressure = false;	
	
	public String getVendorString()
	{
		String ret = "Unkown Vendor";
		switch (mVendor)
        {
            case VENDOR_MIDP: // Generic Midlet
                ret = "MIDP";
                break;
            case VENDOR_NOKIA_S40: // Nokia S40 Phone
                ret = "NOKIA_S40";
                break;
            case VENDOR_NOKIA_S60: // Nokia S60 Phone
                ret = "NOKIA_S60";
                break;
            case VENDOR_SONY: // Sony Phone
                ret = "VENDOR_WINDOWS_MOBILE";
                break;
            case VENDOR_WINDOWS_MOBILE: // Win32 MIDlet
                ret = "WINDOWS_MOBILE";
                break;
            case VENDOR_IPHONE: // IPHONE
                ret = "iPhone";
                break;
            case VENDOR_ANDROID: // Android
                ret = "Android";
                break;
            case VENDOR_SAMSUNG: // Samsung Phone
                ret = "Samsung";
                break;
            case VENDOR_BLACKBERRY:
	            ret = "BLACKBERRY";
	            break;
            case VENDOR_BLACKBERRY_STORM:
        		ret = "BLACKBERRY_STORM";
        		break;
        }
        return ret;
	}
	
	/**
	 * Returns a MAP_SYMBOLS_SIZE_MODE value from Display.This.mDisplaySize: sizes 1 and 2 give
	 * middle (0), 3 gives large (1), 4 and 5 give very large (2). Any other size falls back to the
	 * passed dimensions, and both must exceed the limits: 480x800 gives large, while 240x400 stays
	 * middle because its width is not above 240.
	 */
	public int getMapSymbolsSize(int display_width, int display_height)
	{
		int ret = 0;
		switch (Display.This.mDisplaySize)
		{
			case 1:
				break;
			case 2:
				break;
			case 3:
				ret = 1;
				break;
			case 4:
				ret = 2;
				break;
			case 5:
				ret = 2;
				break;
			default:
				if (display_height > 320 && display_width > 240)
					ret = 1;				
				break;
		}
		return ret;
	}
	
	public boolean IsInteractiveRightsPhone()
	{
		return (mFlags & FLAG_INTERACTIVE_RIGHTS) == FLAG_INTERACTIVE_RIGHTS;
	}
	
	/**
	 * Any overlapping bit counts, so a mask such as FLAG_DIALOG_ICONS | FLAG_NO_EXIT_BUTTON is
	 * true when either bit is set.
	 */
	public boolean IsFlagSet(int flag)
	{
		return (mFlags & flag) != 0;
	}
	
	public int getDefaultGpsHeightCorrection()
	{
		return mDefaultGpsHeightCorrection;
	}

	@Override
	public String toString() 
	{
		StringBuffer sb = new StringBuffer();
		sb.append("Vendor: ").append(String.valueOf(mVendor));
		sb.append(" Phone: ").append(String.valueOf(mPhone));
		sb.append(" Flags: ").append(String.valueOf(mFlags));
		return sb.toString();
	}
	
	/**
	 * Never creates the instance, so it answers false until getPhone has run once.
	 */
	public static boolean isVendor(int v)
	{
		if (phoneInfo == null)
			return false;
		return phoneInfo.mVendor == v;
	}
	
	public int mLicensePhoneFlags;
	public String mLicensePhoneName;
	/**
	 * The name lookup runs first because it sets the license flags as a side effect. If the model
	 * matches nothing, the name stays null and the lookup repeats on every call.
	 */
	public int getLicensePhoneFlags()
	{
		if(mLicensePhoneName == null)
			getLicensePhoneName();
		return mLicensePhoneFlags;
	}
	public String getLicensePhoneName()
	{
		if (mLicensePhoneName == null)
		{
            String model = Application.getInstance().getMidletProperty("Model");
			if (model != null)
			{
				// Model substrings are tested in order and the first match wins. Only the third
				// match also sets FLAG_LICENSE_INCLUDE_KOMPASS_MAP. A null or unmatched model
				// leaves the name null.
				if (model.indexOf("5690") != -1)
					mLicensePhoneName = "samsung1";
				else if (model.indexOf("7710") != -1)
					mLicensePhoneName = "samsung1";
				else if (model.indexOf("9295") != -1)
				{
					mLicensePhoneName = "samsung1";
					mLicensePhoneFlags = FLAG_LICENSE_INCLUDE_KOMPASS_MAP;
				}
					
			}
		}
		return mLicensePhoneName;
	}
	
	/**
	 * return global PhoneInfo - unsorted Info about the OS and Device
	 */
	public static PhoneInfo getPhone()
	{
		if (phoneInfo == null)
		{
			// Created and logged only on the first call; later calls return the cached instance.
			phoneInfo = getPhoneInternal();
			if (phoneInfo != null)
				fendelor.util.Log.logInfo(phoneInfo.toString(), 10);
		}
		return phoneInfo;
	}
	
	public java.util.Hashtable getProperties()
	{
		// Filled once, so vendor or phone values changed afterwards are not reflected in the
		// table.
		if (mProperties == null)
		{
			mProperties = new java.util.Hashtable<String, String>();
			mProperties.put("pi.vendor", "" + mVendor);
			mProperties.put("pi.phone", "" + mPhone);
       		mProperties.put("pi.build_date", "09:44 MEZ 31 Jan 2018");
			mProperties.put("pi.build_version", "1.4.0");
			mProperties.put("pi.language", "German");
			
		}
		return mProperties;
	}
	public void appendProperties(StringBuffer sb)
	{
		java.util.Hashtable props = this.getProperties();
		java.util.Enumeration en = props.keys();
		while (en.hasMoreElements()) {
			String key = (String)en.nextElement();
			sb.append(" ");
			// Each entry is appended as a space, the key, then the value in single quotes, e.g. "
			// pi.vendor='5'". Entries follow Hashtable enumeration order, not insertion order.
			sb.append(key).append("=").append("'" + (String)props.get(key) + "'");  
		}
	}
	public void appendProperties(java.util.Hashtable ht)
	{
		java.util.Hashtable props = this.getProperties();
		java.util.Enumeration en = props.keys();
		while (en.hasMoreElements()) {
			Object key = en.nextElement();
			ht.put(key, props.get(key));
		}
		// After the device entries are copied, the platform carrier adds its own properties into
		// the same table.
		onyx.platform.Platform.Instance.getCarrier().getProperties(ht);
	}
	private java.util.Hashtable mProperties;
	/**
	 * @return the PhoneInfo for this device: vendor and flags are hardcoded for Android
	 */
	private static PhoneInfo getPhoneInternal() {
		PhoneInfo pi = new PhoneInfo();
		pi.mVendor = PhoneInfo.VENDOR_ANDROID;
		pi.mFlags = PhoneInfo.FLAG_USE_SCALED_ZOOM;
		pi.mMaxListSize = 60;
		pi.mDefaultTrackPenSize = "2";
		
		int sdk_level = 0;
		try
		{
			// If reading the SDK level throws, sdk_level stays 0, which disables 3D below.
			sdk_level = Integer.valueOf(android.os.Build.VERSION.SDK_INT);
		} catch (Exception ex)
		{
			
		}
		// Levels 8 to 13 need an ARM CPU reporting "vfp"; level 14 and above always qualify. For
		// example, level 10 without vfp gives false, and level 7 is false regardless of CPU.
		pi.PropertyCanUse3D = (sdk_level >= 8 && sdk_level < 14 && hasCpuFeature("vfp")) || (sdk_level >= 14);
		
      	android.content.Context ctx = MIDlet.getContext(); 
      	ctx = MIDlet.getContext();
      	// With no sensor service, PropertyCanUsePressure keeps its default of false.
      	android.hardware.SensorManager manager = (android.hardware.SensorManager)ctx.getSystemService(android.content.Context.SENSOR_SERVICE);
      	if (manager != null)
      	{
      		android.hardware.Sensor sensor = manager.getDefaultSensor(android.hardware.Sensor.TYPE_PRESSURE);
      		pi.PropertyCanUsePressure = !(sensor == null);
      	}
		return pi;
	}
	
	public static float getCpuBogoMips()
	{
		float ret = 0.0f;
		// Finds the "BogoMIPS\t:" label, takes the text after it up to the next newline and parses
		// it as a float. For example "BogoMIPS\t: 38.40\n" yields 38.4, because parseFloat ignores
		// the surrounding spaces. A missing label, no following newline or unparsable text all
		// give 0.
		String info = ReadCPUinfo();
		int idx1 = 0;
		if (info.length() > 0)
		{
			idx1 = info.indexOf("BogoMIPS\t:"); 
			if (-1 == idx1)
			{
				ret = 0.0f;
			}
			else
			{
				String str_mips_line = info.substring(idx1 + "BogoMIPS\t:".length());
				if (str_mips_line.length() == 0)
				{
					ret = 0.0f;
				}
				else
				{
					int idxEnd = str_mips_line.indexOf('\n');
					if (-1 == idxEnd)
					{
						ret = 0.0f;
					}
					else
					{
						String str_mips = str_mips_line.substring(0, idxEnd); 
						try
						{
							ret = Float.parseFloat(str_mips);
						}
						catch (NumberFormatException ex)
						{
							ret = 0.0f;					
						}
					}
				}
			}
		}
		else
			ret = 0.0f;
		return ret;
	}
	
	public static int getFrequMax()
	{
		int ret = 0;
		
		// The file holds one number, and trimming removes its trailing newline before parsing.
		// Empty or non-numeric output gives 0.
		String info = ReadFREQUinfo().trim();
		if (info.length() > 0)
		{
			try
			{
				ret = Integer.parseInt(info);
			}
			catch (NumberFormatException ex)
			{
				ret = 0;					
			}			
		}
		else
			ret = 0;
		
		return ret;
	}	
	
	public static int getMemTotal()
	{
		int ret = 0;
		String info = ReadMEMinfo();
		if (info.length() > 0)
		{
			int idx1 = info.indexOf("MemTotal:"); 
			// idx2 is the first " kB" in the whole text. The offset of 10 skips the nine
			// characters of "MemTotal:" plus one more, so "MemTotal:     2048 kB" gives "
			// 2048", which trims to 2048.
			int idx2 = info.indexOf(" kB"); 
			if ((-1 != idx1) && (-1 != idx2))
			{
				String str_mem = info.substring(idx1 + 10, idx2);
				try
				{
					ret = Integer.parseInt(str_mem.trim());
				}
				catch (NumberFormatException ex)
				{
					ret = 0;
				}
			}						
			else
				ret = 0;
		}
		else
			ret = 0;
		return ret;
	}
	
	public static boolean hasCpuFeature(String feature)
	{
		boolean ret = false;
		String info = ReadCPUinfo();
		
		// Uses the first occurrence of each label. The text between "Processor" and "Features"
		// must contain "ARM". The text between "Features" and "CPU" is split on whitespace and
		// matched exactly, so asking for "vfp" does not match a token "vfpv3". Empty cpuinfo fails
		// the label checks and returns false.
		int idxProcessor = info.indexOf("Processor"); 
		int idxFeatures = info.indexOf("Features"); 
		int idxCPU = info.indexOf("CPU"); 
		if ((-1 == idxProcessor) || (-1 == idxFeatures) || (-1 == idxCPU))
		{
			return false;
		}
		String str_processor = info.substring(idxProcessor + "Processor".length(), idxFeatures);
		if (str_processor.indexOf("ARM") == -1)
			return false;
		String str_features = info.substring(idxFeatures + "Features".length(), idxCPU);
		
		
		if (str_features.length() == 0)
		{
			return false;
		}
		else
		{
			StringTokenizer st = new StringTokenizer(str_features);
			while (st.hasMoreTokens())
			{
				String token = st.nextToken();
				if (token.equals(feature))
					return true;
			}
		}
		return ret;
	}	
	
	private static String ReadADBShellCatInternal(String args[]) throws Exception
	{
		// execute the given cat command and collect its output
		ProcessBuilder cmd = new ProcessBuilder(args);
		String result = "";

        // Output is read in chunks of up to 4096 bytes, and each chunk is decoded with the default
        // charset before it is appended.
        Process process = cmd.start();
        InputStream in = process.getInputStream();
        
        byte[] re = new byte[4096];
        int count;
        while((count = in.read(re)) != -1)
        {
            result = result + new String(re, 0, count);
        }
        
        in.close();
		return result;
	}
	
	private static String ReadADBShellCat(String file)
	{
        String result = "";
		try
		{		
			// The absolute path is tried first. A plain "cat" resolved through the search path is
			// tried when that gives empty output or throws. If the fallback also throws, the trace
			// is printed and an empty string is returned.
			String args[] = new String[]{"/system/bin/cat", file}; 
			result = ReadADBShellCatInternal(args);
			if (result.length() == 0)
			{
				String args2[] = new String[]{"cat", file}; 
				result = ReadADBShellCatInternal(args2);
			}
		}
        catch (Exception ex)
        {
			String args2[] = new String[]{"cat", file}; 
			try {
				result = ReadADBShellCatInternal(args2);
			} catch (Exception ex2) {
				ex2.printStackTrace();
			}
        }
		return result;
	}
	
	private static String ReadCPUinfo()
	{
		return ReadADBShellCat("/proc/cpuinfo");
	}
	
	private static String ReadMEMinfo()
	{
		return ReadADBShellCat("/proc/meminfo");
	}
	
	private static String ReadFREQUinfo()
	{
		return ReadADBShellCat("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
	}	
}
