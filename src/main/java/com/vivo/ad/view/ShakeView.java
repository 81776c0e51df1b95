/*
 * Registers for accelerometer readings while attached to a window and unregisters on detach. Each
 * reading updates the strongest strength seen, and the first one at or above distanceThreshold
 * sends the click listener an INTERACTION click. An ordinary tap goes through onClick as a CLICK,
 * with the coordinates ShapedClickView kept when the finger lifted.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;

import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.click.ClickRequestType;

/**
 * The ad image of an ad whose interaction item is a shake: while shown it reads the accelerometer, and the first
 * reading whose strength (gravity taken off) reaches the distance threshold is a click of the ad, like a tap.
 */
public class ShakeView extends ShapedClickView implements SensorEventListener {
    /**
     * Strength in m/s² above gravity; the default is 10.
     */
    private float distanceThreshold = 10;
    private double distance;
    /**
     * Set by the first passing reading, so each instance sends at most one shake click.
     */
    private boolean shaken;

    public ShakeView(Context context) {
        super(context, 0);
    }

    public void setDistanceThreshold(float distanceThreshold) {
        this.distanceThreshold = distanceThreshold;
    }

    /** The strongest shake read so far. */
    public double getDistance() {
        return distance;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SensorManager manager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        SensorManager manager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        if (manager != null) {
            manager.unregisterListener(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Magnitude of the whole vector less gravity: (18, 0, 9.81) gives about 20.5 - 9.81 =
        // 10.7, which meets the default 10, while (12, 0, 9.81) gives about 5.7 and does not.
        double strength = Math.sqrt(event.values[0] * event.values[0] + event.values[1] * event.values[1]
                + event.values[2] * event.values[2]) - SensorManager.GRAVITY_EARTH;
        distance = Math.max(distance, strength);
        // A reading that arrives with no listener set does not set shaken, so a later reading can
        // still click once a listener exists.
        if (!shaken && strength >= distanceThreshold && clickListener != null) {
            shaken = true;
            clickListener.onClick(this, new AdRequestParams().setView(this).setClickType(ClickRequestType.INTERACTION));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onClick(View view) {
        if (clickListener != null) {
            clickListener.onClick(view, AdRequestParams.create(clickRawX, clickRawY, clickX, clickY, false,
                    ClickRequestType.CLICK));
        }
    }
}
