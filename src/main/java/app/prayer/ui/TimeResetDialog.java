/*
 * A BaseDialog on the reset layout with cancel and reset buttons. Either button sends an Intent
 * carrying an int "action" extra to the dialog's resultListener, then dismisses the dialog.
 */
package app.prayer.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.beltero.android.sajde.R;
import dialog.BaseDialog;

public class TimeResetDialog extends BaseDialog {

    public TimeResetDialog(Context context, int layout) {
        super(context, layout);
    }

    private static void sendCancelAction(TimeResetDialog dialog, View view) {
        Intent intent = new Intent();
        // Cancel is reported as action 0, so the listener tells it apart from reset, which sends
        // 1.
        intent.putExtra("action", 0);
        // If resultListener is still null when a button is tapped, this call throws
        // NullPointerException, so a listener must be set before the dialog is used.
        dialog.resultListener.onResult(intent);
        dialog.dismiss();
    }

    private static void sendResetAction(TimeResetDialog dialog, View view) {
        Intent intent = new Intent();
        intent.putExtra("action", 1);
        dialog.resultListener.onResult(intent);
        dialog.dismiss();
    }

    public static TimeResetDialog create(Context context) {
        TimeResetDialog dialog = new TimeResetDialog(context,
                R.layout.preferences_bottom_time_adjust_reset);
        // Click handling is attached only here, so a dialog made with the constructor directly has
        // buttons that do nothing.
        dialog.getCancelButton().setOnClickListener(view ->
                sendCancelAction(dialog, view));
        dialog.getResetButton().setOnClickListener(view ->
                sendResetAction(dialog, view));
        return dialog;
    }

    /**
     * Looks the view up in contentView on every call rather than caching it.
     */
    public LinearLayout getCancelButton() {
        return contentView.findViewById(R.id.cancel);
    }

    public LinearLayout getResetButton() {
        return contentView.findViewById(R.id.reset);
    }

}
