/*
 * Offers a default-themed bottom sheet built from the time-adjustment layout, exposing its label
 * text and minutes seek bar as public fields for the caller to fill in and read. Use create, which
 * looks up both views; the plain constructor leaves both fields null.
 */
package com.beltero.android.sajde.preferences.fragments;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beltero.android.sajde.R;
import com.beltero.android.sajde.dialogs.BottomSheetDialogBase;
import com.beltero.android.sajde.views.SeekBarView;

public class BottomTimeAdjustment extends BottomSheetDialogBase {
    public TextView labelView;
    public SeekBarView minutesView;

    public BottomTimeAdjustment(@NonNull Context context, int contentLayoutResId) {
        super(context, contentLayoutResId);
    }

    public static BottomTimeAdjustment create(@NonNull Context context) {
        final BottomTimeAdjustment that = new BottomTimeAdjustment(context, R.layout.preferences_bottom_time_adjust);

        final View contentView = that.getContentView();
        that.labelView = contentView.findViewById(R.id.label);
        that.minutesView = contentView.findViewById(R.id.minutes);

        return that;
    }
}
