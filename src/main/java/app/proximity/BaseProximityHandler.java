/*
 * Abstract base that owns a ProximitySensor and makes itself that sensor's listener in the
 * constructor, so subclasses only implement onChanged. start and stop pass straight through to the
 * sensor.
 */
package app.proximity;

import android.content.Context;
import android.os.PowerManager;

public abstract class BaseProximityHandler implements ProximityListener {

    private static final String TAG = "a";

    private final ProximitySensor sensor;

    public BaseProximityHandler(Context context) {
        this.sensor = new ProximitySensor(context);
        sensor.setListener(this);
    }

    public void stop() {
        sensor.stop();
    }

    public void start() {
        sensor.start();
    }

    /**
     * Returns a new wake lock on every call. The lock level comes from the PowerManager constant
     * read by reflection, and TAG is the lock's tag.
     */
    protected PowerManager.WakeLock createWakeLock(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Looked up reflectively; keeps the default value when the field cannot be read
        int proximityLock = 32;
        try {
            proximityLock = PowerManager.class.getField("PROXIMITY_SCREEN_OFF_WAKE_LOCK").getInt(null);
        } catch (Throwable ignored) {
        }
        return powerManager.newWakeLock(proximityLock, TAG);
    }
}
