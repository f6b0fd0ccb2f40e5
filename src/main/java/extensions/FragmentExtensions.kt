package extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** Adds fragment to the container, optionally on the back stack. */
fun FragmentActivity.addFragment(fragment: Fragment, containerViewId: Int, addToBackStack: Boolean) {
    supportFragmentManager.beginTransaction()
        .add(containerViewId, fragment, fragment.javaClass.name)
        .apply { if (addToBackStack) addToBackStack(fragment.javaClass.name) }
        .commit()
}
