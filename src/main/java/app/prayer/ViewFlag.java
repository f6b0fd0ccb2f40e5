/*
 * Declares four view flags and caches their Kotlin EnumEntries list, which is built once from
 * values().
 */
package app.prayer;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ViewFlag {

  SOUND
  , IS_SELECTED
  , IS_PLUS_ENABLED
  , IS_HIGHLIGHTED

  ;

  private static final EnumEntries<ViewFlag> flags = EnumEntriesKt.enumEntries(ViewFlag.values());

}
