/*
 * Gives a BaseFragment subclass Hilt field injection. On either onAttach overload it wraps the
 * host context with this fragment and, on the first attach only, asks the generated component for
 * injection as an ActivityInjector. The component comes from a FragmentComponentManager that is
 * built lazily. The wrapped context is cached and returned by getContext, and layout inflaters and
 * the default view model factory are also routed through Hilt. A later attach must find the same
 * activity, or onAttach(Activity) fails its state check.
 */
package app.dhikr.screen;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

import ui.base.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

/**
 * Base fragment that creates its Hilt component lazily and injects itself once it is attached.
 */
public abstract class HiltActivityInjectorFragment extends BaseFragment implements GeneratedComponentManager {
    /**
     * Hilt wrapper around the first context seen; ensureContext builds it once and nothing resets
     * it, so later attaches reuse the same wrapper.
     */
    private ContextWrapper baseContext;
    /**
     * Taken from Hilt's get-context fix flag at the same moment as baseContext; when true,
     * getContext keeps returning the cached wrapper after the inherited context has become null.
     */
    private boolean hasFallbackContext;
    /**
     * Volatile so that a manager assigned inside the lock is seen fully built by threads that read
     * it without taking the lock.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Lets injectIfNeeded inject at most once per instance.
     */
    private boolean injected = false;

    private void ensureContext() {
        if (baseContext == null) {
            baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasFallbackContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Package-private, so only classes in this package can extend this base.
     */
    HiltActivityInjectorFragment() {
        super();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On the first attach baseContext is null and the check passes; afterwards the cached
        // wrapper's activity must be the new one, or an exception ends the attach.
        Preconditions.checkState(baseContext == null
                || FragmentComponentManager.findActivity(baseContext) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        injectIfNeeded();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        // If the inherited onAttach(Context) forwards to onAttach(Activity), both overloads run
        // these two calls, and the null check and the injected flag turn the second round into a
        // no-op.
        injectIfNeeded();
    }

    @Override
    public Context getContext() {
        // Before any attach the flag is still false, so this returns null rather than wrapping a
        // null context.
        if (super.getContext() == null && !hasFallbackContext) {
            return null;
        }
        ensureContext();
        return baseContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning the inflater into a fragment-wrapped context lets views it inflates reach this
        // fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater,  this));
    }

    /**
     * Returns the component manager for this.
     */
    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two managers; the unlocked read is the fast path once it is set.
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates a new component manager that stores a reference to {@code this}.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * Injects the fragment through the generated component if it is not already injected.
     */
    protected void injectIfNeeded() {
        if (!injected) {
            injected = true;
            // The flag is set first, so a repeated or reentrant call skips injection. The cast
            // succeeds only if the generated component implements ActivityInjector.
            ActivityInjector injector = (ActivityInjector) generatedComponent();
            injector.inject(UnsafeCasts.unsafeCast(this));
        }
    }

    /**
     * Returns the generated component of this fragment.
     */
    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }
}
