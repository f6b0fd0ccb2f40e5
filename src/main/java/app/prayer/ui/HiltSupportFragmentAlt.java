package app.prayer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

/**
 * A base class for Hilt Fragments to be injected using {@link FragmentInjector}.
 */
public abstract class HiltSupportFragmentAlt extends Fragment implements bm.b_2 {
    private final Object componentLock = new Object();

    /**
     * Volatile, so the unlocked null check sees a fully created manager.
     */
    private volatile zl.g_2 componentManager;
    private ContextWrapper contextWrapper;

    private boolean usesOwnContext;

    private boolean injected = false;

    HiltSupportFragmentAlt() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // First attach passes because no wrapper exists yet; a later attach with another activity
        // fails this check.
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

    public final zl.g_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    // Re-checked under componentLock, so only one manager is ever created.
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

    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            // Runs once; usesOwnContext keeps the value from that first call.
            contextWrapper = zl.g_2.b(super.getContext(), this);
            usesOwnContext = vl.a_2.a(super.getContext());
        }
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
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // cloneInContext gives a new inflater; the superclass's inflater is left unchanged.
        return inflater.cloneInContext(zl.g_2.c(inflater, this));
    }

    @Override
    public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return yl.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object q() {
        return getComponentManager().q();
    }

    protected void injectIfNeeded() {
        if (!injected) {
            // Flag is set before injecting, so a second attach skips it; q() must return a
            // FragmentInjector or the cast throws.
            injected = true;
            ((FragmentInjector) q()).injectInto(
                    (HijriSettingsFragment) bm.d_2.a(this));
        }
    }
}
