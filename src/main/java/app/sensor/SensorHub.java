/*
 * Acts as the one SensorEventListener registered with the platform SensorManager for every sensor
 * it starts, and fans events out to BaseSensorListener objects kept by sensor name. startSensor
 * turns a lower-case name into a Sensor.TYPE_* value through a table built by reflection. It then
 * builds the matching listener on a background thread and registers the hub at SENSOR_DELAY_UI if
 * asked. onSensorChanged passes each event to every stored listener whose sensorType equals the
 * event's type. stopSensors and resumeSensors unregister and re-register sensors, using each
 * listener's active flag so neither acts twice, and clearListeners stops everything and empties
 * the map.
 */
package app.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;

import app.image.animation.ImageLoaderHandle;

public class SensorHub implements SensorEventListener {
    /**
     * Name-to-type table, filled lazily by loadSensorTypes.
     */
    public HashMap<String, Integer> sensorTypes;
    public ImageLoaderHandle reporter;
    public Context context;

    public SensorManager sensorManager;

    /**
     * Keyed by the name passed to startSensor; starting the same name again replaces the map
     * entry.
     */
    public HashMap<String, BaseSensorListener> listeners = new HashMap<String, BaseSensorListener>();

    public SensorHub(Context context, ImageLoaderHandle reporter) {
        this.reporter = reporter;
        this.context = context;
        // May yield null; startSensor tries again before using it.
        sensorManager = (SensorManager) context.getSystemService(android.content.Context.SENSOR_SERVICE);
    }

    public void clearListeners() {
        try {
            if (this.listeners != null && this.listeners.size() > 0) {
                stopSensors();
                // The map is emptied, not dropped, so a later startSensor can add to it again.
                this.listeners.clear();
            }
        } catch (Throwable e) {

        }
    }

    // Builds a map from lower-case sensor names to the values of the Sensor.TYPE_* constants.
    public final void loadSensorTypes() {
        // Once filled, the table is kept, so reflection runs only on the first successful load.
        if (this.sensorTypes != null && this.sensorTypes.size() > 0) {
            return;
        }
        this.sensorTypes = new HashMap<String, Integer>();
        try {
            Field[] fields = Sensor.class.getFields();
            for (Field f : fields) {
                String name = f.getName();
                if (name.startsWith("TYPE_")) {
                    try {
                        // Example: TYPE_GYROSCOPE is stored as "gyroscope"; a constant that fails
                        // to read is skipped.
                        this.sensorTypes.put(name.substring(5).toLowerCase(Locale.US), f.getInt(null));
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * With activeNow false the listener is stored inactive and only starts receiving events after
     * resumeSensors.
     */
    public void startSensor(final String sensorName, final String[] valueKeys, final boolean activeNow) {
        try {
            loadSensorTypes();
            if (sensorManager == null) {
                sensorManager = (SensorManager) context.getSystemService(android.content.Context.SENSOR_SERVICE);
            }
            if (sensorManager == null) {
                return;
            }
            // The method returns before the listener is built, so a call made right after it may
            // not find the entry in the map yet.
            Thread starter = new Thread() {
                @Override
                public void run() {
                    try {
                        // Locking the map lets concurrent starts build and store their listeners
                        // one at a time.
                        synchronized (listeners) {
                            // An unknown name resolves to type 0.
                            int sensorType = getSensorType(sensorName);
                            Sensor sensor = sensorManager.getDefaultSensor(sensorType);
                            BaseSensorListener listener;
                            // Names are compared case-sensitively against the lower-case table
                            // keys.
                            if (sensorName.equals("gyroscope")) {
                                listener = new GyroscopeListener(reporter, sensorName, sensorType, sensor, valueKeys, sensorManager);
                            } else {
                                if (sensorName.equals("accelerometer")) {
                                    listener = new AccelerometerListener(reporter, sensorName, sensorType, sensor, valueKeys);
                                } else {
                                    listener = new BaseSensorListener(reporter, sensorName, sensorType, sensor, valueKeys);
                                }
                            }
                            // If no sensor was found, and for the gyroscope no accelerometer
                            // fallback either, nothing is stored.
                            if (sensorManager == null || listener.sensor == null) {
                                return;
                            }
                            if (listener.active)
                                return;
                            if (activeNow) {
                                listener.active = true;
                                listener.reset();
                                // The hub is registered rather than the listener, so events arrive
                                // through onSensorChanged and are dispatched by type.
                                sensorManager.registerListener(SensorHub.this, listener.sensor, SensorManager.SENSOR_DELAY_UI);
                            }
                            listeners.put(sensorName, listener);
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            };
            starter.start();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Without a reporter, events are dropped before dispatch.
        if (reporter == null) {
            return;
        }
        try {
            if (listeners != null && listeners.size() > 0) {
                for (BaseSensorListener listener : listeners.values()) {
                    if (listener == null) {
                        continue;
                    }
                    // Matching is by type, so a gyroscope listener that fell back to the
                    // accelerometer receives accelerometer events, and listeners sharing a type
                    // all receive the same event.
                    if (event.sensor.getType() == listener.sensorType)
                        listener.onSensorEvent(event);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void stopSensors() {
        try {
            if (listeners != null && listeners.size() > 0) {
                for (BaseSensorListener listener : listeners.values()) {
                    if (sensorManager == null || listener == null) {
                        continue;
                    }
                    // Only registered listeners are unregistered, so repeated stops do nothing.
                    if (listener.sensor == null || !listener.active) {
                        continue;
                    }
                    listener.active = false;
                    sensorManager.unregisterListener(this, listener.sensor);
                }
            }
        } catch (Throwable e) {

        }
    }

    public void resumeSensors() {
        try {
            if (listeners != null && listeners.size() > 0) {
                for (BaseSensorListener listener : listeners.values()) {
                    if (sensorManager == null || listener == null) {
                        continue;
                    }

                    if (listener.sensor == null || listener.active) {
                        continue;
                    }

                    listener.active = true;
                    // Reset runs before registration, so the first event after resuming starts
                    // from a cleared baseline.
                    listener.reset();

                    sensorManager.registerListener(this, listener.sensor, SensorManager.SENSOR_DELAY_UI);
                }
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Requires loadSensorTypes to have run first, since sensorTypes is null until then.
     */
    public final int getSensorType(String sensorName) {
        Integer r = this.sensorTypes.get(sensorName);
        if (r == null)
            return 0;
        return r.intValue();
    }
}
