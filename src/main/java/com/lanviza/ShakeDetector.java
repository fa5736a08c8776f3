package com.lanviza;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Accelerometer listener that reports a shake to its Listener: a reading above SHAKE_THRESHOLD
 * times earth's gravity, at most one report per MIN_NANOS_BETWEEN_SHAKES of sensor time.
 */
public class ShakeDetector implements SensorEventListener {

    public interface Listener {
        void onShake();
    }

    private static final float SHAKE_THRESHOLD = 2.5f;

    private static final long MIN_NANOS_BETWEEN_SHAKES = 500L * 1000L * 1000L;

    private Listener listener;

    /**
     * Sensor time of the last reported shake; -1 before the first.
     */
    private long lastShakeTimestamp = -1;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
        double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
        if (gForce > SHAKE_THRESHOLD && (lastShakeTimestamp < 0 || event.timestamp - lastShakeTimestamp > MIN_NANOS_BETWEEN_SHAKES)) {
            lastShakeTimestamp = event.timestamp;
            listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
