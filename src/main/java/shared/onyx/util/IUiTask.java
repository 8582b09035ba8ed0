package shared.onyx.util;
import fendelor.util.ExecutorId;

/*
 * Ein Task welcher auf einem speziellen Executor ausgeführt wird
 */
public interface IUiTask extends Runnable {
  /**
   * Überprüft ob der task auf deem executor ausgeführt werden soll
   * @param executor
   * @return true: ausführen
   *         false: nicht ausführen
   */
  boolean shouldExecute(ExecutorId executor);
}
