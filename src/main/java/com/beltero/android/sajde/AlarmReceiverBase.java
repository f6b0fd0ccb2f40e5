/*
 * Injects AlarmReceiver's fields through the Hilt receiver component once per instance, on the
 * first onReceive, before the subclass handles the broadcast.
 */
package com.beltero.android.sajde;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;

abstract class AlarmReceiverBase extends BroadcastReceiver {
  private volatile boolean injected = false;
  private final Object lock = new Object();

  protected void injectOnce(Context context) {
    // A volatile fast path, with a recheck under the lock, prevents duplicate injection under
    // concurrent calls.
    if (injected) {
      return;
    }
    synchronized (lock) {
      if (injected) {
        return;
      }
      ((AlarmReceiverInjector) BroadcastReceiverComponentManager.generatedComponent(context))
          .injectAlarmReceiver((AlarmReceiver) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
      // The flag is set only after the injector call returns, so an injection that throws is
      // attempted again on the next broadcast.
      injected = true;
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    injectOnce(context);
  }
}
