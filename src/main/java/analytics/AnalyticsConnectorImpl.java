/*
 * Wraps an AppMeasurementProxy behind the ButtonIcon interface as one lazily built, process-wide
 * instance returned by getInstance. Most calls pass straight to the proxy, but logging, user
 * properties and conditional-property clearing first run the a_2 checks on origin, name and
 * params. registerListener keeps at most one listener per origin in a concurrent map, and builds
 * one only for "fiam" and "clx".
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.g2_2;
import com.google.firebase.f_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import events.SubscriberRegistry;

import measurement.AppMeasurementProxy;

import util.Checks;

/** Implementation of the {@link ButtonIcon} API. */
public class AnalyticsConnectorImpl implements ButtonIcon {

  /**
   * Volatile so that the double-checked locking in getInstance publishes a fully built instance to
   * other threads.
   */
  private static volatile ButtonIcon instance;

  private final AppMeasurementProxy measurement;

  /**
   * Keyed by origin; registerListener refuses a second entry for an origin already present.
   */
  final Map listeners;

  private AnalyticsConnectorImpl(AppMeasurementProxy measurement) {
    Checks.checkNotNull(measurement);
    this.measurement = measurement;
    this.listeners = new ConcurrentHashMap<>();
  }

  /**
   * The arguments are checked on every call, but only the first call that finds instance null uses
   * them; later calls return the existing instance whatever they pass.
   */
  public static ButtonIcon getInstance(
          f_2 firebaseApp,
          Context context,
          SubscriberRegistry subscriberRegistry) {
    Checks.checkNotNull(firebaseApp);
    Checks.checkNotNull(context);
    Checks.checkNotNull(subscriberRegistry);
    Checks.checkNotNull(context.getApplicationContext());
    if (instance == null) {
      synchronized (AnalyticsConnectorImpl.class) {
        if (instance == null) {
          // The bundle carries the dataCollectionDefaultEnabled flag only when firebaseApp.u() is
          // true; otherwise it goes out empty.
          Bundle bundle = new Bundle(1);
          if (firebaseApp.u()) {
            subscriberRegistry.subscribe(
                    com.google.firebase.b_2.class, Runnable::run, event -> {
                        throw null;
                    });
            bundle.putBoolean("dataCollectionDefaultEnabled", firebaseApp.t());
          }
          instance = new AnalyticsConnectorImpl(g2_2.f(context, null, null, null, bundle).y());
        }
      }
    }
    return instance;
  }

  /**
   * name must be non-null, and an empty name always counts as unregistered.
   */
  private boolean hasListener(String name) {
    return !name.isEmpty() && listeners.containsKey(name) && listeners.get(name) != null;
  }

  @Override
  public Map getUserProperties(boolean includeInternal) {
    return measurement.getUserProperties(null, null, includeInternal);
  }

  @Override
  public void logEvent(String origin, String name, Bundle params) {
    // Replacing a null bundle means the checks and the proxy always receive non-null params.
    if (params == null) {
      params = new Bundle();
    }

    // The event reaches the proxy only when all three checks pass, and a_2.d runs on it just
    // before forwarding.
    if (com.google.firebase.analytics.connector.internal.a_2.j(origin)) {
      if (com.google.firebase.analytics.connector.internal.a_2.e(name, params)) {
        if (com.google.firebase.analytics.connector.internal.a_2.g(origin, name, params)) {
          com.google.firebase.analytics.connector.internal.a_2.d(origin, name, params);
          measurement.logEvent(origin, name, params);
        }
      }
    }
  }

  @Override
  public int getMaxUserProperties(String measurementId) {
    return measurement.getMaxUserProperties(measurementId);
  }

  @Override
  public void clearConditionalUserProperty(
          String origin,
          String name,
          Bundle params) {
    // A null name skips the params check and clears directly; any other name must pass a_2.e
    // first.
    if (name == null
            || com.google.firebase.analytics.connector.internal.a_2.e(name, params)) {
      measurement.clearConditionalUserProperty(origin, name, params);
    }
  }

  @Override
  public List getConditionalUserProperties(String origin, String name) {
    // Each proxy bundle is converted with a_2.c in the proxy's order; no results give an empty
    // list.
    List conditionalUserProperties = new ArrayList<>();
    for (Bundle conditionalUserProperty : (List<Bundle>) measurement.getConditionalUserProperties(origin, name)) {
      conditionalUserProperties.add(
              com.google.firebase.analytics.connector.internal.a_2.c(conditionalUserProperty));
    }
    return conditionalUserProperties;
  }

  @Override
  public void setUserProperty(String origin, String name, Object value) {
    if (com.google.firebase.analytics.connector.internal.a_2.j(origin) && com.google.firebase.analytics.connector.internal.a_2.f(origin, name)) {
      measurement.setUserProperty(origin, name, value);
    }
  }

  @Override
  public ResourceIcon registerListener(String origin, LottieIcon listener) {
    Checks.checkNotNull(listener);

    // Returns null without touching the map when the origin fails the check or already has a
    // listener.
    if (!com.google.firebase.analytics.connector.internal.a_2.j(origin) || hasListener(origin)) {
      return null;
    }
    Object buttonIconListener = null;
    AppMeasurementProxy measurementProxy = this.measurement;
    // Any origin other than these two gets no listener and returns null.
    if ("fiam".equals(origin)) {
      buttonIconListener = new com.google.firebase.analytics.connector.internal.d_2(measurementProxy, listener);
    } else if ("clx".equals(origin)) {
      buttonIconListener = new com.google.firebase.analytics.connector.internal.f_2(measurementProxy, listener);
    }
    if (buttonIconListener != null) {
      listeners.put(origin, buttonIconListener);
      return new ResourceIcon() {};
    }
    return null;
  }

  @Override
  public void unregisterListener(NoIcon listener) {
    // Listeners failing a_2.h are ignored; others become a conditional user property set on the
    // proxy, and the map is left unchanged.
    if (!com.google.firebase.analytics.connector.internal.a_2.h(listener)) {
      return;
    }

    measurement.setConditionalUserProperty(com.google.firebase.analytics.connector.internal.a_2.a(listener));
  }
}
