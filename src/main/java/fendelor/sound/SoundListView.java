/*
 * Shows one checkbox, one description and one spacer per sound on a form, and maps each of these
 * items back to its sound. Toggling a checkbox writes the enabled flag and saves all settings
 * through SoundManager. It also plays the sound when it was just enabled. The details command on a
 * checkbox opens a SoundView for that sound. Back returns to the screen that was current when this
 * form was built.
 */
package fendelor.sound;

import java.util.Hashtable;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.FormLegacy;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.Spacer;
import javax.microedition.lcdui.StringItem;

import onyx.microedition.lcdui.ItemButtonCommand;
import onyx.services.ISoundService;
import onyx.services.ServiceManager;

import fendelor.gui.GuiMaster;
import fendelor.lang.StringTable;

public class SoundListView extends FormLegacy implements CommandListener, ItemStateListener, ItemCommandListener {

	private static final Command CmdDetails = new ItemButtonCommand(">", Command.OK);

	public SoundListView(Sound[] sounds) {
		super(StringTable.SoundViewTitle);
		
		mItem2SoundHash = new Hashtable<Item, Sound>();
		// Captured before this form is shown, so Back can restore it.
		mPreviousDisplayable = GuiMaster.getDefaultDisplay().getCurrent();
		
		addCommand(GuiMaster.BACK_CMD);
		setCommandListener(this);
		setItemStateListener(this);
		
		ISoundService soundService = ServiceManager.me().getSoundService();

		// Check for some sound support on the phone --> if any is available the SoundDetailView is enabled
		boolean mSoundRecordingAvailable = soundService != null && soundService.canRecordFiles();
		boolean mSoundPlaybackAvailable = soundService != null && soundService.canPlayFiles();
		boolean mSoundVibrateAvailable = soundService != null && soundService.canVibrate();

		// The details command is offered when the service can record, play files or vibrate; with
		// no service, all three flags are false.
		boolean mSoundDetailAvailable = (mSoundRecordingAvailable || mSoundPlaybackAvailable || mSoundVibrateAvailable);

		for (int i = 0; i < sounds.length; i++) {
			Item[] items = convertSound2Item(mSoundDetailAvailable, sounds[i]);
			for (int z = 0; z < items.length; z++) {
				append(items[z]);
				// All three items of a sound map to the same Sound, so a lookup from any of them
				// finds it.
				mItem2SoundHash.put(items[z], sounds[i]);
			}
		}
	}
	
	public void commandAction(Command c, Displayable disp) {
		if (c == GuiMaster.BACK_CMD) {
			GuiMaster.getDefaultDisplay().setCurrent(mPreviousDisplayable);
		} 
	}	
	
	public void commandAction(Command c, Item item) {
		if (c == CmdDetails) {
			Sound s = (Sound)mItem2SoundHash.get(item);
			if (s != null) {
				mSoundDetailView = new SoundView(this, s);
				GuiMaster.getDefaultDisplay().setCurrent(mSoundDetailView);
			}
		}
	}

public void itemStateChanged(Item item) {
	// Only the checkboxes react; each group has its single entry at index 0.
	if (item instanceof ChoiceGroup) {
		ChoiceGroup choiceItem = (ChoiceGroup)item;
		Sound sound = (Sound)mItem2SoundHash.get(item);
		if (sound != null) {
			sound.mEnabled = choiceItem.isSelected(0);
			SoundManager.me.save();				// update property-storage
			if (sound.mEnabled) {
				sound.play();					// play immediately when enabled 
			}
		}			
	}
}

	private Displayable mPreviousDisplayable;
	private Hashtable mItem2SoundHash;
	private SoundView mSoundDetailView;


	
	private Item[] convertSound2Item(boolean mSoundDetailAvailable, Sound s) {
		// A MULTIPLE group with one entry acts as a checkbox. The item command listener is set so
		// the details command reaches commandAction(Command, Item).
		ChoiceGroup itemCheckBox = new ChoiceGroup("", ChoiceGroup.MULTIPLE, new String[] { s.mName }, null);
		itemCheckBox.setItemCommandListener(this);
		if (s.mEnabled) {
			itemCheckBox.setSelectedIndex(0, true);
		}

		StringItem itemDescription = new StringItem("", s.mInfoDescription);
		if (mSoundDetailAvailable) {
			itemCheckBox.addCommand(CmdDetails);
		}
		return new Item[]{itemCheckBox, itemDescription, new Spacer(5,5)};
	}

}
