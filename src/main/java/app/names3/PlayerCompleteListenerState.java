/*
 * Wraps one immutable isPlayingAllNames flag as a value object. Equality, hashing and the text
 * form all derive from that one boolean, so two instances built with the same flag are
 * interchangeable.
 */
package app.names3;

public final class PlayerCompleteListenerState {
    private final boolean isPlayingAllNames;

    public PlayerCompleteListenerState(final boolean isPlayingAllNames) {
        this.isPlayingAllNames = isPlayingAllNames;
    }

    public final boolean getIsPlayingAllNames() {
        return isPlayingAllNames;
    }

    @Override
    public String toString() {
        return "PlayerCompleteListenerState(isPlayingAllNames=" + this.isPlayingAllNames + ")";
    }

    @Override
    public int hashCode() {
        // Maps true to 1 and false to 0, so instances that are equal always hash alike.
        return this.isPlayingAllNames ? 1 : 0;
    }

    @Override
    public boolean equals(Object other) {
        // Identity returns true at once; otherwise only another instance of this class with the
        // same flag is equal, and null fails the instanceof test.
        if (this != other) {
            if (other instanceof PlayerCompleteListenerState) {
                PlayerCompleteListenerState that = (PlayerCompleteListenerState)other;
                if (this.isPlayingAllNames == that.isPlayingAllNames) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
