package app.navigation

import androidx.fragment.app.Fragment

/**
 * A host activity that shows settings pages: the given page replaces the current one and goes on
 * the back stack.
 */
interface Navigator {
    fun navigateTo(fragment: Fragment)
}
