package onyx.services;

public interface IHeartRateReceiver {

  /**
   * Values start at 1, so a state of 0 means nothing has been reported yet.
   */
  public int STATE_DISCONNECTED = 1;
  public int STATE_CONNECTING = 2;
  public int STATE_CONNECTED = 3;
  public int STATE_BT_DISABLED = 4;
  
  /*
   * @param choice when this method is called first, choice will staying null, indicating a new scan start (or stop).
   */
  void onHeartRateAddingChoice(final IHeartRateChoice choice, boolean removed);
  
  void onHeartRateStateChanged(int newState, String description);
  
  void onHeartRateSampleReceived(long timeStamp, int bpm);
}
