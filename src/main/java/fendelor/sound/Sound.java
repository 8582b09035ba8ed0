/*
 * Represents one configurable notification: whether it is enabled, whether it vibrates, and which
 * sound it plays. The constructor registers the instance in a shared collection, taking the
 * collection size as its id, and resolves the language-specific default file. fillFromHashtable
 * and toSerializedString move settings to and from stored key/value text. play maps the reserved
 * names to system alert sounds, plays any other name as a file through a cached player, and
 * releases that player in dispose.
 */
package fendelor.sound;

import javax.microedition.lcdui.AlertType;

import onyx.services.ISoundPlayer;
import onyx.services.ISoundService;
import onyx.services.ServiceManager;

import fendelor.util.Log;
import fendelor.util.MyHashtable;
import shared.onyx.util.VectorNS;

public class Sound {	
	
	public Sound(VectorNS soundCollection, String name, String description, boolean enabled, MultiLangSoundFile defaultSoundFile, boolean vibrate) {
		mName = name;		
		mInfoDescription = description;
		mEnabled = enabled;
		mDefaultSoundFile = defaultSoundFile;
		mMultiLangSoundFile = defaultSoundFile;
		mSoundFile = mDefaultSoundFile.getFile(); 	
		mVibrate = vibrate;

		if (soundCollection != null) {
			// The id is the position in the collection, so it depends on construction order;
			// stored settings are matched back to sounds by this id.
			mId = soundCollection.size();
			soundCollection.addElement(this);
		}
	}

	public void fillFromHashtable(MyHashtable props) {
		mEnabled = (props.getInt("enabled") > 0);
		mVibrate = (props.getInt("vibrate") > 0);
		String soundFile = props.getString("soundfile");
		// An empty soundfile value keeps the current file. A stored file that belongs to any
		// language's entry is swapped for the current language's file. With language en, a saved
		// turn_left_de.mp3 matches an entry, no entry has en, so the first entry,
		// turn_left_en.mp3, is used.
		if (soundFile.length() > 0) {			
			// if the soundfile is one of the default files, use the one for the current language
			if (mDefaultSoundFile.isDefault(soundFile)) {
				soundFile = mDefaultSoundFile.getFile();
			}
			mSoundFile = soundFile;
		}
	}

	public String toSerializedString() {
		StringBuffer res = new StringBuffer();
		res.append("id=").append(String.valueOf(mId));
		res.append(";enabled=").append(mEnabled?"1":"0");
		res.append(";vibrate=").append(mVibrate?"1":"0");
		
		if (!mSoundFile.equals(mDefaultSoundFile)) {
			res.append(";soundfile=").append(mSoundFile);
		}
		
		return res.toString();
	}

	public static final boolean SoundDisabled = false;
	public static final boolean SoundEnabled = true;
	public static final boolean VibrateDisabled = false;
	public static final boolean VibrateEnabled = true;
	public static final String NoSoundSource = "Keine";
	public static final String DefaultSoundAlarm = "Alarm";
	public static final String DefaultSoundError = "Wichtig";
	public static final String DefaultSoundInfo = "Standard";
	
	public String mName;
	public String mInfoDescription;
	public boolean mEnabled;
	public boolean mVibrate;
	public int mId; 
	public String mSoundFile;
	public MultiLangSoundFile mDefaultSoundFile;	
	private MultiLangSoundFile mMultiLangSoundFile;
	
	// ---------------------------------- Player functions ----------------------------------------------------------
	private ISoundPlayer mPlayer;
	private String mPlayerFile;

	public void play() {
		try {
			// Vibration is skipped as well when disabled, since it happens inside playSound.
			if (mEnabled) {
				playSound(mSoundFile);
			}
		}
		catch (Exception e) {
			Log.logErrorNoUi("Sound.play() fehlgeschlagen! \"" + mSoundFile + "\"", e);
		}
	}
	
	private void playSound(String soundFile) {
		ISoundService soundService = ServiceManager.me().getSoundService();
		if (soundService != null) {
			// The NoSoundSource name plays nothing, but the vibration step below still runs.
			if (!soundFile.equals(NoSoundSource)) {
				// default sounds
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
					// playing soundfile													
					try {
						// release old player, if file is changed
						if (mPlayer != null && !soundFile.equals(mPlayerFile)) {
							mPlayer.dispose();
							mPlayer = null;
						}
						
						//	create player, if needed
						if (mPlayer == null) {
							mPlayer = soundService.createPlayerForFile(soundFile);
							mPlayerFile = soundFile;
						} 
						
						// play with existing player
						if (mPlayer != null) {
							mPlayer.play();
						}
					}
					catch (Exception e) {
						Log.logErrorNoUi("play \"" + this + "\" E: " + e.toString());
					}
				}
			}
			
			// Vibration
			if (mVibrate) {
				soundService.playVibration();
			}
		}
	}

	public void dispose() {
		if (mPlayer != null) {
			mPlayer.dispose();
			mPlayer = null;
		}
	}
	
}
