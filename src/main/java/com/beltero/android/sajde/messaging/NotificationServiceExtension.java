/*
 * Handles OneSignal push notifications as they arrive, and either suppresses them or restyles them
 * as message notifications. remoteNotificationReceived first creates the notification channels
 * when the user allows notifications. It then looks in the additional data for a getNewHijriDate
 * value of "1"; if found, the cached hijri dates are cleared and nothing is shown. Otherwise it
 * puts an extender on a mutable copy of the notification. That extender calls
 * buildMessageNotification, which strips HTML from the title and body, optionally downloads the
 * big picture, and sets the channel, icon, style and priority on the builder.
 */
package com.beltero.android.sajde.messaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.URLUtil;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import com.onesignal.OSMutableNotification;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;
import com.beltero.android.sajde.R;
import com.beltero.android.sajde.models.Constants;
import com.beltero.android.sajde.models.HijriDateEntity;

import timber.log.Timber;

import app.notify.NotificationHelper;

import org.json.JSONException;
import com.bumptech.glide.Glide;

public class NotificationServiceExtension implements OneSignal.OSRemoteNotificationReceivedHandler {

  /**
   * Renders HTML to plain text in legacy mode, then turns every newline into a space and trims, so
   * the result is a single line.
   */
  private String cleanText(String input) {
    String plainText = HtmlCompat.fromHtml(input, HtmlCompat.FROM_HTML_MODE_LEGACY).toString();
    return plainText.replaceAll("\n", " ").trim();
  }

  private NotificationCompat.Builder buildMessageNotification(OSNotification notification,
      Context context, NotificationCompat.Builder builder) {
    String title = notification.getTitle();
    String message = notification.getBody();
    // Clean up HTML in title and message
    title = title != null ? cleanText(title.replace("<br>", " ").replace("<br/>", " ")) : null;
    // Break tags become spaces before parsing so words don't run together; img tags are removed
    // from the body, case-insensitively, so no image placeholder character remains in the text.
    message = message != null ? cleanText(message.replace("<br>", " ").replace("<br/>", " ")
        .replaceAll("(?i)<img.*?>", "")) : null;
    Bitmap picture = null;
    // Only http or https URLs are fetched; trimming lets a URL with surrounding whitespace
    // through.
    if (notification.getBigPicture() != null && URLUtil.isNetworkUrl(notification.getBigPicture().trim())) {
      try {
        // Loads the big picture synchronously in its original size
        picture = Glide.with(context)
            .asBitmap()
            .load(notification.getBigPicture().trim())
            .centerCrop()
            .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
            .get();
      } catch (Exception e) {
        // Any load failure is logged and leaves picture null, which selects the big-text style
        // below.
        Timber.e(e);
      }
    }
    NotificationCompat.Style style;
    // With a picture, the body becomes the summary under the image; without one, the whole body is
    // shown as expanded text.
    if (picture != null) {
      style = new NotificationCompat.BigPictureStyle()
          .bigPicture(picture).setBigContentTitle(title).setSummaryText(message);
    } else {
      style = new NotificationCompat.BigTextStyle()
          .setBigContentTitle(title).bigText(message);
    }
    // Mutates and returns the builder it was given, putting it on the Messages channel with
    // maximum priority and public lockscreen visibility.
    return builder.setChannelId(Constants.CHANNEL_MESSAGES_ID)
        .setColor(ContextCompat.getColor(context, R.color.logo_color))
        .setSmallIcon(R.drawable.ic_message)
        .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
        .setContentText(message)
        .setStyle(style)
        .setTicker(message)
        .setContentTitle(title)
        .setGroup("message")
        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        .setPriority(NotificationCompat.PRIORITY_MAX)
        .setCategory("msg");
  }

  @Override
  public void remoteNotificationReceived(Context context, OSNotificationReceivedEvent event) {
    OSNotification notification = event.getNotification();

    // Channels are created only when notifications are enabled for the app.
    if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
      NotificationHelper helper = NotificationHelper.Companion.getInstance();
      helper.createChannelsOnApi33(context);
    }

    boolean getNewHijriDate = false;
    try {
      // get new Hijri Date
      if (notification.getAdditionalData() != null
          && notification.getAdditionalData().has("getNewHijriDate")) {

        // A failed read throws JSONException, which is logged below and leaves the flag false, so
        // the message is shown normally.
        if (notification.getAdditionalData().getString("getNewHijriDate").equals("1")) {
          getNewHijriDate = true;
        }
      }
    } catch (JSONException e) {
      Timber.e(e);
    }
    if (getNewHijriDate) {
      // Clears the cached hijri dates and shows nothing
      HijriDateEntity._deleteHijriDate();
      // Completing with null tells OneSignal not to display this notification.
      event.complete(null);
      return;
    }
    OSMutableNotification mutableNotification = notification.mutableCopy();
    NotificationServiceExtension extension = this;

    // The lambda captures the original notification and context; OneSignal calls it with its own
    // builder when it builds the notification.
    mutableNotification.setExtender(builder ->
        extension.buildMessageNotification(notification, context, builder));

    event.complete(mutableNotification);
  }
}
