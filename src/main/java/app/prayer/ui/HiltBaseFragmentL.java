package app.prayer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import ui.base.BaseFragment;

/**
 * A base class for Hilt Fragments to be injected using {@link ActivityComponentInjector}.
 */
public abstract class HiltBaseFragmentL extends BaseFragment implements bm.b_2 {
    private final Object componentLock = new Object();

    /**
     * Volatile, so the double-checked read below sees a fully created manager.
     */
    private volatile zl.g_2 componentManager;

    private ContextWrapper contextWrapper;
    private boolean usesOwnContext;

    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            // Built once; usesOwnContext keeps its value from this first call.
            contextWrapper = zl.g_2.b(super.getContext(), this);
            usesOwnContext = vl.a_2.a(super.getContext());
        }
    }

    private boolean injected = false;

    HiltBaseFragmentL() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // No wrapper means first attach; otherwise the activity must match the wrapper's.
        bm.c_2.d(wrapper == null || zl.g_2.d(wrapper) == activity,
                "onAttach called multiple times with different Context! " +
                        "Hilt Fragments should not be retained.");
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
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflating through a clone leaves the superclass's inflater unchanged.
        return inflater.cloneInContext(zl.g_2.c(inflater, this));
    }

    @Override
    public Context getContext() {
        // Without an underlying context there is nothing to wrap, unless usesOwnContext is set.
        if (super.getContext() == null && !usesOwnContext) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return yl.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object q() {
        return getComponentManager().q();
    }

    public final zl.g_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // Second null check under the lock keeps creation to one instance.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates a new component manager {@link zl.g_2}.
     */
    protected zl.g_2 createComponentManager() {
        return new zl.g_2(this);
    }

    protected void injectIfNeeded() {
        if (!injected) {
            // Marked before injecting, so repeated attaches inject once; q() must return an
            // ActivityComponentInjector or the cast throws.
            injected = true;
            ((ActivityComponentInjector) q()).injectInto(
                    (SettingsMainFragment) bm.d_2.a(this));
        }
    }
}
