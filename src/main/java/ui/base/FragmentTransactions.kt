package ui.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** Shows newFragment in the container with the given animations, optionally on the back stack. */
fun FragmentActivity.replaceFragmentIn(
    newFragment: Fragment,
    containerViewId: Int,
    addToBackStack: Boolean,
    enterAnim: Int,
    exitAnimation: Int,
) {
    supportFragmentManager.beginTransaction()
        .setCustomAnimations(enterAnim, exitAnimation, enterAnim, exitAnimation)
        .replace(containerViewId, newFragment, newFragment.javaClass.name)
        .apply { if (addToBackStack) addToBackStack(newFragment.javaClass.name) }
        .commit()
}
