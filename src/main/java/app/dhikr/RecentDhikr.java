/*
 * Pairs a dhikr id with a jamaat flag as an immutable value. It has the same shape as
 * NavigatedDhikr but is a separate type, so instances of the two never compare equal.
 */
package app.dhikr;

public final class RecentDhikr {
    private final int id;
    private final boolean isJamaatDhikr;

    public RecentDhikr(int id, boolean isJamaatDhikr) {
        this.id = id;
        this.isJamaatDhikr = isJamaatDhikr;
    }

    public final int getId() {
        return this.id;
    }

    public final boolean isJamaatDhikr() {
        return this.isJamaatDhikr;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof RecentDhikr)) return false;
        RecentDhikr other = (RecentDhikr)obj;
        if (this.id != other.id) return false;
        return this.isJamaatDhikr == other.isJamaatDhikr;
    }

    @Override
    public int hashCode() {
        // For id 0 this yields 0 or 1 depending on the flag, and equal objects always share a hash
        // since both methods use id and flag.
        return (this.id * 31 + (this.isJamaatDhikr ? 1 : 0));
    }

    @Override
    public String toString() {
        return "RecentDhikr(id=" + this.id + ", isJamaatDhikr=" + this.isJamaatDhikr + ")";
    }
}
