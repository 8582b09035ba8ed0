/*
 * Callback contract for rotation-corrected acceleration with compass azimuth, and for shake force.
 */
package fendelor.util;

public interface AccelerometerListener {

	public void onAccelerationChanged(float x, float y, float z, float azimuth);

	public void onShake(float force);
	
}
