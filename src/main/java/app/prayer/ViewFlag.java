package app.prayer;

import ao.a_2;
import ao.b_2;

public enum ViewFlag {

  SOUND
  , IS_SELECTED
  , IS_PLUS_ENABLED
  , IS_HIGHLIGHTED

  ;

  /**
   * values() follows declaration order, so reordering the constants changes this argument.
   */
  private static final a_2 flags = b_2.a(ViewFlag.values());

}
