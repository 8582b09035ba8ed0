package shared.onyx.util;

/**
 * Variant of IPropertyListener that also passes the previous and new value strings.
 */
public interface IPropertyListenerEx {

	/**
	 * Werte des PropertyManager wurden verändert
	 */
	public void propertyChanged(String propertyName, String oldValue, String newValue) throws Exception;

}
