/*
 * Wraps Material's BottomSheetDialog so that subclasses only supply a layout. The constructor
 * inflates that layout, hooks the sheet behavior so that hiding the sheet dismisses the dialog,
 * and forwards cancel and dismiss events to an optional CancelDismissCallback. Subclasses deliver
 * their own results through the protected ResultCallback. onCreate sizes the window and opens the
 * sheet fully expanded, and the dialog can also register itself as an observer of an Android
 * Lifecycle.
 */
package com.beltero.android.sajde.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.beltero.android.sajde.R;

public class BottomSheetDialogBase<T> extends BottomSheetDialog implements LifecycleObserver {

    public interface ResultCallback {
        void onResult(Intent result);
    }

    public interface CancelDismissCallback {
        void onCancel();
        void onDismiss();
    }

    private final BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {}

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Dragging the sheet fully down hides it but leaves the dialog window open, so the
            // hidden state is turned into a dismiss, which then fires notifyDismiss.
            switch (newState) {
                case BottomSheetBehavior.STATE_HIDDEN -> dismiss();
            }
        }
    };
    /**
     * Subclasses call this from their click handlers without a null check, so it must be set
     * through setResultListener before any button is tapped.
     */
    protected ResultCallback resultCallback;
    private CancelDismissCallback dismissCallback;
    protected Context context;
    protected T extra;
    protected View contentView;
    protected int layoutRes;

    // region constructors

    public BottomSheetDialogBase(@NonNull Context context, int contentLayoutResId) {
        super(context, R.style.AppTheme_BottomSheetDialog);
        init(context, contentLayoutResId);
    }

    public BottomSheetDialogBase(@NonNull Context context, int themeResId, int contentLayoutResId) {
        super(context, themeResId);
        init(context, contentLayoutResId);
    }

    // endregion


    // region lifecycle

    private void init(@NonNull Context context, int contentLayoutResId) {
        this.context = context;
        this.layoutRes = contentLayoutResId;

        inflateLayout();
        setupBottomSheetBehavior(contentView);
        setOnCancelListener(this::notifyCancel);
        setOnDismissListener(this::notifyDismiss);
    }

    private void inflateLayout() {
        contentView = View.inflate(getContext(), layoutRes, null);
        setContentView(contentView);

        onContentReady(contentView);
    }

    /**
     * Called from the constructor, so an override runs before the subclass's own field
     * initializers and constructor body.
     */
    protected void onContentReady(View contentView) {
        // override this!
    }

    public View getContentView() {
        return contentView;
    }

    protected void setupBottomSheetBehavior(View contentView) {
        BottomSheetBehavior<?> behavior = BottomSheetBehavior.from((View) contentView.getParent());
        if (behavior != null) {
            behavior.addBottomSheetCallback(sheetCallback);
        }
    }

    private void notifyCancel(DialogInterface _d) {
        if (dismissCallback != null) {
            dismissCallback.onCancel();
        }
    }

    private void notifyDismiss(DialogInterface _d) {
        if (dismissCallback != null) {
            dismissCallback.onDismiss();
        }
    }

    // endregion


    // region callbacks

    public void setResultListener(ResultCallback callback) {
        this.resultCallback = callback;
    }

    public void setDismissListener(CancelDismissCallback callback) {
        this.dismissCallback = callback;
    }

    // endregion


    // region open & close controls

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getWindow() == null) return;

        // A width that resolves to zero or less falls back to MATCH_PARENT. For example, a 0dp
        // dimension fills the screen width, while 400dp at density 2 gives an 800-pixel window.
        int width = getContext().getResources().getDimensionPixelSize(R.dimen.bottom_sheet_width);
        getWindow().setLayout(width>0? width :ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        if (getWindow().getDecorView() != null) {
            // The container is made transparent so that the layout's own background shows, and it
            // is forced to expanded so the dialog does not open at its collapsed height.
            ViewGroup bottomSheet = getWindow().getDecorView().findViewById(R.id.design_bottom_sheet);

            bottomSheet.setBackgroundResource(android.R.color.transparent);

            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    // endregion


    // region lifecycles

    public void bindLifecycle(@NonNull Lifecycle lifecycleOwner) {
        lifecycleOwner.addObserver(this);
    }

    public void unbindLifecycle(@NonNull Lifecycle lifecycleOwner) {
        lifecycleOwner.removeObserver(this);
    }

    // endregion
}
