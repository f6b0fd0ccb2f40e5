/*
 * Fragment base that ties a subclass to a Hilt component. On attach it wraps the host context
 * once, rejects a reattach to another activity, and injects itself as a WelcomeFragment through
 * ActivityComponentHolder. The component manager is built lazily under a lock, and getContext and
 * the layout inflater both hand out the wrapped context instead of the raw one.
 */
package app.dhikr.screen;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import ui.base.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class HiltFragment extends BaseFragment implements GeneratedComponentManager {
  private final Object componentLock = new Object();

  /**
   * Volatile so the unlocked null check in componentManager sees a fully built manager from
   * another thread.
   */
  private volatile FragmentComponentManager componentManager;

  private ContextWrapper contextWrapper;

  private boolean getContextFixDisabled;

  private boolean injected = false;

  /**
   * Package-private, so only subclasses in app.dhikr.screen can extend it.
   */
  HiltFragment() {
  }

  /**
   * Runs once; the wrapper and getContextFixDisabled both come from the same super.getContext() value.
   */
  private void initContext() {
    if (contextWrapper == null) {
      // Uses super.getContext(); calling this class's getContext here would loop back into
      // initContext.
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      getContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The first attach passes because no wrapper exists yet; a later attach to a different
    // activity fails this check.
    Preconditions.checkState(contextWrapper == null
        || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be "
        + "retained.");
    initContext();
    inject();
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    initContext();
    inject();
  }

  @Override
      public Context getContext() {
      // Null only when there is no base context and getContextFixDisabled is false.
      if (super.getContext() == null && !getContextFixDisabled) {
        // Example: after detach super.getContext() is null; with getContextFixDisabled false this
        // returns null, with it true the wrapper cached at attach is returned.
        return null;
      }
      initContext();
      return contextWrapper;
    }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
      public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      // The clone is bound to a wrapper built from this fragment, so inflated views get that
      // context rather than the inflater's own.
      return inflater
          .cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      // Double-checked locking: only one manager is created even if threads race on the first
      // call.
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      // A second onAttach, through either overload, skips injection; the cast throws
      // ClassCastException if this is not a WelcomeFragment.
      injected = true;
      ((ActivityComponentHolder) generatedComponent()).inject((WelcomeFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }
}
