/*
 * Injects AlarmInitReceiver's fields through the Hilt receiver component, at most once per
 * receiver instance, before any subclass logic runs.
 */
package com.beltero.android.sajde;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;

abstract class AlarmInitReceiverBase extends BroadcastReceiver {
  private volatile boolean injected = false;
  private final Object lock = new Object();

  protected void injectOnce(Context context) {
    // Double-checked locking: the volatile flag gives a lock-free fast path, and the check inside
    // the lock stops two concurrent calls from both injecting.
    if (injected) {
      return;
    }
    synchronized (lock) {
      if (injected) {
        return;
      }
      ((AlarmInitReceiverInjector) BroadcastReceiverComponentManager.generatedComponent(context))
          .injectAlarmInitReceiver((AlarmInitReceiver) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
      injected = true;
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    injectOnce(context);
  }
}
