/*
 * Passes fetched data to a fillable, then clears its ticker so the loading indicator goes away
 * once the fill is done.
 */
package shared.onyx.uidatasource;

import shared.onyx.util.VectorNS;

class FillRunnable<T> implements Runnable {
  private IFillable<T> fillable;
  private VectorNS<T>  data;

  FillRunnable(IFillable<T> fillable, VectorNS<T> data) {
    this.fillable = fillable;
    this.data = data;
  }

  public void run() {
    this.fillable.fill(this.data);
    this.fillable.setTicker(null);
  }
}
