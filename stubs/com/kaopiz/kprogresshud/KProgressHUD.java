// Stand-in for KProgressHUD (not served): a dialog holding a spinning or determinate ProgressBar.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class KProgressHUD {

    public enum Style { SPIN_INDETERMINATE, ANNULAR_DETERMINATE }

    private final Context context;
    private Style style = Style.SPIN_INDETERMINATE;
    private boolean cancellable;
    private int maxProgress = 100;
    private Dialog dialog;
    private ProgressBar progressBar;

    private KProgressHUD(Context context) {
        this.context = context;
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setStyle(Style style) {
        this.style = style;
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
        if (dialog != null) {
            dialog.setCancelable(cancellable);
        }
        return this;
    }

    /** The platform ProgressBar spins at its own speed. */
    public KProgressHUD setAnimationSpeed(int scale) {
        return this;
    }

    public KProgressHUD setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        if (progressBar != null) {
            progressBar.setMax(maxProgress);
        }
        return this;
    }

    public void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    public KProgressHUD show() {
        if (dialog == null) {
            boolean determinate = style == Style.ANNULAR_DETERMINATE;
            // The determinate style is a horizontal bar here, 144 dp wide (six times the 24 dp
            // padding), not the ring the library draws for ANNULAR_DETERMINATE.
            progressBar = determinate
                    ? new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
                    : new ProgressBar(context);
            progressBar.setIndeterminate(!determinate);
            progressBar.setMax(maxProgress);
            FrameLayout frame = new FrameLayout(context);
            frame.setBackgroundColor(Color.parseColor("#B0000000"));
            int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
            frame.setPadding(pad, pad, pad, pad);
            frame.addView(progressBar, new FrameLayout.LayoutParams(
                    determinate ? pad * 6 : FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            dialog = new Dialog(context);
            dialog.setContentView(frame);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setCancelable(cancellable);
        }
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
