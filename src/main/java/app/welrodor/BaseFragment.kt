/*
 * Wraps this fragment's context and layout inflater in Hilt's component-aware wrappers, builds one
 * FragmentComponentManager on first use, and hands view model creation to Hilt's factory. onAttach
 * builds the context wrapper first and injects second. Once a context exists, getContext returns
 * that wrapper instead of the host context. The flow helpers collect against viewLifecycleOwner,
 * so they can only be called while the fragment has a view.
 */
package app.welrodor

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.flow.Flow
import ui.base.collectInLifecycle

/**
 * Base of the names screen's fragments (Hilt style): injects itself at most once, on the first
 * attach, through its component cast to NamesFragmentInjector, and collects flows with the view.
 */
abstract class BaseFragment : ui.base.BaseFragment(), GeneratedComponentManager<Any> {
    /**
     * Taken from Hilt's FragmentGetContextFix flag; when true, getContext keeps returning the
     * wrapper even after the host context is gone.
     */
    private var contextIsSafe = false
    /**
     * Volatile so the double-checked lock in componentManager() publishes a fully built manager to
     * other threads.
     */
    @Volatile
    private var componentManager: FragmentComponentManager? = null
    /**
     * Built once, from the context of the first attach, and kept across later attaches.
     */
    private var componentContext: ContextWrapper? = null
    private val componentLock = Any()
    private var injected = false

    private fun ensureContextWrapper() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            contextIsSafe = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The wrapper is built before injectIfNeeded runs; injectIfNeeded is called on every
        // attach but acts only the first time.
        ensureContextWrapper()
        injectIfNeeded()
    }

    override fun getContext(): Context? {
        // Before any attach, with the flag off, this returns null rather than building a wrapper
        // around a null context.
        if (super.getContext() == null && !contextIsSafe) {
            return null
        }
        ensureContextWrapper()
        return componentContext
    }

    /**
     * View models requested through ViewModelProvider come from Hilt's factory, which falls back
     * to the default factory passed in.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated by this fragment get a context that is a Hilt wrapper around the
        // inflater.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    private fun componentManager(): FragmentComponentManager =
        componentManager ?: synchronized(componentLock) {
            componentManager ?: FragmentComponentManager(this).also { componentManager = it }
        }

    private fun injectIfNeeded() {
        if (injected) return
        // Set before the call, so a second attach never injects again.
        injected = true
        val injector = generatedComponent() as NamesFragmentInjector
        // Only these two subclasses are injected; any other subclass is still marked injected and
        // receives nothing.
        when (this) {
            is AudioPlayerFragment -> injector.inject(this)
            is RendaTorShareFragment -> injector.inject(this)
        }
    }

    override fun generatedComponent(): Any = componentManager().generatedComponent()

    /**
     * Collects while the view is at least started; collection ends with the view.
     */
    protected fun <T> Flow<T>.observeState(block: (T) -> Unit) {
        collectInLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED, block)
    }

    /**
     * Like observeState, but the caller chooses the minimum state, for example RESUMED to collect
     * only while the view is resumed.
     */
    protected fun <T> Flow<T>.observeStateIn(minActiveState: Lifecycle.State, block: (T) -> Unit) {
        collectInLifecycle(viewLifecycleOwner, minActiveState, block)
    }
}
