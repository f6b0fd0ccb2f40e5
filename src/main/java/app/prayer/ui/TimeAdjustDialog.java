/*
 * A BaseDialog shown with the time-adjust layout, exposing its label and minutes seek bar as
 * public fields for callers to fill and read.
 */
package app.prayer.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.beltero.android.sajde.R;
import com.beltero.android.sajde.views.SeekBarView;
import dialog.BaseDialog;

public class TimeAdjustDialog extends BaseDialog {

    public SeekBarView minutesSeekBar;

    public TextView labelView;

    public TimeAdjustDialog(Context context, int layout) {
        super(context, layout);
    }

    /**
     * Use this factory rather than the constructor: only create() looks up labelView and
     * minutesSeekBar, which otherwise stay null.
     */
    public static TimeAdjustDialog create(Context context) {
        TimeAdjustDialog dialog = new TimeAdjustDialog(context,
                R.layout.preferences_bottom_time_adjust);
        View view = dialog.getContentView();

        dialog.labelView = view.findViewById(R.id.label);
        dialog.minutesSeekBar = view.findViewById(R.id.minutes);
        return dialog;
    }
}
