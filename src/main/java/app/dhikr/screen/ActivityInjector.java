package app.dhikr.screen;

/**
 * One-method contract that receives a DhikrFragment to inject.
 */
public interface ActivityInjector {
  void inject(DhikrFragment dhikrFragment);
}
