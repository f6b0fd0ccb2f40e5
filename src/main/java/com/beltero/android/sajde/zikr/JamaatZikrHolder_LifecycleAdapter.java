/*
 * Forwards lifecycle events to a JamaatZikrHolder: ON_RESUME calls resume() and ON_PAUSE calls
 * pause(), while other events and synchronous dispatches do nothing. When a logger is supplied,
 * each call runs only if its approveCall returns true.
 */
package com.beltero.android.sajde.zikr;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class JamaatZikrHolder_LifecycleAdapter implements 
  GeneratedAdapter {
  final JamaatZikrHolder mReceiver;

  JamaatZikrHolder_LifecycleAdapter(final JamaatZikrHolder receiver) {
    this.mReceiver = receiver;
  }

  @Override
  public void callMethods(final LifecycleOwner owner, final Lifecycle.Event event,
      final boolean isSync, final MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (isSync) {
      return;
    }
    if (event == Lifecycle.Event.ON_RESUME) {
      if (!hasLogger || logger.approveCall("resume", 1)) {
        
        mReceiver.resume();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_PAUSE) {
      if (!hasLogger || logger.approveCall("pause", 1)) {
        
        mReceiver.pause();
      }
      return;
    }
  }
}
