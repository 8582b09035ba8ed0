/*
 * Contract for locking and unlocking the screen and for tracking the lock flag.
 */
package onyx.services;

public interface IScreenOnOffService {
  
  public void lockScreen();
  public void unlockScreen();
  
  public boolean getIsScreenLocked();
  public void setIsScreenLocked(boolean isLocked);
  
}
