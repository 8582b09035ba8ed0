/*
 * Strips a file URL prefix from paths and builds a SoundPlayer for playback. Recording players are
 * delegated to AudioRecorder. Alert sounds and vibration go through the default display held by
 * GuiMaster. Every capability query answers true.
 */
package onyx.services;

import android.net.Uri;

import javax.microedition.lcdui.AlertType;

import fendelor.apps.common.Application;
import fendelor.gui.GuiMaster;
import fendelor.util.StringHelper;

/**
 * Android implementation of the ISoundService.
 * 
 */
public class SoundService implements ISoundService
{
	/* (non-Javadoc)
	 * @see onyx.services.ISoundService#canPlayFiles()
	 */
	public boolean canPlayFiles()
	{
		return true;
	}

	/* (non-Javadoc)
	 * @see onyx.services.ISoundService#canRecordFiles()
	 */
	public boolean canRecordFiles()
	{
		return true;
	}

	 public ISoundPlayer createPlayerForFile(String file) throws Exception
	{
		//create player
		 String res = StringHelper.removeFileUrlPrefix(file);
		 // SoundPlayer uses the parsed URI's path to choose between a file (leading slash) and a
		 // name under the "sounds/" assets.
		 Uri uri = Uri.parse(res);		 
		 SoundPlayer soundplayer = new SoundPlayer(Application.getInstance().getMidlet().getApplicationContext(), uri);		
		
		return soundplayer;
	}	 
	 
	 public ISoundPlayer createRecorderForFile(String file) throws Exception
	 {
		//create player		 
		ISoundPlayer recplayer = AudioRecorder.getPlayer(file);
		
		return recplayer;
	 }
	 
	 public java.lang.String getDefaultRecordingFileExtension()
	 {
		 return "mp4";
	 }
	 
	 public boolean canVibrate()
	 {
		 return true;
	 }
	
	 public void playSound(AlertType tp)
	 {
		 tp.playSound(GuiMaster.This.mDefaultDisplay.mDisplay);
	 }
	 
	public void playVibration()
	{	  
	   	  // Vibrates for 1000 ms.
	   	  GuiMaster.getInstance().mDefaultDisplay.mDisplay.vibrate(1000);	    
	}

	
}
