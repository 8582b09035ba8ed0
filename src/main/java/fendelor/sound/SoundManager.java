/*
 * Holds the single set of application sounds and persists their settings in one property string.
 * Each public Sound field registers itself in mAllSounds while the instance is built, and the
 * constructor then loads stored settings over the built-in defaults. save writes every sound's
 * serialized form joined by @. load splits that string and applies each part to the sound with the
 * matching id.
 */
package fendelor.sound;

import java.util.Hashtable;

import fendelor.lang.StringTable;
import fendelor.util.Log;
import fendelor.util.MyHashtable;
import fendelor.util.PropertyManagerMe;
import fendelor.util.PropertyTypeInfo;
import fendelor.util.StringTokenizer;
import shared.onyx.util.VectorNS;

public class SoundManager {

	/**
	 * Created when the class loads, so all sounds and their saved settings exist before other code
	 * uses this manager.
	 */
	public static SoundManager me = new SoundManager();	
	
	/**
	 * Must be declared before the Sound fields: field initializers run in text order, and each
	 * Sound adds itself here.
	 */
	private VectorNS mAllSounds = new VectorNS();
	private static final String PROPERTY_SOUND_CONFIG = "sound_config";

	
	// add all alarm-sounds
	public Sound GpsSignalAvailable = new Sound(mAllSounds, StringTable.SoundGpsSignalAvailableName, StringTable.SoundGpsSignalAvailableDescription, Sound.SoundDisabled, new MultiLangSoundFile(Sound.DefaultSoundInfo), Sound.VibrateEnabled);
	public Sound GpsSignalLost = new Sound(mAllSounds, StringTable.SoundGpsSignalLostName, StringTable.SoundGpsSignalLostDescription, Sound.SoundDisabled, new MultiLangSoundFile(Sound.DefaultSoundError), Sound.VibrateEnabled);
	public Sound TrackLost = new Sound(mAllSounds, StringTable.SoundTrackLostName, StringTable.SoundTrackLostDescription, Sound.SoundEnabled, new MultiLangSoundFile(Sound.DefaultSoundError), Sound.VibrateEnabled);
	public Sound NmsReceived = new Sound(mAllSounds, StringTable.SoundNmsReceivedName, StringTable.SoundNmsReceivedDescription, Sound.SoundEnabled, new MultiLangSoundFile(Sound.DefaultSoundAlarm), Sound.VibrateEnabled);

	/**
	 * The first Rec, with the default language, is the fallback for any language other than de.
	 */
	public Sound NavTurnLeft= new Sound(mAllSounds, StringTable.mNavTurnLeft, StringTable.mNavTurnLeft_Desc, Sound.SoundEnabled, new MultiLangSoundFile(new MultiLangSoundFile.Rec[] {
			new MultiLangSoundFile.Rec(MultiLangSoundFile.LangDefault, "turn_left_en.mp3"),
			new MultiLangSoundFile.Rec(MultiLangSoundFile.LangDe, "turn_left_de.mp3")
	}), Sound.VibrateEnabled);

	public Sound NavTurnRight= new Sound(mAllSounds, StringTable.mNavTurnRight, StringTable.mNavTurnRight_Desc, Sound.SoundEnabled, new MultiLangSoundFile(new MultiLangSoundFile.Rec[] {
			new MultiLangSoundFile.Rec(MultiLangSoundFile.LangDefault, "turn_right_en.mp3"),
			new MultiLangSoundFile.Rec(MultiLangSoundFile.LangDe, "turn_right_de.mp3")
	}), Sound.VibrateEnabled);

	public Sound NavTurnLeft1= new Sound(mAllSounds, StringTable.mNavTurnLeft1, StringTable.mNavTurnLeft1_Desc, Sound.SoundEnabled, new MultiLangSoundFile(new MultiLangSoundFile.Rec[] {
			new MultiLangSoundFile.Rec(MultiLangSoundFile.LangDefault, "turn_left_en.mp3"),
			new MultiLangSoundFile.Rec(MultiLangSoundFile.LangDe, "turn_left_1_de.mp3")
	}), Sound.VibrateEnabled);

	public Sound NavTurnLeft2= new Sound(mAllSounds, StringTable.mNavTurnLeft2, StringTable.mNavTurnLeft2_Desc, Sound.SoundEnabled, new MultiLangSoundFile(new MultiLangSoundFile.Rec[] {
			new MultiLangSoundFile.Rec(MultiLangSoundFile.LangDefault, "turn_left_en.mp3"),
			new MultiLangSoundFile.Rec(MultiLangSoundFile.LangDe, "turn_left_2_de.mp3")
	}), Sound.VibrateEnabled);

	public Sound NavTurnRight1= new Sound(mAllSounds, StringTable.mNavTurnRight1, StringTable.mNavTurnRight1_Desc, Sound.SoundEnabled, new MultiLangSoundFile(new MultiLangSoundFile.Rec[] {
			new MultiLangSoundFile.Rec(MultiLangSoundFile.LangDefault, "turn_right_en.mp3"),
			new MultiLangSoundFile.Rec(MultiLangSoundFile.LangDe, "turn_right_1_de.mp3")
	}), Sound.VibrateEnabled);

	public Sound NavTurnRight2= new Sound(mAllSounds, StringTable.mNavTurnRight2, StringTable.mNavTurnRight2_Desc, Sound.SoundEnabled, new MultiLangSoundFile(new MultiLangSoundFile.Rec[] {
			new MultiLangSoundFile.Rec(MultiLangSoundFile.LangDefault, "turn_right_en.mp3"),
			new MultiLangSoundFile.Rec(MultiLangSoundFile.LangDe, "turn_right_2_de.mp3")
	}), Sound.VibrateEnabled);

	
	
	// ctor
	public SoundManager() {
		try {
			// The property's type info is set before it is read. A failure here or in load is only
			// logged, so the sounds keep the values given in their constructors.
			PropertyManagerMe.getInstance().setPropertyTypeInfo(PROPERTY_SOUND_CONFIG, "", PropertyTypeInfo.NoGrp);
			load();
		}
		catch (Exception ex) {
			Log.logErrorNoUi("SoundManager() - " + ex);			
		}		
	}
	
	public void load() throws Exception {
		String values = PropertyManagerMe.getInstance().getProperty(PROPERTY_SOUND_CONFIG);
		StringTokenizer tg = new StringTokenizer(values, "@");
		
		// Indexed by id so each stored part finds its sound directly; parts whose id matches no
		// sound are skipped.
		Hashtable soundsbyId = new Hashtable();		
		Sound[] sounds = getAllSounds();
		for (int i = 0; i < sounds.length; i++) {
			Sound s = sounds[i];
			if (s.mId >= 0) {
				soundsbyId.put(new Integer(s.mId), s);
			}
		}
		
		while (tg.hasMoreTokens()) {
			String token = tg.nextToken();
			// Each part is one sound's text as written by toSerializedString, starting like
			// id=2;enabled=1;vibrate=1.
			MyHashtable props = new MyHashtable(token);
			int id = props.getInt("id");
			Sound s = (Sound)soundsbyId.get(new Integer(id));
			if (s != null) {
				s.fillFromHashtable(props);
			}
		}
	}
	
	public void save() {
		try {
			StringBuffer soundSettings = new StringBuffer();
			Sound[] sounds = getAllSounds();
			for (int i = 0; i < sounds.length; i++) {
				Sound s = sounds[i];
				// The @ goes only between parts, so three sounds give a@b@c with no trailing
				// separator.
				if (soundSettings.length() > 0) soundSettings.append("@");
				soundSettings.append(s.toSerializedString());
			}
			// Failures are only logged; callers such as the list view get no error back.
			PropertyManagerMe.getInstance().setProperty(PROPERTY_SOUND_CONFIG, soundSettings.toString());
		}
		catch (Exception ex) {
			Log.logErrorNoUi("SoundManager.save() - " + ex);
		}
	}
	
	public Sound[] getAllSounds() {
		// A fresh array on each call, in registration order, so each index equals that sound's id.
		Sound[] ret = new Sound[mAllSounds.size()];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = (Sound)mAllSounds.elementAt(i);
		}
		return ret;
	}
	
}
