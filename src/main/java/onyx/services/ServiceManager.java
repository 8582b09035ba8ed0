/*
 * Platform subclass of the default service manager that returns working implementations. Camera,
 * sound, audio listener, screen and whistle services are created lazily, once per manager.
 * Navigation, mail and user info services are new objects on every call. The manager itself is a
 * lazily created process-wide instance, and initStatic drops it so the next me() builds a fresh
 * one with empty service fields.
 */
package onyx.services;

import android.os.Build;

import javax.microedition.midlet.MIDlet;

/**
 * Implementation of the ServiceManagerDefault with all services.
 * Local intents are used.
 * 
 */
public class ServiceManager extends ServiceManagerDefault
{
	private static ServiceManager Instance;

	private ScreenOnOffService mScreenOnOffService;
	private AudioListenerService mAudioListenerService;
	private ICameraService mCameraService;
	private IHeartRateService[] mHeartRateServices;
	
	SoundService mSoundService;
	IWhistleDetectionService mWhistleDetectionService = null;
	private IHeartRateService mHeartRateServiceAntPlus;

	private IHeartRateService mHeartRateServiceBluetoothLe;
    
	public INaviService getNaviService()
	{
		return new RouteServiceGoogleMaps();
	}    

	public IMailService getMailService()
	{
		return new MailServiceIntent();
	}	
	
	public ICameraService getCameraService()
	{
		if(mCameraService == null)
			mCameraService = new CameraServiceIntent();
		return mCameraService;
	}
	
	public ISoundService getSoundService()
	{
		if(mSoundService == null)
			mSoundService = new SoundService();
		return mSoundService;
	}
	
	public IAudioListenerService getAudioListenerService()
	{
		if(mAudioListenerService == null)
		{
			mAudioListenerService = new AudioListenerService();
			// Registering it here means the base disposeComponent releases it. The other cached
			// services are not registered.
			addDisposableComponent(mAudioListenerService);
		}
		return mAudioListenerService;
	}
	
	 public IScreenOnOffService getScreenOnOffService()
	 {
		 if(mScreenOnOffService == null)
			 mScreenOnOffService = new ScreenOnOffService(MIDlet.mContext);
		 return mScreenOnOffService;
	 }
	 
	 /*
	 * @see onyx.services.ServiceManagerDefault#getHeartRateServices()
	 */
	public IHeartRateService[] getHeartRateServices()
	{
		// The array is built once and then reused. The ANT+ service is always included.
		if (mHeartRateServices == null)
		{
			if (mHeartRateServiceAntPlus == null)
			{
				mHeartRateServiceAntPlus = new HeartRateServiceAntPlus();
			}
			
			// the corresponding heart rate service implementation is used only if it is available.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
			{
				if (mHeartRateServiceBluetoothLe == null)
				{
					mHeartRateServiceBluetoothLe = new HeartRateServiceBluetoothLe();
				}
				
				// The Bluetooth LE service comes first, so getActiveHeartRateService prefers it
				// when both services report active.
				mHeartRateServices = new IHeartRateService[] { mHeartRateServiceBluetoothLe, mHeartRateServiceAntPlus };
			}
			else
			{
				mHeartRateServices = new IHeartRateService[] { mHeartRateServiceAntPlus };
			}
		}
		return mHeartRateServices;
	}

	/*
	 * @see onyx.services.ServiceManagerDefault#getActiveHeartRateService()
	 */
	public IHeartRateService getActiveHeartRateService()
	{
		IHeartRateService[] hrServices = getHeartRateServices();
		IHeartRateService activeHeartRateService = null;
		// Returns the first active entry in array order, or null when none is active. Null entries
		// are skipped.
		for (int i = 0; i < hrServices.length; ++i)
		{
			IHeartRateService hrService = hrServices[i];
			if (hrService != null)
			{
				if (hrService.isActive())
				{
					activeHeartRateService = hrService;
					break;
				}
			}
		}

		return activeHeartRateService;
	}
	
	 public INmsService getNmsService()
	 {
		 // This getter and getMediaRecorderService both hand out the same object, MIDlet.mService,
		 // or null when it is not set.
		 return (MIDlet.mService != null) ? MIDlet.mService : null;
	 }

	 public IMediaRecorderService getMediaRecorderService()
	 {
		 return (MIDlet.mService != null) ? MIDlet.mService : null;
	 }
	 
	 public IWhistleDetectionService getWhistleDetectionService()
	 {
		 if(mWhistleDetectionService == null)
		 {
			 try
			 {				 
				 // If construction throws, the error is printed and null is returned; the next
				 // call tries again.
				 mWhistleDetectionService = new WhistleDetectionService();
			 }
			 catch(Exception ex)
			 {
				 ex.printStackTrace();
			 }
		 }
		 return mWhistleDetectionService;
	 }
	 
	 public IUserInfoService getUserInfoService()
	 {
		 return new UserInfoService();
	 }
	 
	/**
	 * Access the ServiceManager.
	 * @return the instance.
	 */
	public static ServiceManagerDefault me()
	{
		// Double-checked creation under the class lock, so concurrent first calls build only one
		// instance.
		if(Instance == null)
		{
			synchronized(ServiceManager.class)
			{
				if(Instance == null)
					Instance = new ServiceManager();
			}
		}
		return Instance;
	}

	/**
	 * With this the Services can be reinitalized.
	 */
	public static void initStatic()
	{
		// Only clears the reference. Services held by the old instance are not disposed here.
		if(Instance != null)
		{
			Instance = null;
		}
	}
}
