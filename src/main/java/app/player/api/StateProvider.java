/*
 * Declares two lookups that each return a PlayerState, one driven by a boolean.
 */
package app.player.api;

import app.names3.PlayerState;

public interface StateProvider {
    PlayerState stateFor(boolean updateState);
    PlayerState getId();
}
