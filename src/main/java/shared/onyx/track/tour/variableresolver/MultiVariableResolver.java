/*
 * Chains several resolvers. A key resolves to the first non-null value in array order, or to null
 * when no resolver answers or the array is empty.
 */
package shared.onyx.track.tour.variableresolver;

public class MultiVariableResolver implements ITourVariableResolver {
	private ITourVariableResolver[] resolvers;

	public MultiVariableResolver(ITourVariableResolver[] resolvers) {
		this.resolvers = resolvers;
	}

	@Override
	public String getVariable(String key) {
		for (ITourVariableResolver tourVariableResolver : this.resolvers) {
			String value = tourVariableResolver.getVariable(key);
			if (value != null)
				return value;
		}
		return null;
	}
}
