/*
 * Holds an immutable pair of ints, progress and highlightName, as a value object. Both fields
 * drive equals, hashCode and toString, so two instances with the same numbers are interchangeable.
 */
package app.names3;

public final class PlayerProgressState {
    private final int progress;
    private final int highlightName;

    public PlayerProgressState(final int progress, final int highlightName) {
        this.progress = progress;
        this.highlightName = highlightName;
    }

    public final int getHighlightName() {
        return highlightName;
    }

    public final int getProgress() {
        return progress;
    }

    @Override
    public String toString() {
        return "PlayerProgressState(progress=" + this.progress + ", highlightName=" + this.highlightName + ")";
    }

    @Override
    public int hashCode() {
        // For progress 2 and highlightName 5 this yields 2 * 31 + 5 = 67. Large progress values
        // wrap on int overflow, which changes only how hashes spread, not whether equal instances
        // hash alike.
        return this.progress * 31 + this.highlightName;
    }

    @Override
    public boolean equals(Object other) {
        // Identity short-circuits to true; otherwise the object must be this class with both ints
        // equal, so null or other types give false.
        if (this != other) {
            if (other instanceof PlayerProgressState) {
                PlayerProgressState that = (PlayerProgressState)other;
                if (this.progress == that.progress && this.highlightName == that.highlightName) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
