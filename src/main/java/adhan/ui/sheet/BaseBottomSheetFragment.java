/*
 * Makes a Material bottom sheet dialog fragment take part in Hilt injection. On attach it builds a
 * Hilt context wrapper around the host context once. It then injects the fragment a single time
 * through the SheetComponent taken from a lazily created FragmentComponentManager. getContext and
 * the layout inflater both hand out wrapped contexts, and the default ViewModel factory is routed
 * through Hilt's fragment factory. The package-private constructor limits subclasses to this
 * package.
 */
package adhan.ui.sheet;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Hilt-aware base bottom sheet fragment.
 */
public abstract class BaseBottomSheetFragment extends BottomSheetDialogFragment implements GeneratedComponentManager {
    /**
     * Created lazily under componentManagerLock; volatile so the double-checked read in
     * getComponentManager sees a fully built manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private ContextWrapper componentContext;
    /**
     * True when Hilt's getContext fix is disabled; getContext then keeps returning the wrapper
     * even when super.getContext() is null.
     */
    private boolean hasHiltContext;
    /**
     * Guards injectIfNeeded so members are injected once, even though both onAttach overloads call
     * it.
     */
    private boolean injected = false;

    /* --- lifecycle glue ------------------------------------------------- */

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = componentContext;
        // A repeat attach passes only when the existing wrapper belongs to this same activity;
        // otherwise the state check throws with the message below.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initializeContext();
        injectIfNeeded();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeContext();
        injectIfNeeded();
    }

    private void initializeContext() {
        // The wrapper is built once; later changes to super.getContext() are not picked up.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !hasHiltContext) return null;
        initializeContext();
        return componentContext;
    }

    /* --- Hilt glue ------------------------------------------------------ */

    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) componentManager = createComponentManager();
            }
        }
        return componentManager;
    }

    /* --- ViewModel factory ---------------------------------------------- */

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hands the framework default factory to Hilt's fragment factory, which builds the factory
        // this fragment reports.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /* --- Component factory + lazy injection ---------------------------- */

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void injectIfNeeded() {
        if (!injected) {
            // Set before injecting, so a nested call to injectIfNeeded during injection does not
            // inject a second time.
            injected = true;
            ((SheetComponent) generatedComponent()).inject((AdhanSheetFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    /* --- inflate into correct context  --------------------------------- */

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle saved) {
        LayoutInflater inflater = super.onGetLayoutInflater(saved);
        // Cloned so views inflated by this sheet get a Hilt wrapper around the inflater's context
        // rather than the plain one.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    /* --- GeneratedComponentManager ----------------------------------------------- */

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    BaseBottomSheetFragment() {
    }
}
