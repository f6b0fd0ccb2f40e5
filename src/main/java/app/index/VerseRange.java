/*
 * Immutable value holding a start and ending sura/ayah pair plus a verse count. equals compares
 * all five fields. hashCode folds them in declaration order with a multiplier of 31; for
 * (1,1,1,7,7) it goes 1, 32, 993, 30790, 954497. The count is stored as given, not derived from
 * the bounds, yet it takes part in equality.
 */
package app.index;

public final class VerseRange {
  public final int startSura;
  public final int startAyah;
  public final int endingSura;
  public final int endingAyah;
  public final int versesInRange;
  
  public VerseRange(int startSura, int startAyah, int endingSura, int endingAyah,
  int versesInRange) {
    this.startSura = startSura;
    this.startAyah = startAyah;
    this.endingSura = endingSura;
    this.endingAyah = endingAyah;
    this.versesInRange = versesInRange;
  }
  
  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof VerseRange)) return false;
    VerseRange range = (VerseRange) other;
    if (startSura != range.startSura) return false;
    if (startAyah != range.startAyah) return false;
    if (endingSura != range.endingSura) return false;
    if (endingAyah != range.endingAyah) return false;
    return !(versesInRange != range.versesInRange);
  }
  
  @Override
  public int hashCode() {
    int result = startSura;
    result = 31 * result + startAyah;
    result = 31 * result + endingSura;
    result = 31 * result + endingAyah;
    result = 31 * result + versesInRange;
    return result;
  }
  
  @Override
  public String toString() {
    return "VerseRange(startSura=" + startSura + ", startAyah=" + startAyah + ", endingSura=" + endingSura
        + ", endingAyah=" + endingAyah + ", versesInRange=" + versesInRange + ")";
  }
}
