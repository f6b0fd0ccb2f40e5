/*
 * Receives whether a loading indicator should be visible and whether to animate the change.
 */
package app.paywall;

public interface LoadingStateListener {
    void setLoadingVisible(boolean visible, boolean animate);
}
