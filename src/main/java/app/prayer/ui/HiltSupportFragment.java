/*
 * Hilt support for a plain androidx Fragment. On attach it creates a FragmentComponentManager
 * wrapper for the host context, then injects the fragment once by casting the generated component
 * to SettingsPageInjector. getComponentManager builds the manager behind generatedComponent()
 * lazily under componentLock. getContext, onGetLayoutInflater and
 * getDefaultViewModelProviderFactory return Hilt-wrapped forms of the context, inflater and
 * view-model factory. The package-private constructor keeps subclasses inside this package.
 */
package app.prayer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

/**
 * A base class for Hilt Fragments to be injected using {@link SettingsPageInjector}.
 */
public abstract class HiltSupportFragment extends Fragment implements dagger.hilt.internal.GeneratedComponentManager {
    /**
     * Used only to serialise creation of componentManager.
     */
    private final Object componentLock = new Object();

    /**
     * Volatile so getComponentManager's unlocked check never observes a half-built manager.
     */
    private volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    /**
     * Created once by ensureContextWrapper; onAttach(Activity) uses it to spot a re-attach to
     * another activity.
     */
    private ContextWrapper contextWrapper;

    /**
     * Filled in from the flag check whenever the wrapper is built; getContext reads it when the
     * superclass context is null.
     */
    private boolean usesOwnContext;

    /**
     * Set by injectIfNeeded before it injects, so a second attach does not inject again.
     */
    private boolean injected = false;

    HiltSupportFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // An existing wrapper must wrap the activity now attaching; a different activity fails
        // checkState and throws.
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
     * The outer test avoids locking once the manager exists; the inner test under the lock stops a
     * racing thread from making a second one.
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
        // Inflated views get the context from dagger.hilt.android.internal.managers.FragmentComponentManager.c, not the superclass's.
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
     * This fragment must be a NotificationSettingsFragment at runtime, since injectInto receives
     * it as one.
     */
    protected void injectIfNeeded() {
        if (!injected) {
            // Marked before injection, so it runs at most once per instance; generatedComponent() must return a
            // SettingsPageInjector or the cast throws.
            injected = true;
            ((SettingsPageInjector) generatedComponent()).injectInto((NotificationSettingsFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }
}
