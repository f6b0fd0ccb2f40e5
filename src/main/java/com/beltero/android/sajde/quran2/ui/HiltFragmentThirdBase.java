package com.beltero.android.sajde.quran2.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.d1_2;

import app.state.SettingsFragmentInjector;
import bm.b_2;
import bm.c_2;
import bm.d_2;
import ui.base.BaseFragment;
import zl.g_2;

/**
 * On attach the fragment is injected once through the object returned by q(). inject() casts to
 * SurahReadFragment, so the concrete subclass must be one.
 */
public abstract class HiltFragmentThirdBase extends BaseFragment implements b_2 {
  /**
   * volatile so the double-checked creation in getComponentManager publishes a fully built object
   * to other threads.
   */
  private volatile g_2 componentManager;

  private final Object componentLock = new Object();

  /**
   * Both A1 and B1 call inject(); this flag makes the injection run only once.
   */
  private boolean injected = false;

  private ContextWrapper componentContext;

  private boolean hasParentContext;

  HiltFragmentThirdBase()  {
    super();
  }

  private void initializeComponentContext() {
    // Built once from the context present on the first call; later calls keep the same wrapper and
    // flag.
    if (componentContext == null) {
      componentContext = g_2.b(super.E0(), this);
      hasParentContext = vl.a_2.a(super.E0());
    }
  }

  @Override
  public void A1(Activity activity) {
    super.A1(activity);
    ContextWrapper wrappedContext = componentContext;
    // Passes on the first attach, when there is no wrapper yet, or when the existing wrapper
    // resolves to this same activity.
    c_2.d(
        wrappedContext == null || g_2.d(wrappedContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public void B1(Context context) {
    super.B1(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public Context E0() {
    // Returns null rather than building a wrapper before any context exists.
    if (super.E0() == null && !hasParentContext) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public d1_2.b_2
      G() {
    return yl.a_2.b(this, super.G());
  }

  @Override
  public LayoutInflater N1(Bundle savedInstanceState) {
    LayoutInflater inflater = super.N1(savedInstanceState);
    // Views inflated by this fragment get a clone whose context comes from g_2.c(inflater, this).
    return inflater.cloneInContext(g_2.c(inflater, this));
  }

  public final g_2 getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected g_2 createComponentManager() {
    return new g_2(this);
  }

  protected void inject() {
    if (!injected) {
      // Set before the call, so the injection is never attempted again.
      injected = true;
      ((SettingsFragmentInjector) q()).injectSettingsFragment((SurahReadFragment) d_2.a(this));
    }
  }

  @Override
  public final Object q() {
    return getComponentManager().q();
  }
}
