/*
 * Ties a boolean "whistle" property to whistle-triggered reactivation of the app. The constructor
 * registers the property, loads its stored value through propertyChanged, and registers a toggle
 * command with the application's command manager. start launches a background thread that sets up
 * the detector from the listener's audio format. The thread then loops, reading audio and testing
 * it, until a whistle is found or the static recording flag is cleared by stop or by an error. On
 * a whistle it stops the listener and reactivates the app.
 */
package onyx.services;

import onyx.util.TriStateBoolean;

import fendelor.apps.common.AppCommand;
import fendelor.apps.common.AppCommandVisibility;
import fendelor.apps.common.Application;
import fendelor.apps.common.HelpInfo;
import fendelor.apps.common.IAppCommand;
import fendelor.apps.common.IApplication;
import fendelor.gui.AlertBox;
import fendelor.lang.StringTable;
import shared.onyx.util.IPropertyListener;
import fendelor.util.Log;
import fendelor.util.PropertyManagerMe;
import fendelor.util.PropertyTypeInfo;

public class WhistleDetectionService implements IWhistleDetectionService,
		IPropertyListener {

	/**
	 * Static, so every instance shares one recording flag; start only spawns a thread while it is
	 * false, and stop clears it to end the loop.
	 */
	private static boolean mIsRecording;
	/**
	 * Mirror of the property value, refreshed only in propertyChanged; static, so isEnabled and
	 * the command's selection state read the same value.
	 */
	private static boolean WHISTLE_DETECTION_ENABLED = false;
	private WhistleDetector mWhistleDetector;
	private String propertyName = "whistle";
	

	@Override
	public boolean isEnabled() {
		return WHISTLE_DETECTION_ENABLED;
	}

	public WhistleDetectionService() throws Exception {
		mIsRecording = false;
		mWhistleDetector = new WhistleDetector();
		// Registers the property with default "false" and this object as its listener.
		PropertyManagerMe.getInstance().setPropertyTypeInfo(propertyName,
				"false",
				new PropertyTypeInfo(256, 2, 162,
						StringTable.mPropWhistle, StringTable.mPropWhistleInfo, null, this));
		// Called directly so the stored value is loaded into the flag right after registration,
		// which also shows the info alert if detection is already on.
		propertyChanged(propertyName);

		AppCommand cmd = new AppCommand(
				HelpInfo.HelpDefault_Whistle,
				AppCommandVisibility.BottomRight) {
			@Override
			public Object execute(IAppCommand cmd) throws Exception {
				// Toggles by writing the negation of the stored value; the flag itself is not
				// changed here but in propertyChanged.
				PropertyManagerMe.getInstance().setProperty(
						propertyName,
						String.valueOf(!PropertyManagerMe.getInstance()
								.getPropertyBool(propertyName)));
				return null;
			}

			@Override
			public void setVisibility(AppCommandVisibility visibility) {
				super.setVisibility(visibility);
				// Hiding the command writes false to the property; a failure is only logged, and
				// the visibility change made by super still stands.
				if (visibility == AppCommandVisibility.Hidden) {
					try {

						PropertyManagerMe
								.getInstance()
								.setProperty(propertyName,
										String.valueOf(false));
					} catch (Exception e) {
						Log.logErrorNoUi("disable whistle command failed!",
								e);
					}
				}
			}

			@Override
			public TriStateBoolean isSelected() {
				TriStateBoolean tsb;
				try {
					tsb = TriStateBoolean
							.fromBool(WHISTLE_DETECTION_ENABLED);
				} catch (Exception e) {
					e.printStackTrace();
					tsb = TriStateBoolean.fromBool(false);
				}
				return tsb;
			}
		};
		IApplication instance;
		try {
			instance = Application.getInstance();
			// Registration is skipped without error when there is no application or command
			// manager, so the command is built but never offered.
			if (instance != null
					&& instance.getAppCommandManager() != null) {
				instance.getAppCommandManager().registerAppCommand(cmd);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void start(final IAudioListenerService listener) {
		if (!mIsRecording) {
			mIsRecording = true;

			// start Recording

			Thread recordingThread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						if (mWhistleDetector != null && listener != null) {
							mWhistleDetector.init(listener.getChannels(),
									listener.getBitsPerSample(),
									listener.getSampleRate());
						}
                        // Each pass restarts the listener and sleeps 10 ms before reading the
                        // received bytes, so every chunk tested is what arrived after that pause.
                        while(mIsRecording && mWhistleDetector != null && listener != null) {
                            listener.start();
                            try {
                                Thread.sleep(10);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
							byte[] audioData = listener
									.getAudioReceivedBytes();
							if (mWhistleDetector
									.containsWhistle(audioData)) {
								listener.stop();
								Application.getInstance().reactivateAppIfNotLeftWithHomeButton();
								break;
							}
						}
						listener.stop();
					} catch (Exception e) {
						Log.logErrorNoUi("#recordingThread", e);
						// Clearing the flag on failure lets a later start spawn a new thread; the
						// listener is stopped in its own try so a second error is only logged.
						mIsRecording = false;
						try {
							if (listener != null) {
								listener.stop();
							}
						} catch (Exception ex) {
							Log.logErrorNoUi("#recordingThread", ex);
						}
					}
				}
			});
			recordingThread.start();
		}
	}

	@Override
	public void stop() {
		// Only clears the flag; the recording thread sees it at its next loop check and then stops
		// the listener itself.
		mIsRecording = false;
	}

	@Override
	public void propertyChanged(String name) throws Exception {
		// Other property names are ignored, and the alert appears only when the value is true, not
		// when detection is switched off.
		if (name.equals(propertyName)) {
			WHISTLE_DETECTION_ENABLED = PropertyManagerMe.getInstance()
					.getPropertyBool(name);
			if (WHISTLE_DETECTION_ENABLED) {
				AlertBox.showInfo2(null, StringTable.mWhistleDetectionOn);
			}
		}
	}
}
