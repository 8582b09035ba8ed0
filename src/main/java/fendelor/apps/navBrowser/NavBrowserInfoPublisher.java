/*
 * Gathers device and build information into key=value records joined by a separator. The records
 * are either returned as a string or written one per line to navbr.info in the application
 * directory. Each constructor call loads the device id into a static field, and save emits fixed
 * fields, the first line of the bundled patch.txt, the build properties and the listed platform
 * properties. Writing the file also stores the format version in the properties, while a random
 * installation id is kept there separately.
 */
package fendelor.apps.navBrowser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Random;

import onyx.platform.Platform;

import fendelor.apps.common.Application;
import fendelor.apps.common.ApplicationKey;
import shared.onyx.io.BufferedReader2;
import fendelor.io.FileIo;
import fendelor.util.BuildInfo;
import fendelor.util.PropertyManagerMe;
import fendelor.util.StringHelper;

public class NavBrowserInfoPublisher
{
	private static final String PROPERTY_NAVBR_INFO_VERSION = "navbr.info version";
	private static final int NAVBR_INFO_VERSION = 6;

	private static final String PROPERTY_INSTALLATION_ID = "id653";
	/**
	 * Static but refreshed by every constructor call, so it holds the id fetched by the most
	 * recently built publisher.
	 */
	private static byte[] mDeviceId;

	/**
	 * Platform properties appended as name=value after the build info; names added here are
	 * published too.
	 */
	private String [] mPropertyNames = {
			"microedition.platform",
	};

	private NavBrowserInfoPublisher() throws Exception
	{
		mDeviceId = ApplicationKey.getDeviceId();
	}

	static public void resetInstallationId() throws Exception
	{
		Random random = new Random();
		int val = random.nextInt();
		
		PropertyManagerMe.getInstance().setProperty(PROPERTY_INSTALLATION_ID, Integer.toString(val));
	}
	
	/**
	 * A stored 0 counts as unset: a new random value is written and read back, so the returned id
	 * is the persisted one.
	 */
	static public int getInstallationId() throws Exception
	{
		int ret = PropertyManagerMe.getInstance().getPropertyInt(PROPERTY_INSTALLATION_ID);
		
		if (ret == 0)
		{
			resetInstallationId();
			ret = PropertyManagerMe.getInstance().getPropertyInt(PROPERTY_INSTALLATION_ID);
		}
		
		return ret;
	}
	
	/**
	 * Returns the first line of the classpath resource /patch.txt, or an empty string when the
	 * resource is absent or cannot be read.
	 */
	static public String getApplicationId()
	{
		InputStream in = new Object().getClass().getResourceAsStream("/patch.txt");
		
		String s;
		
		if (in == null)
		{
			s = "";
		}
		else try
		{
			BufferedReader2 rd = new BufferedReader2(in);
			s = rd.readLine();
			rd.close();
		}
		catch (Exception ignored)
		{
			s = "";
		}			

		return s;
	}
		
	private void save(OutputStreamWriter osw, String sep) throws Exception
	{
		osw.write("deviceid=");
		osw.write(StringHelper.bytes2hex(mDeviceId));
		osw.write(sep);

		// Both restriction fields are always written as 0.
		osw.write("restriction_max_map_width=");
		osw.write("0");
		osw.write(sep);
		
		osw.write("restriction_max_map_height=");
		osw.write("0");
		osw.write(sep);
		
		osw.write("applicationid=");
		osw.write(getApplicationId());
		osw.write(sep);

		osw.write(BuildInfo.getInfoProperties(sep));
		
		try
		{
			for (int i = 0; i < mPropertyNames.length; i++)
			{
				String propname = mPropertyNames[i];
				String propvalue = Platform.Instance.getProperty(propname);
				osw.write(propname + "=" + propvalue + sep);
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	public static String getNavbrInfoString() throws Exception
	{
		return getNavbrInfoString("@");
	}
	
	public static String getNavbrInfoString(String sep) throws Exception
	{
		ByteArrayOutputStream ostr = new ByteArrayOutputStream();
		OutputStreamWriter osw = new OutputStreamWriter(ostr);
		NavBrowserInfoPublisher publisher = new NavBrowserInfoPublisher();
		publisher.save(osw, sep);
		osw.flush();
		return new String(ostr.toByteArray());
	}

	public void save() throws Exception
	{
		String app_dir = Application.getInstance().getDirectory(NavBrowserDirectoryManager.DIR_APP);
		String navbr_info_file = app_dir + "navbr.info";

		new FileIo(navbr_info_file, FileIo.MODE_WRITE)
		{
			@Override
			protected void process(InputStream istream, OutputStream ostream, Object context) throws Exception
			{
				OutputStreamWriter osw = new OutputStreamWriter(ostream);
				NavBrowserInfoPublisher.this.save(osw, "\n");
				osw.flush();

				PropertyManagerMe.getInstance().setProperty(PROPERTY_NAVBR_INFO_VERSION, Integer.toString(NAVBR_INFO_VERSION));
			}
		}
		.process();
	}

	public static void requestPublishInfo() throws Exception
	{
		NavBrowserInfoPublisher info = new NavBrowserInfoPublisher();
		info.save();
	}
}
