/*
 * The three event values the circular playback button sends to its delegate.
 */
package com.beltero.android.sajde.rendator.ui.view

sealed class PlaybackViewState {
    object InitialState: PlaybackViewState()
    object PlaybackState: PlaybackViewState()
    object LoadingState: PlaybackViewState()
}
