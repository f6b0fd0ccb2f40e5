package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.d1_2;

import bm.b_2;
import bm.c_2;
import bm.d_2;

import ui.base.BaseFragment;

import vl.a_2;

import zl.g_2;

/**
 * Abstract with a package-private constructor, so only subclasses in this package can extend it.
 */
public abstract class BaseActivity extends BaseFragment implements b_2 {
  private final Object componentLock = new Object();

  /**
   * Volatile so the double-checked creation in componentManager() publishes a fully built object.
   */
  private volatile g_2 componentManager;

  private ContextWrapper contextWrapper;

  private boolean injected;

  private boolean injectedFlag = false;

  BaseActivity() {
  }

  /**
   * Runs once; the wrapper and injected both come from the same super.E0() value.
   */
  private void initContext() {
    if (contextWrapper == null) {
      contextWrapper = g_2.b(super.E0(), this);
      injected = a_2.a(super.E0());
    }
  }

  @Override
  public void A1(Activity activity) {
    super.A1(activity);
    // Compares against a wrapper from an earlier call, before initContext could create one.
    c_2.d(contextWrapper == null
        || g_2.d(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be "
        + "retained.");
    initContext();
    inject();
  }

  @Override public void B1(Context context) {
    super.B1(context);
    initContext();
    inject();
  }

  @Override
      public Context E0() {
      // Null only when there is no base context and injected is false.
      if (super.E0() == null && !injected) {
        return null;
      }
      initContext();
      return contextWrapper;
    }

  @Override
  public d1_2.b_2 G() {
    return yl.a_2.b(this, super.G());
  }

  @Override
      public LayoutInflater N1(Bundle savedInstanceState) {
      LayoutInflater inflater = super.N1(savedInstanceState);
      return inflater
          .cloneInContext(g_2.c(inflater, this));
    }

  public final g_2 componentManager() {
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
    // The flag is set before the call, so injection happens once even though A1 and B1 both call
    // this.
    if (!injectedFlag) {
      injectedFlag = true;
      ((FragmentInjector) q()).inject((LauncherActivity) d_2.a(this));
    }
  }

  @Override
  public final Object q() {
    return componentManager().q();
  }
}
