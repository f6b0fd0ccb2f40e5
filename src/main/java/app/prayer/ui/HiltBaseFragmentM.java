/*
 * Gives a BaseFragment subclass Hilt injection. Either onAttach overload wraps the base context
 * with FragmentComponentManager first, then injects once by casting the generated component to
 * SettingsDetailInjector. That component comes from a manager built lazily, and only once, under
 * componentLock. The overridden getContext, onGetLayoutInflater and
 * getDefaultViewModelProviderFactory supply Hilt-wrapped replacements for the plain objects.
 * Subclasses must live in this package, because the constructor is package-private.
 */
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
public abstract class HiltBaseFragmentM extends BaseFragment implements dagger.hilt.internal.GeneratedComponentManager {
    private final Object componentLock = new Object();

    /**
     * Volatile so a thread that skips the lock in getComponentManager still sees a complete
     * object.
     */
    private volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;

    /**
     * Made once and then reused; onAttach(Activity) checks its activity against the newly
     * attaching one.
     */
    private ContextWrapper contextWrapper;
    /**
     * Recorded together with the wrapper from the flag check; getContext reads it when the
     * superclass context is null.
     */
    private boolean usesOwnContext;

    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            usesOwnContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    private boolean injected = false;

    HiltBaseFragmentM() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // Re-attaching to a different activity from the wrapper's breaks this precondition and
        // throws.
        dagger.hilt.internal.Preconditions.checkState(wrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! " +
                        "Hilt Fragments should not be retained.");
        // Both steps are skipped on later attaches, since each one checks its own field or flag
        // first.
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
        return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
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
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Double-checked creation: a cheap unlocked test comes first, then a locked retest, so only
     * one manager is ever assigned.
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

    /**
     * The instance must actually be a SoundSettingsFragment at runtime, since it is handed to
     * injectInto as one.
     */
    protected void injectIfNeeded() {
        if (!injected) {
            // Flag set before injecting, so it happens once; generatedComponent() must return a
            // SettingsDetailInjector or the cast throws.
            injected = true;
            ((SettingsDetailInjector) generatedComponent()).injectInto(
                    (SoundSettingsFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }
}
