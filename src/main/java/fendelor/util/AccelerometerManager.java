/*
 * Static singleton that drives the accelerometer and magnetic-field sensors through one shared
 * SensorEventListener. startListening registers that listener for both sensors at game rate and
 * stores the callback. Each event updates either the screen-rotation-corrected x/y/z or the latest
 * geomagnetic vector. It then recomputes an azimuth from 0 to 359 degrees and forwards everything
 * to the callback. isSupported probes once for an accelerometer and caches the answer;
 * stopListening unregisters the shared listener.
 */
package fendelor.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;

import java.util.List;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class AccelerometerManager {

	/**
	 * Null until isSupported first runs, then it caches the probe result for the life of the
	 * process.
	 */
	private static Boolean supported;

	private static boolean running = false;

	public static boolean isListening() {
		return running;
	}

	public static int getRotation() {
		return _rotation;
	}

	public static void stopListening() {
		running = false;
		try {
			if (sensorManager != null && sensorEventListener != null) {
				sensorManager.unregisterListener(sensorEventListener);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Also sets sensorManager as a side effect when a context exists; returns false without
	 * probing when there is no context.
	 */
	public static boolean isSupported() {
		if (supported == null) {
			Context cx = MIDlet.getContext();
			if (cx != null) {
				sensorManager = (SensorManager) cx.getSystemService(Context.SENSOR_SERVICE);
				List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
				supported = new Boolean(sensors.size() > 0);
			} else {
				supported = Boolean.FALSE;
			}
		}
		return supported;
	}

	public static void configure(int threshold, int interval) {
		AccelerometerManager.threshold = threshold;
		AccelerometerManager.interval = interval;
	}

	/**
	 * Requires MIDlet.getContext() to be non-null, since the context is dereferenced without a
	 * check.
	 */
	public static void startListening(AccelerometerListener accelerometerListener) {

		sensorManager = (SensorManager) MIDlet.getContext().getSystemService(Context.SENSOR_SERVICE);

		sensor_accel = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// running ends up true only if both registrations succeed; because of the short-circuit
		// &&, a failed accelerometer registration skips the compass registration entirely.
		running = sensorManager.registerListener(sensorEventListener, sensor_accel, SensorManager.SENSOR_DELAY_GAME);

		sensor_compass = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		running = running && sensorManager.registerListener(sensorEventListener, sensor_compass, SensorManager.SENSOR_DELAY_GAME);

		// Seeds the rotation; each accelerometer event overwrites it with the live display
		// rotation.
		_rotation = ((MIDlet) MIDlet.getContext()).getRotation();

		listener = accelerometerListener;
	}

	public static void startListening(AccelerometerListener accelerometerListener, int threshold, int interval) {

		MIDlet.getContext();

		_rotation = ((MIDlet) MIDlet.getContext()).getRotation();
		// configure runs before registration, so the new values are stored before any event can
		// arrive.
		configure(threshold, interval);
		startListening(accelerometerListener);
	}

	/**
	 * One instance serves both sensors, so its fields carry the latest reading of each sensor from
	 * one event to the next.
	 */
	private static SensorEventListener sensorEventListener =

	new SensorEventListener() {

		private float x = 0;
		private float y = 0;
		private float z = 0;

		private float[] mGeomagnetic = new float[3];
		private float[] mGravity = new float[3];
		private float[] R = new float[9];
		private float[] I = new float[9];
		private float[] remappedR = new float[9];

		private float mNewAzimuth = 0;


		@SuppressLint("NewApi")
		@Override
		public void onSensorChanged(SensorEvent event) {

			int sensor_type = event.sensor.getType();

			// Accelerometer events are ignored while no Display exists or it has no Android
			// display yet.
			if (Sensor.TYPE_ACCELEROMETER == sensor_type && Display.This != null) {
				android.view.Display display = Display.This.mDisplay;

				if (display == null) { return; }

				if (display != null) {
					_rotation = display.getRotation();
				}

				float[] values = event.values;


				// Keeps the raw, unrotated vector for the rotation-matrix math; only x/y/z below
				// are adjusted to the screen rotation.
				mGravity = event.values.clone();

				// Rotates the X/Y axes into screen coordinates, e.g. ROTATION_90 with values (1,
				// 2, 9.8) yields x = -2, y = 1, z = 9.8. An unknown rotation leaves the previous
				// x/y/z unchanged.
				switch (_rotation) {
				case Surface.ROTATION_0:
					x = values[0];
					y = values[1];
					z = values[2];
					break;
				case Surface.ROTATION_90:
					y = values[0];
					x = -1 * values[1];
					z = values[2];
					break;
				case Surface.ROTATION_180:
					x = -1 * values[0];
					y = -1 * values[1];
					z = values[2];
					break;
				case Surface.ROTATION_270:
					y = -1 * values[0];
					x = values[1];
					z = values[2];
					break;
				default:
					break;
				}

			}

			if (Sensor.TYPE_MAGNETIC_FIELD == sensor_type) {
				mGeomagnetic = event.values.clone();
			}

			// Both arrays start allocated and are only ever replaced by clones, so this block runs
			// after every event of either type. The callback therefore fires at the combined rate
			// of both sensors.
			if ((mGravity != null) && (mGeomagnetic != null)) {

				boolean success = SensorManager.getRotationMatrix(R, I, mGravity, mGeomagnetic);

				// When the matrix cannot be computed, mNewAzimuth keeps its previous value but the
				// callback below is still invoked.
				if (success) {
					// Swaps the device's Z axis into the Y role before the orientation angles are
					// taken.
					SensorManager.remapCoordinateSystem(R, SensorManager.AXIS_X, SensorManager.AXIS_Z, remappedR);

					float[] orientation = new float[3];
					SensorManager.getOrientation(remappedR, orientation);


					mNewAzimuth = Math.round(Math.toDegrees(orientation[0]));
					// Normalizes the rounded degrees into 0..359, e.g. orientation[0] = -PI/2
					// gives -90, then (-90 + 360) % 360 = 270.
					mNewAzimuth = (mNewAzimuth + 360) % 360;


				}

				listener.onAccelerationChanged(x, y, z, mNewAzimuth);
			}




		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}

	};

	private static AccelerometerListener listener;

	private static SensorManager sensorManager;

	private static Sensor sensor_accel;
	private static Sensor sensor_compass;


	private static float threshold = 0.2F;

	private static int interval = 1000;

	/**
	 * Last Surface rotation constant, written by startListening and by each accelerometer event
	 * and returned by getRotation.
	 */
	private static int _rotation = 0;



}
