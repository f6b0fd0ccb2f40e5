/*
 * Each attach calls super first, so the base context exists, then wraps that context once and runs
 * injection. generatedComponent() comes from a FragmentComponentManager made on first use under
 * componentLock. getContext(), onGetLayoutInflater() and getDefaultViewModelProviderFactory() hand
 * out the wrapped context or Hilt's factory instead of the plain ones. The wrapper and the
 * injected flag are never reset, so the fragment keeps both across later attaches.
 */
package app.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

/**
 * Base that wires injection into {@link WallpaperPreviewFragment} (Hilt style): injects itself at
 * most once, on the first attach, through its component cast to WallpaperPreviewInjector.
 */
public abstract class BaseFragment extends Fragment implements dagger.hilt.internal.GeneratedComponentManager {
    /**
     * Set together with the wrapper, from a Hilt flag read on the base context. When true,
     * getContext() skips its early null return.
     */
    private boolean contextIsSafe;
    private volatile FragmentComponentManager componentManager;
    private ContextWrapper componentContext;
    private final Object componentLock = new Object();
    /**
     * Set before the injector call, so a second attach, through either overload, does not inject
     * again.
     */
    private boolean injected = false;

    BaseFragment() {
    }

    private void ensureContextWrapper() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextIsSafe = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // A kept wrapper must belong to the activity being attached. Attaching to another activity
        // fails this check instead of reusing a stale context.
        dagger.hilt.internal.Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained.");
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
    public Context getContext() {
        // Before the first attach the flag is still false and the base context is null, so this
        // returns null rather than building a wrapper.
        if (super.getContext() == null && !this.contextIsSafe) {
            return null;
        }
        ensureContextWrapper();
        return this.componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public final FragmentComponentManager getComponentManager() {
        // Checked again inside the lock, so racing threads create only one manager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void injectIfNeeded() {
        if (!this.injected) {
            this.injected = true;
            ((WallpaperPreviewInjector) generatedComponent()).inject((WallpaperPreviewFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }
}
