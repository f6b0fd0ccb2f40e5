/*
 * Builds one Hilt ServiceComponentManager per service instance on first request and injects the
 * service's dependencies through it during onCreate. getComponent uses double-checked locking on a
 * volatile field, so concurrent callers all get the same manager. generatedComponent delegates to
 * that manager. injectIfNeeded reads the result as a ServiceInjector and must run before the
 * service uses any injected field.
 */
package com.beltero.android.sajde.services;

import android.app.Service;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

import injector.ServiceInjector;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

public abstract class ComponentService extends Service implements GeneratedComponentManager {
    private volatile ServiceComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Set before injecting so that later onCreate or direct calls do not inject the same instance
     * again.
     */
    private boolean injected = false;

    ComponentService() {
        super();
    }

    /**
     * Returns the generated component. Calling this method must always provide the same instance of
     * the result.
     */
    public final ServiceComponentManager getComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    this.componentManager = createComponent();
                }
            }
        }

        return componentManager;
    }

    /**
     * Creates the component.
     */
    protected ServiceComponentManager createComponent() {
        return new ServiceComponentManager(this);
    }

    protected void injectIfNeeded() {
        if (!injected) {
            injected = true;
            ServiceInjector injector = (ServiceInjector) generatedComponent();
            // injectPlayerService receives this instance cast to PlayerService, so the runtime
            // class has to be a PlayerService.
            injector.injectPlayerService((PlayerService) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onCreate() {
        // Injecting before super.onCreate means a subclass overriding onCreate and calling super
        // first already sees its injected fields.
        injectIfNeeded();
        super.onCreate();
    }

    @Override
    public final Object generatedComponent() {
        return getComponent().generatedComponent();
    }
}
