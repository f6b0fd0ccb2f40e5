// Stand-in for the YouTube player's custom-ui DefaultPlayerUiController (not served): a small overlay with a play/pause button and a LIVE badge.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.customui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public class DefaultPlayerUiController {
    private final FrameLayout rootView;
    private final Button playPause;
    private final TextView liveBadge;
    private boolean playing;

    public DefaultPlayerUiController(YouTubePlayerView playerView, YouTubePlayer player) {
        Context context = playerView.getContext();
        rootView = new FrameLayout(context);
        playPause = new Button(context);
        // A text button here, where the library's controller shows play and pause icons.
        playPause.setText("Play");
        rootView.addView(playPause, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        liveBadge = new TextView(context);
        liveBadge.setText("LIVE");
        liveBadge.setVisibility(View.GONE);
        rootView.addView(liveBadge, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        playPause.setOnClickListener(v -> {
            if (playing) {
                player.pause();
            } else {
                player.play();
            }
        });
        player.addListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {
                playing = state == PlayerConstants.PlayerState.PLAYING;
                playPause.setText(playing ? "Pause" : "Play");
            }
        });
    }

    /**
     * Only toggles the LIVE badge; the library's controller also hides its seek bar while the live
     * UI is on.
     */
    public DefaultPlayerUiController enableLiveVideoUi(boolean enable) {
        liveBadge.setVisibility(enable ? View.VISIBLE : View.GONE);
        return this;
    }

    /** There is no fullscreen or YouTube button in this small controller: nothing to show or hide. */
    public DefaultPlayerUiController showFullscreenButton(boolean show) {
        return this;
    }

    public DefaultPlayerUiController showYouTubeButton(boolean show) {
        return this;
    }

    public DefaultPlayerUiController showUi(boolean show) {
        rootView.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public View getRootView() {
        return rootView;
    }
}
