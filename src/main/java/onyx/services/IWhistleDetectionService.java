package onyx.services;

/*
 * Detects whistling sounds, uses IAudioListenerService to get the audio.
 */
public interface IWhistleDetectionService {

  public boolean isEnabled();
  
  /**
   * The detector reads its audio from the listener passed in.
   */
  public void start(IAudioListenerService audioListener_whichWillCallRelatedWhistleDetectionService);
  public void stop();
  
}
