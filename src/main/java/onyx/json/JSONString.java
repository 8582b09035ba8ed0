/*
 * Lets a type supply its own JSON text through toJSONString.
 */
package onyx.json;

public interface JSONString {
	public String toJSONString();
}
