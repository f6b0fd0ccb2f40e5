/*
 * Pairs two immutable flags, isPlaying and isPlayingAllNames, as a value object. equals, hashCode
 * and toString all use both flags in the same order, so instances with the same pair are
 * interchangeable.
 */
package app.names3;

public final class PlayerIsPlayingListenerState {
    private final boolean isPlaying;
    private final boolean isPlayingAllNames;

    public PlayerIsPlayingListenerState(final boolean isPlaying, final boolean isPlayingAllNames) {
        this.isPlaying = isPlaying;
        this.isPlayingAllNames = isPlayingAllNames;
    }

    public final boolean getIsPlaying() {
        return isPlaying;
    }

    public final boolean getIsPlayingAllNames() {
        return isPlayingAllNames;
    }

    @Override
    public String toString() {
        return "PlayerIsPlayingListenerState(isPlaying=" + this.isPlaying + ", isPlayingAllNames=" + this.isPlayingAllNames + ")";
    }

    @Override
    public int hashCode() {
        // Combines the two flags as bits weighted 31 and 1: true and false gives 31, false and
        // true gives 1, and both true gives 32, so all four combinations hash differently.
        int result = this.isPlaying ? 1 : 0;
        result = result * 31 + (this.isPlayingAllNames ? 1 : 0);
        return result;
    }

    @Override
    public boolean equals(Object other) {
        // Identity returns true directly; otherwise the other object must be this class and both
        // flags must match, so null or a different type gives false.
        if (this != other) {
            if (other instanceof PlayerIsPlayingListenerState) {
                PlayerIsPlayingListenerState that = (PlayerIsPlayingListenerState)other;
                if (this.isPlaying == that.isPlaying && this.isPlayingAllNames == that.isPlayingAllNames) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
