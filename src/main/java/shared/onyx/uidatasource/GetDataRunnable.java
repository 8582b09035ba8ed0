/*
 * Fetches data from the source on whatever thread runs it, then queues the fill on the display's
 * serial queue so the fillable is updated there, in order with other queued calls.
 */
package shared.onyx.uidatasource;

import javax.microedition.lcdui.Display;

import fendelor.util.Log;
import shared.onyx.util.VectorNS;

class GetDataRunnable<T> implements Runnable {
  private IFillable<T>      fillable;
  private UiDataSource<T>   dataSource;

  GetDataRunnable(IFillable<T> fillable, UiDataSource<T> dataSource) {
    this.fillable = fillable;
    this.dataSource = dataSource;
  }

  public void run() {
    try {
      // If getData throws, the fill is never queued and control goes straight to the catch.
      VectorNS<T> receivedData = this.dataSource.getData();

      Display.getDisplay(null).callSerially(new FillRunnable<T>(this.fillable, receivedData));
    } catch (Exception ex) {
      // A failed fetch is logged and fills nothing; only the loading ticker is taken away.
      Log.logErrorNoUi("RefreshFailed \"" + ex.getMessage() + "\"!", ex);
      Display.getDisplay(null).callSerially(new Runnable() {
        public void run() {
          fillable.setTicker(null);
        }
      });
    }
  }
}
