/*
 * Intercepts incoming OneSignal pushes before they are shown. A push flagged getNewHijriDate with
 * value 1 only clears the stored Hijri date and is not displayed. Any other push is displayed
 * through OverrideSettings with a NotificationExtender. buildNotification, reached through
 * prepareNotification, cleans the HTML out of the title and body and may download a large picture.
 * It then fills in the builder it is given.
 */
package com.beltero.android.sajde.messaging;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.Html;
import android.webkit.URLUtil;

import androidx.core.app.NotificationCompat;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OSNotificationReceivedResult;
import com.beltero.android.sajde.App;
import com.beltero.android.sajde.R;
import com.beltero.android.sajde.models.HijriDateEntity;

import org.json.JSONException;
import com.bumptech.glide.RequestManager;

public class SimpleNotificationExtenderService extends NotificationExtenderService {



  /**
   * Fills the caller's builder in place and returns that same instance. Title and body stay null
   * when the payload has none.
   */
  private NotificationCompat.Builder buildNotification (final OSNotificationPayload payload,
                                                        final NotificationCompat.Builder notificationBuilder) {

    String  title         = null;
    String bodyRaw = payload.body;
    String body            = null;
    Bitmap  bigPicture     = null;

    if (payload.title != null) {
      // The <br> tags become spaces before stripping so that words on either side do not run
      // together.
      title = stripHtml(payload.title.replace("<br>", " ").replace("<br/>", " "));
    }

    if (bodyRaw != null) {
      // Image tags are cut from the body, case-insensitively and non-greedily, so only each tag
      // itself goes. For example, "Hi <IMG src=a> there" becomes "Hi  there" before stripping.
      body = stripHtml(bodyRaw
                                       .replace("<br>", " ")
                                       .replace("<br/>", " ")
                                       .replaceAll("(?i)<img.*?>", "")
      );
    }

    // Only http or https URLs are fetched. A null or other value leaves bigPicture null, which
    // selects BigTextStyle below.
    if (URLUtil.isNetworkUrl(payload.bigPicture)) {
      try {
        // submit(...).get() blocks this thread until Glide finishes the download. Any failure is
        // logged and the notification goes on without a picture.
        final com.bumptech.glide.RequestBuilder<Bitmap> requestBuilder = com.bumptech.glide.Glide.with(this).asBitmap();
        requestBuilder.load(payload.bigPicture.trim());

        // Integer.MIN_VALUE requests the image in its original size
        bigPicture = requestBuilder.centerCrop().submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
      } catch (final Exception e) {
        timber.log.Timber.e(e);
      }
    }

    final NotificationCompat.Style notificationStyle;

    // A loaded picture uses BigPictureStyle with the body as its summary. Otherwise, the expanded
    // view shows the full body as big text.
    if (bigPicture != null) {
      notificationStyle = new NotificationCompat.BigPictureStyle()
                            .bigPicture(bigPicture)
                            .setBigContentTitle(title)
                            .setSummaryText(body);
    }
    else {
      notificationStyle = new NotificationCompat.BigTextStyle()
                            .setBigContentTitle(title)
                            .bigText(body);
    }


    // These settings are the same for every push: channel "Messages", maximum priority, and public
    // visibility, so the full content shows on the lock screen.
    notificationBuilder
      .setChannelId("Messages")
      .setColor(androidx.core.content.ContextCompat.getColor(App.appContext, R.color.logo_color))
      .setSmallIcon(R.drawable.next_blue_eye_32)
      .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
      .setContentText(body)
      .setStyle(notificationStyle)
      .setTicker(body)
      .setContentTitle(title)
      .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
      .setPriority(NotificationCompat.PRIORITY_MAX)
      .setCategory("msg");

    return notificationBuilder;

  }

  /**
   * Html.fromHtml turns tags and entities into plain text, and the overload that takes a mode is
   * used only on API 24 and up. For example, "<b>Fajr</b> &amp; Isha " gives "Fajr & Isha" after
   * trimming.
   */
  private String stripHtml(String html) {
    String text;

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString();
    }
    else
      text = Html.fromHtml(html).toString();

    // Block tags such as <p> make fromHtml emit newlines, so turning each newline into a space
    // keeps the text on a single line.
    text = text.replaceAll("\n", " ");


    return text.trim();
  }

  /**
   * Returns true only for the Hijri-date command, which is handled without showing anything. Every
   * other push is displayed here, and the method returns false.
   */
  @Override
  protected boolean onNotificationProcessing (OSNotificationReceivedResult notification) {

    OSNotificationPayload res = notification.payload;

    // Another value of getNewHijriDate, or a JSONException while reading it, falls through to
    // normal display.
    if (res.additionalData != null && res.additionalData.has("getNewHijriDate"))
    {
      try {
        if (res.additionalData.getString("getNewHijriDate").equals("1")) {
          HijriDateEntity._deleteHijriDate();
          return true;
        }
      }
      catch (JSONException e) {

      }
    }

    // The override carries a NotificationExtender built from this service and the payload, and
    // displayNotification uses it to shape the notification it shows.
    OverrideSettings overrideSettings = new OverrideSettings();
    overrideSettings.extender = new NotificationExtender(this, notification.payload);

    displayNotification(overrideSettings);

    return false;
  }

  /**
   * Public way into buildNotification. It fills the given builder and returns that same instance.
   */
  public NotificationCompat.Builder prepareNotification (final OSNotificationPayload payload,
                                                         final NotificationCompat.Builder notificationBuilder) {
    buildNotification(payload, notificationBuilder);

    return notificationBuilder;
  }
}
