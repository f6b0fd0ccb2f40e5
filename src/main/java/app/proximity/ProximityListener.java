/*
 * Callback for proximity transitions from ProximitySensor or ProximityAudioHandler.
 */
package app.proximity;

public interface ProximityListener {
    void onChanged(ProximityState state);
}
