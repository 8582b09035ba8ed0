/*
 * Base service manager in which every platform service getter returns null or an empty array.
 * Geocoding and routing are the exceptions: they return new objects on every call. It also holds
 * logic that works on any platform: heart rate choices and the selected heart rate service are
 * saved as strings in the app properties, and components registered through addDisposableComponent
 * are disposed together. Subclasses override the getters. restoreSelectedHeartRateService looks
 * services up through ServiceManager.me() rather than through this object.
 */
package onyx.services;

import java.util.Vector;

import fendelor.location.GoogleGeocoding;
import fendelor.location.IGeocodingService;
import fendelor.track.IRoutingService;
import fendelor.track.RoutingMapQuest;
import fendelor.util.Log;
import fendelor.util.PropertyManagerMe;

/**
 * The ServiceManager provides functionality to access platform and application services.
 * 
 */
public class ServiceManagerDefault implements IDisposableComponent
{
	private final static String HeartRateServiceStatePraefix = "HeartRateServiceState";
	/**
	 * Resolves to "HeartRateServiceState_selectedService".
	 */
	private final static String SelectedHeartRateServiceKey = HeartRateServiceStatePraefix + "_selectedService";

	/**
	 * disposeComponent disposes these components in registration order and then empties the list.
	 */
	protected Vector mDisposableComponents = new Vector();
	static IWhistleDetectionService mWhistleDetectionService = null;
	
	public IMailService getMailService()
	{
		return null;
	}
	
	public INaviService getNaviService()
	{
		return null;
	}		
	
	public ISoundService getSoundService()
	{
		return null;
	}
	
	public ICameraService getCameraService()
	{
		return null;
	}
	
	public IAudioListenerService getAudioListenerService()
	{
		return null;
	}
	
	public IScreenOnOffService getScreenOnOffService()
	{
		return null;
	}
	
	public IWhistleDetectionService getWhistleDetectionService()
	{
		return null;
	}
	
	public IGeocodingService getGeocodingService()
	{
		return new GoogleGeocoding();		
	}
	
	public IRoutingService getRoutingService()
	{
		return new RoutingMapQuest();
	}
	
	
	public IHeartRateService[] getHeartRateServices()
	 {
		 // An empty array rather than null, so callers can loop over it without a null check.
		 return new IHeartRateService[0];
	 }

	 public IHeartRateService getActiveHeartRateService()
	 {
		 return null;
	 }
	
	 public INmsService getNmsService()
	 {
		 return null;
	 }

	 public IMediaRecorderService getMediaRecorderService()
	 {
		 return null;
	 }
	 
	 public IUserInfoService getUserInfoService()
	 {
		 return null;
	 }
	 
	 // Platform indep. implementation
	/**
	 * Stores the choice of the specified service to the Options preferences of the app
	 * 
	 * @param service the service
	 * @param choice the choice
	 */
	public void storeHeartRateServiceChoice(IHeartRateService service, IHeartRateChoice choice) throws Exception
	{
		if (service != null)
		{
			// The per-service key is the prefix, then "_ " (with a space), then the class name,
			// for example "HeartRateServiceState_ onyx.services.HeartRateServiceAntPlus". Store
			// and restore must build the key the same way. The service itself converts the choice
			// to a string.
			String key = HeartRateServiceStatePraefix + "_ " + service.getClass().getName();
			String data = service.serializeChoice(choice);
			PropertyManagerMe.getInstance().setProperty(key, data);
		}
	}

	/**
	 * Restores the heart rate service choice from Options preferences
	 * 
	 * @param service the service
	 * @return the choice stored for the service
	 */
	public IHeartRateChoice restoreHeartRateServiceChoice(IHeartRateService service) throws Exception
	{
		IHeartRateChoice heartRateChoice = null;
		if (service != null)
		{
			String key = HeartRateServiceStatePraefix + "_ " + service.getClass().getName();
			String data = PropertyManagerMe.getInstance().getProperty(key);
			// A missing or empty property yields null without calling deserializeChoice.
			if (data != null && data.length() > 0)
			{
				heartRateChoice = service.deserializeChoice(data);
			}
		}

		return heartRateChoice;
	}
	
	/**
	 * Stores the selected heart rate service to the Options preferences of the app.
	 * 
	 * @param service the selected service
	 */
	public void storeSelectedHeartRateService(IHeartRateService service) throws Exception
	{
		// A null service is stored as an empty string. Restoring maps that back to a service only
		// if some service's name is empty.
		PropertyManagerMe.getInstance().setProperty(SelectedHeartRateServiceKey, service != null ? service.getName() : "");
	}

	/**
	 * Restores the selected heart rate service from the Options preferences of the app.
	 * 
	 * @return The selected heart rate service.
	 */
	public IHeartRateService restoreSelectedHeartRateService() throws Exception
	{
		IHeartRateService selectedService = null;
		String serviceName = PropertyManagerMe.getInstance().getProperty(SelectedHeartRateServiceKey);
		if (serviceName != null)
		{
			// Searches the platform manager's list by name. The first match wins, and no match
			// gives null.
			IHeartRateService[] hrServices = ServiceManager.me().getHeartRateServices();
			for (IHeartRateService service : hrServices)
			{
				if (serviceName.equals(service.getName()))
				{
					selectedService = service;
					break;
				}
			}
		}
		return selectedService;
	}

	public void addDisposableComponent(IDisposableComponent component)
	{
		mDisposableComponents.addElement(component);
	}
	
	public void disposeComponent() {
		
		IDisposableComponent dc;
		
		int l = mDisposableComponents.size();
		// Each component is disposed in its own try block, so a failure is logged with its index
		// and the loop goes on with the rest.
		for (int n = 0; n < l; n++) {
			Object current = null;
			try {
				current = mDisposableComponents.elementAt(n);
				dc = (IDisposableComponent) current;				
				dc.disposeComponent();
			} catch (Exception ex) {
				 Log.logErrorNoUi("Disposing component["+n+"] current: \"" + current + "\" failed! " + ex);				
			}
		}
		// The list is cleared even after failures, so a second call does not dispose the same
		// entries again.
		mDisposableComponents.removeAllElements();
	}
}
