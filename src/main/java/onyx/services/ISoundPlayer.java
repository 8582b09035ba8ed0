/*
 * Minimal player control with play, stop and dispose.
 */
package onyx.services;

public interface ISoundPlayer {

  public void play() throws Exception;
  public void stop() throws Exception;
  public void dispose();
  
}
