/*
 * Wraps a Kotlin function as a LiveData Observer that passes each changed value straight to it.
 */
package app.quran.menu

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class CallbackObserver<T>(
    private val callback: Function1<T?, Unit?>
) : Observer<T?>, FunctionAdapter {
    override fun onChanged(value: T?) {
        callback.invoke(value)
    }

    override fun getFunctionDelegate(): Function<*> = callback

    /**
     * Equal to any Observer that is also a FunctionAdapter, including FunctionObserver, wrapping
     * an equal function.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
