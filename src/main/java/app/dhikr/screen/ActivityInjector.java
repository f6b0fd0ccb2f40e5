package app.dhikr.screen;

/**
 * One-method contract that receives a DhikrFragment through inject4.
 */
public interface ActivityInjector {
  void inject4(DhikrFragment dhkrFragment);
}
