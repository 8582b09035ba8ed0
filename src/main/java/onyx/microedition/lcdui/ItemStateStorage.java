package onyx.microedition.lcdui;

/**
 * Key-value string storage for item state.
 */
public interface ItemStateStorage 
{
	/**
	 * Returns value (String) saved for the specified key.
	 * @param key - return value for this key
	 * @return value
	 */
	String  getItemState(String key);
	
	/**
	 * Saves value.
	 * @param key - key of the value
	 * @param value - value
	 */
	void	setItemState(String key, String value);
}
