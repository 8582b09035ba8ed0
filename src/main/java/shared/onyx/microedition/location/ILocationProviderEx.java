/*
 * Queries for GPS permission, system state and errors, plus boolean toggles for magnetic and
 * pressure input.
 */
package shared.onyx.microedition.location;

public interface ILocationProviderEx {

	public boolean isGpsAllowedForApp();
	public boolean isGpsEnabledSystem();
	public boolean enableMagnetic(boolean enable);
	public boolean enablePressure(boolean enable);
	public boolean hasPressure();
	public boolean hasGpsError();
	public boolean isGpsAllowedInBackground();
}
