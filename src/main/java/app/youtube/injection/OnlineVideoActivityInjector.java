/*
 * Declares one method that receives an OnlineVideoActivity to inject into.
 */
package app.youtube.injection;

import com.beltero.android.sajde.youtube.OnlineVideoActivity;

public interface OnlineVideoActivityInjector {

    void injectOnlineVideoActivity(OnlineVideoActivity onlineVideoActivity);

}
