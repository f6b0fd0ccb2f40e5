/*
 * Forwards each received broadcast unchanged to a new Google Play services campaign tracking
 * receiver.
 */
package com.beltero.android.sajde;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GoogleCampaignTrackingReceiver extends BroadcastReceiver {
    public void onReceive(Context context, Intent intent) {
        new com.google.android.gms.analytics.CampaignTrackingReceiver().onReceive(context, intent);
    }
}
