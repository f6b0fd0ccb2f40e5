/*
 * Builds a full-screen bottom sheet to confirm or cancel a reset. The reset button reports an
 * Intent with "action" 1 and the cancel button reports 0, each through resultListener, and then
 * the sheet dismisses itself. resultListener is read at click time, so it must be set after create
 * and before the user taps.
 */
package com.beltero.android.sajde.zikr;

import android.content.Context;
import android.content.Intent;

import com.beltero.android.sajde.R;
import com.beltero.android.sajde.dialogs.BottomSheetDialogBase;

public class ZikrBottomReset extends BottomSheetDialogBase {
    public ZikrBottomReset(Context context, int layoutId) {
        super(context, R.style.AppTheme_BottomSheetDialog_Fullscreen, layoutId);
    }

    public static ZikrBottomReset create(Context context) {
        ZikrBottomReset dialog = new ZikrBottomReset(context, R.layout.zikr_reset_counter);

        dialog.rootView.findViewById(R.id.reset).setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("action", 1);
            dialog.resultListener.onResult(intent);
            dialog.dismiss();
        });

        dialog.rootView.findViewById(R.id.cancel).setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("action", 0);
            dialog.resultListener.onResult(intent);
            dialog.dismiss();
        });
        return dialog;
    }
}
