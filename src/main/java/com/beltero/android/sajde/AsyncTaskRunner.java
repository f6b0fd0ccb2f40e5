/*
 * Runs posted Runnables in order, one at a time, on a single background HandlerThread.
 */
package com.beltero.android.sajde;

import android.os.Handler;
import android.os.HandlerThread;

public abstract class AsyncTaskRunner {
   private static final HandlerThread thread = new HandlerThread("AsyncHandler");
   private static final Handler handler;

   static {
      // The thread is started first so that getLooper returns a live looper for the handler.
      thread.start();
      handler = new Handler(thread.getLooper());
   }

   public static void post(Runnable runnable) {
      handler.post(runnable);
   }
}
