/*
 * Wraps Android's SensorManager so each SensorEventListenerEx receives only the first value of
 * each orientation-sensor event. registerListener creates one Android adapter per listener, stores
 * it in a table keyed by the caller's listener, and registers it at UI rate. unregisterListener
 * looks up that adapter and unregisters it.
 */
package onyx.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

import shared.onyx.util.SensorEventListenerEx;

public class SensorManagerEx
{
	private Hashtable mRegisteredListeners = new Hashtable();
	private SensorManager mAndroidSensorManager;
	
	public static SensorManagerEx create()
	{
		return new SensorManagerEx();
	}
	
	private SensorManagerEx()
	{
		Context ctx = MIDlet.getContext();
		mAndroidSensorManager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
	}
	
	
	public void registerListener(final SensorEventListenerEx listener)
	{
		SensorEventListener tmp = new SensorEventListener()
		{			
			@Override
			public void onSensorChanged(SensorEvent event)
			{
				if( event.values != null)
					listener.onSensorChangedEx(event.values[0]);
			}
			
			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy)
			{ }
		};
		
		// Registering the same listener twice replaces the stored adapter, so afterwards only the
		// newer adapter can be unregistered.
		mRegisteredListeners.put(listener, tmp);
		
		mAndroidSensorManager.registerListener(tmp, mAndroidSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
	}
	
	public void unregisterListener(SensorEventListenerEx listener)
	{
		SensorEventListener androidListener = (SensorEventListener)mRegisteredListeners.get(listener);
		if( androidListener != null)
			mAndroidSensorManager.unregisterListener(androidListener);
	}
}
