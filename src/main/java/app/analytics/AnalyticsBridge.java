/*
 * Routes event logging and receiver registration through interim objects until a DeferredValue
 * supplies the analytics connector, then switches both to connector-backed ones. Until the
 * callback registered in the constructor fires, receivers go to the starting ReceiverSource and
 * are also kept in pendingListeners if that source is a PendingReceiverSource.
 * onConnectorAvailable then, under the object lock, copies the kept receivers into a
 * ForwardingReceiverSource and replaces both volatile fields. getEventHandler and
 * getConnectorListener return lambdas that read the fields on each call, so handles taken early
 * follow the switch.
 */
package app.analytics;

import analytics.ButtonIcon;

import android.os.Bundle;

import deferred.DeferredValue;
import deferred.ValueProvider;

import events.ConnectorEventLogger;
import events.DefaultEventLogger;
import events.EventLogger;
import events.ForwardingReceiverSource;
import events.TimedEventLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import logging.LogWriter;

import receivers.PendingReceiverSource;
import receivers.Receiver;
import receivers.ReceiverSource;

/**
 * Connects event logging and receivers to the analytics connector once it becomes available.
 *
 * <p>Receivers registered before the connector is available are kept and handed over later.
 */
public class AnalyticsBridge {

    private final DeferredValue analyticsConnector;
    private final List pendingListeners;
    private volatile ReceiverSource connectorListener;
    /**
     * Volatile so forwardEvent sees the replacement written by onConnectorAvailable without taking
     * the lock.
     */
    private volatile EventLogger eventHandler;

    public AnalyticsBridge(DeferredValue connector) {
        this(connector, new PendingReceiverSource(), new DefaultEventLogger());
    }

    public AnalyticsBridge(
            DeferredValue connector, ReceiverSource listener, EventLogger handler) {
        this.analyticsConnector = connector;
        this.connectorListener = listener;
        this.pendingListeners = new ArrayList<>();
        eventHandler = handler;

        // Called last so every field is set before onConnectorAvailable can run.
        registerListener();
    }

    private void registerListener() {
        analyticsConnector.whenAvailable(
                handle -> AnalyticsBridge.this.onConnectorAvailable(handle));
    }

    private void forwardEvent(String s, Bundle bundle) {
        eventHandler.logEvent(s, bundle);
    }

    /**
     * Registers a receiver. While the connector is not yet available, the receiver is also kept
     * so it can be handed over once it is.
     *
     * @param listener a callback receiver
     */
    private void addListener(Receiver listener) {
        synchronized (this) {
            // After the hand-over this check fails and receivers go straight to the forwarder
            // without being kept. Holding the lock across check, add and register means each
            // receiver is either in the list before it is copied or registered on the new
            // forwarder.
            if (connectorListener instanceof PendingReceiverSource) {
                pendingListeners.add(listener);
            }
            connectorListener.register(listener);
        }
    }

    /**
     * Registers with the available connector and hands over any receivers registered before.
     */
    private void onConnectorAvailable(ValueProvider handle) {
        LogWriter.getInstance().debug("AnalyticsConnector now available.");

        ButtonIcon connector = (ButtonIcon) handle.get();
        ConnectorEventLogger jniBridge = new ConnectorEventLogger(connector);
        AnalyticsListener analyticsListener = new AnalyticsListener();

        // Null means neither origin accepted the listener; then nothing is swapped and the
        // starting source and logger stay in use.
        ButtonIcon.Registration registration = registerCrashlyticsListener(connector, analyticsListener);

        if (registration != null) {
            LogWriter.getInstance().debug("Registered Firebase Analytics listener.");
            ForwardingReceiverSource breadcrumbHandler = new ForwardingReceiverSource();
            TimedEventLogger breadcrumbThrottler =
                    new TimedEventLogger(jniBridge, 500, TimeUnit.MILLISECONDS);

            synchronized (this) {
                for (Receiver listener : (List<Receiver>) pendingListeners) {
                    breadcrumbHandler.register(listener);
                }
                // Events with origin "clx" go to the timed logger; all others go to the forwarder,
                // which now holds every kept receiver.
                analyticsListener.setDefaultListener(breadcrumbHandler);
                analyticsListener.setClxListener(breadcrumbThrottler);
                connectorListener = breadcrumbHandler;
                eventHandler = breadcrumbThrottler;
            }
        } else {
            LogWriter.getInstance()
                    .warn(
                            "Could not register Firebase Analytics listener; a listener is already registered.");
        }
    }

    private static ButtonIcon.Registration registerCrashlyticsListener(
            ButtonIcon connector, AnalyticsListener listener) {
        // Register the origin type as Crashlytics.
        ButtonIcon.Registration registration =
                connector.registerOrigin("clx", listener);

        // Only a null from "clx" triggers the second attempt; if "crash" also returns null, that
        // null reaches onConnectorAvailable.
        if (registration == null) {
            LogWriter.getInstance()
                    .debug("Could not register AnalyticsConnectorListener with Crashlytics origin.");
            // Fall back to the "crash" origin.
            registration = connector.registerOrigin("crash", listener);
            if (registration != null) {
                LogWriter.getInstance()
                        .warn(
                                "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.");
            }
        }
        return registration;
    }

    public EventLogger getEventHandler() {
        // Each call builds a new lambda that reads eventHandler per event, so a logger obtained
        // early uses the timed logger once it is installed.
        return (s, bundle) -> AnalyticsBridge.this.forwardEvent(s, bundle);
    }

    public ReceiverSource getConnectorListener() {
        return listener -> AnalyticsBridge.this.addListener(listener);
    }
}
