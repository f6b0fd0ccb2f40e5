/*
 * Shows AudioPlayerFragment over a dark, blurred wallpaper drawable and forwards a requested name
 * index to it. On a first creation, the EXTRA_OPEN_NAME int from the launching intent is copied
 * into the fragment's arguments when present. Later intents reaching onNewIntent call openPage on
 * the already added fragment instead. The screen is tracked on every start, and finish uses a fade
 * transition.
 */
package com.beltero.android.sajde.rendator.ui.screen

import android.content.Intent
import android.os.Bundle
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.Analytics
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.RendaTorBinding
import javax.inject.Inject
import app.welrodor.AudioPlayerFragment
import wallpaper.WallpaperDrawableFactory

@AndroidEntryPoint
class RendaTorActivity: RendaTorBaseActivity() {

    @Inject lateinit var bgManager: WallpaperDrawableFactory
    @Inject lateinit var analytics: Analytics

    private lateinit var binding: RendaTorBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RendaTorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.root.background = bgManager.createDrawable(
            WallpaperDrawableFactory.Mode.WITH_DARK_AND_BLURRED_BG
        )
        // The fragment is added only on a fresh create. After recreation the fragment manager
        // restores it, and adding it again would produce a second instance.
        if (savedInstanceState == null) {
            val fullAudioFragment = AudioPlayerFragment()
            // A value of -1 means the extra is absent, so no arguments are set and the fragment
            // opens with its default page.
            val openNameIndex = intent.getIntExtra("EXTRA_OPEN_NAME", -1)
            if (openNameIndex != -1) {
                fullAudioFragment.arguments = Bundle().apply { putInt("EXTRA_OPEN_NAME", openNameIndex) }
            }
            replaceFragment(fullAudioFragment, binding.content.id, false)
        }
    }

    override fun finish() {
        super.finish()
        // The fade transition is set right after finish so that it replaces the default exit
        // animation.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        val openNameIndex = intent.getIntExtra("EXTRA_OPEN_NAME", -1).takeIf { it != -1 }
        // The fragment is looked up by its class name as tag. If no added AudioPlayerFragment
        // matches, the requested index is dropped.
        if (openNameIndex == null) return

        (supportFragmentManager.findFragmentByTag(AudioPlayerFragment::class.java.name)
            ?.takeIf { it.isAdded } as? AudioPlayerFragment)
            ?.openPage(openNameIndex)
    }

    override fun onStart() {
        super.onStart()
        analytics.trackScreen(this, "Asmaul Husna")
    }
}
