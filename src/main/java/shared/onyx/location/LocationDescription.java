/*
 * Mutable holder for a single description string, starting out empty.
 */
package shared.onyx.location;

public class LocationDescription {
	private String description = "";
	
	public void setDescriptionString(String desc) {
		description = desc;
	}
	
	public String getDescriptionString() {return description;}
	
}
