package shared.onyx.uidatasource;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Ticker;

import fendelor.lang.StringTable;
import fendelor.util.Executor;
import fendelor.util.ExecutorId;
import shared.onyx.util.VectorNS;

public abstract class UiDataSource<T> implements IUiDataSource<T> {
  private ExecutorId executorId = ExecutorId.Default;

  public UiDataSource() {
  }

  /**
   * The ticker runnable is queued before the fetch starts, and callSerially runs in queue order,
   * so the ticker is always set before the fill clears it.
   */
  public void refresh(final IFillable<T> fillable) {
    Display.getDisplay(null).callSerially(new Runnable() {
      public void run() {
        fillable.setTicker(new Ticker(StringTable.mLoading));
      }
    });

    Executor.exec(new GetDataRunnable<T>(fillable, this), executorId);
  }

  public UiDataSource<T> setExecutorId(ExecutorId executorId) {
    this.executorId = executorId;

    return this;
  }

  /**
   * Called on the executor thread; a thrown exception is logged, the fill is skipped and the
   * ticker is cleared.
   */
  public abstract VectorNS<T> getData() throws Exception;
}
