/*
 * Runs a subclass's work on one held object and then closes that object, even when the work
 * throws. Closing handles ICloseable, InputStream and OutputStream; objects of other types are not
 * closed.
 */
package shared.onyx.util;

import fendelor.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import onyx.util.ICloseable;

public abstract class AutoCloser<T> implements ICloseable {
  private T objectToClose;

  public AutoCloser(T objectToClose) {
    this.objectToClose = objectToClose;
  }

  public void process() throws Exception {
    try {
      this.process(this.objectToClose);
    } finally {
      // Because this is in finally, the object is closed whether process succeeds or throws, and
      // an exception from the work still propagates.
      this.close();
    }
  }

  public void close() throws Exception {
    String objectToCloseName = "";
    try {
      // The name is captured before closing so the log line can name the object; close failures
      // are only logged, never rethrown.
      objectToCloseName = "" + this.objectToClose;
      this.requestClose(this.objectToClose);
    } catch (Exception ex) {
      Log.logErrorNoUi("#Closing \"" + objectToCloseName + "\"");
    }
  }

  private void requestClose(T objectToClose) throws Exception {
    if (objectToClose != null) {
      if (objectToClose instanceof ICloseable) {
        ICloseable closeable = (ICloseable)objectToClose;
        closeable.close();
      }
      if (objectToClose instanceof InputStream) {
        InputStream stream = (InputStream)objectToClose;
        stream.close();
      }
      if (objectToClose instanceof OutputStream) {
        OutputStream stream = (OutputStream)objectToClose;
        stream.close();
      }
    }
  }

  protected abstract void process(T objectToClose) throws Exception;
}
