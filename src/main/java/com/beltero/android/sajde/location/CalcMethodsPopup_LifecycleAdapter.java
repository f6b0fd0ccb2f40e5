package com.beltero.android.sajde.location;

import androidx.lifecycle.v_2;

/**
 * Adapter that forwards lifecycle events to the popup; only ON_RESUME does anything.
 */
public class CalcMethodsPopup_LifecycleAdapter implements androidx.lifecycle.l_2 {
  final CalcMethodsPopup popup;

  CalcMethodsPopup_LifecycleAdapter(CalcMethodsPopup popup) {
    this.popup = popup;
  }

  @Override
  public void a(v_2 owner, androidx.lifecycle.o_2.a_2 event, boolean onAny,
      androidx.lifecycle.e0_2 logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == androidx.lifecycle.o_2.a_2.ON_RESUME) {
      // With a logger, onPopupResume runs only if logger.a accepts the call; without a logger it
      // always runs.
      if (!hasLogger || logger.a("onPopupResume", 1)) {
        popup.onPopupResume();
      }
    }
  }
}
