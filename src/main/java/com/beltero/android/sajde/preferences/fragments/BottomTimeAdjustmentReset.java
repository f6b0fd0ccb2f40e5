/*
 * Confirms or cancels a reset in a default-themed bottom sheet, reporting the choice as an Intent
 * whose "action" extra is 0 for cancel or 1 for reset, and then dismissing. create wires both
 * buttons, and a result listener must be set before either one is tapped.
 */
package com.beltero.android.sajde.preferences.fragments;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.beltero.android.sajde.R;
import com.beltero.android.sajde.dialogs.BottomSheetDialogBase;

public class BottomTimeAdjustmentReset extends BottomSheetDialogBase {

    public BottomTimeAdjustmentReset(@NonNull Context context, int contentLayoutResId) {
        super(context, contentLayoutResId);
    }

    private static void onCancelClick(BottomTimeAdjustmentReset that, View v) {
        Intent intent = new Intent();
        intent.putExtra("action", 0);
        that.resultCallback.onResult(intent);
        that.dismiss();
    }

    private static void onResetClick(BottomTimeAdjustmentReset that, View v) {
        Intent intent = new Intent();
        intent.putExtra("action", 1);
        that.resultCallback.onResult(intent);
        that.dismiss();
    }

    public static BottomTimeAdjustmentReset create(@NonNull Context context) {
        final BottomTimeAdjustmentReset that = new BottomTimeAdjustmentReset(context, R.layout.preferences_bottom_time_adjust_reset);

        that.getCancelButton().setOnClickListener((v) -> onCancelClick(that, v));
        that.getResetButton().setOnClickListener((v) -> onResetClick(that, v));

        return that;
    }

    /**
     * The view is looked up again on every call rather than cached, and the layout must contain
     * both ids for create to attach its listeners.
     */
    public LinearLayout getCancelButton() { return contentView.findViewById(R.id.cancel); }
    public LinearLayout getResetButton() { return contentView.findViewById(R.id.reset); }
}
