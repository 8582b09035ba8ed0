package shared.onyx.util;
import fendelor.util.PropertyTypeInfo;

/**
 * Property access by name, with values given as strings; every call here except getAllProperties
 * may throw.
 */
public interface IPropertyManager {
	String getProperty(String propName) throws Exception;
	boolean getPropertyBool(String propName) throws Exception ;
	boolean getPropertyBool(String propName, boolean defaultValue) throws Exception ;
	int getPropertyInt(String propName) throws Exception ;

	/*
	 * Value z.B. als XML
	 * <param-value>
	 * 	<phone-options value="call-always,roaming,smart,read-only" />
	 * </param-value>
	 */
	void setProperty(String propName, String value) throws Exception;
	/**
	 * Attaches type information to a property, separately from its value.
	 */
	void setPropertyTypeInfo(String propName, String type, PropertyTypeInfo propTypeInfo) throws Exception ;
	
	/**
	 * List System all properties
	 * @return List of properties (key=value; ...)
	 */
	String getAllProperties();
}
