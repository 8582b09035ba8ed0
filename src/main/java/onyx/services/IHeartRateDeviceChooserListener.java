/*
 * Callback telling which heart rate service and device were picked.
 */
package onyx.services;

public interface IHeartRateDeviceChooserListener {
  public void onHeartRateDeviceSelected(IHeartRateService heartRateService, IHeartRateChoice heartRateStrap);
}
