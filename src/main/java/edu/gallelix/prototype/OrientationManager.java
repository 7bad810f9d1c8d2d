package edu.gallelix.prototype;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reads the phone's sensors through Prototype.getContext() and reports to one
 * OrientationListener: azimuth, pitch and roll in degrees from the orientation sensor (pitch is
 * about -90 while the phone is held upright), and a shake from the accelerometer.
 */
public class OrientationManager {

	// An acceleration above 1.8 g counts as a shake
	private static final float shakeThreshold = 1.8f;

	private static SensorManager sensorManager;
	private static OrientationListener listener;

	public static void startListening(OrientationListener orientationListener) {
		stopListening();
		listener = orientationListener;
		sensorManager = (SensorManager) Prototype.getContext().getSystemService(Context.SENSOR_SERVICE);
		sensorManager.registerListener(sensorEventListener,
				sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
		sensorManager.registerListener(sensorEventListener,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
	}

	public static void stopListening() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(sensorEventListener);
			sensorManager = null;
		}
		listener = null;
	}

	private static SensorEventListener sensorEventListener = new SensorEventListener() {

		public void onSensorChanged(SensorEvent event) {
			if (listener == null) {
				return;
			}
			float[] v = event.values;
			if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
				listener.onOrientationChanged(v[0], v[1], v[2]);
			} else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				double force = Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]) / SensorManager.GRAVITY_EARTH;
				if (force > shakeThreshold) {
					listener.onShake();
				}
			}
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};
}
