/*
 * Shows a full-screen overlay above the activity's content, where the user reads one ayah and
 * writes, saves or deletes a note on it; the chosen action goes to a dismiss listener in a Bundle.
 * The constructor measures the screen and inflates the layout. show() then attaches it, sizes and
 * binds the views, wires the Rx subscriptions and waits for the first global layout, which marks
 * the popup shown and tells a QuranMenuListener host. Two BehaviorSubjects, isEditing and
 * textChanged, hold the state that picks each footer button's icon, word and click action.
 * dismiss() releases subscriptions and timers at once, plays a scale-and-fade exit, and only when
 * that ends removes the views and calls the listener.
 */
package app.quran.menu

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.text.InputFilter
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.quran.QuranText
import app.quran.model.Note
import app.quran.model.Surah
import listener.QuranMenuListener
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.textChanges
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar

/**
 * A null note means a new note is being written. A non-null note's text is preloaded into the
 * field, and its unchanged state turns the right button into a delete action.
 */
internal class NotePopup(
	context: Activity,
	private val color: ReadingTheme,
	private val note: Note?,
	surah: Surah?,
	text: QuranText
) {

	private val activity: Activity = context

	/**
	 * Keyboard-visibility registration made in bindViews and unregistered in releaseResources.
	 */
	private var disposable: Unregistrar? = null
	private var handler: Handler? = null
	/**
	 * Together with dismissOnOutsideTouch, gates which listeners setupListeners installs on the
	 * root view; both stay true here.
	 */
	private var handleKeys = true
	private var dismissOnOutsideTouch = true

	private var popupView: View? = null

	private var parentView: ViewGroup? = null
	private var resultBundle: Bundle? = null
	private var dismissListener: OnDismissListener? = null

	// views
	private lateinit var noteText: EditText
	private lateinit var btnLeft: ImageView
	private lateinit var btnRight: ImageView
	private lateinit var btnLeftText: TextView
	private lateinit var btnRightText: TextView
	private var popupBox: View? = null
	private var popupContainer: LinearLayout? = null

	private lateinit var labelView: TextView
	private lateinit var ayatNumberView: TextView
	private lateinit var arabicTextView: TextView

	// -1 until the screen has been measured
	private var screenWidth = -1
	private var screenHeight = -1
	/**
	 * Starts true, so dismiss() does nothing until onGlobalLayout has run once after show().
	 */
	private var dismissed = true
	private var layoutPending = true
	private var popupWidth = WRAP_CONTENT
	private var popupHeight = WRAP_CONTENT
	private var handlerRunnable: Runnable? = null

	/**
	 * Throws if the inflated layout has no popup_container view.
	 */
	private val requirePopupContainer: LinearLayout
		get() = popupContainer!!

	/**
	 * True once the user has edited the text since the note was loaded; selects save versus delete
	 * on the right button.
	 */
	private val textChanged = BehaviorSubject.createDefault(false)
	/**
	 * Driven inversely by keyboard visibility: true while the keyboard is hidden.
	 */
	private val isEditing = BehaviorSubject.createDefault(true)
	private val labelData: Surah? = surah
	private val ayahData: QuranText = text

	private val subscriptions = CompositeDisposable()
	private var statusBarHeight: Int = 0
	private var statusBarMeasured = false

	/**
	 * Kept in a field so the same listener instance can later be removed from the view tree
	 * observer.
	 */
	private val globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? =
		ViewTreeObserver.OnGlobalLayoutListener { this.onGlobalLayout() }

	private val animationFromScale: Float
		get() {
			val animationFromScaleResource = TypedValue()
			// Resolves references (the true flag) and reads the dimen as a raw float scale factor,
			// not as a pixel size.
			activity.resources.getValue(
				R.dimen.popup_animation_from_scale,
				animationFromScaleResource, true
			)
			return animationFromScaleResource.float
		}

	private val popupShowAnimation: AnimationSet
		get() {
			val from = animationFromScale
			// Grows from the resource scale to full size while fading in. The pivot is in absolute
			// pixels at half the measured screen; for example, 1080x1920 gives a pivot of (540,
			// 960).
			return combineAnimations(
				ScaleAnimation(
					from, 1f, from, 1f,
					Animation.ABSOLUTE, (screenWidth / 2).toFloat(),
					Animation.ABSOLUTE, (screenHeight / 2).toFloat()
				),
				AlphaAnimation(0f, 1f)
			) as AnimationSet
		}

	private val popupHideAnimation: AnimationSet
		get() {
			val from = animationFromScale

			return combineAnimations(
				ScaleAnimation(
					1f, from, 1f, from,
					Animation.ABSOLUTE, (screenWidth / 2).toFloat(),
					Animation.ABSOLUTE, (screenHeight / 2).toFloat()
				),
				AlphaAnimation(1f, 0f)
			) as AnimationSet
		}

	private val attachStateListener = object : View.OnAttachStateChangeListener {
		override fun onViewAttachedToWindow(v: View) {
			// Runs when show() adds popupView to the parent, so the box animates in after the
			// outer fade has started.
			val scaleFadeInAnimation = popupShowAnimation
			scaleFadeInAnimation.setAnimationListener(object : Animation.AnimationListener {
				override fun onAnimationStart(animation: Animation) {
					// Nothing to do
				}

				override fun onAnimationEnd(animation: Animation) {
					// bindViews runs later in show() than the attach, but before this 200 ms
					// animation ends, so noteText is already bound here.
					showKeyboard()
				}

				override fun onAnimationRepeat(animation: Animation) {
					// Nothing to do
				}
			})
			popupBox?.startAnimation(scaleFadeInAnimation)
		}

		override fun onViewDetachedFromWindow(v: View) {
			// Nothing to do
		}
	}

	init {
		measureScreen()

		// find the root ViewGroup to display the popup.
		val contentView = activity.findViewById<View>(android.R.id.content) as ViewGroup
		// The popup is added to the first child of the content frame, not to the frame itself.
		parentView = contentView.getChildAt(0) as ViewGroup

		// inflate the layout.
		var layoutResource = R.layout.popup_box_quran_note
		popupView = LayoutInflater.from(activity)
			.inflate(layoutResource, parentView, false)
		popupBox = popupView?.findViewById<View>(R.id.popupBox)
		popupContainer = popupView?.findViewById<LinearLayout>(R.id.popup_container)

		// the root element is sized to the screen.
		popupView?.let { view ->
			val containerLayoutParams = view.layoutParams as ViewGroup.LayoutParams
			// Makes the root a full-screen backdrop; a tap on it dismisses the popup through
			// setupListeners.
			containerLayoutParams.width = screenWidth
			containerLayoutParams.height = screenHeight
			view.layoutParams = containerLayoutParams
		}
	}

	fun isDismissed(): Boolean {
		return dismissed
	}

	/**
	 * Sets a listener which is called when this popup window is dismissed.
	 * @param onDismissListener the listener.
	 */
	fun setOnDismissListener(onDismissListener: OnDismissListener): NotePopup {
		this.dismissListener = onDismissListener
		return this
	}

	/**
	 * Shows the popup.
	 */
	fun show() {
		// Must be registered before addView, because adding the view triggers the attach callback
		// that starts the box animation.
		popupView?.addOnAttachStateChangeListener(attachStateListener)

		// first apply the listeners and fade-in animation.
		popupView?.startAnimation(applyAnimationDefaults(AlphaAnimation(0f, 1f)))

		// then add the popup after the animation has started.
		parentView?.addView(popupView)
		// and then configure and initialize the layout.
		layoutPopupSize()
		bindViews(popupView!!)
		setupListeners()
		// layoutPending is cleared before the layout listener is added; onGlobalLayout removes
		// that listener on its first call either way.
		layoutPending = false
		addLayoutListener()
	}

	private fun addLayoutListener() {
		requirePopupContainer.viewTreeObserver
			.addOnGlobalLayoutListener(globalLayoutListener)
	}

	private fun setupListeners() {
		// dismiss when the popup's root view is clicked.
		if (dismissOnOutsideTouch) {
			// A throttled click guards against several quick taps; further dismiss() calls are
			// ignored anyway once dismissed is true.
			popupView?.setThrottleOnClickListener { dismiss() }
		}

		if (handleKeys) {
			// handleBackKey sees both the key-down and the key-up of the back key; the dismissed
			// guard turns the second call into a no-op.
			popupView?.setOnKeyListener { view, keyCode, event ->
				handleBackKey(view, keyCode, event)
			}
		}
	}

	private fun releaseResources() {
		(activity as? QuranMenuListener)?.onNotePopupClosed()

		subscriptions.clear()
		disposable?.unregister()

		stopRefreshTimer()
	}

	private fun handleBackKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
		// the back key dismisses the popup
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss()
			// Returning true consumes the back key so the activity does not handle it as well.
			return true
		}

		return false
	}

	/**
	 * Measures the screen size once.
	 */
	private fun measureScreen() {
		// Runs once per instance: only while both sizes still hold the -1 sentinel.
		if (screenWidth == -1 && screenHeight == -1) {
			// capture the screen size.
			val screen = AppUtils.getScreenSize(activity)
			screenWidth = screen[0]
			screenHeight = screen[1]
			parentView?.post(Runnable { readStatusBarHeight() })
		}
	}

	private fun readStatusBarHeight() {
		if (!statusBarMeasured) {
			// Stays 0 when the platform has no status_bar_height dimen, which the lookup reports
			// as id 0.
			statusBarHeight = 0
			val resourceId = activity
				.getResources().getIdentifier("status_bar_height", "dimen", "android")
			if (resourceId > 0) {
				statusBarHeight = activity
					.getResources().getDimensionPixelSize(resourceId)
			}
			statusBarMeasured = true
		}
	}

	/**
	 * Sizes the popup to fit within the parent view.
	 */
	private fun layoutPopupSize() {
		val maxPopupWidth = activity.getResources().getDimensionPixelSize(R.dimen.popup_max_width)
		val params = popupContainer?.layoutParams as ConstraintLayout.LayoutParams
		// With no positive max width, the popup fills the screen minus twice the side padding. The
		// 2 dp are added back, because they are subtracted inside the parenthesis. Example: a 1080
		// px screen, 48 px padding and dpToPx(2.0) returning 6 give 1080 - (96 - 6) = 990.
		params.width = if (maxPopupWidth <= 0) {
			// default if nothing is provided: basically
			// match the screen width and leave some padding on the sides.
			val sidePadding =
				activity.getResources().getDimensionPixelSize(R.dimen.zikr_intro_popup_navigation_side_padding)
			screenWidth - (sidePadding * 2 - AppUtils.dpToPx(2.0))
		} else {
			maxPopupWidth
		}
		params.height = WRAP_CONTENT
		popupContainer?.setLayoutParams(params)
	}

	private fun bindViews(v: View) {
		noteText = v.findViewById<EditText>(R.id.note_text)
		// Caps the note at 500 characters; the counter label below shows the length against this
		// same limit.
		noteText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(500))

		btnLeft = v.findViewById<ImageView>(R.id.btn_left)
		btnRight = v.findViewById<ImageView>(R.id.btn_right)
		btnLeftText = v.findViewById<TextView>(R.id.btn_left_text)
		btnRightText = v.findViewById<TextView>(R.id.btn_right_text)
		labelView = v.findViewById<TextView>(R.id.label)
		arabicTextView = v.findViewById<TextView>(R.id.arabic_text)
		arabicTextView.text = ayahData.text
		ayatNumberView = v.findViewById<TextView>(R.id.ayatNumber)
		ayatNumberView.text = AppUtils.toArabicDigits(ayahData.ayatNumber.toString(), false)
		updateLabel()

		popupContainer?.setBackground(ContextCompat.getDrawable(activity, color.popupNoteBackground))

		val ayatBg = popupContainer?.findViewById<View>(R.id.ayatBg)
		ayatBg?.background = ContextCompat.getDrawable(activity, color.popupNoteAyatBackground)

		ayatNumberView.setTextColor(
			ContextCompat.getColor(
				activity,
				color.popupNoteAyatNumberColor
			)
		)
		arabicTextView.setTextColor(
			ContextCompat.getColor(
				activity,
				color.popupNoteAyatTextColor
			)
		)

		noteText.background = ContextCompat.getDrawable(activity, color.popupNoteNoteBackground)
		noteText.setTextColor(ContextCompat.getColor(activity, color.popupNoteTextColor))
		noteText.setHintTextColor(ContextCompat.getColor(activity, color.popupNoteTextHintColor))

		labelView.setTextColor(ContextCompat.getColor(activity, color.popupNoteLabelColor))
		btnLeftText.setTextColor(ContextCompat.getColor(activity, color.popupNoteLabelColor))
		btnRightText.setTextColor(ContextCompat.getColor(activity, color.popupNoteLabelColor))

		val footerView = v.findViewById<LinearLayout>(R.id.footer)
		footerView.background = ContextCompat.getDrawable(activity, color.popupNoteBottomBackground)

		btnLeft.setImageDrawable(ContextCompat.getDrawable(activity, color.noteDeleteIcon))
		btnRight.setImageDrawable(ContextCompat.getDrawable(activity, color.noteSaveIcon))

		// Shown keyboard means not editing: isEditing becomes false, so the left button offers to
		// hide the keyboard. A hidden keyboard restores the close action.
		this.disposable = KeyboardVisibilityEvent.registerEventListener(activity) { response ->
			onEditStateChanged(response)
		}

		subscriptions.add(
			this.isEditing.subscribe { editing ->
				btnLeft.setImageDrawable(
					ContextCompat.getDrawable(
						activity,
						(if (editing) color.noteDeleteIcon else color.noteKeyboardIcon)
					)
				)
				// the button's word: what a tap does
				btnLeftText.setText(if (editing) R.string.close else R.string.quran_note_hide_keyboard)
			})

		subscriptions.add(
			this.textChanged.subscribe { textChanged ->
				btnRight.setImageDrawable(
					ContextCompat.getDrawable(
						activity,
						(if (textChanged || note == null) color.noteSaveIcon else color.noteShareIcon)
					)
				)
				// An existing, unedited note shows the noteShareIcon drawable with the delete
				// word, matching the ACTION_DELETE that onRightButtonClicked sends.
				btnRightText.setText(if (textChanged || note == null) R.string.save else R.string.delete)
			})
		textChanged.onNext(false)

		// textChanges emits the current text on subscribe, and setText below emits once more for
		// an existing note. Skipping 1 or 2 items therefore shows the counter only for user edits.
		subscriptions.add(noteText.textChanges()
			.map { NoteTextNonBlankPredicate(it) }
			.observeOn(AndroidSchedulers.mainThread())
			.skip((if (note == null) 1 else 2).toLong())
			.subscribe {
				// Shows the live character count, e.g. "42/500", in Arabic digits. The timer below
				// restores the surah label 2 s after the last keystroke.
				labelView.text = AppUtils.toArabicDigits("${noteText.text.toString().length}/500", false)
				// Stopping before starting leaves at most one pending restore, so each keystroke
				// pushes the deadline back.
				stopRefreshTimer()
				startRefreshTimer()
			})

		// Skips only the initial emission; the emission from setText below sets textChanged to
		// true, which is why it is reset afterwards.
		subscriptions.add(noteText.textChanges()
			.skip(1)
			.subscribe {
				textChanged.onNext(true)
			})

		// Not skipped, so the initial empty text disables the right button at once. A new note
		// cannot be saved until non-blank text is typed, and that typing also sets textChanged.
		subscriptions.add(noteText.textChanges()
			.map { NoteNonBlankPredicate(it) }
			.subscribe { canSave ->
				if (canSave) {
					btnRight.isEnabled = true
					btnRight.imageAlpha = 255
					btnRightText.alpha = 1f
				} else {
					btnRight.isEnabled = false
					// 180 of 255 dims the icon to about 71 %; the text alpha below uses the same
					// ratio.
					btnRight.imageAlpha = 180
					// The word fades with its disc.
					btnRightText.alpha = 180 / 255f
				}
			})

		subscriptions.add(btnLeft.clicks()
			.subscribe { o -> this.onLeftButtonClicked(o) })

		subscriptions.add(btnRight.clicks()
			.subscribe { o -> this.onRightButtonClicked(o) })

		if (note != null) {
			noteText.setText(note.text)
			if (note.text != null) {
				// Puts the cursor after the last character of the loaded text.
				noteText.setSelection(note.text.length)
			}
			// Undoes the true value that the setText emission just pushed, so a freshly opened
			// note counts as unchanged.
			textChanged.onNext(false)
		}
	}

	private fun onEditStateChanged(show: Boolean) {
		// keyboard visibility is changed from outside
		if (show) {
			isEditing.onNext(false)
		} else {
			isEditing.onNext(true)
		}
	}

	private fun onLeftButtonClicked(o: Any?) {
		// value is false only after the keyboard has been reported visible; a null value would
		// fall to the close branch.
		if (isEditing.value == false) {
			AppUtils.hideKeyboard(activity, btnLeft)
		} else {
			resultBundle = Bundle()
			resultBundle!!.putInt(ACTION_KEY, ACTION_CLOSE)
			dismiss()
		}
	}

	private fun showKeyboard() {
		noteText.requestFocus()
		AppUtils.showKeyboard(activity, noteText)
	}

	private fun onRightButtonClicked(o: Any?) {
		this.resultBundle = Bundle()
		// Saving carries the text under TEXT_KEY; an unchanged existing note instead produces a
		// delete request with no text.
		if (textChanged.value == true) {
			resultBundle!!.putInt(ACTION_KEY, ACTION_SAVE)
			resultBundle!!.putString(TEXT_KEY, noteText.text.toString())
		} else {
			resultBundle!!.putInt(ACTION_KEY, ACTION_DELETE)
		}
		dismiss()
	}

	/**
	 * Called once the popup has been laid out: records its size,
	 * notifies the host and stops listening for layout passes.
	 */
	private fun onGlobalLayout() {
		// The popup counts as shown only once it has been laid out, which is what lets dismiss()
		// proceed.
		dismissed = false
		popupWidth = requirePopupContainer.width
		popupHeight = requirePopupContainer.height

		notifyHostShown()

		// Both branches remove the listener, so the host is notified on the first layout pass
		// only.
		if (layoutPending) {
			removeLayoutListener()
		} else {
			removeLayoutListener()
		}
	}

	private fun notifyHostShown() {
		(activity as? QuranMenuListener)?.onNotePopupShown()
	}

	private fun removeLayoutListener() {
		requirePopupContainer.viewTreeObserver
			.removeOnGlobalLayoutListener(globalLayoutListener)
	}

	private fun updateLabel() {
		// Falls back to an empty title, giving the label ": " followed by the ayah number in
		// Arabic digits.
		val label = labelData?.title ?: ""
		labelView.text = (label + ": "
				+ AppUtils.toArabicDigits(ayahData.ayatNumber.toString(), false))
	}

	private fun combineAnimations(
		componentA: Animation,
		componentB: Animation
	): Animation {
		// The set is passed through applyAnimationDefaults, so the shared interpolator, duration
		// and fill apply to the whole combined animation.
		val chain = AnimationSet(activity, null)
		chain.addAnimation(componentA)
		chain.addAnimation(componentB)
		return applyAnimationDefaults(chain)
	}

	private fun applyAnimationDefaults(animation: Animation): Animation {
		animation.interpolator = AccelerateDecelerateInterpolator()
		// Keeps the end state after the animation, so a hidden box stays invisible until
		// removePopup detaches it.
		animation.fillAfter = true
		animation.duration = ANIMATION_DURATION.toLong()
		return animation
	}

	/**
	 * Removes the popup from the view hierarchy.
	 */
	private fun removePopup() {
		// The note field lets go of the focus first: a focused view's removal hands it to the window's first
		// focusable, the reader's search field, which then opens its suggestions.
		noteText.clearFocus()
		// first remove the views from their parent.
		(popupView as ViewGroup).removeView(popupBox)
		// The box is removed from the root before the root leaves the parent.
		parentView?.removeView(popupView)

		// then check if any listeners were setup to be called after removal.
		popupView?.removeOnAttachStateChangeListener(attachStateListener)
		// resultBundle is still null here when the popup is closed by the back key or a backdrop
		// tap, since only the footer buttons create it.
		dismissListener?.onDismiss(this, resultBundle)
	}

	private fun startRefreshTimer() {
		// The no-argument Handler binds to the calling thread's looper; it is called from a
		// subscription observed on the main thread.
		handler = Handler()
		handlerRunnable = Runnable { run() }

		// Restores the surah label after 2000 ms unless stopRefreshTimer cancels it first.
		handler?.postDelayed(
			handlerRunnable!!,
			(2 * 1000).toLong()
		)
	}

	private fun run() {
		updateLabel()
	}

	private fun stopRefreshTimer() {
		// The callback is removed before both references are cleared, so a later start never
		// leaves an older runnable pending.
		if (handler != null && handlerRunnable != null) {
			handler?.removeCallbacks(handlerRunnable!!)
		}
		handler = null
		handlerRunnable = null
	}

	/**
	 * Dismiss the popup window.
	 */
	fun dismiss() {
		if (dismissed) {
			return
		}
		// When either view is missing, no exit animation plays and removePopup, along with the
		// dismiss listener, is never called.
		if (parentView == null || popupView == null) {
			// parent and view may be null; there is nothing to animate then.
		} else {
			// Clears the backdrop click listener so taps during the exit animation cannot start
			// another dismiss.
			popupView?.setOnClickListener(null)

			// Only the box's scale-and-fade end triggers removal; the root fade runs with the same
			// 200 ms in parallel.
			val animation = popupHideAnimation
			val fadeOut = applyAnimationDefaults(AlphaAnimation(1f, 0f))
			animation.setAnimationListener(object : Animation.AnimationListener {
				override fun onAnimationStart(animation: Animation) {
					// Nothing to do
				}

				override fun onAnimationEnd(animation: Animation) {
					removePopup()
				}

				override fun onAnimationRepeat(animation: Animation) {
					// Nothing to do
				}
			})
			popupBox?.startAnimation(animation)
			popupView?.startAnimation(fadeOut)
		}
		// These steps run right away, while the views stay attached until the exit animation ends.
		removeLayoutListener()
		releaseResources()
		dismissed = true
	}

	/**
	 * Defines the interface for receiving callbacks when the popup has been dismissed.
	 */
	interface OnDismissListener {
		/**
		 * Called when the popup has been dismissed.
		 * @param notePopup the popup that was dismissed.
		 */
		fun onDismiss(notePopup: NotePopup, bundle: Bundle?)
	}

	internal interface NoteSource

	companion object {
		/**
		 * Action codes stored under ACTION_KEY in the result bundle; TEXT_KEY is filled only
		 * alongside ACTION_SAVE.
		 */
		val ACTION_UNSET: Int = -1
		val ACTION_SAVE: Int = 0
		val ACTION_DELETE: Int = 1
		val ACTION_CLOSE: Int = 2
		val ACTION_SHARE: Int = 3
		val ACTION_KEY = "action"
		val TEXT_KEY = "text"

		private val ANIMATION_DURATION = 200 // ms
	}

}
