package app.prayer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import ui.base.BaseFragment;

/**
 * A base class for Hilt Fragments to be injected using {@link AboutFragmentInjector}.
 */
public abstract class HiltFragmentBase extends BaseFragment implements bm.b_2 {
    private final Object componentLock = new Object();

    /**
     * Volatile, so the unlocked read in getComponentManager sees a fully built manager.
     */
    private volatile zl.g_2 componentManager;

    private ContextWrapper contextWrapper;
    private boolean usesOwnContext;

    private void ensureContextWrapper() {
        // Built once; usesOwnContext is captured at the same moment and never recomputed.
        if (contextWrapper == null) {
            contextWrapper = zl.g_2.b(super.getContext(), this);
            usesOwnContext = vl.a_2.a(super.getContext());
        }
    }

    private boolean injected = false;

    HiltFragmentBase() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // Passes on first attach, when no wrapper exists; a later attach must match the activity
        // the wrapper was built for.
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
        // cloneInContext returns a new inflater, leaving the superclass's one unchanged.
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
            // Set before injecting, so repeated attaches inject at most once; q() must return an
            // AboutFragmentInjector or the cast throws.
            injected = true;
            ((AboutFragmentInjector) q()).injectInto((AboutFragment) bm.d_2.a(this));
        }
    }
}
