/*
 * Models a selection over options as one of three cases: every option, exactly one option at an
 * index, or none. All and None are singletons with private constructors, so callers compare them
 * by identity. Single carries its index and compares by value.
 */
package adhan.ui.sheet;

/**
 * Represents selection state.
 */
public interface Selection {
    /**
     * All options are selected.
     */
    final class All implements Selection {
        public static final Selection.All INSTANCE = new Selection.All();

        private All() {}
    }

    /**
     * Single option at specified index is selected.
     */
    final class Single implements Selection {
        private final int index;

        public Single(int index) {
            this.index = index;
        }

        public final int getIndex() {
            return index;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Selection.Single)) {
                return false;
            }
            Selection.Single single = (Selection.Single) other;
            // Equality depends only on the index, e.g. Single(2) equals any other Single(2);
            // hashCode returns the index so equal values hash alike.
            return index == single.index;
        }

        @Override
        public int hashCode() {
            return index;
        }

        @Override
        public String toString() {
            return "Single(index=" + index + ")";
        }
    }

    /**
     * No options are selected.
     */
    final class None implements Selection {
        public static final Selection.None INSTANCE = new Selection.None();

        private None() {}
    }
}
