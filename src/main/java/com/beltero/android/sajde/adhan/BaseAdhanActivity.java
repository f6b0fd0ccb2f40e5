package com.beltero.android.sajde.adhan;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.d1_2;

import bm.b_2;
import bm.d_2;

import ui.base.BaseActivity;

import adhan.AdhanAlarmScreenInjector;

import zl.a_2;
import zl.h_2;

public abstract class BaseAdhanActivity extends BaseActivity implements b_2 {
    /**
     * Holder obtained from the component manager; released in {@link #onDestroy()}.
     */
    private h_2 componentSubscription;
    /**
     * Used to acquire a lock when creating the component manager for this activity.
     */
    private final Object componentLock = new Object();
    /**
     * Holds the component manager for this activity, created lazily.
     */
    private volatile a_2 componentManager;

    /**
     * Flag to ensure that {@link #injectActivity()} is only called once.
     */
    private boolean injected = false;

    /**
     * Registers {@link #injectActivity()} to run once a context is available.
     */
    BaseAdhanActivity() {
        super();
        // Registered in the constructor, so the callback is already in place before any lifecycle
        // method runs.
        registerInjectionCallback();
    }

    private void registerInjectionCallback() {
        O0(
                new f.b_2() {
                    @Override
                    public void a(Context context) {
                        injectActivity();
                    }
                });
    }

    private void injectIfNeeded() {
        // Only when the application holds the generated components.
        if (getApplication() instanceof b_2) {
            // Kept in a field so that onDestroy can release it.
            componentSubscription = getComponentManager().b();
            if (componentSubscription.b()) {
                componentSubscription.c(H());
            }
        }
    }

    @Override
    public d1_2.b_2 G() {
        return yl.a_2.a(this, super.G());
    }

    /**
     * Returns the component manager of this activity, creating it on first use.
     */
    public final a_2 getComponentManager() {
        // Double-checked locking. The volatile field lets later reads skip the lock, and the
        // second check stops two threads from each creating a manager.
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
     * Creates the component manager for this activity.
     */
    protected a_2 createComponentManager() {
        return new a_2(this);
    }

    /**
     * Injects this activity through the generated component, once.
     */
    protected void injectActivity() {
        // The flag is set before injecting. A re-entrant call then returns at once, and if
        // injection throws it is not retried.
        if (!injected) {
            injected = true;
            ((AdhanAlarmScreenInjector) q()).injectInto((AdhanAlarmScreenActivity) d_2.a(this));
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate. If the application does not implement b_2,
        // componentSubscription stays null.
        injectIfNeeded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is null when onCreate skipped the subscription or did not finish.
        if (componentSubscription != null) {
            componentSubscription.a();
        }
    }

    @Override
    public final Object q() {
        // Goes through getComponentManager, so the first call also creates the manager.
        return getComponentManager().q();
    }
}
