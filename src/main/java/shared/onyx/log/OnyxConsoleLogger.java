/*
 * Prints to stdout with INFO:/ERROR: prefixes. logError simply delegates to logErrorNoUi, and a
 * non-null throwable also gets its stack trace printed.
 */
package shared.onyx.log;

public class OnyxConsoleLogger implements IOnyxLogger {
  @Override
  public void logErrorNoUi(String text, Throwable t) {
    System.out.println("ERROR: " + text + "'" + t + "'");
    if (t != null) {
      t.printStackTrace();
    }
  }

  @Override
  public void logError(String text, Throwable t) {
    logErrorNoUi(text, t);
  }

  @Override
  public void logInfo(String text) {
    System.out.println("INFO: " + text);
  }
}
