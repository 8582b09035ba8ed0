/*
 * Lets the user edit one Sound: a path field, a vibrate checkbox and select, record and play
 * buttons, each shown only when the sound service reports the matching capability. Selecting,
 * recording and resetting all end in updateSoundFile, which shortens the path for display, stores
 * the full path on the Sound and saves through SoundManager. Vibrate changes are saved as soon as
 * the checkbox toggles. The back command shows the displayable passed to the constructor.
 */
package fendelor.sound;

import java.util.Hashtable;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.FormLegacy;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

import onyx.microedition.lcdui.SimpleButton;
import onyx.services.ISoundService;
import onyx.services.ServiceManager;

import fendelor.apps.common.Application;
import fendelor.gui.FileDialog;
import fendelor.gui.GuiMaster;
import fendelor.lang.StringTable;
import fendelor.util.Log;
import fendelor.util.StringHelper;

public class SoundView extends FormLegacy implements ItemStateListener, CommandListener
{
	private Displayable mPreviousDisplayable;
	private static final Command CmdSelect = new Command("Auswahl", Command.HELP, 1);

	private FileDialog mFileSelection;
	private SoundRecordView mRecordView;
	
	private ChoiceGroup mVibrate;
	private ChoiceGroup mEnabled;
	private TextField mSoundFile;

	private Hashtable mItem2SoundHash = new Hashtable();	
	/**
	 * Form index of the reset button while it is shown, otherwise -1; it is needed so the button
	 * can be deleted again.
	 */
	private int mButtonDefaultIndex = -1;
	
	private Sound mSound;
	
	public SoundView(Displayable previousDisplayable, Sound sound)
	{
		super(sound.mName);

		mSound = sound;
		mPreviousDisplayable = previousDisplayable;
				
		this.addCommand(GuiMaster.BACK_CMD);
		this.setCommandListener(this);
		this.setItemStateListener(this);

		ISoundService soundService = ServiceManager.me().getSoundService();
		// With a null service all three flags are false, so the form holds only the play button.
		boolean allowRecord = soundService != null && soundService.canRecordFiles();
		boolean allowPlay = soundService != null && soundService.canPlayFiles();
		boolean allowVibrate = soundService != null && soundService.canVibrate();
		
		if(allowPlay || allowRecord)
		{
			mSoundFile = new TextField(StringTable.mSoundsSource,"",100,TextField.ANY);		
			append(mSoundFile);
		}
		
		if(allowVibrate)
		{
			mVibrate = new ChoiceGroup("",ChoiceGroup.MULTIPLE,new String[]{StringTable.mSoundsViewVibrate},null);
			mVibrate.setSelectedIndex(0,sound.mVibrate);
			append(mVibrate);
		}		
		
		if(allowPlay)
		{
			append(new SimpleButton(StringTable.mSoundsViewSelect)
				{
					protected void onClick()
					{
						chooseSoundFile();
					}
				}
			);
		}
		
		if(allowRecord)
		{
			append(new SimpleButton(StringTable.mSoundsViewRecord)
				{
					protected void onClick()
					{
						recordSoundFile();
					}
				}
			);
		}

		append(new SimpleButton(StringTable.mSoundsViewPlay)
			{
				protected void onClick()
				{
					// Play even if the sound is disabled, then restore the previous state
					boolean oldEnabled = SoundView.this.mSound.mEnabled;
					SoundView.this.mSound.mEnabled = true;
					SoundView.this.mSound.play();
					SoundView.this.mSound.mEnabled = oldEnabled;
				}
			}
		);		

		// mSoundFile exists only under this same condition, and updateSoundFile writes to it, so
		// the call needs the same guard.
		if(allowPlay || allowRecord)
			updateSoundFile(sound.mSoundFile);
	}

	public void commandAction(Command c, Displayable disp)
	{
		if(c == GuiMaster.BACK_CMD) 
		{
			GuiMaster.getDefaultDisplay().setCurrent(mPreviousDisplayable);
		}
	}
	

	public void itemStateChanged(Item item)
	{
		if(item == mVibrate)
		{
			mSound.mVibrate = mVibrate.isSelected(0);
			
			// Save immediately
			SoundManager.me.save();
		}
	}
	
	/**
	 * Strips the file-URL prefix, then the app directory and a leading sounds folder. For example,
	 * "<app dir>/sounds/beep.wav" becomes "beep.wav". Paths outside the app directory keep
	 * everything after the prefix. On an exception, the value stripped so far is returned.
	 */
	private static String removeFolderFromFile(String fileUrl)
	{
		try
		{
			String dir = StringHelper.removeFileUrlPrefix(Application.getInstance().getDirectory("app")).toLowerCase();
			fileUrl = StringHelper.removeFileUrlPrefix(fileUrl);
	
			String fileUrlLowercase = fileUrl.toLowerCase();
	
			if(fileUrlLowercase.startsWith(dir)) 
			{
				// The match is case-insensitive, but the remaining text keeps its original case; 8
				// and 7 are the lengths of "/sounds/" and "sounds/".
				fileUrl = fileUrl.substring(dir.length());

				if(fileUrl.startsWith("/sounds/"))
				{
					fileUrl = fileUrl.substring(8);
				}
				else if(fileUrl.startsWith("sounds/"))
				{
					 fileUrl = fileUrl.substring(7);
				}
			}
		}
		catch(Exception ex)
		{
			Log.logErrorNoUi("removeFolderFromFile " + ex);
		}
		
		return fileUrl;
	}
	
	private void updateSoundFile(String file)
	{
		mSound.dispose();
		mSoundFile.setString(removeFolderFromFile(file));
		mSound.mSoundFile = file;
		// Compares the new path with the default and adds or removes the reset button to match.
		enabledButtonDefault(!mSound.mSoundFile.equals(mSound.mDefaultSoundFile));
		SoundManager.me.save();
	}
	
	private void enabledButtonDefault(boolean enable)
	{
		if(enable)
		{
			// The guard keeps repeated calls from appending a second reset button.
			if(mButtonDefaultIndex < 0)
			{
				mButtonDefaultIndex = append(new SimpleButton(StringTable.mSoundsViewReset)
					{
						protected void onClick()
						{
							updateSoundFile(mSound.mDefaultSoundFile.getFile());
						}
					}
				);
			}
		}
		else
		{
			if(mButtonDefaultIndex >= 0)
			{
				delete(mButtonDefaultIndex);
				mButtonDefaultIndex = -1;
			}
		}
	}

	private void recordSoundFile()
	{
		mSound.dispose();
		String defaultRecordFileName = StringHelper.createFileNameFromStringCamelcased(mSound.mName);
		// The record view is built once and reused, so the default file name comes from the
		// sound's name at the first call only.
		if(mRecordView == null)
		{
			mRecordView = new SoundRecordView(this, defaultRecordFileName)
				{
					protected void onFileRecorded(final String dstFileName)
					{
						// The callback queues updateSoundFile through GuiMaster.callSerially
						// rather than running it directly.
						GuiMaster.callSerially(
							new Runnable()
							{
								public void run()
								{
									updateSoundFile(dstFileName);
								}
							}
						);
					};
				};
		}
		GuiMaster.getDefaultDisplay().setCurrent(mRecordView);
	}

	private void chooseSoundFile()
	{
		mSound.dispose();
		// The dialog is built once and reused, so the directory and extension list are fixed at
		// the first call.
		if(mFileSelection == null)
		{
			try
			{
				// The service's recording extension is added to mp3 and wav so that recorded files
				// can also be picked.
				String defaultExt = ServiceManager.me().getSoundService().getDefaultRecordingFileExtension();
				final SoundView view = this;
				
				String dir = Application.getInstance().getDirectory("sounds");
				mFileSelection = new FileDialog(StringTable.mSoundsViewSelectAudio, dir, 31, new String[] {"mp3", "wav", defaultExt} )
				{
					public void hide()
					{
						GuiMaster.getDefaultDisplay().setCurrent(view);
					}
					
					public void onFileSelected(String file)
					{				
						updateSoundFile(file);
						hide();
					}
					
					public void onCommandAction(Command cmd, String s)
					{
					}
				};

				mFileSelection.setAdditionalEntries(new String[]{"Keine"});
			}
			catch(Exception ex)
		    {
		    	Log.logError("Datei wählen", ex);
		    }				
		}
		// On later calls, the dialog built earlier is shown again.
		mFileSelection.showDisplayable();
	}
}
