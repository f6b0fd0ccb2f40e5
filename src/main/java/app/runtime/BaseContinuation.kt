/*
 * Gives running blocks a suspending call that hands over a value.
 */
package app.runtime

sealed class BaseContinuation {

    abstract suspend fun call(value: Any?): Any?
}
