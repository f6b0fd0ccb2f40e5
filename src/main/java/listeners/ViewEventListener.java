/*
 * Single-method callback that receives a PlaybackViewState for each event.
 */
package listeners;

import com.beltero.android.sajde.rendator.ui.view.PlaybackViewState;

public interface ViewEventListener {
    void onEvent(PlaybackViewState state);
}
