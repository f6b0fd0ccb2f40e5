/*
 * Pairs a dhikr id with a jamaat flag as an immutable value, with equality and hashing based on
 * both fields.
 */
package app.dhikr;

public final class NavigatedDhikr {
    private final int id;
    private final boolean isJamaatDhikr;

    public NavigatedDhikr(int id, boolean isJamaatDhikr) {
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
        if (!(obj instanceof NavigatedDhikr)) return false;
        NavigatedDhikr other = (NavigatedDhikr)obj;
        if (this.id != other.id) return false;
        return this.isJamaatDhikr == other.isJamaatDhikr;
    }

    @Override
    public int hashCode() {
        // The hash is id times 31 plus 1 when jamaat. For example, id 5 gives 155 or 156, so the
        // same id with different flags hashes differently.
        return (this.id * 31 + (this.isJamaatDhikr ? 1 : 0));
    }

    @Override
    public String toString() {
        return "NavigatedDhikr(id=" + this.id + ", isJamaatDhikr=" + this.isJamaatDhikr + ")";
    }
}
