/*
 * Holds three display flags for dhikr text as an immutable value: whether Arabic and transcript
 * are shown, and whether medium text size is chosen. Instances are compared field by field.
 */
package app.dhikr;

public final class DisplaySettings {
    private final boolean arabicOn;
    private final boolean transcriptOn;
    private final boolean mediumTextSize;

    public DisplaySettings(boolean arabicOn, boolean transcriptOn, boolean mediumTextSize) {
        this.arabicOn = arabicOn;
        this.transcriptOn = transcriptOn;
        this.mediumTextSize = mediumTextSize;
    }

    public final boolean isArabicOn() {
        return this.arabicOn;
    }

    public final boolean isMediumTextSize() {
        return this.mediumTextSize;
    }

    public final boolean isTranscriptOn() {
        return this.transcriptOn;
    }

    @Override
    public boolean equals(Object obj) {
        // There is no identity shortcut here, and a null argument fails the instanceof check, so
        // it returns false.
        if (!(obj instanceof DisplaySettings)) {
            return false;
        }
        DisplaySettings other = (DisplaySettings)obj;
        return (other.arabicOn == this.arabicOn) && (other.transcriptOn == this.transcriptOn) && (other.mediumTextSize == this.mediumTextSize);
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier combination of the three Boolean hashes; it stays consistent with
        // equals because both use exactly the same three fields.
        return ((Boolean.hashCode(this.arabicOn) * 31 + Boolean.hashCode(this.transcriptOn)) * 31 + Boolean.hashCode(this.mediumTextSize));
    }

    @Override
    public String toString() {
        return "DisplaySettings(isArabicOn=" + this.arabicOn + ", isTranscriptOn=" + this.transcriptOn + ", isMediumTextSize=" + this.mediumTextSize + ")";
    }
}
