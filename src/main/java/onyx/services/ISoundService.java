package onyx.services;

import javax.microedition.lcdui.AlertType;

/** 
 * Service that enables recording/playback of soundfiles.
 *
 */
public interface ISoundService {

  public boolean canRecordFiles();
  
  public boolean canPlayFiles();
  
  public String getDefaultRecordingFileExtension();
  
  /**
   * does the device have a vibration device?
   */
  public boolean canVibrate();
  
  /**
   * Recorders and players share the ISoundPlayer type. canRecordFiles and canPlayFiles tell
   * whether each kind is available.
   */
  public ISoundPlayer createRecorderForFile(String audioFilePathName) throws Exception;
  
  public ISoundPlayer createPlayerForFile(String audioFilePathName) throws Exception;
  
  // play a sound of the given alert-type
  public void playSound(AlertType audioType);
  
  public void playVibration();
  
}
