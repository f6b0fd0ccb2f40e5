/*
 * Reads release entries from the changelog XML resource and shows them in an AlertDialog. create
 * calls readChangelog, which walks the parser to each release tag and hands off to appendRelease.
 * appendRelease writes the version heading and its change lines into one shared StringBuilder. An
 * empty result means create builds no dialog and returns null; otherwise the dialog is shown at
 * once and returned, or null is returned if showing throws.
 */
package com.beltero.android.sajde;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import androidx.appcompat.app.AlertDialog;

import java.io.IOException;

import kotlin.jvm.functions.Function0;

import logging.Logger;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ChangelogDialog {
   private static void onOkClicked(Function0 onDone, DialogInterface dialog, int which) {
      if(onDone != null) {
         onDone.invoke();
      }

      dialog.dismiss();
   }

   private static void onDismissed(Function0 onDone, DialogInterface dialog) {
      if(onDone != null) {
         onDone.invoke();
      }

      dialog.dismiss();
   }

   private void appendRelease(StringBuilder sb, XmlPullParser xmlParser, Resources resources) throws IOException, XmlPullParserException {
      // The version string resource is a format pattern that is filled with the release's version
      // attribute.
      sb.append(String.format(resources.getString(R.string.version), new Object[]{xmlParser.getAttributeValue(null, "version")}));
      sb.append(":\n");

      // The loop starts on the release tag and stops
      // at the first end tag not named "change", which is the closing release. Two changes give
      // "<version text>:\n- first\n- second\n\n".
      for(int eventType = xmlParser.getEventType(); eventType != XmlPullParser.END_TAG || xmlParser.getName().equals("change"); eventType = xmlParser.next()) {
         if(eventType == XmlPullParser.START_TAG && xmlParser.getName().equals("change")) {
            // Advancing once moves from the change start tag to its text node, whose text becomes
            // the appended line.
            xmlParser.next();
            sb.append("- " + xmlParser.getText() + "\n");
         }
      }

      sb.append("\n");
   }

   public static AlertDialog create(Context context, boolean latestOnly, Function0 onDone) {
      Resources resources = context.getResources();
      String title = resources.getString(R.string.whatsNew);
      // readChangelog is an instance method, so a throwaway ChangelogDialog is created only to
      // call it.
      String changelog = (new ChangelogDialog()).readChangelog(context, R.xml.changelog, resources, latestOnly);
      if(changelog.length() == 0) {
         return null;
      } else {
         AlertDialog dialog = null;

         try {
            // The OK handler passes null, so onDone does not run on the click itself. It runs from
            // the dismiss listener instead, which also covers cancelling with back or an outside
            // touch, since the dialog is cancelable.
            dialog = (new AlertDialog.Builder(context, R.style.AppTheme_AlertDialog)).setTitle(title).setMessage(changelog).setCancelable(true).setPositiveButton(R.string.ok, (dialogInterface, i) -> {
               onOkClicked(null, dialogInterface, i);
            }).setOnDismissListener((dialogInterface) -> {
               onDismissed(onDone, dialogInterface);
            }).show();
         } catch (Exception exception) {
            // Any exception while building or showing the dialog is logged, and create then
            // returns null.
            Logger.logException(exception);
         }

         return dialog;
      }
   }

   String readChangelog(Context context, int xmlChangeLogID, Resources resources, boolean latestOnly) {
      StringBuilder changelog = new StringBuilder();

      // Try-with-resources closes the parser on every exit, including the early empty-string
      // returns.
      try (XmlResourceParser xmlParser = resources.getXml(xmlChangeLogID)) {
         String VERSION = AppUtils.getAppVersionName(context);
         boolean showChangeLog = false;
         boolean reachedEnd = true;

         try {
            // Without latestOnly, the loop runs to END_DOCUMENT, appending every release in file
            // order. For example, two releases give two version blocks, each ending in a blank
            // line.
            for(int eventType = xmlParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xmlParser.next()) {
               if(eventType == XmlPullParser.START_TAG && xmlParser.getName().equals("release")) {
                  String releaseVersionAttr = xmlParser.getAttributeValue(null, "version");
                  this.appendRelease(changelog, xmlParser, resources);
                  // latestOnly stops after the first release in the file
                  if(latestOnly || latestOnly && VERSION.equals(releaseVersionAttr)) {
                     showChangeLog = true;
                     reachedEnd = false;
                     break;
                  }

                  showChangeLog = true;
               }
            }
         } catch (XmlPullParserException | IOException exception) {
            // A parse or read error discards any partial text and yields an empty string, so
            // create shows nothing.
            return "";
         }

         // With latestOnly, a file with no release tag leaves reachedEnd true, so the result is
         // empty even though nothing was appended.
         if(latestOnly && reachedEnd) {
            return "";
         } else if(showChangeLog) {
            return changelog.toString();
         } else {
            return "";
         }
      } catch (Resources.NotFoundException exception) {
         // A missing resource is printed and treated as an empty changelog.
         exception.printStackTrace();
         return "";
      }
   }
}
