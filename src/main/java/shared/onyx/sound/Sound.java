/*
 * A named notification sound with enable and vibrate flags that registers itself in a shared
 * vector, restores its settings from a hashtable, writes them as a semicolon-separated string and
 * plays through the context's sound service. The three default names map to platform alert types
 * and the "none" name plays nothing. Any other name is played by a cached player that is rebuilt
 * only when the file name changes. Vibration follows the sound whenever mVibrate is set, even for
 * the "none" name.
 */
package shared.onyx.sound;

import javax.microedition.lcdui.AlertType;

import onyx.util.LibMain;

import onyx.services.ISoundPlayer;
import onyx.services.ISoundService;
import fendelor.util.Log;
import fendelor.util.MyHashtable;
import shared.onyx.util.VectorNS;

public class Sound implements ISound {
	public static final boolean SoundDisabled = false;
	public static final boolean SoundEnabled = true;
	public static final boolean VibrateDisabled = false;
	public static final boolean VibrateEnabled = true;

	public String mName;
	public String mInfoDescription; // Beschreibung für Info oder Fehlermeldung
	public boolean mEnabled;
	public MultiLangSoundFile mDefaultSoundFile;
	public String mSoundFile;
	private MultiLangSoundFile mMultiLangSoundFile;
	public boolean mVibrate;
	
	/**
	 * Der Standard-Sound Alarm
	 */
	public static final String DefaultSoundAlarm = "Alarm";
	/**
	 * Der Standard-Sound für Info-Meldungen, Speichern
	 */
	public static final String DefaultSoundInfo = "Standard";
	/**
	 * Der Standard-Sound für Fehlermeldungen
	 */
	public static final String DefaultSoundError = "Wichtig";
	/**
	 * Der Sound "Keine", für keinen Ton
	 */
	public static final String NoSoundSource = "Keine";
	
	/**
	 * ID wird automatisch gesetzt und in Serialize gespeichert.
	 */
	public int mId;
	
	/**
	 * The id is the vector's size before this sound is added, so sounds created in order on one
	 * vector get ids 0, 1, 2 and so on; with a null vector mId stays 0. soundFile must not be
	 * null, as its file is resolved at once.
	 */
	public Sound(VectorNS soundVector, String name, String infoDescription, boolean enabled, MultiLangSoundFile soundFile, boolean vibrate) {
		mName = name;
		mInfoDescription = infoDescription;
		mEnabled = enabled;
		mDefaultSoundFile = soundFile;
		mMultiLangSoundFile = soundFile;
		mSoundFile = soundFile.getFile();
		mVibrate = vibrate;
		
		if (soundVector != null) {
			mId = soundVector.size();
			soundVector.addElement(this);
		}
	}

	/**
	 * A flag is on for any stored value above zero. An empty soundfile keeps the current file, and
	 * a name the default set counts as its own is replaced by the default's choice for the current
	 * language.
	 */
	public void fillFromHashtable(MyHashtable hashtable) {
		this.mEnabled = hashtable.getInt("enabled") > 0;
		this.mVibrate = hashtable.getInt("vibrate") > 0;
		
		String sf = hashtable.getString("soundfile");
		if (sf.length() > 0) {
			if (mDefaultSoundFile.isDefault(sf)) {
				mSoundFile = mDefaultSoundFile.getFile();
			}
			else {
				mSoundFile = sf;
			}
		}
	}
	
	/**
	 * Produces for example "id=3;enabled=1;vibrate=0;soundfile=Alarm", using the same keys that
	 * fillFromHashtable reads.
	 */
	public String toSerializedString() {
		StringBuffer sb = new StringBuffer();
		sb.append("id=");
		sb.append(String.valueOf(mId));
		sb.append(";enabled=");
		sb.append(mEnabled ? "1":"0");
		sb.append(";vibrate=");
		sb.append(mVibrate ? "1":"0");
		if (!mSoundFile.equals(mDefaultSoundFile)) {
			sb.append(";soundfile=");
			sb.append(mSoundFile);
		}
		
		return sb.toString();
	}
	
	/**
	 * Player kept between plays; mPlayerFile is the file it was created for.
	 */
	private ISoundPlayer mPlayer;
	private String mPlayerFile;
	
	/**
	 * Spielt den Sound ab, sofern aktiviert; vibriert zusätzlich, wenn mVibrate gesetzt ist.
	 */
	public void play() {
		try {
			if (!mEnabled) {
				return;
			}
			
			playSound(mSoundFile);
		}
		catch (Exception ex) {
			// Any Exception is logged without UI rather than passed on to the caller.
			Log.logErrorNoUi("Sound.play() fehlgeschlagen! \"" + mSoundFile + "\"", ex);
		}
	}


	/**
	 * Does nothing at all, not even vibrate, when the context has no sound service.
	 */
	private void playSound(String soundFile) {
		ISoundService soundService = LibMain.getContext().getSoundService();
		if (soundService == null) {
			return;
		}
		
		if (!soundFile.equals(NoSoundSource)) {
			if (soundFile.equals(DefaultSoundInfo)) {
				soundService.playSound(AlertType.INFO);
			}
			else if (soundFile.equals(DefaultSoundAlarm)) {
				soundService.playSound(AlertType.ALARM);
			}
			else if (soundFile.equals(DefaultSoundError)) {
				soundService.playSound(AlertType.ERROR);
			}
			else {
				try {
					// Disposes the cached player only when a different file is requested; the same
					// file replays the existing player.
					if (mPlayer != null) {
						if (!soundFile.equals(mPlayerFile)) {
							mPlayer.dispose();
							mPlayer = null;
						}
					}
					
					// If createPlayerForFile returns null, nothing plays and the next call tries
					// to create a player again.
					if (mPlayer == null) {
						mPlayer = soundService.createPlayerForFile(soundFile);
						mPlayerFile = soundFile;
					}
					
					if (mPlayer != null) {
						mPlayer.play();
					}
				}
				catch (Exception ex) {
					Log.logErrorNoUi("play \"" + this.toString() + "\" E: " + ex.toString());
				}
			}
		}

		// Placed after the sound branches, so vibration also happens for NoSoundSource and after a
		// player error caught above.
		if (mVibrate) {
			soundService.playVibration();
		}
		
		return;
	}
	
	/**
	 * Disposed den Player. Beim nächsten Abspielen wird ein neuer Player geöffnet.
	 */
	public void dispose() {
		if (mPlayer != null) {
			mPlayer.dispose();
			mPlayer = null;
		}
	}
}
