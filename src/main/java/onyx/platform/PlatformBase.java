/*
 * Shared base for platform implementations. It resolves and caches the network carrier from the
 * subclass's raw carrier name and defines the abstract hooks for properties, logging, language,
 * call stacks and platform type. Optional features such as toasts, VTM and NMS default to
 * unsupported or no-op, and subclasses override them. The platform-type helpers compare
 * getPlatformType against PlatformType.
 */
package onyx.platform;

import java.util.Hashtable;

import fendelor.util.Log;

public abstract class PlatformBase 
{
	
	/**
	 * A known carrier has a fixed short name and display name. rawName holds the unmodified string
	 * the platform reported for it.
	 */
	public static class Carrier
	{
		public Carrier(String name, String displayname)
		{
			this.displayname = displayname;
			this.name = name;
		}
		
		private String name;
		private String displayname;
		private String rawName;
		public String getName()
		{
			return name;
		}
		
		public String getDisplayName()
		{
			return displayname;
		}

		public String getRawName()
		{
			return rawName;
		}

		public void setRawName(String rawName)
		{
			this.rawName = rawName;
		}
		
		public String toString()
		{
			return "Carrier: "+getName();
		}
		
		/**
		 * The raw name is added only when it is set, because Hashtable rejects null values. A null
		 * table is ignored.
		 */
		public void getProperties(Hashtable ht)
		{
			if(ht!=null)
			{
				ht.put("carrier.name", getName());
				if(rawName!=null)
					ht.put("carrier.rawname", getRawName());
			}
		}
	}

	
	/**
	 * Shared carrier constants that getCarrierFromName returns. They are the same objects for
	 * every caller.
	 */
	public static Carrier CarrierTMobileAt = new Carrier("t-mobile-at","T-Mobile Austria");
	public static Carrier CarrierTelering = new Carrier("telering","Telering");
	public static Carrier CarrierOther = new Carrier("Other","Other");
	
	/**
	 * Cached result of getCarrier. It is null until the first call.
	 */
	Carrier carrier;
	
	
	/**
	 * Matching is case-insensitive and uses substrings, with "telering" checked first: "T-Mobile
	 * A" lowercases to "t-mobile a" and yields CarrierTMobileAt. A null name is logged, and it and
	 * any unmatched name give CarrierOther.
	 */
	protected Carrier getCarrierFromName(String name)
	{
		if (name != null)
		{
			name = name.toLowerCase();
	
			if (name.indexOf("telering") != - 1)
				return CarrierTelering;
			
			if (name.indexOf("t-mobile a") != - 1)
				return CarrierTMobileAt;
		}
		else
		{
			Log.logErrorNoUi("getCarrierFromName, carrierName == null!");
		}
		return CarrierOther;
	}
	
	protected abstract String getCarrierName();
	public abstract String getProperty(String key);
	
	/**
	 * Outputs a string, for debugging reasons, to wherever it fits. Note, if you need to log data, check if the data/message you submit is already passed to the overall Log-class (fendelor.util.Log) in order to not
	 * end up with dupes
	 * 
	 * @param str
	 */
	public abstract void println(String str);

	/**
	 * The lookup runs once and is then cached. setRawName writes onto one of the shared static
	 * Carrier objects, so the static field shows the raw name too.
	 */
	public Carrier getCarrier()
	{
		if (carrier == null)
		{
			String carrierName = getCarrierName();
			carrier = getCarrierFromName(carrierName);
			carrier.setRawName(carrierName);
		}
		return carrier;
	}
	
	public float getRelativPoiIconsOffsetX()
	{
		return 0.5f;
	}

	public float getRelativPoiIconsOffsetY()
	{
		return 0.1f;
	}

	public abstract String getCurrentLanguage();
	
	public boolean isIphone()
	{
		return getPlatformType() == PlatformType.iPhone;
	}

	public boolean isAndroid()
	{
	    return getPlatformType() == PlatformType.Android;
	}
	
	public boolean isWeb()
	{
	    return getPlatformType() == PlatformType.Web;
	}
	
    public boolean isPc()
    {
        return getPlatformType() == PlatformType.Pc;
    }
	
	public abstract PlatformType getPlatformType();
	
	public boolean isToastSupported()
	{
	    return false;
	}
	
	public void showToast(String title, String msg, boolean verylongDuration)
	{
	
	}
	
	public boolean isVtmSupported()
	{
		return false;
	}
	
	public boolean useDisplayOrientation()
	{
		return true;
	}

	public boolean isNmsSupported()
	{
		return false;
	}
	
	public String correctPath(String path)
	{
	    return path;
	}
	
	public abstract String getCallStack(Throwable throwable);

	public String getAppDirectory()
	{
	    return null;
	}

	public String getDeviceId(String existingId)
	{
	    return null;
	}
	
	/**
	 * Passed into the IconStyleSet that the Android subclass builds.
	 */
	protected double mIconScaleFactor = 1.0;
	public void setIconScaleFactor(double factor)
	{
		mIconScaleFactor  = factor;
	}
	
}
