package shared.onyx.util;

/**
 * Callback that receives one float per sensor change, passed as an angle.
 */
public interface SensorEventListenerEx 
{
    /**
     * Called when the sensor data has changed.
     * 
     *  @param angle the new sensor value
     */
    public void onSensorChangedEx(final float angle);
}
