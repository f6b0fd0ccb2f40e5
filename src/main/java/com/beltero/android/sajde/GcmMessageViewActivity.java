/*
 * Shows a pushed message in a dialog. onCreate reads the title, body and an optional picture URL
 * from the intent extras, renders them as HTML in a WebView, and places that view in an
 * AlertDialog. onResume shows the dialog, dismissing it finishes the activity, and onStart logs a
 * screen view.
 */
package com.beltero.android.sajde;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.beltero.android.sajde.common.util.Analytics;

public class GcmMessageViewActivity extends GcmMessageViewActivityBase {

    Intent intent;
    CharSequence title;
    CharSequence body;
    String bigPictureUrl;
    AlertDialog dialog;
    Analytics screenTracker;

    private void onDialogDismissed(DialogInterface dialogInterface) {
        finish();
    }

    /**
     * Cancelling also dismisses the dialog, which reaches onDialogDismissed and finishes the
     * activity.
     */
    private static void onDialogCancel(DialogInterface dialogInterface, int whichButton) {
        dialogInterface.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                title = bundle.getCharSequence("title", null);
                body = bundle.getCharSequence("body", null);
                bigPictureUrl = bundle.getString("bigPicture", null);
            }
        }

        WebView webView = new WebView(this);

        // The body is HTML-escaped before newlines become <br/>, so the inserted tags survive; for
        // example, "a<b\nc" becomes "a&lt;b<br/>c". A missing body yields an empty page.
        String content = body != null
                ? TextUtils.htmlEncode(body.toString()).replace("\n", "<br/>")
                : "";

        // isNetworkUrl accepts only http and https, so a null URL or any other scheme leaves the
        // content text-only; the URL is escaped before it goes into the src attribute.
        if (URLUtil.isNetworkUrl(bigPictureUrl)) {
            content = "<img src='" + TextUtils.htmlEncode(bigPictureUrl.trim())
                    + "' style='max-width: 500px; width:100%; margin: 0 auto 0 auto; display: block;'>"
                    + "<br/>" + content;
        }

        final String mimeType = "text/html";
        final String encoding = "utf-8";
        // The content is loaded inline with no base URL.
        webView.loadDataWithBaseURL(null, content, mimeType, encoding, null);

        // Without a title extra, the R.string.message resource is used as the dialog title.
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this, R.style.AppTheme_AlertDialog)
                        .setTitle(title != null
                                ? title.toString()
                                : getResources().getString(R.string.message))
                        .setIcon(R.mipmap.ic_launcher_default)
                        .setCancelable(true)
                        .setOnDismissListener(this::onDialogDismissed)
                        .setPositiveButton(R.string.ok, (dialog, whichButton) -> onDialogCancel(dialog, whichButton));

        dialog = builder.create();
        // The WebView is inset by 6 dp on the sides and 12 dp on top, converted to pixels.
        dialog.setView(webView, AppUtils.dpToPx(6), AppUtils.dpToPx(12), AppUtils.dpToPx(6), 0);
        // Touches outside do not close the dialog; only back and the OK button do.
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dialog is shown on resume, not in onCreate, and the isShowing check prevents a
        // second show when the activity resumes again.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        screenTracker.trackScreen(this, "Reading Message");
    }
}
