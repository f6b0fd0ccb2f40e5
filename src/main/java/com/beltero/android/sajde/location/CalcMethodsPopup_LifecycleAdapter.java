package com.beltero.android.sajde.location;

import androidx.lifecycle.LifecycleOwner;

/**
 * Adapter that forwards lifecycle events to the popup; only ON_RESUME does anything.
 */
public class CalcMethodsPopup_LifecycleAdapter implements androidx.lifecycle.GeneratedAdapter {
  final CalcMethodsPopup popup;

  CalcMethodsPopup_LifecycleAdapter(CalcMethodsPopup popup) {
    this.popup = popup;
  }

  @Override
  public void callMethods(LifecycleOwner owner, androidx.lifecycle.Lifecycle.Event event, boolean onAny,
      androidx.lifecycle.MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == androidx.lifecycle.Lifecycle.Event.ON_RESUME) {
      // With a logger, onPopupResume runs only if logger.approveCall accepts the call; without a logger it
      // always runs.
      if (!hasLogger || logger.approveCall("onPopupResume", 1)) {
        popup.onPopupResume();
      }
    }
  }
}
