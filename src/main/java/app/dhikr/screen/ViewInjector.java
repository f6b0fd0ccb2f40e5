package app.dhikr.screen;

/**
 * One-method contract that receives a DashboardFragment2 to inject.
 */
public interface ViewInjector {
  void inject(DashboardFragment2 dashboardFragment2);
}
