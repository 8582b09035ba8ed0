/*
 * Contract shared by the ANT+ and Bluetooth LE heart rate services: scanning, receiving from a
 * chosen device, stopping, connecting, reading the current bpm, and converting device choices to
 * strings and back.
 */
package onyx.services;

public interface IHeartRateService {
  public boolean isActive();
  public String getName(); // returns heart rate service name
  
  public int getCurrentHeartRate();
  
  public void startScan(IHeartRateReceiver receiver, long timeout) throws Exception;
  public void startReceive(IHeartRateReceiver receiver, IHeartRateChoice device, long timeout) throws Exception;
  public void stopReceive() throws Exception;

  public String serializeChoice(IHeartRateChoice choice) throws Exception;
  public IHeartRateChoice deserializeChoice(String serializedChoice) throws Exception;
  
  public boolean connectToDevice(IHeartRateChoice heartRateDevice, long timeout) throws Exception;
}
