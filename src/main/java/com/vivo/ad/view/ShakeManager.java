/*
 * Listens to the accelerometer between resume() and pause() and feeds each reading to onReading.
 * onReading stores the reading for the getters and calls the ShakeAnimator's onShake when the
 * reading counts as a shake. Threshold and interval are read on every reading, so a change to
 * either applies from the next one.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Shake detection on the accelerometer for an interaction view: a reading whose strongest axis (gravity taken
 * off) passes the threshold is a shake, at most one per interval; the listener gets the reading.
 */
public class ShakeManager implements SensorEventListener {

    private final SensorManager sensorManager;
    private long duration;
    private long interval;
    private float size;
    private float threshold;
    private float marginA;
    private float marginB;
    private ShakeAnimator shakeListener;
    private long lastShakeTime;
    private boolean listening;
    private float x;
    private float y;
    private float z;

    public ShakeManager(Context context) {
        // A null context leaves sensorManager null; resume then does nothing and pause has nothing
        // to undo.
        sensorManager = context == null ? null : (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    public void setMarginA(float marginA) {
        this.marginA = marginA;
    }

    public void setMarginB(float marginB) {
        this.marginB = marginB;
    }

    public void setShakeListener(ShakeAnimator listener) {
        this.shakeListener = listener;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }

    public void resume() {
        if (listening || sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            // listening takes the registration's result, so a failed registration lets a later
            // resume retry, and a second resume while registered is a no-op.
            listening = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void pause() {
        if (listening) {
            sensorManager.unregisterListener(this);
            listening = false;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0..2] are the x, y and z acceleration of the reading.
        onReading(event.values[0], event.values[1], event.values[2]);
    }

    /** One accelerometer reading in m/s². */
    void onReading(float ax, float ay, float az) {
        x = ax;
        y = ay;
        z = az;
        // Only the z axis has gravity subtracted before comparing: (3, -14, 9.8) gives max(3, 14,
        // about 0) = 14, a shake for any threshold up to 14.
        float strongest = Math.max(Math.abs(ax), Math.max(Math.abs(ay), Math.abs(az) - SensorManager.GRAVITY_EARTH));
        long now = SystemClock.elapsedRealtime();
        // Interval is compared in elapsedRealtime milliseconds. The first shake always passes;
        // with interval 1000, a second passing reading 400 ms later is dropped.
        if (strongest >= threshold && (lastShakeTime == 0 || now - lastShakeTime >= interval)) {
            lastShakeTime = now;
            if (shakeListener != null) {
                shakeListener.onShake(ax, ay, az);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
