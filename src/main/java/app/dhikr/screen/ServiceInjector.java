/*
 * Contract for a component that injects dependencies into a DashboardFragment.
 */
package app.dhikr.screen;

public interface ServiceInjector {
  void inject(DashboardFragment dashboardFragment);
}
