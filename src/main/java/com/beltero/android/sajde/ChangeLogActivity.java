/*
 * Shows the app's changelog, built as HTML from an XML resource, in a WebView inside a dialog, and
 * closes itself when the dialog goes away. The dialog is built in onCreate but shown only in
 * onResume, and its dismiss listener finishes the activity, so OK, back or any other dismissal
 * ends the screen.
 */
package com.beltero.android.sajde;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class ChangeLogActivity extends Activity {

    androidx.appcompat.app.AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String html = new ChangelogHtmlBuilder(this).build(R.xml.changelog, getResources(), 0);
        if (html.length() == 0) finish();
        WebView wv = new WebView(this);
        wv.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

        FrameLayout fl = new FrameLayout(this);
        fl.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        fl.addView(wv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);

        builder
                .setTitle(getString(R.string.whatsNew))
                .setCancelable(true)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() { // Handles when the BACK button is being pressed instead of an item being selected
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });

        dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });

        // extra top spacing on Lollipop and later
        dialog.setView(fl, 0, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? AppUtils.dpToPx(12.0) : 0, 0, 0);

        // Touches outside the dialog are ignored, so only the OK button or back can close it.
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the dialog again on each resume if it is not already up; because any dismissal
        // finishes the activity, it is normally still open.
        if (dialog != null && !dialog.isShowing()) dialog.show();
    }
}
