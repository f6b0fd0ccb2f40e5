package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;

/**
 * Base of the injected broadcast receivers: fills the subclass's fields from the application
 * component when the first broadcast arrives.
 */
public abstract class BaseBroadcastReceiver extends BroadcastReceiver {
  private volatile boolean injected = false;
  private final Object lock = new Object();

  protected void injectOnce(Context context) {
    if (injected) {
      return;
    }
    synchronized (lock) {
      if (injected) {
        return;
      }
      ((ReceiverInjector) BroadcastReceiverComponentManager.generatedComponent(context))
          .injectReceiver(this);
      injected = true;
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // Subclasses call this first, so their fields are set before use.
    injectOnce(context);
  }
}
