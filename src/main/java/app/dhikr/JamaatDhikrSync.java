package app.dhikr;

/**
 * Immutable; change a field by building a new instance through copy or copy$default.
 */
public final class JamaatDhikrSync {
    private final int jamaatZikrId;
    private final long pending;
    private final long notSynced;
    private final boolean userCounted;
    private final long syncedAt;

    public JamaatDhikrSync(int jamaatZikrId, long pending, long notSynced, boolean userCounted, long syncedAt) {
        this.jamaatZikrId = jamaatZikrId;
        this.pending = pending;
        this.notSynced = notSynced;
        this.userCounted = userCounted;
        this.syncedAt = syncedAt;
    }

    // Each set bit of mask keeps the current value of the matching field instead of the given one.
    public static JamaatDhikrSync copy$default(JamaatDhikrSync jamaatDhikrSync, int jamaatZikrId, long pending, long notSynced, boolean userCounted, long syncedAt, int mask, Object obj) {
        // Bit values are 1 jamaatZikrId, 2 pending, 4 notSynced, 8 userCounted and 16 syncedAt.
        // For example, mask 30 keeps every current value except jamaatZikrId, which takes the
        // passed argument.
        if ((mask & 1) != 0) {
            jamaatZikrId = jamaatDhikrSync.jamaatZikrId;
        }
        if ((mask & 2) != 0) {
            pending = jamaatDhikrSync.pending;
        }
        if ((mask & 4) != 0) {
            notSynced = jamaatDhikrSync.notSynced;
        }
        if ((mask & 8) != 0) {
            userCounted = jamaatDhikrSync.userCounted;
        }
        if ((mask & 16) != 0) {
            syncedAt = jamaatDhikrSync.syncedAt;
        }
        return jamaatDhikrSync.copy(jamaatZikrId, pending, notSynced, userCounted, syncedAt);
    }

    /**
     * Always returns a new instance, even when every argument equals the current value.
     */
    public final JamaatDhikrSync copy(int jamaatZikrId, long pending, long notSynced, boolean userCounted, long syncedAt) {
        return new JamaatDhikrSync(jamaatZikrId, pending, notSynced, userCounted, syncedAt);
    }

    public final int getJamaatZikrId() {
        return this.jamaatZikrId;
    }

    public final long getNotSynced() {
        return this.notSynced;
    }

    public final long getPending() {
        return this.pending;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof JamaatDhikrSync)) {
            return false;
        }
        JamaatDhikrSync jamaatDhikrSync = (JamaatDhikrSync)obj;
        return this.jamaatZikrId == jamaatDhikrSync.jamaatZikrId && this.pending == jamaatDhikrSync.pending && this.notSynced == jamaatDhikrSync.notSynced && this.userCounted == jamaatDhikrSync.userCounted && this.syncedAt == jamaatDhikrSync.syncedAt;
    }

    /**
     * Sums pending and notSynced, e.g. pending 3 and notSynced 2 give 5. The sum is plain long
     * addition, so it wraps on overflow.
     */
    public final long getTotalPending() {
        return this.pending + this.notSynced;
    }

    public final long getSyncedAt() {
        return this.syncedAt;
    }

    public final boolean isUserCounted() {
        return this.userCounted;
    }

    @Override
    public int hashCode() {
        int result = ((this.jamaatZikrId * 31 + Long.hashCode(this.pending)) * 31 + Long.hashCode(this.notSynced)) * 31;
        // userCounted contributes 1 or 0 here, not Boolean.hashCode's 1231 or 1237.
        int userCountedHash = this.userCounted ? 1 : 0;
        return ((result + userCountedHash) * 31) + Long.hashCode(this.syncedAt);
    }

    @Override
    public String toString() {
        return "JamaatDhikrSync(jamaatZikrId=" + this.jamaatZikrId + ", pending=" + this.pending + ", notSynced=" + this.notSynced + ", userCounted=" + this.userCounted + ", syncedAt=" + this.syncedAt + ')';
    }
}
