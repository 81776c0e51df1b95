/*
 * Derives readings and a single rotation angle from the gyroscope, or from the accelerometer when
 * no gyroscope exists. onSensorEvent publishes the first three axes: accelerometer values pass
 * through an exponential filter, while gyroscope values are multiplied by 10. When a fourth key is
 * given, handleSensorEvent also publishes an angle in degrees. For the accelerometer that angle
 * comes from the change against a stored first reading; for the gyroscope it comes from summing
 * angular rate times the time between events. State kept between events drives both paths, and
 * reset clears only part of it.
 */
package app.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import app.image.animation.ImageLoaderHandle;

public class GyroscopeListener extends BaseSensorListener {
    /**
     * Static, so every instance shares it: the window in milliseconds, counted from the second
     * gyroscope event, during which steps above 3 degrees are dropped.
     */
    public static int minIntervalMs = 250;
    /**
     * Angles hold the accumulated degrees per axis and are never cleared, not even by reset.
     */
    public float angleY;
    /**
     * Set after the first accepted gyroscope step and never cleared, so the start-up filter
     * applies only once per listener.
     */
    public boolean rotated;
    public float angleX;
    /**
     * Holds the event timestamp in nanoseconds; 0 means no previous event.
     */
    public long lastTimestamp;
    public float angleZ;
    /**
     * Whether the accelerometer baseline lastAccX/lastAccY has been captured.
     */
    public boolean initialized = false;
    public float lastAccX = 0;
    public float lastAccY = 0;
    public long lastUpdateMillis = 0;
    /**
     * Exponentially smoothed accelerometer axes; allocated only when a sensor was found.
     */
    public float[] smoothedValues;

    public GyroscopeListener(ImageLoaderHandle reporter, String sensorName, int sensorType, Sensor sensor, String[] sensorValues, SensorManager sm) {
        super(reporter, sensorName, sensorType, sensor, sensorValues);
        try {
            // Fall back to the accelerometer when no gyroscope is available.
            if (this.sensor == null) {
                // Changing sensorType makes SensorHub route accelerometer events to this listener.
                this.sensorType = Sensor.TYPE_ACCELEROMETER;
                this.sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                if (this.sensor == null) {
                    return;
                }
            }
            smoothedValues = new float[3];
        } catch (Throwable e) {

        }
    }

    public final void handleSensorEvent(SensorEvent event) {
        try {
            if (sensor == null) {
                return;
            }
            if (sensorType == Sensor.TYPE_ACCELEROMETER) {
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];

                // The first accelerometer event after construction or reset only becomes the
                // baseline and publishes no angle.
                if (!initialized) {
                    lastAccX = x;
                    lastAccY = y;
                    initialized = true;
                } else {
                    // The fourth key, when present, receives the derived angle.
                    if (valueKeys.length > 3) {
                        float rotateX = Math.abs(lastAccX - x);
                        float rotateY = Math.abs(lastAccY - y);

                        // device turned face down: measure x across the flip
                        if (z < 0) {
                            // Example: lastAccX 2 and x -3 give |2 - 3 + 19.6| = 18.6.
                            rotateX = Math.abs(Math.abs(lastAccX) - Math.abs(x) + 9.8f * 2);
                        }

                        // The larger of the two axis changes is used.
                        if (rotateX < rotateY) {
                            rotateX = rotateY;
                        }

                        final float Gravity = 9.8f;
                        final float MaxAngle = 90;

                        // scale the acceleration change to an angle
                        rotateX = rotateX / Gravity * MaxAngle;

                        reporter.putValue(valueKeys[3], "" + rotateX);
                    }
                }
            } else if (sensorType == Sensor.TYPE_GYROSCOPE) {
                // The first gyroscope event only records its timestamp, because there is no
                // interval yet.
                if (lastTimestamp != 0) {
                    if (lastUpdateMillis == 0) {
                        lastUpdateMillis = System.currentTimeMillis();
                    }
                    // Nanoseconds to seconds, e.g. 20,000,000 ns apart gives 0.02 s.
                    final float dT = (event.timestamp - lastTimestamp) * 1e-9f;
                    // Rate in rad/s times seconds gives radians, then degrees: 1.5 rad/s over 0.02
                    // s is 0.03 rad, about 1.72 degrees.
                    float angleCurX = (float) Math.toDegrees(event.values[0] * dT);
                    float angleCurY = (float) Math.toDegrees(event.values[1] * dT);
                    float angleCurZ = (float) Math.toDegrees(event.values[2] * dT);
                    // ignore large jumps shortly after start until a rotation has been accepted
                    if (!rotated && (Math.abs(angleCurX) > 3 || Math.abs(angleCurY) > 3 || Math.abs(angleCurZ) > 3)
                            && System.currentTimeMillis() - lastUpdateMillis <= minIntervalMs) {
                        // Returning here skips updating lastTimestamp, so the next accepted step's
                        // dT also spans the dropped interval.
                        return;
                    }
                    angleX += angleCurX;
                    angleY += angleCurY;
                    angleZ += angleCurZ;
                    if (valueKeys.length > 3) {
                        // The largest absolute accumulated angle over the three axes is published.
                        float topAngle = Math.max(Math.max(Math.abs(angleX), Math.abs(angleY)), Math.abs(angleZ));
                        reporter.putValue(valueKeys[3], "" + topAngle);
                    }
                    rotated = true;
                }
                lastTimestamp = event.timestamp;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void reset() {
        super.reset();
        // Only the accelerometer baseline and the start-up window restart; angles, rotated,
        // lastTimestamp and smoothedValues carry over.
        initialized = false;
        lastUpdateMillis = 0;
    }

    @Override
    public void onSensorEvent(SensorEvent event) {
        try {
            // Indexes 0 to 2 are read directly, so a key array with fewer than three entries
            // throws, and the catch drops the event.
            for (int i = 0; i < 3; i++) {
                if (valueKeys[i] != null) {
                    if (sensorType == Sensor.TYPE_ACCELEROMETER) {
                        // Keeps 85% of the old value, e.g. 0 smoothed with a reading of 9.8 gives
                        // 1.47.
                        smoothedValues[i] = smoothedValues[i] * 0.85f + event.values[i] * 0.15f;
                        reporter.putValue(valueKeys[i], "" + smoothedValues[i]);
                    } else {
                        // Gyroscope readings are scaled by 10, e.g. 0.5 is published as "5.0".
                        reporter.putValue(valueKeys[i], "" + event.values[i] * 10);
                    }
                }
            }

            if (valueKeys.length > 3) {
                handleSensorEvent(event);
            }
        } catch (Throwable e) {

        }
    }
}
