/*
 * Wraps a function as a LiveData Observer; equality and hash code come from the wrapped function,
 * so two wrappers of the same function count as the same observer.
 */
package com.beltero.android.sajde.quran2.ui

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

private class FunctionObserver<T>(val function: (T?) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(t: T?) = function.invoke(t)
    override fun equals(other: Any?): Boolean = other is Observer<*> && other is FunctionAdapter && function == other.functionDelegate
    override fun hashCode() = function.hashCode()
    override val functionDelegate = function
}
