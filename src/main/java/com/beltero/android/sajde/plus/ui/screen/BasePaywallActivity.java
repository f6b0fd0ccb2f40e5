package com.beltero.android.sajde.plus.ui.screen;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.d1_2;

import ui.base.BaseActivity;
import app.paywall.PaywallActivityInjector;
import zl.h_2;

/**
 * Base class that wires Hilt injection into {@link PaywallActivity}.
 */
public abstract class BasePaywallActivity extends BaseActivity implements bm.b_2 {

    private h_2 lifecycleHelper;
    /**
     * volatile is needed so the unlocked first check never sees a partly constructed manager.
     */
    private volatile zl.a_2 componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Set before the injector call, so a second trigger cannot inject the members twice.
     */
    private boolean injected = false;

    // injection runs as soon as a context is available
    BasePaywallActivity() {
        this.addInjectListener();
    }

    /**
     * Adds a simple listener that just calls {@link #inject()}.
     */
    private void addInjectListener() {
        this.O0(new f.b_2() {
            @Override
            public void a(Context context) {
                inject();
            }
        });
    }

    /**
     * lifecycleHelper stays null unless the application implements bm.b_2, which is why onDestroy
     * checks it.
     */
    private void injectIfNeeded() {
        // only when the application itself holds the generated component
        if (getApplication() instanceof bm.b_2) {
            lifecycleHelper = getComponentManager().b();

            if (lifecycleHelper.b()) {
                lifecycleHelper.c(H());
            }
        }
    }

    @Override
    public d1_2.b_2 G() {
        return yl.a_2
                .a(this,super.G());
    }

    /**
     * Lazily creates the component manager once, thread-safely.
     */
    public final zl.a_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    // Runs at most once per instance even if subclasses override
                    // createComponentManager.
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager; subclasses may override it.
     */
    protected zl.a_2 createComponentManager() {
        return new zl.a_2(this);
    }

    /**
     * Both casts throw ClassCastException if q() or the object from bm.d_2.a is of another type.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((PaywallActivityInjector)
                    q())
                    .inject((PaywallActivity) bm.d_2.a(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only after super.onCreate has completed.
        injectIfNeeded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (lifecycleHelper != null) {
            lifecycleHelper.a();
        }
    }

    @Override
    public final Object q() {
        // Every call goes through the lazily created manager.
        return getComponentManager().q();
    }
}
