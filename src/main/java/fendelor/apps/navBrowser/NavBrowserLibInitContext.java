/*
 * Forwards each of the shared library's setup questions to one of the application's singletons.
 * Application supplies the directories, the MIDlet, the GUI and the map; ServiceManager supplies
 * the mail, NMS and sound services; PropertyManagerMe supplies the settings and Icons the icons.
 * Static constants give the build version and the track pen size. Methods that need the GUI, the
 * map or a running NmsManager do nothing or return false while those are absent, instead of
 * failing.
 */
package fendelor.apps.navBrowser;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import onyx.microedition.lcdui.ItemStateStorage;
import onyx.services.IMailService;
import onyx.services.INmsService;
import onyx.services.ISoundService;
import onyx.services.ServiceManager;

import fendelor.apps.common.Application;
import fendelor.apps.common.ApplicationKey;
import fendelor.apps.common.IGui;
import fendelor.apps.common.IMap;
import fendelor.apps.common.PhoneInfo;
import fendelor.map.MapSymbols;
import fendelor.nms.NMS;
import fendelor.nms.NmsManager;
import fendelor.util.BuildInfo;
import fendelor.util.IconState;
import fendelor.util.IconStyle;
import fendelor.util.IconStyleSet;
import fendelor.util.Icons;
import fendelor.util.PropertyManagerMe;
import shared.onyx.util.ILibInitContext;
import shared.onyx.util.IPropertyManager;

/**
 * What the shared library (onyx.util.LibMain) asks of the application: its directories,
 * settings, icons, services and the running MIDlet. NavBrowser hands it to LibMain.init at
 * its start; each answer is taken from the application as it is at the time of the call.
 */
public class NavBrowserLibInitContext implements ILibInitContext
{
	public String getVendorString()
	{
		return PhoneInfo.getPhone().getVendorString();
	}

	public IMailService getMailService()
	{
		return ServiceManager.me().getMailService();
	}

	public String getApplicationDir() throws Exception
	{
		return Application.getInstance().getDirectory(Application.DIR_APP);
	}

	public String getNetDir() throws Exception
	{
		return Application.getInstance().getDirectory(Application.DIR_NET);
	}

	/**
	 * The library's apemap directory is the application's DIR_MAPS directory.
	 */
	public String getApemapDir() throws Exception
	{
		return Application.getInstance().getDirectory(Application.DIR_MAPS);
	}

	public String getElevationsDir() throws Exception
	{
		return Application.getInstance().getDirectory(Application.DIR_ELEVATIONS);
	}

	public String getElevationsDirPk() throws Exception
	{
		return Application.getInstance().getDirectory(Application.DIR_ELEVATIONS_PK);
	}

	public ItemStateStorage getItemStateStorage() throws Exception
	{
		// This and getPropertyManager hand out the same PropertyManagerMe singleton, so item
		// states and settings go to one object.
		return PropertyManagerMe.getInstance();
	}

	public IPropertyManager getPropertyManager() throws Exception
	{
		return PropertyManagerMe.getInstance();
	}

	public IconStyleSet getIconStyleSet()
	{
		return Icons.mIconStyleSet;
	}

	public boolean disableMenu()
	{
		// A null GUI counts as an enabled menu, so the library can ask before a GUI exists.
		IGui gui = Application.getInstance().getGui();
		return gui != null && gui.disableMenu();
	}

	public byte[] getDeviceId() throws Exception
	{
		return ApplicationKey.getDeviceId();
	}

	public Image getIcon(IconStyle style, IconState iconState, String iconName)
	{
		return Icons.getIcon(style, iconState, iconName);
	}

	public MIDlet getMidlet()
	{
		return Application.getInstance().getMidlet();
	}

	public String getBuildVersion()
	{
		return BuildInfo.BUILD_VERSION;
	}

	/**
	 * The map is drawn again in the new orientation.
	 */
	public void onAccelerometerSensorChanged()
	{
		// While no map is open, the change is ignored.
		IMap map = Application.getInstance().getMap();
		if (map != null)
			map.repaintApp();
	}

	public int getTrackPenSize()
	{
		return MapSymbols.TRACK_PEN_SIZE;
	}

	public INmsService getNmsService()
	{
		return ServiceManager.me().getNmsService();
	}

	public ISoundService getSoundService()
	{
		return ServiceManager.me().getSoundService();
	}

	/**
	 * An NMS text ("t=..;m=..;") from originatingAddress goes to the running NmsManager; true when
	 * it took it.
	 */
	public boolean onSmsReceived(String originatingAddress, String text) throws Exception
	{
		// With no NmsManager instance, false is returned and the text counts as not taken.
		NmsManager nms = NmsManager.getInstance();
		if (nms == null)
			return false;
		// The text is parsed into an NMS first and then tagged with the sender, so notifyMessage
		// gets both.
		NMS n = new NMS(text);
		n.mAddress = originatingAddress;
		return nms.notifyMessage(n);
	}
}
