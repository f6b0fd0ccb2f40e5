/*
 * Drives an ExoPlayer and ties it to the platform audio focus system. playUri and seekForward
 * start playback and request focus, while pause, stop and releasePlayer cancel progress updates
 * and abandon it. Focus changes are posted to a main-looper Handler, update focusState and
 * resumeOnFocus, and end in applyVolume, which ducks the volume while focusState is 1. The player
 * listener forwards completion, errors and playing changes to the optional listeners, and each
 * playing change calls updateProgress, which reposts itself every 100 ms while playing.
 */
package player;

import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.audio.AudioAttributes;

import com.google.android.exoplayer2.source.MediaSource;

/**
 * Wrapper around an ExoPlayer instance.
 *
 * <p>Also ensures the application properly interacts with the audio focus system.
 */
public class AudioFocusPlayer implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Ceiling while ducked; applyVolume takes the smaller of this and volume, so 1.0 becomes 0.2
     * but 0.1 stays 0.1.
     */
    private static final float FOCUS_DUCK_VOLUME = 0.2f;
    private static final int PROGRESS_UPDATE_INTERVAL = 100;

    private ExoPlayer player;
    private MediaSource.Factory mediaSourceFactory;
    private AudioManager audioManager;
    private Runnable progressRunnable;
    private Handler handler;

    private AudioAttributes firstRenderer;
    private AudioAttributes secondRenderer;
    private AudioAttributes thirdRenderer;

    private ErrorListener errorListener;
    private PlayingListener playingListener;
    private CompletionListener completionListener;
    private PositionListener positionListener;

    private float volume = 1.0f;
    private Uri mediaUri;
    /**
     * Set once STATE_ENDED has been reported, so completion fires once per end; any other state
     * and stop() clear it.
     */
    private boolean ended;
    /**
     * Makes the next AUDIOFOCUS_GAIN call player.play(); set on a granted request, and on a
     * transient loss to whether playback was running.
     */
    private boolean resumeOnFocus;
    // 0: no focus, 1: ducked, 2: full focus
    private int focusState = AudioManager.AUDIOFOCUS_NONE;

    /**
     * playerListener is a field initializer, so it already exists when addListener runs.
     * selectSource(1) hits the default case and applies secondRenderer.
     */
    public AudioFocusPlayer(ExoPlayer player,
                            MediaSource.Factory mediaSourceFactory,
                            AudioManager audioManager,
                            AudioAttributes firstRenderer,
                            AudioAttributes secondRenderer,
                            AudioAttributes thirdRenderer) {
        this.player = player;
        this.mediaSourceFactory = mediaSourceFactory;
        this.audioManager = audioManager;
        this.firstRenderer = firstRenderer;
        this.secondRenderer = secondRenderer;
        this.thirdRenderer = thirdRenderer;
        this.player.addListener(playerListener);
        applyVolume();
        selectSource(1);
        handler = new Handler(Looper.getMainLooper());
        progressRunnable = null;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setPlayingListener(PlayingListener playingListener) {
        this.playingListener = playingListener;
        // A new listener is told the current playing state at once instead of waiting for the next
        // change.
        if (this.playingListener != null) {
            this.playingListener.onPlayingChanged(player.isPlaying());
        }
    }

    public void setCompletionListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void setPositionListener(PositionListener positionListener) {
        this.positionListener = positionListener;
    }

    public void setPlaybackSpeed(float playbackSpeed) {
        PlaybackParameters playbackParameters = new PlaybackParameters(playbackSpeed);
        player.setPlaybackParameters(playbackParameters);
    }

    public void prepare() {
        if (player == null) {
            return;
        }
        player.prepare();
    }

    public void playUri(Uri uri, long position) {
        mediaUri = uri;
        // Setting progressRunnable lets updateProgress keep rescheduling once playback starts; the
        // seek comes after prepare and before playWhenReady, so play begins at position.
        progressRunnable = this::updateProgress;
        final MediaSource mediaSource = mediaSourceFactory.createMediaSource(MediaItem.fromUri(uri));
        player.setMediaSource(mediaSource);
        player.prepare();
        player.seekTo(position);
        player.setPlayWhenReady(true);
        requestFocus();
    }

    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        cancelProgressUpdates();
        abandonFocus();
    }

    public void seekForward(long position) {
        if (player == null) {
            return;
        }
        // Resumes at position on the current source without replacing it, reusing the playUri
        // start path.
        long distance = player.getDuration();
        // Positions past player.getDuration() are ignored. An equal position is still accepted.
        if (distance < position) {
            return;
        }
        progressRunnable = this::updateProgress;
        player.seekTo(position);
        player.setPlayWhenReady(true);
        requestFocus();
    }

    public void seekTo(long position) {
        if (player == null) {
            return;
        }
        player.seekTo(position);
    }

    public void setRepeatMode(boolean repeatMode) {
        if (player == null) {
            return;
        }
        player.setRepeatMode(repeatMode ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
    }

    public Uri getUri() {
        return mediaUri;
    }

    public long getPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }
        return -1L;
    }

    /**
     * The reposting stops when playback stops or cancelProgressUpdates clears progressRunnable;
     * onIsPlayingChanged restarts it.
     */
    public void updateProgress() {
        if (positionListener != null && player != null) {
            positionListener.onPositionChanged(player.getCurrentPosition(), player.getDuration());
        }
        if (isPlaying() && progressRunnable != null) {
            handler.postDelayed(progressRunnable, PROGRESS_UPDATE_INTERVAL);
        }
    }

    /**
     * True only when the duration exceeds position: with duration 5000, 4999 gives true and 5000
     * gives false.
     */
    public boolean isPositionAfter(long position) {
        return (player != null && player.getDuration() > position);
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void stop() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        // Clearing ended lets the next STATE_ENDED report completion again.
        ended = false;
        cancelProgressUpdates();
        abandonFocus();
    }

    public void noop() {
        // Intentionally empty.
    }

    public void releasePlayer() {
        if (player == null) {
            return;
        }
        // Progress and focus are dropped before the release; afterwards player is null and the
        // methods that check it return early.
        cancelProgressUpdates();
        abandonFocus();
        player.release();
        player = null;
    }

    public void selectSource(int trackType) {
        if (player == null) {
            return;
        }
        // Codes 4 and 5 pick firstRenderer and thirdRenderer, and every other value picks
        // secondRenderer; passing false tells ExoPlayer not to manage audio focus itself, since
        // this class does.
        switch (trackType) {
            case 4:
                player.setAudioAttributes(firstRenderer, false);
                return;
            case 5:
                player.setAudioAttributes(thirdRenderer, false);
                return;
            default:
                player.setAudioAttributes(secondRenderer, false);
        }
    }

    // Private Methods
    private void applyVolume() {
        if (player == null) {
            return;
        }
        if (focusState == 1) {
            player.setVolume(Math.min(volume, FOCUS_DUCK_VOLUME));
        } else {
            player.setVolume(volume);
        }
    }

    private void cancelProgressUpdates() {
        if (progressRunnable != null) {
            handler.removeCallbacks(progressRunnable);
        }
        // Clears every pending post on the shared handler, including focus-change runnables queued
        // by onAudioFocusChange, not only the progress loop.
        handler.removeCallbacksAndMessages(null);
        progressRunnable = null;
    }

    private void requestFocus() {
        // A grant runs the GAIN branch with resumeOnFocus set, so playback starts; a failure runs
        // the LOSS branch, which stops. Other results change nothing.
        int result = audioManager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            resumeOnFocus = true;
            onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        } else if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
            onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        }
    }

    private void abandonFocus() {
        audioManager.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Posting moves every focus change onto the main thread, so even calls from requestFocus
        // are applied after the current call returns.
        handler.post(() -> {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    focusState = 2;
                    if (resumeOnFocus) {
                        resumeOnFocus = false;
                        if (player != null) {
                            player.play();
                        }
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    focusState = 0;
                    // stop pauses, clears progress and abandons focus, and resumeOnFocus is not
                    // set, so a later gain does not resume.
                    stop();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    focusState = 0;
                    // Remembers whether playback was running, so the next gain resumes only in
                    // that case.
                    resumeOnFocus = isPlaying();
                    if (player != null) {
                        player.pause();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    // Playback continues; only the applyVolume call below lowers the volume.
                    focusState = 1;
                    break;
            }
            // Runs for every focus value, including unrecognized ones, so the volume always
            // matches focusState.
            applyVolume();
        });
    }

    private final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int state) {
            if (state == Player.STATE_ENDED && !ended) {
                if (completionListener != null) {
                    completionListener.onCompleted(AudioFocusPlayer.this);
                }
                ended = true;
            } else {
                ended = false;
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            if (errorListener != null) {
                errorListener.onError(AudioFocusPlayer.this, error);
            }
        }

        @Override
        public void onIsPlayingChanged(final boolean isPlaying) {
            if (playingListener != null) {
                playingListener.onPlayingChanged(isPlaying);
            }
            // Playing changes start the progress loop; when playback stops, updateProgress reports
            // once more and does not repost.
            updateProgress();
        }
    };

    public interface PositionListener {
        void onPositionChanged(long position, long totalDuration);
    }

    public interface PlayingListener {
        void onPlayingChanged(boolean isPlaying);
    }

    public interface CompletionListener {
        void onCompleted(AudioFocusPlayer player);
    }

    public interface ErrorListener {
        void onError(AudioFocusPlayer player, PlaybackException error);
    }
}
