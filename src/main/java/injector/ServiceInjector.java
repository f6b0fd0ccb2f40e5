package injector;

import com.beltero.android.sajde.services.PlayerService;

public interface ServiceInjector {
  /**
   * Fills the injected fields of the given PlayerService; called once from ComponentService.
   */
  void injectPlayerService(PlayerService playerService);
}
