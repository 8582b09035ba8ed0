package onyx.services;

/**
 * a service to record sound from the microphone to a file
 */
public interface IMediaRecorderService extends IService, ISoundPlayer {

  public void prepareRecording(String fileName);
  
  void tryToInstall();
  
  /**
   * Command codes for the recorder, with values from 10 to 13.
   */
  public final static int PREPARE = 10;
  public final static int PLAY = 11;
  public final static int STOP = 12;
  public final static int DISPOSE = 13;

}
