package app.sensor;

import android.hardware.Sensor;

import app.image.animation.ImageLoaderHandle;

/**
 * The accelerometer: smoothed values into the first three keys and the tilt angle into a fourth,
 * the same handling GyroscopeListener gives the accelerometer when it has no gyroscope.
 */
public class AccelerometerListener extends GyroscopeListener {
    public AccelerometerListener(ImageLoaderHandle reporter, String sensorName, int sensorType, Sensor sensor, String[] valueKeys) {
        // Passes null as GyroscopeListener's last argument; the other arguments go through
        // unchanged.
        super(reporter, sensorName, sensorType, sensor, valueKeys, null);
    }
}
