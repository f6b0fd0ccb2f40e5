package com.beltero.android.sajde.calendar;

import app.calendar.MonthlyScheduleInjector;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.d1_2;

import zl.h_2;

import ui.base.BaseActivity;

/**
 * Activity that injects the dependencies.
 */
abstract class InjectableActivity extends BaseActivity implements bm.b_2 {
    // The lock for creating the component manager
    private final Object lock = new Object();
    // Indicates whether the dependencies are injected
    private boolean injected = false;
    // Holder taken from the component manager, released in onDestroy
    private h_2 lifecycleHandle;
    // Cached component manager, retrieved by getComponentManager
    private volatile zl.a_2 componentManager;

    /**
     * Registration runs in the constructor, before any lifecycle callback of this instance.
     */
    InjectableActivity() {
        registerInjector();
    }

    /**
     * Registers a listener that triggers the injection once a context is available.
     */
    private void registerInjector() {
        O0(
                new f.b_2() {
                    @Override
                    public void a(Context context) {
                        inject();
                    }
                });
    }

    private void injectIfNeeded() {
        if (getApplication() instanceof bm.b_2) {
            h_2 retainedH = getComponentManager().b();
            lifecycleHandle = retainedH;

            if (retainedH.b()) {
                retainedH.c(H());
            }
        }
    }

    @Override
    public d1_2.b_2 G() {
        return yl.a_2.a(this, super.G());
    }

    /**
     * The double-checked lock and the volatile field ensure only one manager is created. They also
     * let reads after the first one skip the lock.
     */
    public final zl.a_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected zl.a_2 createComponentManager() {
        return new zl.a_2(this);
    }

    protected void inject() {
        // The flag is set before injecting, so repeated triggers inject only once per instance.
        if (!injected) {
            injected = true;
            ((MonthlyScheduleInjector) q()).inject((MonthlyScheduleActivity) bm.d_2.a(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectIfNeeded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The handle is set only when the application type check in injectIfNeeded passes, so it
        // can be null here.
        if (lifecycleHandle != null) {
            lifecycleHandle.a();
        }
    }

    @Override
    public final Object q() {
        return getComponentManager().q();
    }
}
