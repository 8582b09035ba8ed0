/*
 * Backend interface to which OnyxLogger forwards info and error calls.
 */
package shared.onyx.log;

public interface IOnyxLogger {
  void logInfo(String text);
  void logError(String text, Throwable e);
  void logErrorNoUi(String text, Throwable e);
}
