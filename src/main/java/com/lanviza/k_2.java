package com.lanviza;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Accelerometer listener that reports a shake to its k_2.a: a reading above b times earth's gravity,
 * at most one report per c nanoseconds of sensor time.
 */
public class k_2 implements SensorEventListener {

    public interface a {
        void a();
    }

    private static final float b = 2.5f;

    private static final long c = 500L * 1000L * 1000L;

    private a d;

    /**
     * Sensor time of the last reported shake; -1 before the first.
     */
    private long e = -1;

    public void a(a listener) {
        this.d = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
        double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
        if (gForce > b && (e < 0 || event.timestamp - e > c)) {
            e = event.timestamp;
            d.a();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
