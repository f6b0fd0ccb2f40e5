/*
 * Finds each compiled view binding by listing the class files in the build output directory. It
 * inflates every one that implements ViewBinding and has an inflate method, through reflection,
 * into a FrameLayout with the app theme. Failures are collected instead of thrown, so one run
 * reports every broken binding together with the innermost cause of its error. A last assertion
 * catches a directory scan that found too few classes.
 */
package app.ui.binding

import android.app.Application
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import org.robolectric.RuntimeEnvironment
import androidx.viewbinding.ViewBinding
import com.beltero.android.sajde.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/** Every built view binding inflates its layout and its bind() finds all the views it binds. */
@RunWith(RobolectricTestRunner::class)
class BindingsInflateTest {

    @Test
    fun everyBindingFindsItsViews() {
        // Layouts may resolve theme attributes while they inflate, so the inflater comes from a
        // context wrapped in AppTheme.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        // The path is relative to the directory the tests run in, so classes must be built into
        // target/classes under that directory.
        val dir = File(System.getProperty("user.dir"), "target/classes/app/ui/binding")
        // Matches names ending in Binding.class and names with one digit after Binding, such as
        // FooBinding2.class; nested classes such as FooBinding$1.class match neither.
        val names = dir.list()!!.filter { it.endsWith("Binding.class") || it.matches(Regex(".*Binding\\d\\.class")) }
        val failures = mutableListOf<String>()
        for (name in names) {
            val type = Class.forName("app.ui.binding." + name.removeSuffix(".class"))
            // bind-only bindings (no inflate) are bound by the bindings whose layouts include them
            if (!ViewBinding::class.java.isAssignableFrom(type) || type.methods.none { it.name == "inflate" }) continue
            try {
                val binding = inflate(type, inflater, FrameLayout(context))
                if (binding.root == null) failures += "$name: no root"
            } catch (e: Throwable) {
                // Follows the cause chain to its end, so reflection's wrapping exception is
                // replaced by the one the layout itself threw.
                val cause = generateSequence(e) { it.cause }.last()
                failures += "$name: ${cause.javaClass.simpleName}: ${cause.message}"
            }
        }
        assertTrue(failures.joinToString("\n"), failures.isEmpty())
        // Counts all the matched names, including those skipped above; fewer than 51 points to a
        // wrong or nearly empty directory.
        assertTrue("bindings checked: ${names.size}", names.size > 50)
    }

    /** inflate(inflater, parent, false) where the binding has it; merge layouts only have inflate(inflater, parent), a few only inflate(inflater). */
    private fun inflate(type: Class<*>, inflater: LayoutInflater, parent: ViewGroup): ViewBinding {
        // Passing false here keeps the view out of the parent. If the two-argument form is missing
        // too, getMethod throws NoSuchMethodException, which the caller records as a failure.
        val three = type.methods.firstOrNull {
            it.name == "inflate" && it.parameterTypes.contentEquals(arrayOf(LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType))
        }
        return if (three != null) three.invoke(null, inflater, parent, false) as ViewBinding
        else type.methods.firstOrNull { it.name == "inflate" && it.parameterTypes.contentEquals(arrayOf(LayoutInflater::class.java, ViewGroup::class.java)) }
            ?.invoke(null, inflater, parent) as ViewBinding? ?: type.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) as ViewBinding
    }
}
