package asmaulhusnadi;

import com.beltero.android.sajde.rendator.ui.screen.RendaTorActivity;

public interface RendaTorActivityInjector {
  /**
   * Fills the injected fields of the given RendaTorActivity; called once from RendaTorBaseActivity.
   */
  void injectRendaTorActivity(RendaTorActivity rendaTorActivity);
}
