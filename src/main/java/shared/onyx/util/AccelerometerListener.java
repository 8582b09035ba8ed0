/*
 * Callback for per-axis acceleration changes and for detected shakes.
 */
package shared.onyx.util;

public  interface AccelerometerListener {
    public void onAccelerationChanged(float x, float y, float z, float absoluteAccel);
    public void onShake(float accel);
}
