/*
 * isEnabled takes no input and always returns true.
 */
package adhan;

public abstract class FeatureFlags {

  public static boolean isEnabled() {
    return true;
  }
}
