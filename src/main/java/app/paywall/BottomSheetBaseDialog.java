package app.paywall;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import vl.a_2;

import zl.g_2;

/**
 * Injects itself at most once, on the first attach, through its component cast to WidgetInjector.
 */
public abstract class BottomSheetBaseDialog extends BottomSheetDialogFragment implements bm.b_2 {
    private ContextWrapper componentContext;
    private boolean contextIsSafe;
    private volatile g_2 componentManager;
    /**
     * Guards lazy creation. The field is volatile, so the unlocked first read never sees a partly
     * built manager.
     */
    private final Object componentLock = new Object();
    private boolean injected = false;

    BottomSheetBaseDialog() {
    }

    private void ensureContextWrapper() {
        // The wrapper is built once and reused on later attaches, which is why onAttach checks the
        // activity.
        if (this.componentContext == null) {
            this.componentContext = g_2.b(super.getContext(), this);
            this.contextIsSafe = a_2.a(super.getContext());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // The check passes on the first attach or on reattaching to the same activity.
        bm.c_2.d(contextWrapper == null || g_2.d(contextWrapper) == activity, "onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public Context getContext() {
        // Before attach this returns null unless the flag recorded at wrapping time is set.
        if (super.getContext() == null && !this.contextIsSafe) {
            return null;
        }
        ensureContextWrapper();
        return this.componentContext;
    }

    public final g_2 getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return yl.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    protected g_2 createComponentManager() {
        return new g_2(this);
    }

    protected void injectIfNeeded() {
        if (!this.injected) {
            // The flag is set before the inject call, so a second attach never injects again.
            this.injected = true;
            ((WidgetInjector) q()).inject((WidgetTarget) bm.d_2.a(this));
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Cloning makes views inflated here use a context built from this fragment.
        return inflater.cloneInContext(g_2.c(inflater, this));
    }

    @Override
    public final Object q() {
        return getComponentManager().q();
    }
}
