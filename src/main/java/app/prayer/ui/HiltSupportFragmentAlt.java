/*
 * Hilt wiring for an androidx Fragment. Each onAttach overload builds a FragmentComponentManager
 * context wrapper and then injects a single time, casting the generated component to
 * FragmentInjector. The manager behind generatedComponent() is made lazily by getComponentManager
 * under componentLock. The overridden getContext, onGetLayoutInflater and
 * getDefaultViewModelProviderFactory hand out Hilt-wrapped versions. Because the constructor is
 * package-private, only this package can extend it.
 */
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
public abstract class HiltSupportFragmentAlt extends Fragment implements dagger.hilt.internal.GeneratedComponentManager {
    /**
     * Held only while the component manager is first being created.
     */
    private final Object componentLock = new Object();

    /**
     * Volatile so the lock-free first read in getComponentManager sees a fully constructed
     * manager.
     */
    private volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    /**
     * Built once and reused; onAttach(Activity) compares its activity with the attaching one.
     */
    private ContextWrapper contextWrapper;

    /**
     * Set together with the wrapper; getContext consults it when the superclass context is null.
     */
    private boolean usesOwnContext;

    private boolean injected = false;

    HiltSupportFragmentAlt() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // A re-attach to a different activity from the one in the existing wrapper fails this
        // precondition and throws.
        dagger.hilt.internal.Preconditions.checkState(wrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) == activity,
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

    /**
     * Double-checked locking: the fast path skips the lock, and the locked retest keeps two
     * threads from each assigning a manager.
     */
    public final dagger.hilt.android.internal.managers.FragmentComponentManager getComponentManager() {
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
     * Creates a new component manager {@link dagger.hilt.android.internal.managers.FragmentComponentManager}.
     */
    protected dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
    }

    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            usesOwnContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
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
        // The clone wraps the inflater's context for Hilt, so views inflated by this fragment
        // receive the wrapper.
        return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * The runtime object must be a HijriSettingsFragment, because injectInto takes it as that
     * type.
     */
    protected void injectIfNeeded() {
        if (!injected) {
            // Flag is set before injecting, so a second attach skips it; generatedComponent() must return a
            // FragmentInjector or the cast throws.
            injected = true;
            ((FragmentInjector) generatedComponent()).injectInto(
                    (HijriSettingsFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }
}
