/*
 * Shows a full-screen-themed bottom sheet with reset and cancel buttons. It reports the choice
 * through the base class result callback as an Intent whose "action" extra is 1 for reset or 0 for
 * cancel, and then dismisses itself. Build instances with create, which wires both buttons, and
 * set a result listener before the user can tap either one.
 */
package com.beltero.android.sajde.dhikr.ui.screen;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.beltero.android.sajde.R;
import com.beltero.android.sajde.dialogs.BottomSheetDialogBase;

public class DhikrResetBottomSheetFragment extends BottomSheetDialogBase {

    public DhikrResetBottomSheetFragment(Context context, int contentLayoutResId) {
        super(context, R.style.AppTheme_BottomSheetDialog_Fullscreen, contentLayoutResId);
    }

    /**
     * The result is delivered before dismiss(), so the result listener runs ahead of any dismiss
     * callback.
     */
    private static void onResetClick(DhikrResetBottomSheetFragment that, View v) {
        Intent intent = new Intent();
        intent.putExtra("action", 1);
        that.resultCallback.onResult(intent);
        that.dismiss();
    }

    private static void onCancelClick(DhikrResetBottomSheetFragment that, View v) {
        Intent intent = new Intent();
        intent.putExtra("action", 0);
        that.resultCallback.onResult(intent);
        that.dismiss();
    }

    public static DhikrResetBottomSheetFragment create(Context context) {
        final DhikrResetBottomSheetFragment that = new DhikrResetBottomSheetFragment(context, R.layout.zikr_reset_counter);

        that.contentView.findViewById(R.id.reset).setOnClickListener((v) -> onResetClick(that, v));
        that.contentView.findViewById(R.id.cancel).setOnClickListener((v) -> onCancelClick(that, v));

        return that;
    }
}
