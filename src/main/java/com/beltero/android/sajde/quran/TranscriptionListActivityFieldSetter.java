/*
 * Static setters that assign TranscriptionListActivity's package-private preferences and analytics
 * fields from outside the instance; analytics must be set before onStart uses it.
 */
package com.beltero.android.sajde.quran;

import com.beltero.android.sajde.common.util.Analytics;
import com.beltero.android.sajde.common.util.Preferences;

abstract public class TranscriptionListActivityFieldSetter {

    static public void setPreferences(TranscriptionListActivity thiz, Preferences preferences) {
        thiz.preferences = preferences;
    }

    static public void setAnalytics(TranscriptionListActivity thiz, Analytics analytics) {
        thiz.analytics = analytics;
    }
}
