/*
 * Extra location-provider queries about whether GPS is allowed, enabled or failing, plus switches
 * for magnetic and pressure sensors that return a boolean.
 */
package onyx.microedition.location;

public interface ILocationProviderEx 
{
	public boolean isGpsAllowedInBackground();
	public boolean isGpsEnabledSystem();
	public boolean isGpsAllowedForApp();
	public boolean hasGpsError();
	
	public boolean enableMagnetic(boolean bEnable);
	public boolean enablePressure(boolean bEnable);
}
