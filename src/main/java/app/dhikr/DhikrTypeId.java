/*
 * Wraps an integer dhikr type id in a value object whose equality, hash and string form depend
 * only on that id.
 */
package app.dhikr;

public final class DhikrTypeId {
    private final int id;

    public DhikrTypeId(int id) {
        this.id = id;
    }

    public final int getId() {
        return id;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DhikrTypeId)) {
            return false;
        }

        // Ids are compared directly, so two instances holding the same number are interchangeable
        // as map or set keys.
        return this.id == ((DhikrTypeId)obj).id;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(this.id);
    }

    @Override
    public String toString() {
        return "DhikrTypeId(id=" + this.id + ")";
    }
}
