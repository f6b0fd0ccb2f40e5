/*
 * Fragment base that ties a subclass to a Hilt component and injects it as an AppearanceFragment
 * through FragmentInjector. Attaching builds a context wrapper once, refuses a reattach to another
 * activity, and then injects. The component manager is created lazily under a lock, and both
 * getContext and the layout inflater return the wrapped context.
 */
package app.launcher;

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

public abstract class BaseActivity extends BaseFragment implements GeneratedComponentManager {
  private final Object componentLock = new Object();

  /**
   * Volatile so the lock-free read in componentManager never sees a partly built manager.
   */
  private volatile FragmentComponentManager componentManager;

  private ContextWrapper contextWrapper;

  private boolean usesOwnContext;

  private boolean injected = false;

  /**
   * Package-private, so only subclasses in app.launcher can extend it.
   */
  BaseActivity() {
  }

  /**
   * Runs once; the wrapper and usesOwnContext both come from the same super.getContext() value.
   */
  private void initContext() {
    if (contextWrapper == null) {
      // Reads super.getContext(), because this class's getContext calls initContext and would
      // recurse.
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      usesOwnContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Passes on the first attach since the wrapper is still null; attaching later to another
    // activity fails here.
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
      // Null only when there is no base context and usesOwnContext is false.
      if (super.getContext() == null && !usesOwnContext) {
        // Example: after detach the base context is null; usesOwnContext false gives null, true
        // gives the wrapper built at attach.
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
      // The cloned inflater carries a wrapper tied to this fragment, so views it inflates see that
      // context.
      return inflater
          .cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      // Double-checked locking, so racing first calls still create only one manager.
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
    // The flag is set before the call, so injection happens once even though both onAttach overloads call
    // this.
    if (!injected) {
      // The cast to AppearanceFragment throws ClassCastException for any subclass that is not one.
      injected = true;
      ((FragmentInjector) generatedComponent()).inject((AppearanceFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }
}
