package com.beltero.android.sajde;

import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OSNotificationReceivedResult;
import com.beltero.android.sajde.models.HijriDate;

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
                    HijriDate._deleteHijriDate();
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
                String contentTitle = (String) builder.c;
                String contentText = (String) builder.b;

                contentTitle = contentTitle.replace("<br>", " ").replace("<br/>", " ");
                contentText = contentText.replace("<br>", " ").replace("<br/>", " ");
                Spanned spannedContentTitle = Html.fromHtml(contentTitle);
                Spanned spannedContentText = Html.fromHtml(contentText);

                NotificationCompat.c style = new NotificationCompat.c();
                style.a(spannedContentText).b(spannedContentTitle);

                return builder
                            .a(R.drawable.ic_stat_onesignal_default)
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                                    R.drawable.ic_launcher))
                            .b(spannedContentTitle)
                            .a(style)
                            .c(spannedContentTitle)
                            .a(spannedContentText);
            }
        };

        displayNotification(overrideSettings);
        return false;
    }
}
