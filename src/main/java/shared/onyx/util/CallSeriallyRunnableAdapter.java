/*
 * When run, queues the wrapped runnable on the display's serial queue instead of running it
 * directly.
 */
package shared.onyx.util;

import javax.microedition.lcdui.Display;

public class CallSeriallyRunnableAdapter implements Runnable {
  private Runnable runnable;

  public CallSeriallyRunnableAdapter(Runnable runnable) {
    this.runnable = runnable;
  }

  public void run() {
    Display.getDisplay(null).callSerially(this.runnable);
  }
}
