package app.state

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Wraps a function as an Observer. Two wrappers around equal functions compare equal and hash
 * alike.
 */
class FunctionObserverT(private val function: Function1<Any?, Unit>) :
    Observer<Any?>,
    FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Passes every value, null included, straight to the function.
     */
    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun equals(other: Any?): Boolean {
        // Equal to any observer adapter that wraps an equal function.
        return other is Observer<*> &&
                other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        // Same hash code as the wrapped function.
        return getFunctionDelegate().hashCode()
    }
}
