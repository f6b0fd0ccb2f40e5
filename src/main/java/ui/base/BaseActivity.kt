/*
 * Base activity that applies the stored preferences to its base context before anything else runs,
 * and offers a helper that swaps fragments with fixed back animations.
 */
package ui.base

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.beltero.android.sajde.R
import app.common.di.PreferencesSource
import dagger.hilt.EntryPoints

abstract class BaseActivity : AppCompatActivity() {
	fun replaceFragment(
		fragment: Fragment,
		containerViewId: Int = android.R.id.content,
		addToBackStack: Boolean = true,
		tag: String = fragment.javaClass.name,
		enter: Int = 0,
		exit: Int = 0,
	) {
		supportFragmentManager.beginTransaction()
			.setCustomAnimations(enter, exit, R.animator.slide_in_left, R.animator.slide_out_right)
			.replace(containerViewId, fragment, tag)
			.apply {
				if (addToBackStack) {
					this.addToBackStack(tag)
				}
			}
			.commit()
	}

	override fun attachBaseContext(newBase: Context?) {
		val context = newBase?.run {
			// This runs before onCreate, so the preference store is fetched through a Hilt entry
			// point rather than injection; a null newBase stays null.
			EntryPoints.get(applicationContext, PreferencesSource::class.java)
				.preferenceStore.wrapContext(this)
		}
		super.attachBaseContext(context)
	}
}
