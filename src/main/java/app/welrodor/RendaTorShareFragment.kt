/*
 * Shows a name or dhikr text over a blurred wallpaper background and, on request, draws the same
 * content off screen into a fixed-size PNG that is handed to the system share sheet. Arguments set
 * by newInstance are read into fields in onViewCreated, and bindViews then styles the on-screen
 * layout for the chosen Mode. startShareFlow loads the wallpaper on a background executor, then
 * applies the same per-Mode styling to a separately inflated print layout on the main executor,
 * and captureView draws that layout. Both layouts use the two text-size helpers in DHIKR mode, so
 * text scales the same way in the preview and in the shared image. The binding is valid only
 * between onCreateView and onDestroyView.
 */
package app.welrodor

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import app.notify.BlurHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.beltero.android.sajde.App
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.beltero.android.sajde.dpToPx
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.RendaTorShareBinding
import app.ui.binding.RendaTorSharePrintBinding
import logging.Logger
import wallpaper.WallpaperDrawableFactory
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

/**
 * Hilt injects bgManager when the fragment attaches, so it is ready before setupBackground runs
 * from onViewCreated.
 */
@AndroidEntryPoint
class RendaTorShareFragment : BaseFragment() {

    /**
     * ASMAUL_HUSNA renders a square 1000x1000 image with fixed text sizes, while DHIKR renders a
     * 1000x1400 image whose text sizes depend on text length.
     */
    enum class Mode {
        ASMAUL_HUSNA,
        DHIKR,
    }

    @Inject
    lateinit var bgManager: WallpaperDrawableFactory

    /**
     * Set back to null in onDestroyView, so the fragment keeps no view references after its view
     * is gone.
     */
    private var binding: RendaTorShareBinding? = null

    /**
     * Throws NullPointerException outside the view's lifetime, which is why the share flow works
     * on its own print binding instead.
     */
    private val requireBinding get() = binding!!

    private var arabicName: String = ""
    /**
     * Kept nullable so that a missing name hides the name view, while the other strings fall back
     * to empty.
     */
    private var localizedName: String? = null
    private var localizedMeaning: String = ""
    private var wallpaper: String = ""
    private var mode: Mode = Mode.ASMAUL_HUSNA

    /**
     * Missing string arguments become empty strings, and a missing or non-Mode value falls back to
     * ASMAUL_HUSNA through the safe cast.
     */
    private fun readArguments() {
        arabicName = arguments?.getString(EXTRA_ARABIC_NAME) ?: ""
        localizedName = arguments?.getString(EXTRA_LOCALIZED_NAME)
        localizedMeaning = arguments?.getString(EXTRA_LOCALIZED_MEANING) ?: ""
        wallpaper = arguments?.getString(EXTRA_WALLPAPER) ?: ""
        mode = arguments?.getSerializable(EXTRA_MODE) as? Mode ?: Mode.ASMAUL_HUSNA
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = RendaTorShareBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before bindViews, which reads the fields it fills, and it runs again on each
        // view creation.
        readArguments()
        bindViews()
    }

    private fun bindViews() {
        setupBackground()
        // CenterCrop runs before RoundedCorners, so the image is cropped to the view first and the
        // crop cannot cut off the rounded corners.
        val cornerRadius = resources.getDimensionPixelSize(R.dimen.rendator_name_vp_round_corner)
        Glide.with(this)
            .load(wallpaper)
            .transition(DrawableTransitionOptions.withCrossFade())
            .placeholder(R.drawable.bg_rendator_image_placeholder)
            .apply(
                RequestOptions()
                    .transform(
                        CenterCrop(),
                        RoundedCorners(cornerRadius),
                    )
            )
            .error(R.drawable.bg_rendator_image_placeholder)
            .into(requireBinding.imageView)

        // The description falls back to the meaning only when the name is null, so a blank name is
        // still used.
        requireBinding.imageView.contentDescription = localizedName ?: localizedMeaning

        when (mode) {
            Mode.ASMAUL_HUSNA -> {
                // The 1:1 ratio makes the preview square, matching the 1000x1000 shared image, and
                // reassigning layoutParams makes the new constraints take effect.
                requireBinding.imageView.layoutParams =
                    (requireBinding.imageView.layoutParams as ConstraintLayout.LayoutParams).apply {
                        dimensionRatio = "1:1"
                        topMargin = 0
                        bottomMargin = 0
                    }
                requireBinding.arabicText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 44f)
                requireBinding.localizedMeaning.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                requireBinding.localizedMeaning.setPadding(
                    dpToPx(32.0),
                    requireBinding.localizedMeaning.paddingTop,
                    dpToPx(32.0),
                    requireBinding.localizedMeaning.paddingBottom,
                )
                requireBinding.arabicText.maxLines = 2
                requireBinding.localizedMeaning.maxLines = 4
            }
            Mode.DHIKR -> {
                requireBinding.imageView.layoutParams =
                    (requireBinding.imageView.layoutParams as ConstraintLayout.LayoutParams).apply {
                        // With the ratio cleared, the image's height comes from its constraints
                        // and the vertical margins instead.
                        dimensionRatio = null
                        val margin =
                            requireBinding.imageView.resources.getDimensionPixelSize(R.dimen.share_vertical_margin)
                        topMargin = margin
                        bottomMargin = margin
                    }

                // For example, a 150-character text gets 20sp Arabic text, and a 320-character
                // meaning gets 11sp.
                requireBinding.arabicText.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    arabicTextSize(arabicName),
                )
                requireBinding.localizedMeaning.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    meaningTextSize(localizedMeaning),
                )
                requireBinding.localizedMeaning.setPadding(
                    dpToPx(24.0),
                    requireBinding.localizedMeaning.paddingTop,
                    dpToPx(24.0),
                    requireBinding.localizedMeaning.paddingBottom,
                )
                requireBinding.arabicText.maxLines = 15
                requireBinding.localizedMeaning.maxLines = 15
            }
        }

        // Logs the two lengths that pick the DHIKR size buckets.
        Logger.d("length: " + arabicName.length + ", " + localizedMeaning.length)
        requireBinding.arabicText.text = arabicName
        // The name view is hidden when the name is null, empty or whitespace only.
        requireBinding.localizedName.isVisible =
            localizedName != null && !localizedName!!.isBlank()
        requireBinding.localizedName.text = localizedName
        requireBinding.localizedMeaning.text = localizedMeaning

        requireBinding.shareButton.setThrottleOnClickListener(onClick = {
            startShareFlow()
        })
        // Cancel pops the top entry of the parent fragment manager's back stack.
        requireBinding.cancelButton.setThrottleOnClickListener(onClick = {
            parentFragmentManager.popBackStack()
        })
    }

    /**
     * The wallpaper drawable is set on root before the blur controller is attached to root with
     * radius 10, and the overlay colour is applied after that.
     */
    private fun setupBackground() {
        requireBinding.root.background =
            bgManager.createDrawable(WallpaperDrawableFactory.Mode.IMAGE)
        BlurHelper.createBlurController(
            requireBinding.blurView,
            requireBinding.root,
        ).setBlurRadius(10.0f)
        BlurHelper.setBlurBackground(
            requireBinding.blurView,
            android.R.color.transparent,
            R.color.asmaul_husna_share_non_blur_overlay,
        )
    }

    /**
     * Picks a size from the character count: 0–100 gives 22sp, 101–200 gives 20, 201–300 gives 16,
     * and more than 300 gives 14; so length 200 gives 20 and length 201 gives 16.
     */
    private fun arabicTextSize(text: String): Float {
        val l = text.length
        return when {
            l < 101 -> 22f
            l < 201 -> 20f
            l < 301 -> 16f
            else -> 14f
        }
    }

    /**
     * Uses the same bounds as arabicTextSize but smaller sizes: 16, 15, 14, and then 11 above 300
     * characters.
     */
    private fun meaningTextSize(text: String): Float {
        val l = text.length
        return when {
            l < 101 -> 16f
            l < 201 -> 15f
            l < 301 -> 14f
            else -> 11f
        }
    }

    // Loads the wallpaper in the background, then renders the share layout and shares it as a PNG.
    private fun startShareFlow() {
        // The context is captured on the main thread, because requireContext would throw if the
        // fragment detached before the callbacks run; both callbacks use this copy.
        val context = requireContext()
        // Inflated without a parent and never attached to a window, so the view is only measured
        // and drawn by captureView.
        val shareBinding = RendaTorSharePrintBinding.inflate(LayoutInflater.from(context))
        // Glide's get() blocks until the image is ready, so loading runs on the background
        // executor, and the view work is posted back to the main executor.
        App.eventBus.background.execute {
            val drawable =
                try {
                    Glide.with(this)
                        .load(wallpaper)
                        .apply(RequestOptions().transform(CenterCrop()))
                        .error(R.drawable.bg_rendator_image_placeholder)
                        .let {
                            when (mode) {
                                // The request size matches each Mode's output bitmap, so
                                // CenterCrop fills exactly 1000x1000 or 1000x1400.
                                Mode.ASMAUL_HUSNA -> it.submit(1000, 1000)
                                Mode.DHIKR -> it.submit(1000, 1400)
                            }
                        }
                        .get()
                } catch (e: Exception) {
                    ColorDrawable(Color.BLACK)
                }
            App.eventBus.main.execute {
                when (mode) {
                    Mode.ASMAUL_HUSNA -> {
                        // The final pixel size is enforced by the EXACTLY measure specs in
                        // captureView, and these params match those specs.
                        shareBinding.root.layoutParams = ViewGroup.LayoutParams(1000, 1000)
                        shareBinding.arabicText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 44f)
                        shareBinding.localizedMeaning.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                        shareBinding.localizedMeaning.setPadding(
                            dpToPx(32.0),
                            shareBinding.localizedMeaning.paddingTop,
                            dpToPx(32.0),
                            shareBinding.localizedMeaning.paddingBottom,
                        )

                        shareBinding.arabicText.maxLines = 2
                        shareBinding.localizedMeaning.maxLines = 4
                    }
                    Mode.DHIKR -> {
                        shareBinding.root.layoutParams = ViewGroup.LayoutParams(1000, 1400)
                        shareBinding.arabicText.setTextSize(
                            TypedValue.COMPLEX_UNIT_SP,
                            arabicTextSize(arabicName),
                        )
                        shareBinding.localizedMeaning.setTextSize(
                            TypedValue.COMPLEX_UNIT_SP,
                            meaningTextSize(localizedMeaning),
                        )
                        shareBinding.localizedMeaning.setPadding(
                            dpToPx(24.0),
                            shareBinding.localizedMeaning.paddingTop,
                            dpToPx(24.0),
                            shareBinding.localizedMeaning.paddingBottom,
                        )
                        shareBinding.arabicText.maxLines = 15
                        shareBinding.localizedMeaning.maxLines = 15
                    }
                }
                // The text setup mirrors bindViews, so the shared image shows the same visibility
                // and text as the preview.
                shareBinding.imageView.setImageDrawable(drawable)
                shareBinding.arabicText.text = arabicName
                shareBinding.localizedName.isVisible =
                    localizedName != null && !localizedName!!.isBlank()
                shareBinding.localizedName.text = localizedName
                shareBinding.localizedMeaning.text = localizedMeaning
                val rootView: View = shareBinding.root

                val bitmap = captureView(rootView)
                // The file must lie inside a path that the FileProvider authority exposes, or
                // getUriForFile throws IllegalArgumentException.
                val dir = File(context.filesDir, "images")
                if (!dir.exists()) {
                    if (!dir.mkdir()) {
                        Toast.makeText(context, "Error: Couldn't create a directory.", Toast.LENGTH_SHORT)
                            .show()
                    }
                }
                // The fixed name means each share replaces the previous image, so only the latest
                // image is kept.
                val file = File(dir, "share.png")
                if (file.exists()) {
                    file.delete()
                }
                try {
                    // PNG is lossless, so the quality value of 100 has no effect, and use closes
                    // the stream even when writing throws.
                    FileOutputStream(file).use { out ->
                        bitmap?.compress(Bitmap.CompressFormat.PNG, 100, out)
                        out.flush()
                    }
                } catch (e: Exception) {
                    Logger.e(e, "Failed to create a file")
                    Toast.makeText(context, "Failed to create a file", Toast.LENGTH_SHORT)
                        .show()
                    // Returns only from the main-thread lambda, so no share intent is built after
                    // a failed write.
                    return@execute
                }

                val fileUri = FileProvider.getUriForFile(context, "com.beltero.android.sajde.files", file)
                val shareIntent =
                    Intent(Intent.ACTION_SEND).also {
                        // The read grant lets the receiving app open the content URI, and
                        // EXTRA_STREAM is where ACTION_SEND receivers look for the image.
                        it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        it.setDataAndType(fileUri, "image/png")
                        it.putExtra(Intent.EXTRA_STREAM, fileUri)
                    }

                val chooser = Intent.createChooser(shareIntent, context.getString(R.string.shareButton))
                // Skips launching the chooser if the fragment was detached while the image loaded,
                // because Fragment.startActivity throws when the fragment is not attached.
                if (isAdded) {
                    startActivity(chooser)
                }
            }
        }
    }

    // Lays the off-screen view out at the fixed share size and draws it into a bitmap.
    private fun captureView(view: View): Bitmap? {
        // EXACTLY specs force these pixel sizes whatever the view's layout params say.
        val (width, height) = when (mode) {
            Mode.ASMAUL_HUSNA -> View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY) to
                    View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY)
            Mode.DHIKR -> View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY) to
                    View.MeasureSpec.makeMeasureSpec(1400, View.MeasureSpec.EXACTLY)
        }

        view.measure(width, height)
        val measuredWidth = view.measuredWidth
        val measuredHeight = view.measuredHeight

        // Laying the view out at the origin makes it draw from the canvas's top-left corner.
        view.layout(0, 0, measuredWidth, measuredHeight)

        // ARGB_8888 uses 4 bytes per pixel, so the bitmap is 4,000,000 bytes for 1000x1000 and
        // 5,600,000 bytes for 1000x1400.
        val bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.layout(view.left, view.top, view.right, view.bottom)
        view.draw(canvas)
        return bitmap
    }

    companion object {
        /**
         * All values go into the arguments bundle so they survive fragment recreation, and
         * readArguments reads them back with the keys below.
         */
        fun newInstance(
            arabicName: String,
            localizedName: String?,
            localizedMeaning: String,
            wallpaper: String,
            mode: Mode,
        ): RendaTorShareFragment =
            RendaTorShareFragment().also { fragment ->
                fragment.arguments =
                    Bundle().apply {
                        putString(EXTRA_ARABIC_NAME, arabicName)
                        putString(EXTRA_LOCALIZED_NAME, localizedName)
                        putString(EXTRA_LOCALIZED_MEANING, localizedMeaning)
                        putString(EXTRA_WALLPAPER, wallpaper)
                        putSerializable(EXTRA_MODE, mode)
                    }
            }

        private const val EXTRA_ARABIC_NAME = "EXTRA_ARABIC_NAME"
        private const val EXTRA_LOCALIZED_NAME = "EXTRA_LOCALIZED_NAME"
        private const val EXTRA_LOCALIZED_MEANING = "EXTRA_LOCALIZED_MEANING"
        private const val EXTRA_WALLPAPER = "EXTRA_WALLPAPER"
        private const val EXTRA_MODE = "EXTRA_MODE"
    }
}
