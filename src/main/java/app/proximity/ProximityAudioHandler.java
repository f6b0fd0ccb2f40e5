/*
 * Routes audio between earpiece and speakerphone as proximity changes, holding a proximity
 * screen-off wake lock while NEAR and passing each state on to an optional listener. stop releases
 * the lock and, when manageAudioMode is set, restores the normal audio mode.
 */
package app.proximity;

import android.content.Context;
import android.media.AudioManager;
import android.os.PowerManager;

public class ProximityAudioHandler extends BaseProximityHandler {

    private final boolean manageAudioMode;
    private final AudioManager audioManager;
    private final PowerManager.WakeLock wakeLock;

    private ProximityListener listener;

    public ProximityAudioHandler(Context context, boolean manageAudioMode) {
        super(context);
        this.manageAudioMode = manageAudioMode;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.wakeLock = createWakeLock(context);
    }

    /**
     * True when a wired headset or Bluetooth SCO audio is active; start checks this so it leaves
     * that routing alone.
     */
    private boolean isHeadsetConnected() {
        return audioManager.isWiredHeadsetOn() || audioManager.isBluetoothScoOn();
    }

    @Override
    public void onChanged(ProximityState state) {
        // The isHeld checks keep repeated NEAR or FAR events from stacking acquire calls or
        // releasing an unheld lock.
        switch (state) {
            case NEAR: {
                audioManager.setSpeakerphoneOn(false);
                if (!wakeLock.isHeld()) {
                    wakeLock.acquire();
                }
                break;
            }
            case FAR: {
                audioManager.setSpeakerphoneOn(true);
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
                break;
            }
        }
        if (listener != null) {
            listener.onChanged(state);
        }
    }

    @Override
    public void stop() {
        super.stop();
        if (wakeLock.isHeld())
            wakeLock.release();
        if (manageAudioMode)
            audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    @Override
    public void start() {
        // With a headset connected the sensor is never registered, so no events or mode change
        // follow until start is called again.
        if (isHeadsetConnected())
            return;

        super.start();
        if (manageAudioMode)
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    public void setListener(ProximityListener listener) {
        this.listener = listener;
    }
}
