/*
 * Builds the About screen from settings: a header with a back button, rows for sharing, rating,
 * support and privacy, the app version label, and social-link buttons. Every link goes through the
 * companion's startIfResolvable, which starts an activity only when one can handle the intent.
 * Social URLs come from Preferences, with string-resource defaults when they are blank. The view
 * binding exists only between onCreateView and onDestroyView, so every view setup happens in
 * onViewCreated.
 */
package app.prayer.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.beltero.android.sajde.ActivityUtils
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.ChangelogDialog
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.Analytics
import com.beltero.android.sajde.common.util.Preferences
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.language.LanguageManager
import app.ui.binding.AboutBinding

@AndroidEntryPoint
class AboutFragment : HiltFragmentBase() {

    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var languageProvider: LanguageManager

    private var _binding: AboutBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    companion object {
        fun openFacebook(context: Context, url: String?) {
            // Null, empty or whitespace-only input falls back to the resource URL; for example, "
            // " trims to empty and takes the default.
            val u = url?.takeIf { it.trim().isNotEmpty() } ?: context.getString(R.string.url_facebook)
            startIfResolvable(context, Intent(Intent.ACTION_VIEW, Uri.parse(u)))
        }

        fun openInstagram(context: Context, url: String?) {
            val u = url?.takeIf { it.trim().isNotEmpty() } ?: context.getString(R.string.url_instagram)
            startIfResolvable(context, Intent(Intent.ACTION_VIEW, Uri.parse(u)))
        }

        /**
         * Same as openInstagram with the arguments in the opposite order.
         */
        fun openInstagramAccount(url: String?, context: Context) = openInstagram(context, url)

        /**
         * Returns true only after starting the activity; when no activity resolves the intent,
         * nothing is launched and it returns false. None of the callers in this class read the
         * result.
         */
        private fun startIfResolvable(context: Context, intent: Intent): Boolean {
            val pm = context.packageManager
            return if (intent.resolveActivity(pm) != null) {
                context.startActivity(intent)
                true
            } else {
                false
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = AboutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep the destroyed view hierarchy alive.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Placed in onResume, so the screen is tracked again each time the user returns to it.
        analytics.trackScreen(requireActivity(), "Settings: About")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding

        b.include.btnActionLeft.setThrottleOnClickListener { activity?.onBackPressed() }
        // INVISIBLE keeps the button's space in the header layout, unlike GONE.
        b.include.btnActionRight.visibility = View.INVISIBLE
        b.include.title.text = getString(R.string.about_cytedor)

        b.shareRow.setThrottleOnClickListener { shareApp() }

        b.rateRow.setThrottleOnClickListener {
            ActivityUtils.openStore(requireActivity())
        }

        b.supportRow.setThrottleOnClickListener {
            openInstagramAccount(preferences.getInstagramUrl(), view.context)
        }

        b.privacyRow.setThrottleOnClickListener { openPrivacyUrl(view.context) }

        // String concatenation turns a null version into the text "null" rather than failing.
        val appVersion = "" + AppUtils.getAppVersionName(view.context)
        b.appVersion.text = String.format(getString(R.string.sajdeVersion), appVersion)

        // Both the version label and the madeInKz view lead to the same dialog.
        b.appVersion.setThrottleOnClickListener { openStore() }
        b.madeInKz.setThrottleOnClickListener { openStore() }

        b.btnTelegram.setThrottleOnClickListener {
            startIfResolvable(
                view.context,
                Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/example_channel"))
            )
        }

        b.btnInstagram.setThrottleOnClickListener {
            openInstagram(view.context, preferences.getInstagramUrl())
        }

        b.btnFacebook.setThrottleOnClickListener {
            openFacebook(view.context, preferences.getFacebookUrl())
        }
    }

    private fun openStore() {
        // Shows the changelog dialog; it does not open a store page.
        ChangelogDialog.create(requireContext(), false, null)
    }

    private fun openPrivacyUrl(context: Context) {
        val lang = languageProvider.currentLanguage
        // With site_url "S" and language "en", this gives
        // "S/en/privacy?utm_source=app&utm_medium=settings".
        val uri = Uri.parse("${getString(R.string.site_url)}/$lang/privacy?utm_source=app&utm_medium=settings")
        startIfResolvable(context, Intent(Intent.ACTION_VIEW, uri))
    }

    private fun shareApp() {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        val downloadUrl = String.format(getString(R.string.shareBody), getString(R.string.download_url))
        // SMS apps read sms_body, which holds only the link text. Apps that read EXTRA_TEXT get
        // the same text prefixed with the shareEmail string.
        shareIntent.putExtra("sms_body", downloadUrl)
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.shareSubject))
        shareIntent.putExtra(Intent.EXTRA_TEXT, resources.getString(R.string.shareEmail) + downloadUrl)
        // If no app accepts text/plain, the chooser is skipped and the tap does nothing.
        if (shareIntent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(Intent.createChooser(shareIntent, resources.getString(R.string.shareTitle)))
        }
    }
}
