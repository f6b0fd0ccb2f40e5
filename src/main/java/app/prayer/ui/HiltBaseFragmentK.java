package app.prayer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import ui.base.BaseFragment;

/**
 * A base class for Hilt Fragments to be injected using {@link ServiceInjector}.
 */
public abstract class HiltBaseFragmentK extends BaseFragment implements bm.b_2 {
    private final Object componentLock = new Object();

    /**
     * Volatile, so getComponentManager can skip the lock once the manager is published.
     */
    private volatile zl.g_2 componentManager;

    private ContextWrapper contextWrapper;
    private boolean usesOwnContext;

    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            // Created once; usesOwnContext is fixed at the same time.
            contextWrapper = zl.g_2.b(super.getContext(), this);
            usesOwnContext = vl.a_2.a(super.getContext());
        }
    }

    private boolean injected = false;

    HiltBaseFragmentK() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // Holds on first attach, with no wrapper; a later attach must supply the activity the
        // wrapper already uses.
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
        // The returned inflater is a clone; the superclass's inflater is unchanged.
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
                // Checked again inside the lock, so only one manager is created.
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
            // Set first, so injection runs at most once; q() must return a ServiceInjector or the
            // cast throws.
            injected = true;
            ((ServiceInjector) q()).injectInto(
                    (PrayerTimesSettingsFragment) bm.d_2.a(this));
        }
    }
}
