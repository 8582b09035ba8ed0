/*
 * Feeds gravity (or accelerometer) and magnetic-field readings to one static AccelerometerListener
 * as x, y, z turned to match the current screen rotation, plus a compass azimuth in degrees.
 * startListening registers the shared sensorEventListener with the Android SensorManager,
 * preferring the gravity sensor over the plain accelerometer. It then adds the magnetic sensor,
 * and only after that stores the callback. Each sensor event low-pass filters the gravity and
 * magnetic vectors, derives the azimuth from them and calls the listener. All state is static and
 * shared by every caller, and stopListening unregisters the one shared listener.
 */
package onyx.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;

import java.util.List;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import fendelor.util.AccelerometerListener;

public class AccelerometerManager {
	// you could use an OrientationListener array instead
	// if you plans to use more than one listener
	private static AccelerometerListener listener;

	/**
	 * Last screen rotation as a Surface.ROTATION_* constant; it is refreshed from the display on
	 * acceleration events and chooses the axis mapping.
	 */
	private static int _rotation = 0;
	public static int getRotation() {
		return _rotation;
	}

	/** accuracy configuration */
	private static float threshold = 0.2f;
	private static int interval = 1000;
	private static SensorManager sensorManager;
	private static Sensor sensor_accel;
	private static Sensor sensor_compass;
	private static boolean running = false;

	/**
	 * One Android listener serves all three sensors; it keeps filtered vectors between events, so
	 * readings from different sensors combine over time.
	 */
	private static SensorEventListener sensorEventListener = new SensorEventListener() {

		// Screen-aligned acceleration from the latest gravity or accelerometer event, passed on
		// with every callback, including callbacks caused by magnetic events.
		private float x = 0;
		private float y = 0;
		private float z = 0;
		
		
		
		// Filtered vectors start at zero and approach the real readings only after many events.
		private float[] mGeomagnetic = new float[3];
		private float[] mGravity = new float[3];

		// Work arrays reused across events; getRotationMatrix and remapCoordinateSystem write
		// their matrices into them.
		float[] R = new float[9];
		float[] I = new float[9];
		float[] remappedR = new float[9];

		// Last azimuth in whole degrees from 0 to 359; it is reported again whenever the rotation
		// matrix cannot be computed.
		private float mNewAzimuth = 0;

		@SuppressWarnings("deprecation")
		public void onSensorChanged(SensorEvent event) {
			int sensorType = event.sensor.getType();
			
			if( (Sensor.TYPE_ACCELEROMETER == sensorType || Sensor.TYPE_GRAVITY == sensorType) && Display.This != null)
			{
				Display myActivity = Display.This;
				// Returns before any filtering when the display is unavailable, so neither
				// rotation nor gravity changes for this event.
				if( myActivity.mDisplay == null)
					return;
				android.view.Display mDisplay = myActivity.mDisplay;
				if(null != mDisplay) 
					AccelerometerManager._rotation = mDisplay.getRotation();
	
				// Exponential smoothing moves the stored value 3% toward each new reading; for
				// example, stored 0 and reading 9.8 give 0.294 after one event.
				final float alpha = 0.97f;
				mGravity[0] = alpha * mGravity[0] + (1 - alpha) * event.values[0];
			    mGravity[1] = alpha * mGravity[1] + (1 - alpha) * event.values[1];
			    mGravity[2] = alpha * mGravity[2] + (1 - alpha) * event.values[2];
				
				// Maps device axes to screen axes from the raw, unfiltered reading; for example,
				// at ROTATION_90 raw (2, 5, 9) becomes x=-5, y=2, z=9.
				switch(AccelerometerManager._rotation)
				{
				case Surface.ROTATION_0:
					x = event.values[0];
					y = event.values[1];
					z = event.values[2];
					break;
				case Surface.ROTATION_90:
					x = -event.values[1];
					y = event.values[0];
					z = event.values[2];
					break;
				case Surface.ROTATION_180:
					x = -event.values[0];
					y = -event.values[1];
					z = event.values[2];
					break;
				case Surface.ROTATION_270:
					x = event.values[1];
					y = -event.values[0];
					z = event.values[2];
					break;
				}
			}
			// Magnetic events update only the filtered field and leave x, y, z as they were.
			if( Sensor.TYPE_MAGNETIC_FIELD == sensorType)
			{
				final float alpha = 0.97f;
				
				mGeomagnetic[0] = alpha * mGeomagnetic[0] + (1 - alpha) * event.values[0];
				mGeomagnetic[1] = alpha * mGeomagnetic[1] + (1 - alpha) * event.values[1];
				mGeomagnetic[2] = alpha * mGeomagnetic[2] + (1 - alpha) * event.values[2];
			}
			
			
			
			if (mGravity != null && mGeomagnetic != null) {
				// getRotationMatrix returns false when the gravity vector is too small, as in free
				// fall or just after start while the filtered vector is still near zero.
				boolean success = SensorManager.getRotationMatrix(R, I, mGravity, mGeomagnetic);

				if(success) {
					// Remapping Y to Z gives angles for a device held upright rather than lying
					// flat.
					SensorManager.remapCoordinateSystem(R, SensorManager.AXIS_X, SensorManager.AXIS_Z, remappedR);
			        float orientation[] = new float[3];
			        SensorManager.getOrientation(remappedR, orientation);
			        // Rounds to whole degrees, then adding 360 and taking the remainder maps the
			        // -180..180 range to 0..359; for example, -90 becomes 270.
			        float azimuth = (float) Math.round(Math.toDegrees(orientation[0]));
			        mNewAzimuth = (azimuth + 360)%360;
				}
				
				listener.onAccelerationChanged(x, y, z, mNewAzimuth);
			}
			
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {}
	};
	
	/**
	 * @return true if the manager is listening to orientation changes
	 */
	public static boolean isListening() {
		return running;
	}

	/**
	 * Unregisters listeners
	 */
	public static void stopListening() {
		// Cleared first so that isListening reports false even if unregistering throws, and any
		// such exception is swallowed.
		running = false;
		try {
			if (sensorManager != null && sensorEventListener != null) {
				sensorManager.unregisterListener(sensorEventListener);
			}
		} catch (Exception e) {}
	}

	/**
	 * Returns true if at least one Accelerometer sensor is available
	 */
	private static Boolean supported;

	/**
	 * The result is cached after the first call; without a context, false is cached and never
	 * re-checked, and with one, sensorManager is also set as a side effect.
	 */
	public static boolean isSupported() {
		if (supported == null) {
			Context context = MIDlet.getContext();
			if (context != null) {
				sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
				List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
				supported = new Boolean(sensors.size() > 0);
			} else {
				supported = Boolean.FALSE;
			}
		}
		return supported;
	}

	/**
	 * Sets the threshold and the interval
	 * 
	 * @param th
	 *            threshold
	 * @param in
	 *            interval
	 */
	public static void configure(int th, int in) {
		threshold = th;
		interval = in;
	}

	/**
	 * Registers a listener and start listening
	 * 
	 * @param accelerometerListener
	 *            callback for accelerometer events
	 */
	public static void startListening(AccelerometerListener accelerometerListener) {
		// Fetches the SensorManager again on each start; MIDlet.getContext must already return a
		// context here.
		sensorManager = (SensorManager) MIDlet.getContext().getSystemService(Context.SENSOR_SERVICE);
        sensor_accel = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);

		// Take all sensors in account
		running = sensorManager.registerListener(sensorEventListener, sensor_accel, SensorManager.SENSOR_DELAY_GAME);
		// Falls back to the plain accelerometer when the gravity sensor is missing or cannot be
		// registered.
		if (!running) {
			sensor_accel = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			running = sensorManager.registerListener(sensorEventListener, sensor_accel, SensorManager.SENSOR_DELAY_GAME);
		}
		
		sensor_compass = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		// running ends true only when both an acceleration sensor and the compass registered; if
		// the first step failed, && short-circuits and the compass is never registered.
		running = running && sensorManager.registerListener(sensorEventListener, sensor_compass, SensorManager.SENSOR_DELAY_GAME);

		// Seeds the rotation so the axis mapping is right before the first event reads it from the
		// display.
		_rotation = ((MIDlet)MIDlet.getContext()).getRotation();

		// Add the listener
		listener = accelerometerListener;
	}

	/**
	 * Registers a listener and start listening
	 * 
	 * @param accelerometerListener
	 *            callback for accelerometer events
	 */
	public static void startListening(AccelerometerListener accelerometerListener, int threshold, int interval) {
		// configure runs before registration, and startListening reads the rotation once more.
		_rotation = ((MIDlet) MIDlet.getContext()).getRotation();

		// Configure
		configure(threshold, interval);
		startListening(accelerometerListener);
	}
}
