/*
 * A bottom sheet dialog base with the attach-time setup of a Hilt fragment: super.onAttach first,
 * then a context wrapper built once from the base context, then inject(). getComponentManager()
 * creates the FragmentComponentManager lazily and only once, and generatedComponent() forwards to
 * it. getContext(), onGetLayoutInflater() and getDefaultViewModelProviderFactory() replace the
 * plain context, inflater and factory with wrapped or Hilt-provided ones, so the sheet's views and
 * view models reach the same component.
 */
package app.welrodor;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

/**
 * Base of the names section's bottom sheets. On attach the sheet is injected once through the object
 * returned by generatedComponent(). inject() casts to ExtractSheetFragment, so the concrete subclass
 * must be one.
 */
public abstract class IntroItemState extends com.google.android.material.bottomsheet.BottomSheetDialogFragment implements dagger.hilt.internal.GeneratedComponentManager {
  /**
   * Volatile, because getComponentManager() reads it outside componentLock, so a reader never sees
   * a half-built manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Both onAttach overloads call inject(); this flag makes the injection run only once.
   */
  private boolean injected = false;

  private ContextWrapper componentContext;

  /**
   * Taken from a Hilt flag on the base context when the wrapper is made. Until then it is false,
   * so getContext() returns null before the first attach.
   */
  private boolean hasParentContext;

  public IntroItemState() {
    super();
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasParentContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // The wrapper is never rebuilt, so a later attach to another activity would leave it pointing
    // at the old one. This check fails in that case.
    Preconditions.checkState(
        wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public Context getContext() {
    if (super.getContext() == null && !hasParentContext) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  public final FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // Second check under the lock, so two threads arriving together create a single manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public ViewModelProvider.Factory
      getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((ExtractSheetInjector) generatedComponent()).injectExtractSheet((ExtractSheetFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views get a context wrapping the inflater's own, through which this sheet's
    // component can be found.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }
}
