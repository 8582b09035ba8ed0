/*
 * Android implementation of PlatformBase, reached through the shared Instance. Several methods
 * read shared state on Display.This (display size, reused toast) and the context from MIDlet, so
 * that state must be set before these calls. It routes debug output to logcat and shows toasts by
 * reusing one Toast. It also answers capability queries, reads the carrier and properties, and
 * caches the UI language. The carrier name read here is matched to a Carrier by
 * PlatformBase.getCarrier.
 */
package onyx.platform;

import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import onyx.resource.ResourceHelper;

import fendelor.util.IconStyleSet;

public class Platform extends PlatformBase
{

	/**
	 * Single shared instance, created when the class loads.
	 */
	public static Platform Instance = new Platform();
	
	@Override
	public PlatformType getPlatformType()
	{
		return PlatformType.Android;
	}
	
	public IconStyleSet getIconStyleSet()
	{
		int iconSize = ResourceHelper.getIconSize();
		// Each size is divided by 10 before it is multiplied, so it rounds down first: an icon
		// size of 34 gives 3*14=42, 3*11=33, 24 and 24.
		return IconStyleSet.create(iconSize/10*14,iconSize/10*11, iconSize/10*8, iconSize/10*8, iconSize, mIconScaleFactor);
	}
	
	public void println(String str)
	{
		try 
		{
			Log.i("WHIN",str);
		} 
		catch (Exception e) 
		{
			// If the Android logging call throws, the text goes to standard output instead.
			System.out.println(str);
		}
	}

	public boolean isToastSupported()
	{
		return true;
	}
	
	public boolean isVtmSupported()
	{
		boolean ret = false;

		android.app.ActivityManager manager = (android.app.ActivityManager) MIDlet.getContext().getSystemService(Context.ACTIVITY_SERVICE);
		android.content.pm.ConfigurationInfo configurationInfo = manager.getDeviceConfigurationInfo();
		// OpenGL ES 2.0 or newer
		final boolean supportsES2 = configurationInfo.reqGlEsVersion >= 0x20000;
		// reqGlEsVersion keeps the major version in its upper 16 bits, so a 3.0 device (0x30000)
		// also passes.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && supportsES2)
			ret = true;
		
		return ret;		
	}

	public boolean useDisplayOrientation()
	{
		// False only for a display size of 1 or less, the size that ResourceHelper maps to ldpi
		// drawables.
		if (Display.This.mDisplaySize > 1)
			return true;	
		else
			return false;
	}
	
	/**
	 * True for a path in the app's own storage (its data directory or Android/data/<package>),
	 * where files are changed directly rather than through the media store.
	 */
	public static boolean isAndroidDataDir(String path)
	{
		Context ctx = MIDlet.getContext();
		return ctx != null && (path.startsWith(ctx.getApplicationInfo().dataDir) || path.indexOf("/Android/data/" + ctx.getPackageName()) != -1);
	}

	public boolean isNmsSupported()
	{
		return true;
	}
	
	public boolean isShowInfoOkSupported()
	{
		return true;
	}

	public void showToast(String title, String msg, boolean verylongDuration)
	{
		String toasttext = title;
		if (msg != null)
		{
			if (toasttext != null)
				toasttext += "\n"+msg;
			else
				toasttext = msg;
		}
		// One Toast is kept on Display.This and reused, so a new message replaces the visible
		// text. The 20dip text size is applied only when the toast is first created.
		if (Display.This.mToast != null)
		{
			Display.This.mToast.setText(toasttext);
			Display.This.mToast.setDuration(Toast.LENGTH_LONG);
		}
		else
		{
			Display.This.mToast = Toast.makeText(MIDlet.mContext, toasttext, Toast.LENGTH_LONG);
			View view = Display.This.mToast.getView();
			// From Android 11 on a text toast has no view to look into.
			View messageTextView = view != null ? view.findViewById(android.R.id.message) : null;
			if (messageTextView instanceof TextView) 
			{
				((TextView) messageTextView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			}
		}


		// CountDownTimer ticks at the start and then every 2 seconds within 8 seconds, so the long
		// toast is shown about four times in a row.
		if (verylongDuration)
		{
			// re-show the toast every 2 seconds for 8 seconds
			new CountDownTimer(8000, 2000)
			{

				public void onTick(long millisUntilFinished)
				{
					Display.This.mToast.show();
				}

				public void onFinish()
				{
				}
			}.start();
		}
		else
			Display.This.mToast.show();
	}
	
	/**
	 * The result starts with a "StackTrace:" line followed by the full trace. If printing fails,
	 * it falls back to the exception message.
	 */
	public String getCallStack(Throwable throwable)
	{
		if (throwable == null)
			return "throwable==null";
		String stack = "";
		
		
		try 
		{
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			pw.println("StackTrace:");
			throwable.printStackTrace(pw);
			stack = sw.toString();				
		} 
		catch (Exception e) 
		{
			stack = "\nno stack: "+throwable.getMessage();
		} 
		
		
	
		return stack;
	}
	

	@Override
	protected String getCarrierName()
	{
		if (MIDlet.getContext() != null)
		{
			TelephonyManager telephonyManager = (TelephonyManager) MIDlet.getContext().getSystemService(Context.TELEPHONY_SERVICE);
			// Joins the operator's display name and its numeric MCC+MNC code with a slash.
			// PlatformBase lowercases this value and searches it for known carrier names.
			String name = telephonyManager.getNetworkOperatorName()+"/"+telephonyManager.getNetworkOperator();
			fendelor.util.Log.println("Carrier: "+name);
			return name;
		}
		else
		{
			fendelor.util.Log.logErrorNoUi("getCarrierName, context == null!");
		}
		return null;
	}
	
	
	public String getProperty(String key)
	{
		String ret = null;
		// The platform key is read from the app property "Platform", which needs the context to be
		// a MIDlet. Every other key comes from the Java system properties.
		if ("microedition.platform".equals(key))
		{
			MIDlet m = (MIDlet)MIDlet.getContext();
			if (m != null)
				ret =  m.getAppProperty("Platform");
			else
				ret = null;
		}
		else
			ret = System.getProperty(key);
		return ret;
	}
	
	
	private String mLanguage;
	public String getCurrentLanguage()
	{
		// The result is computed once and cached, so a later change of the default locale is not
		// picked up.
		if (mLanguage == null)
		{
			// Pairs of an ISO 639-2 code and its result: a German locale gives "deu", which maps
			// to "DE". Any code not in the list gives "EN".
			String[] lang_map = { "deu", "DE", "eng", "EN", "ita", "IT", "spa", "ES" };
			String lang_code = Locale.getDefault().getISO3Language();
			String ret = "EN";
			for (int i = 0; i < lang_map.length; i += 2)
				if (lang_code.equals(lang_map[i]))
				{
					ret = lang_map[i + 1];
					break;
				}
			mLanguage = ret;
			return ret;
		}
		else
			return mLanguage;
	}
	
	/**
	 * Four accuracy thresholds that shrink from level 1 to level 4.
	 */
	public  static final int GPS_ACCURACY_THRESHOLD_QUALITY_LEVEL_1 = 1500;
	public  static final int GPS_ACCURACY_THRESHOLD_QUALITY_LEVEL_2 = 300;
	public  static final int GPS_ACCURACY_THRESHOLD_QUALITY_LEVEL_3 = 150;
	public  static final int GPS_ACCURACY_THRESHOLD_QUALITY_LEVEL_4 = 50;
	
}
