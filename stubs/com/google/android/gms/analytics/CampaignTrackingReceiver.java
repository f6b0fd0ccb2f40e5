// Stand-in for Google Analytics v4 CampaignTrackingReceiver: reads the install referrer of an
// INSTALL_REFERRER broadcast and logs it; with no analytics service there is nowhere to send it.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CampaignTrackingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent == null ? null : intent.getStringExtra("referrer");
        if (referrer != null) Log.d("CampaignTracking", "install referrer: " + referrer);
    }
}
