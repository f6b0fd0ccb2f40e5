/*
 * Single-method injection interface that fills in a GcmMessageViewActivity.
 */
package com.beltero.android.sajde;

public interface GcmMessageViewInjector {
  void injectGcmMessageViewActivity(GcmMessageViewActivity gcmMessageViewActivity);
}
