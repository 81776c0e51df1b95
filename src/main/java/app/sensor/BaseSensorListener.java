/*
 * Forwards each reading of a sensor event to the reporter as text under the key at the same index,
 * skipping null keys; subclasses override onSensorEvent and reset for their own handling.
 */
package app.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import app.image.animation.ImageLoaderHandle;

public class BaseSensorListener {
    public ImageLoaderHandle reporter;
    public boolean active;
    public int sensorType;
    public Sensor sensor;
    public String[] valueKeys;

    public BaseSensorListener(ImageLoaderHandle reporter, String sensorName, int sensorType, Sensor sensor, String[] valueKeys) {
        this.reporter = reporter;
        this.sensorType = sensorType;
        this.sensor = sensor;
        if (valueKeys != null) {
            // The array is cloned so later changes to the caller's array do not change which keys
            // this listener writes.
            this.valueKeys = valueKeys.clone();
        }
    }

    /**
     * No-op hook; SensorHub calls it each time it registers this listener's sensor.
     */
    public void reset() {
    }

    public void onSensorEvent(SensorEvent event) {
        try {
            if (valueKeys != null && valueKeys.length > 0) {
                // Keys are matched to values by index, so an exception ends the loop early and the
                // empty catch drops the rest of the event.
                for (int i = 0; i < event.values.length; ++i) {
                    if (valueKeys[i] == null)
                        continue;

                    reporter.putValue(valueKeys[i], "" + event.values[i]);
                }
            }
        } catch (Throwable e) {

        }
    }
}
