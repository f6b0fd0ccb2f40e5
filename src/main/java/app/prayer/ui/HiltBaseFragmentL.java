/*
 * Wires Hilt into a BaseFragment. When attached, it builds a FragmentComponentManager context
 * wrapper and then, once per instance, injects the fragment through the generated component cast
 * to ActivityComponentInjector. The component comes from a manager that getComponentManager
 * creates on first use under componentLock. The context, layout inflater and default view-model
 * factory are all handed out in their Hilt-wrapped form. The constructor is package-private, which
 * limits subclasses to this package.
 */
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
public abstract class HiltBaseFragmentL extends BaseFragment implements dagger.hilt.internal.GeneratedComponentManager {
    /**
     * Guards only the one-time creation of componentManager.
     */
    private final Object componentLock = new Object();

    /**
     * Volatile, which the lock-free read in getComponentManager needs in order to see a fully
     * built manager.
     */
    private volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;

    /**
     * Set once by ensureContextWrapper; onAttach(Activity) uses it to detect a re-attach to
     * another activity.
     */
    private ContextWrapper contextWrapper;
    private boolean usesOwnContext;

    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            usesOwnContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    private boolean injected = false;

    HiltBaseFragmentL() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // If a wrapper already exists, the attaching activity must be the one it wraps, or
        // checkState throws with the message below.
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

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloned so that views this fragment inflates get a Hilt wrapper around the inflater's
        // context.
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
     * The first null test skips locking once the manager exists; the repeat inside the lock keeps
     * two threads from both creating a manager.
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
     * At runtime this must be a SettingsMainFragment, because injectInto receives it as one.
     */
    protected void injectIfNeeded() {
        if (!injected) {
            // Marked before injecting, so repeated attaches inject once; generatedComponent() must return an
            // ActivityComponentInjector or the cast throws.
            injected = true;
            ((ActivityComponentInjector) generatedComponent()).injectInto(
                    (SettingsMainFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }
}
