/*
 * Checked exception that also stores its message as a separate info text, returned by getInfo.
 */
package shared.onyx.util;

public class AppCommandDisplayInfoException extends Exception {
  private String info;

  public AppCommandDisplayInfoException(String info) {
    super(info);

    this.info = info;
  }

  public String getInfo() {
    return this.info;
  }
}
