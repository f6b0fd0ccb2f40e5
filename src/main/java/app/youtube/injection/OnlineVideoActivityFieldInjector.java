/*
 * Stores the given Analytics directly into the OnlineVideoActivity's analytics field through the
 * static setSettings helper.
 */
package app.youtube.injection;

import com.beltero.android.sajde.common.util.Analytics;
import com.beltero.android.sajde.youtube.OnlineVideoActivity;

public abstract class OnlineVideoActivityFieldInjector {
    public static void setSettings(OnlineVideoActivity instance,
                                   Analytics value) {
        instance.analytics = value;
    }
}
