// Stand-in for Google Analytics v4 Tracker: sends nowhere (no analytics service), drops the hit.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    public void send(Map<String, String> hit) {
    }
}
