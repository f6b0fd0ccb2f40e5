package app.dhikr;

/**
 * Immutable value. equals and hashCode cover all five fields, so two records that differ only in
 * updatedAt are not equal.
 */
public final class DhikrHistory {
    private final int id;
    private final long date;
    private final int zikrId;
    private final long amount;
    private final long updatedAt;

    public DhikrHistory(int id, long date, int zikrId, long amount, long updatedAt) {
        this.id = id;
        this.date = date;
        this.zikrId = zikrId;
        this.amount = amount;
        this.updatedAt = updatedAt;
    }

    public final long getAmount() {
        return this.amount;
    }

    public final long getDate() {
        return this.date;
    }

    public final int getId() {
        return this.id;
    }

    public final long getUpdatedAt() {
        return this.updatedAt;
    }

    public final int getZikrId() {
        return this.zikrId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof DhikrHistory)) return false;
        DhikrHistory other = (DhikrHistory)obj;
        if (this.id != other.id) return false;
        if (this.date != other.date) return false;
        if (this.zikrId != other.zikrId) return false;
        if (this.amount != other.amount) return false;
        return this.updatedAt == other.updatedAt;
    }

    @Override
    public int hashCode() {
        // Long.hashCode folds the high 32 bits into the low ones. Int overflow in the multiply
        // chain simply wraps, which does no harm for hashing.
        return ((((this.id * 31 + Long.hashCode(this.date)) * 31 + this.zikrId) * 31 + Long.hashCode(this.amount)) * 31 + Long.hashCode(this.updatedAt));
    }

    @Override
    public String toString() {
        // Log text begins with "History(", not with the class name.
        return "History(id=" + this.id + ", date=" + this.date + ", zikrId=" + this.zikrId + ", amount=" + this.amount + ", updatedAt=" + this.updatedAt + ")";
    }
}
