package shared.onyx.util;

/**
 * Gets only the property name; IPropertyListenerEx also passes the old and new values.
 */
public interface IPropertyListener {
	
	/**
	 * Werte des PropertyManager wurden verändert
	 */
	public void propertyChanged(String propertyName) throws Exception;
	
}
