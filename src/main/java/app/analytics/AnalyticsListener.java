/*
 * Receives connector messages, pulls the event name and parameters out of the message bundle, and
 * routes each event to one of two EventReceivers by its "_o" parameter. Messages without a bundle
 * or a name are dropped after the verbose log.
 */
package app.analytics;

import android.os.Bundle;

import java.util.Locale;

import analytics.ButtonIcon;

import events.EventReceiver;

import logging.LogWriter;

class AnalyticsListener implements ButtonIcon.LottieIcon {
    private EventReceiver clxListener;
    private EventReceiver defaultListener;

    @Override
    public void onMessage(int i, Bundle bundle) {
        LogWriter logger = LogWriter.getInstance();
        logger.verbose(String.format(
                Locale.US, "Analytics listener received message. ID: %d, Extras: %s", i, bundle));

        if (bundle == null) {
            return;
        }

        String name = bundle.getString("name");
        if (name == null) {
            return;
        }

        Bundle params = bundle.getBundle("params");
        // A missing params bundle becomes an empty one, so receivers never get null parameters.
        if (params == null) {
            params = new Bundle();
        }

        dispatchEvent(name, params);
    }

    private void dispatchEvent(String name, Bundle params) {
        String value = params.getString("_o");
        // Only an exact "clx" selects clxListener; a missing "_o" gives null, which fails the
        // equals check and goes to defaultListener.
        EventReceiver listener =
                "clx".equals(value)
                        ? clxListener
                        : defaultListener;

        dispatch(listener, name, params);
    }

    /**
     * Sets the default receiver.
     *
     * <p>The default receiver gets all events whose origin is not "clx".
     */
    public void setDefaultListener(EventReceiver listener) {
        defaultListener = listener;
    }

    /**
     * Sets the Crashlytics receiver.
     *
     * <p>The Crashlytics receiver gets only events with origin "clx".
     */
    public void setClxListener(EventReceiver listener) {
        clxListener = listener;
    }

    private static void dispatch(EventReceiver listener, String name, Bundle params) {
        // Events arriving before the matching setter has run are dropped.
        if (listener == null) {
            return;
        }
        listener.onEvent(name, params);
    }
}
