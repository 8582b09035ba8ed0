package onyx.services;

/**
 * The Bluetooth implementation compares choices by hardware address only.
 */
public interface IHeartRateChoice {

  public String getName(); // this is used to show the name in the choice dialog
  
}
