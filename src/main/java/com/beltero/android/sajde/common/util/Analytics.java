/*
 * Contract for an analytics backend: enablement check, initialization, screen tracking, named
 * events with Bundle parameters, and user properties.
 */
package com.beltero.android.sajde.common.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public interface Analytics {
    boolean isEnabled(Context context);

    void init(Context context);

    void trackScreen(Activity activity, String screenName);

    void logEvent(String eventName, Bundle params);

    void setUserProperty(String name, String property);
}
