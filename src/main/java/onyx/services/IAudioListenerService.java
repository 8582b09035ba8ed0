/*
 * Contract for a microphone capture source: format queries, start, stop, pause and resume, and
 * captured audio as samples or bytes.
 */
package onyx.services;

/**
 * service that listens for audio from microphone.
 */
public interface IAudioListenerService {

  public int getSampleRate();
  public int getBitsPerSample();
  public int getChannels();
  
  public void start();
  public void stop();
  
  public void pause();
  public void resume();
  
  public short[] getAudioReceived();
  public byte[] getAudioReceivedBytes();
}
