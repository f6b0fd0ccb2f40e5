/*
 * Holds the set of remote config keys changed by one update, as a value whose equality and hash
 * depend only on that set.
 */
package app.remoteconfig;

import java.util.Set;

final class ConfigUpdateImpl extends ConfigUpdate {
    private final Set updatedKeys;

    ConfigUpdateImpl(Set updatedKeys) {
        super();
        // A null set is rejected here, so every other method can use updatedKeys without a null
        // check.
        if (updatedKeys != null) {
            this.updatedKeys = updatedKeys;
        } else {
            throw new NullPointerException("Null updatedKeys");
        }
    }

    @Override
    public Set getUpdatedKeys() {
        return this.updatedKeys;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else {
            // Equality holds against any ConfigUpdate, not only this class, by comparing the two
            // key sets.
            boolean isConfigUpdate = other instanceof ConfigUpdate;
            boolean result = false;
            if (isConfigUpdate) {
                ConfigUpdate update = (ConfigUpdate) other;
                result = this.updatedKeys.equals(update.getUpdatedKeys());
            }

            return result;
        }
    }

    @Override
    public int hashCode() {
        // XOR with a fixed constant, so a set hashing to 0 gives 1000003.
        return this.updatedKeys.hashCode() ^ 1000003;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("ConfigUpdate{updatedKeys=");
        builder.append(this.updatedKeys);
        builder.append("}");
        return builder.toString();
    }
}
