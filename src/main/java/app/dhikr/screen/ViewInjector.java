package app.dhikr.screen;

/**
 * One-method contract that receives a DashboardFragment2 through inject3.
 */
public interface ViewInjector {
  void inject3(DashboardFragment2 dashboardFragment2);
}
