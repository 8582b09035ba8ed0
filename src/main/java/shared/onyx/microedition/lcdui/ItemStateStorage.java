/*
 * Reads and writes a string state stored under a string key.
 */
package shared.onyx.microedition.lcdui;

public interface ItemStateStorage {	
	public String getItemState(String primKeyStr);	
	public void setItemState(String primKeyStr, String value);	
}
