/*
 * Keeps at most one partial wake lock in a static field. acquire does nothing while one is held,
 * ignoring the new tag. A single release frees and clears the lock, however many acquires came
 * before it.
 */
package com.beltero.android.sajde;

import android.content.Context;
import android.os.PowerManager;

public class WakeLockManager {
   private static PowerManager.WakeLock wakeLock;

   public static void acquire(Context context, String tag) {
      if(wakeLock == null) {
         wakeLock = newWakeLock(context, tag);
         wakeLock.acquire();
      }
   }

   public static PowerManager.WakeLock newWakeLock(Context context, String tag) {
      // Every tag gets the "cytedor:" prefix.
      return ((PowerManager)context.getSystemService("power")).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "cytedor:" + tag);
   }

   public static void release() {
      if(wakeLock != null) {
         wakeLock.release();
         wakeLock = null;
      }

   }
}
