package adhan;

import android.view.ViewGroup;

/** Provides a ViewGroup. */
public interface ViewGroupProvider {
  /**
   * Implementations decide which group is returned and whether it can be null.
   */
  ViewGroup getViewGroup();
}
