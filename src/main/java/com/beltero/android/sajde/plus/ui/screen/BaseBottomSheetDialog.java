package com.beltero.android.sajde.plus.ui.screen;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.d1_2;

import app.paywall.ScreenInjector;

/**
 * Base class that wires Hilt injection into {@link SubscriptionScreen}.
 */
public abstract class BaseBottomSheetDialog extends com.google.android.material.bottomsheet.b_2 implements bm.b_2 {
    // Wrapped context of the host, created on attach
    private ContextWrapper componentContext;

    // Tracks whether or not the injector infrastructure should have access to context
    private boolean contextAvailable;

    // Holds a reference to the ComponentManager and allows us to get the generated component
    private volatile zl.g_2 componentManager;

    // Used by getComponentManager to ensure that only one thread is able to create the
    // ComponentManager
    private final Object componentManagerLock = new Object();

    // Holds a boolean used by inject to ensure that the member injection only runs once
    private boolean injected = false;

    /**
     * Does no work; context setup waits until A1 or B1 is called.
     */
    BaseBottomSheetDialog() {
    }

    private void initializeContext() {
        // The wrapper and the flag are set once. Later calls keep the values from the first call.
        if (componentContext == null) {
            componentContext =
                    zl.g_2.b(super.E0(), this);
            contextAvailable = vl.a_2.a(super.E0());
        }
    }

    @Override
    public void A1(Activity activity) {
        super.A1(activity);
        ContextWrapper wrapper = componentContext;
        // Passes on the first call, when no wrapper exists yet, or when the stored wrapper
        // resolves to the same activity. Otherwise the condition is false.
        bm.c_2.d(wrapper == null || zl.g_2.d(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments "
                        + "should not be retained.");
        initializeContext();
        // A1 and B1 both reach inject(), so the injected flag is what prevents a second injection.
        inject();
    }
    @Override
    public void B1(Context context) {
        super.B1(context);
        initializeContext();
        inject();
    }
    @Override
    public Context E0() {
        // Returns null only while super has no context and none was recorded as available.
        // Otherwise it returns the wrapper, never super's context.
        if (super.E0() == null && !contextAvailable) {
            return null;
        }
        initializeContext();
        return componentContext;
    }
    /**
     * Lazily creates the component manager once, thread-safely.
     *
     * @return the component manager for this fragment
     */
    public final zl.g_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                // volatile plus the lock ensure a single manager that is fully visible to every
                // thread.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @Override
    public d1_2.b_2 G() {
        return yl.a_2
                .b(this, super.G());
    }

    /**
     * Creates the component manager for this fragment.
     *
     * @return the new component manager
     */
    protected zl.g_2 createComponentManager() {
        return new zl.g_2(this);
    }

    /**
     * Injects the members of this fragment once.
     */
    protected void inject() {
        if (!injected) {
            // The flag is set before the call, so re-entry cannot inject twice.
            injected = true;
            ((ScreenInjector)
                    q()).inject((SubscriptionScreen) bm.d_2.a(this));
        }
    }

    /**
     * Returns an inflater whose context is the component manager's wrapped context.
     */
    @Override
    public LayoutInflater N1(Bundle savedInstanceState) {
        LayoutInflater inflater = super.N1(savedInstanceState);
        // cloneInContext returns a new inflater and leaves the one from super unchanged.
        return inflater.cloneInContext(
                zl.g_2.c(inflater, this));
    }

    @Override
    public final Object q() {
        return getComponentManager().q();
    }
}
