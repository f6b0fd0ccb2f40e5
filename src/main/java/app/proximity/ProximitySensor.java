/*
 * Wraps the platform proximity sensor and reports only changes between NEAR and FAR to one
 * listener. start registers with SensorManager at normal delay, and each reading goes through
 * handleProximityEvent. stop unregisters and forgets the last state, so the first reading after a
 * restart sets the state without a callback.
 */
package app.proximity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ProximitySensor implements SensorEventListener {

    private final SensorManager sensorManager;
    private final Sensor proximitySensor;
    /**
     * Readings from -threshold to threshold inclusive count as NEAR; the default is 4.
     */
    private final int threshold;

    /**
     * Guards register and unregister so that repeated start or stop calls each reach SensorManager
     * once.
     */
    private boolean registered;

    private ProximityListener listener;
    private ProximityState lastState;

    public ProximitySensor(Context context) {
        this(context, 4);
    }

    public ProximitySensor(Context context, int threshold) {
        this.threshold = threshold;
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    private void register() {
        if (registered)
            return;

        sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        registered = true;
    }

    private void unregister() {
        if (! registered)
            return;

        sensorManager.unregisterListener(this);
        registered = false;
    }

    public void stop() {
        unregister();
        lastState = null;
    }

    public void start() {
        register();
    }

    private void handleProximityEvent(Sensor sensor, float value) {
        if (sensor.getType() != Sensor.TYPE_PROXIMITY)
            return;

        // Example with threshold 4: a first reading of 5 sets FAR with no callback, then 0 reports
        // NEAR, and a following 3 stays NEAR and reports nothing.
        if (value >= -threshold && value <= threshold) {
            if (lastState == ProximityState.FAR) {
                if (listener != null) listener.onChanged(ProximityState.NEAR);
            }
            lastState = ProximityState.NEAR;
        } else {
            if (lastState == ProximityState.NEAR) {
                if (listener != null) listener.onChanged(ProximityState.FAR);
            }
            lastState = ProximityState.FAR;
        }
    }

    public void setListener(ProximityListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) { }

    @Override
    public void onSensorChanged(SensorEvent event) {
        handleProximityEvent(event.sensor, event.values[0]);
    }
}
