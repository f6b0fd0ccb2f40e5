/*
 * Turns a one-argument function into a LiveData Observer whose equality and hash come from the
 * function it holds.
 */
package app.quran.menu

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T>(
    private val callback: Function1<T?, Unit?>
) : Observer<T?>, FunctionAdapter {
    override fun onChanged(value: T?) {
        callback.invoke(value)
    }

    override fun getFunctionDelegate(): Function<*> = callback

    /**
     * Matches CallbackObserver too, because any Observer that is a FunctionAdapter with an equal
     * delegate counts as equal.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
