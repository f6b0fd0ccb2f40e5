/*
 * Defines three player states, each a class with a private constructor and one shared INSTANCE.
 * Because no other instances can be made, callers can compare states by reference or test them
 * with instanceof.
 */
package app.names3;

public interface PlayerState {
    final class Idle implements PlayerState {
        public static final PlayerState.Idle INSTANCE = new PlayerState.Idle();

        private Idle() {

        }
    }

    final class Playing implements PlayerState {
        public static final PlayerState.Playing INSTANCE = new PlayerState.Playing();

        private Playing() {

        }
    }

    final class Paused implements PlayerState {
        public static final PlayerState.Paused INSTANCE = new PlayerState.Paused();

        private Paused() {

        }
    }
}
