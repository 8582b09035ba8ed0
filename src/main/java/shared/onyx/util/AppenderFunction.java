/*
 * Wraps a string function; each getValue asks the target again and appends the fixed suffix to its
 * result.
 */
package shared.onyx.util;
import onyx.util.IFunction0;

public class AppenderFunction implements IFunction0<String> {
  private IFunction0<String> target;
  private String             valueToAppend;

  public AppenderFunction(IFunction0<String> target, String valueToAppend) {
    this.target = target;
    this.valueToAppend = valueToAppend;
  }

  public String getValue() {
    return this.target.getValue() + this.valueToAppend;
  }
}
