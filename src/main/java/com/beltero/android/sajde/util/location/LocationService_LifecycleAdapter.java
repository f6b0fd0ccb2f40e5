/*
 * Forwards lifecycle events from a LifecycleOwner to a LocationDetector: ON_RESUME calls resume
 * and ON_PAUSE calls pause. When a MethodCallsLogger is given, it must approve each call first.
 * The ON_ANY pass and every other event do nothing.
 */
package com.beltero.android.sajde.util.location;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class LocationService_LifecycleAdapter implements GeneratedAdapter {
  final LocationDetector locationService;

  LocationService_LifecycleAdapter(LocationDetector locationService) {
    this.locationService = locationService;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
      boolean onAny, MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_RESUME) {
      if (!hasLogger || logger.approveCall("resume", 1)) {
        locationService.resume();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_PAUSE) {
      if (!hasLogger || logger.approveCall("pause", 1)) {
        locationService.pause();
      }
    }
  }
}
