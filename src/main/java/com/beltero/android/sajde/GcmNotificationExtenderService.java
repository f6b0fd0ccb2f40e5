/*
 * Handles each incoming OneSignal push before it is displayed. A push whose extra data has
 * getNewHijriDate set to "1" only deletes the stored Hijri date and is not shown. Any other push
 * is displayed through an extender that renders title and text from HTML, puts the text in an
 * expanded big-text layout and sets the app's icons.
 */
package com.beltero.android.sajde;

import android.graphics.BitmapFactory;
import androidx.core.app.NotificationCompat;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OSNotificationReceivedResult;
import com.beltero.android.sajde.models.HijriDateEntity;

import org.json.JSONException;

public class GcmNotificationExtenderService extends NotificationExtenderService {
    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        // Read properties from result.
        OSNotificationPayload notif = receivedResult.payload;
        if (notif.additionalData != null && notif.additionalData.has("getNewHijriDate")) {
            try {
                if (notif.additionalData.getString("getNewHijriDate").equals("1")) {
                    Log.d("SAJDE", "push received, get new hijri date");
                    // Returning true tells OneSignal the push was handled here, so nothing is
                    // displayed.
                    HijriDateEntity._deleteHijriDate();
                    return true;
                }
            } catch (JSONException e) {

            }
        }
        OverrideSettings overrideSettings = new OverrideSettings();
        overrideSettings.extender = new NotificationCompat.Extender() {
            @Override
            public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
                // strip line breaks and render the HTML of title and text
                String contentTitle = String.valueOf(builder.build().extras.getCharSequence(android.app.Notification.EXTRA_TITLE));
                String contentText = String.valueOf(builder.build().extras.getCharSequence(android.app.Notification.EXTRA_TEXT));

                // Line break tags become spaces before parsing, so the title and collapsed text
                // stay on one line.
                contentTitle = contentTitle.replace("<br>", " ").replace("<br/>", " ");
                contentText = contentText.replace("<br>", " ").replace("<br/>", " ");
                Spanned spannedContentTitle = Html.fromHtml(contentTitle);
                Spanned spannedContentText = Html.fromHtml(contentText);

                NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                style.bigText(spannedContentText).setBigContentTitle(spannedContentTitle);

                return builder
                            .setSmallIcon(R.drawable.ic_stat_onesignal_default)
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                                    R.drawable.ic_launcher))
                            .setContentTitle(spannedContentTitle)
                            .setStyle(style)
                            .setTicker(spannedContentTitle)
                            .setContentText(spannedContentText);
            }
        };

        displayNotification(overrideSettings);
        return false;
    }
}
