package app.prayer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import ui.base.BaseFragment;

/**
 * A base class for Hilt Fragments to be injected using {@link SettingsDetailInjector}.
 */
public abstract class HiltBaseFragmentM extends BaseFragment implements bm.b_2 {
    private final Object componentLock = new Object();

    /**
     * Volatile, so threads skipping the lock still see a fully built manager.
     */
    private volatile zl.g_2 componentManager;

    private ContextWrapper contextWrapper;
    private boolean usesOwnContext;

    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            // Both fields are fixed on first call and never recomputed.
            contextWrapper = zl.g_2.b(super.getContext(), this);
            usesOwnContext = vl.a_2.a(super.getContext());
        }
    }

    private boolean injected = false;

    HiltBaseFragmentM() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // First attach passes with no wrapper; a re-attach must use the same activity the wrapper
        // holds.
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
        // cloneInContext returns a separate inflater; the superclass's inflater is unchanged.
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
                // Rechecked while holding componentLock, so at most one manager is created.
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
            // Flag set before injecting, so it happens once; q() must return a
            // SettingsDetailInjector or the cast throws.
            injected = true;
            ((SettingsDetailInjector) q()).injectInto(
                    (SettingsDetailFragment) bm.d_2.a(this));
        }
    }
}
