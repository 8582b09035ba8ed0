/*
 * Contract for resolving a named tour variable to its text value; the implementations here return
 * null for keys they do not handle.
 */
package shared.onyx.track.tour.variableresolver;

public interface ITourVariableResolver {
	public String getVariable(String key);
}
