/*
 * Static logging facade that forwards to a replaceable IOnyxLogger, a console logger by default;
 * setup(null) restores that default. error goes to logErrorNoUi and errorUi to logError, while
 * trace logs only after setTrace(true). Every call catches exceptions from the backend and prints
 * them to stdout rather than throwing.
 */
package shared.onyx.log;

public class OnyxLogger {

  private static boolean traceEnabled;
  private static IOnyxLogger instance = new OnyxConsoleLogger();

  public static void setup(IOnyxLogger newInstance) {
    if (newInstance != null) {
      instance = newInstance;
    } else {
      instance = new OnyxConsoleLogger();
    }
  }

  public static void setTrace(boolean newTraceEnabled) {
    traceEnabled = newTraceEnabled;
  }

  public static void error(String text) {
    error(text, null);
  }

  public static void error(String text, Throwable t) {
    try {
      instance.logErrorNoUi(text, t);
    } catch (Exception e) { //do not throw exceptions
      System.out.println("Logging error failed! '" + e + "'");
      e.printStackTrace();
    }
  }

  public static void info(String text) {
    try {
      if (instance != null) {
        instance.logInfo(text);
      }
    } catch (Exception e) { //do not throw exceptions
      System.out.println("Logging info failed! '" + e + "'");
      e.printStackTrace();
    }
  }

  public static void trace(String text) {
    if (traceEnabled) {
      info(text);
    }
  }

  public static void errorUi(String text, Throwable t) {
    try {
      instance.logError(text, t);
    } catch (Exception e) { //do not throw exceptions
      System.out.println("Logging error failed! '" + e + "'");
      e.printStackTrace();
    }
  }
}
