/*
 * Static setter that the injector uses to assign the activity's analytics tracker.
 */
package com.beltero.android.sajde;

import com.beltero.android.sajde.common.util.Analytics;

public abstract class GcmMessageViewActivityInjector {
  public static void injectScreenTracker(GcmMessageViewActivity instance, Analytics screenTracker) {
    instance.screenTracker = screenTracker;
  }
}
