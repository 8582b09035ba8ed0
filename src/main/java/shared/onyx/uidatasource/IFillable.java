/*
 * Receives fetched data, and a loading ticker or null, from the data-source runnables.
 */
package shared.onyx.uidatasource;

import javax.microedition.lcdui.Ticker;

import shared.onyx.util.VectorNS;

public interface IFillable<T> {
  void fill(VectorNS<T> data);
  void setTicker(Ticker ticker) ;
}
