/*
 * Attaches a suppressed exception to a cause by calling Throwable.addSuppressed through
 * reflection. The method is looked up once, when SuppressedMethods is first used; if no such
 * method is found, addSuppressed does nothing.
 */
package suppression

import java.lang.reflect.Method

open class ThrowableHelper {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        SuppressedMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    private object SuppressedMethods {
        val addSuppressedMethod: Method?
        val getSuppressedMethod: Method?

        init {
            val methods = Throwable::class.java.methods
            addSuppressedMethod = methods.firstOrNull {
                // Parameter types are checked only for methods already named addSuppressed, and
                // single() requires exactly one parameter.
                it.name == "addSuppressed" && it.parameterTypes.single() == Throwable::class.java
            }
            getSuppressedMethod = methods.firstOrNull {
                it.name == "getSuppressed"
            }
        }
    }
    open fun createImpl(): ko.c_2 = ko.b_2()
}
