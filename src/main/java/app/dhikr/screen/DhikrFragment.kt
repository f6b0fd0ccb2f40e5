/*
 * A screen that pages through dhikr items, counts taps toward daily and group goals, and plays
 * each item's audio through a bound service. List state from the dhikr view model flows into the
 * adapter via submitList, and the adapter's data observer turns every change into a call to
 * applyDhikrState, which refreshes counters, goal overlays and celebrations for the current item.
 * Taps on the clicker go back to the view model, and pager swipes select a new item. Audio
 * commands go to PlayerService through a Messenger between onStart and onStop, and service events
 * return through ServiceMessageHandler into the player view model, whose state drives the player
 * UI. The binding exists only between onCreateView and onDestroyView, so delayed callbacks and the
 * service handler check _binding before using views.
 */
package app.dhikr.screen

import android.animation.Animator
import androidx.appcompat.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.provider.Settings
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import androidx.viewpager2.widget.ViewPager2

import com.airbnb.lottie.AsyncUpdates
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.clipRoundCornersRes
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.beltero.android.sajde.common.util.shake
import com.beltero.android.sajde.dhikr.ui.view.PlayerView
import com.beltero.android.sajde.dpToPx
import com.beltero.android.sajde.dpToPxFloat
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.toArabicDigits
import com.beltero.android.sajde.services.PlayerService
import com.beltero.android.sajde.services.PlayerService.PlayerBinder
import com.beltero.android.sajde.services.PlayerService.PlayerCommand
import com.beltero.android.sajde.setFont
import com.beltero.android.sajde.widgets.job.WidgetWorkScheduler

import eightbitlab.com.blurview.BlurView

import app.dhikr.DhikrTheme
import app.dhikr.adapter.DhikrAdapter
import app.dhikr2.DhikrItemField
import app.dhikr2.DhikrItem
import app.audio.AudioPlayerViewModel
import app.audio.DhikrViewModel
import app.audio.FavoriteToggleViewModel
import app.audio.SettingsViewModel
import app.audio.PlaybackState
import app.audio.ListState
import app.notify.BlurHelper
import app.ui.binding.FragmentDhikrContentBinding
import app.ui.binding.DhikrMenuPopupBinding
import app.welrodor.RendaTorShareFragment
import logging.Logger
import com.google.android.material.transition.MaterialFadeThrough

import java.util.Random

import kotlin.math.abs

/**
 * Must live inside a parent fragment that is a DhikrScreen, because state handling casts
 * requireParentFragment() to it, and inside an activity that is a ContainerView, because blurView
 * casts the activity to it; any other host throws ClassCastException.
 */
class DhikrFragment : HiltActivityInjectorFragment() {

    companion object {
        fun create(): DhikrFragment {
            return DhikrFragment()
        }
    }

    /**
     * These two view models are owned by the parent fragment, so this fragment shares the same
     * instances, and their theme and selection state, with the parent and with anything else that
     * asks the parent for them.
     */
    private val themeViewModel by viewModels<SettingsViewModel>({ requireParentFragment() })
    private val dhikrViewModel by viewModels<DhikrViewModel>({ requireParentFragment() })
    /**
     * These two are owned by this fragment, so favorite toggling and player state start fresh with
     * each new instance of it.
     */
    private val favoritesViewModel by viewModels<FavoriteToggleViewModel>()
    private val playerViewModel by viewModels<AudioPlayerViewModel>()

    /**
     * Holds the most recently created reset dialog, whether or not it was actually shown.
     */
    private var bottomSheet: ResetCounterDialog? = null
    private var _binding: FragmentDhikrContentBinding? = null
    /**
     * Throws outside the view lifecycle; code that may run after onDestroyView, such as posted
     * runnables and ServiceMessageHandler, reads _binding instead.
     */
    private val binding: FragmentDhikrContentBinding get() = _binding!!
    /**
     * True when the system animator duration scale is 0; it turns off the animated step of the
     * today counter in applyDhikrState.
     */
    private var reduceMotion = false
    /**
     * Set only in onServiceConnected for a PlayerBinder and cleared on disconnect or unbind.
     */
    private var serviceBound = false
    /**
     * Set right after bindService is called, so unbindPlayerService still unbinds when the
     * connection callback never arrived.
     */
    private var bindRequested = false
    private var playerService: PlayerBinder? = null
    /**
     * Guards the floating difference animation: set when it starts and cleared by
     * cancelCounterAnimation, and animateDailyCounter will not start a second one while it is
     * true.
     */
    private var animating = false
    private val random = Random()
    /**
     * Sent as replyTo when registering with the service, so player events come back to
     * ServiceMessageHandler on the looper of the thread that created this fragment.
     */
    private val messenger = Messenger(ServiceMessageHandler())

    /**
     * Forwards a page selection to the view model only when it comes from a user drag.
     * Programmatic setCurrentItem calls from applyDhikrState never set dragging, so they do not
     * select again. Trace: DRAGGING sets dragging, SETTLING keeps it, onPageSelected arrives while
     * settling and marks pendingSelection, then IDLE calls selectPage with the final currentItem.
     */
    private val _pageCallback = object : ViewPager2.OnPageChangeCallback() {
        private var pendingSelection = false
        private var dragging = false

        // A selection seen while the pager is already idle is applied at once; otherwise it waits
        // for IDLE. Either way the drag is over once a page is chosen.
        override fun onPageSelected(position: Int) {
            if (dragging) {
                if (binding.nameViewPager.scrollState == ViewPager2.SCROLL_STATE_IDLE) {
                    selectPage(position)
                } else {
                    pendingSelection = true
                }
            }

            dragging = false
        }

        override fun onPageScrollStateChanged(state: Int) {
            // SETTLING keeps the previous value, so a fling that started from a drag still counts
            // as user-driven, while settling caused by code stays false.
            dragging = when (state) {
                ViewPager2.SCROLL_STATE_DRAGGING -> true
                ViewPager2.SCROLL_STATE_SETTLING -> dragging
                ViewPager2.SCROLL_STATE_IDLE -> {
                    if (pendingSelection) {
                        pendingSelection = false
                        selectPage(binding.nameViewPager.currentItem)
                    }

                    false
                }

                else -> false
            }
        }

        // Stops playback before switching so audio of the previous item does not keep running
        // under the new page.
        private fun selectPage(position: Int) {
            sendPlayerCommand(PlayerCommand.Stop)
            dhikrViewModel.selectItem(position)
        }
    }
    /**
     * Created lazily on the first group-counter animation, reused afterwards, and dropped in
     * onDestroyView along with the layout it was added to.
     */
    private var floatingDiffView: TextView? = null
    /**
     * Stable ids let the pager keep pages bound across submitList; the color provider reads the
     * theme value on every call, so pages use the latest theme.
     */
    private val adapter: DhikrAdapter = DhikrAdapter(
        onItemClickListener = { item -> showDetailSheet(item) },
        colorProvider = { themeViewModel.themeFlow.value }
    ).apply {
        setHasStableIds(true)
    }

    /**
     * Opens the info sheet in the child fragment manager, so it belongs to this fragment.
     */
    private fun showDetailSheet(item: DhikrItem) {
        InfoSheetFragment.show(childFragmentManager, item)
    }

    /**
     * Builds a new popup on every open and returns without showing anything when no item is
     * current. Each action works on the item captured at open time, not on whatever is current
     * when it is tapped, and each dismisses the popup after starting its work.
     */
    private fun showContextMenu() {
        val currentItem = dhikrViewModel.currentItem() ?: return
        val binding = DhikrMenuPopupBinding.inflate(layoutInflater)
        // 240 dp wide, as tall as its content, and focusable.
        val popup = PopupWindow(binding.root, 240.0.dpToPx(), ViewGroup.LayoutParams.WRAP_CONTENT, true)
        binding.apply {
            header.text = currentItem.moreTitle
            dailyGoalText.text = currentItem.dailyGoal.toString().toArabicDigits(false)
            favorites.setText(
                if (currentItem.isFavorite) R.string.dhikr_remove_from_favorites else R.string.dhikr_add_to_favorites
            )
            share.setThrottleOnClickListener(true) {
                showShareScreen(currentItem)
                popup.dismiss()
            }
            favorites.setThrottleOnClickListener(true) {
                // Sends the inverse of the favorite flag captured when the menu opened, e.g. an
                // item shown as favorite is sent with false.
                favoritesViewModel.toggleFavorite(
                    currentItem.dhikrId,
                    currentItem.isFavorite.not()
                )
                popup.dismiss()
            }
            dailyGoal.setThrottleOnClickListener(true) {
                showGoalDialogFrom(currentItem)
                popup.dismiss()
            }
            resetCounter.setThrottleOnClickListener(true) {
                // Only a result whose "action" extra is 1 clears the history; a missing extra
                // reads as -1 and changes nothing.
                bottomSheet =
                    ResetCounterDialog.create(root.context)
                        .apply {
                            setOnResultListener(
                                object : ResetCounterDialog.ResultListener {
                                    override fun onResult(result: Intent) {
                                        val action = result.getIntExtra("action", -1)
                                        if (action == 1) {
                                            dhikrViewModel.resetDhikrHistory()
                                        }
                                    }
                                }
                            )
                        }
                        .also {
                            // The dialog and its listener are built either way, but it is shown
                            // only while the activity is at least STARTED; otherwise it is merely
                            // kept in bottomSheet.
                            if (requireActivity().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                                it.show()
                            }
                        }
                popup.dismiss()
            }
        }
        popup.apply {
            elevation = 16.0f.dpToPxFloat()
            // Drops below the context button, shifted 7 dp left and 5 dp up.
            showAsDropDown(this@DhikrFragment.binding.contextButton, (-7.0).dpToPx(), (-5.0).dpToPx())
        }
    }

    /**
     * Every structural or content change in the adapter re-applies the current item's state to the
     * counter views, so the view model's list is the single source for the counter area.
     */
    private val adapterObserver = object : RecyclerView.AdapterDataObserver() {

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            applyDhikrStateFromViewModel()
        }

        // Overrides the payload variant so field flags reach applyDhikrState. Example: a payload
        // {DONE_TODAY} at position 3, where items[3] has the current dhikrId, passes the flags on
        // and may start the Lottie effect. The same payload for another position, an out-of-range
        // position, or a non-Set payload becomes an empty set, so no celebration fires.
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            val state = dhikrViewModel.currentContent() ?: return
            val currentItem = dhikrViewModel.currentItem() ?: return

            // Payload flags are only relevant when they belong to the currently shown dhikr
            @Suppress("UNCHECKED_CAST")
            val flags = if (payload is Set<*> && payload.isNotEmpty() &&
                positionStart in 0..state.items.lastIndex &&
                state.items[positionStart].dhikrId == currentItem.dhikrId
            ) {
                payload as Set<DhikrItemField>
            } else {
                emptySet()
            }
            applyDhikrState(state, currentItem, flags)
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            applyDhikrStateFromViewModel()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            applyDhikrStateFromViewModel()
        }

        // Used for changes without payloads, so flag-driven effects such as the goal overlay and
        // Lottie do not fire on plain refreshes.
        private fun applyDhikrStateFromViewModel() {
            dhikrViewModel.currentContent()?.let { state ->
                dhikrViewModel.currentItem()?.let {
                    applyDhikrState(state, it, emptySet())
                }
            }
        }

    }

    /**
     * Clears the guard before cancelling, so a new increment animation may start right away.
     */
    private fun cancelCounterAnimation() {
        animating = false
        floatingDiffView?.animate()?.cancel()
    }

    /**
     * Listeners and animations are torn down while the binding still exists; _binding is cleared
     * last so callbacks queued before this point can tell the view is gone.
     */
    override fun onDestroyView() {
        hideLottieAnimation()
        binding.lottieAnimationView.removeAllAnimatorListeners()
        adapter.unregisterAdapterDataObserver(adapterObserver)
        binding.nameViewPager.unregisterOnPageChangeCallback(_pageCallback)
        super.onDestroyView()
        _binding = null
        floatingDiffView = null
    }

    /**
     * Called on stop so no counter animation continues while the screen is not visible.
     */
    private fun resetViews() {
        cancelCounterAnimation()
        binding.jamaatAimAmount.clearAnimation()
    }

    /**
     * Stops playback on every pause, so audio never outlives the visible screen.
     */
    override fun onPause() {
        super.onPause()
        sendPlayerCommand(PlayerCommand.Stop)
        themeViewModel.stopService()
        hideLottieAnimation()
    }

    override fun onResume() {
        super.onResume()
        themeViewModel.initAnalytics()
    }

    /**
     * Paired with unbindPlayerService in onStop, so the service is bound only while the fragment
     * is started.
     */
    override fun onStart() {
        super.onStart()
        bindPlayerService()
    }

    override fun onStop() {
        unbindPlayerService()
        resetViews()
        // Pushes the latest local counts to home screen widgets each time the screen stops.
        refreshWidget()
        super.onStop()
    }

    private fun refreshWidget() {
        WidgetWorkScheduler.updateAllFromLocal(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentDhikrContentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read once per view creation; a missing setting defaults to 1, i.e. animations enabled.
        reduceMotion = Settings.Global.getFloat(requireContext().contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f) == 0f
        initViews()
        observeViewModels()
    }

    /**
     * Syncs the pager to navigateToPosition without smooth scroll and returns early when that is
     * null. The clicker tag remembers which item was last shown, and itemChanged decides whether
     * counters animate and whether the goal vibration fires.
     */
    private fun applyDhikrState(
        state: ListState.Success,
        item: DhikrItem,
        flags: Set<DhikrItemField>,
    ) {
        val pagePosition = state.navigateToPosition ?: return
        if (pagePosition != binding.nameViewPager.currentItem) {
            binding.nameViewPager.setCurrentItem(pagePosition, false)
        }
        var itemChanged = false
        when (item) {
            is DhikrItem.PlainDhikrItem -> {
                // Plain items tag with dhikrId, group items tag with the negated jamaatDhikrId, so
                // for example group id 5 (tag -5) is not mistaken for plain id 5.
                itemChanged = binding.clicker.getTag() != item.dhikrId
                binding.clicker.tag = item.dhikrId
                binding.counterView.visibility = View.VISIBLE
                binding.counterView.text =
                    (pagePosition + 1).toString().toArabicDigits(false) + " / " + state.items.size.toString()
                        .toArabicDigits(false)
                binding.usersTotal.visibility = View.GONE
                binding.usersTotalIcon.visibility = View.GONE
                binding.labelCompleted.visibility = View.GONE
                binding.jamaatAimAmount.visibility = View.GONE
                val hasDescription = item.moreDescription.isNotBlank()
                binding.infoButton.visibility =
                    if (hasDescription) View.VISIBLE else View.GONE
                binding.infoButton.isEnabled = true
                binding.infoButton.alpha = 1f
                binding.clicker.isEnabled = true
            }

            is DhikrItem.JamaatDhikrItem -> {
                val tag = binding.clicker.getTag() as? Int
                itemChanged = tag != -item.jamaatDhikrId
                binding.clicker.tag = -item.jamaatDhikrId
                binding.counterView.visibility = View.GONE
                binding.usersTotal.visibility = View.VISIBLE
                binding.usersTotalIcon.visibility = View.VISIBLE
                binding.usersTotal.text = item.usersCount
                binding.labelCompleted.visibility =
                    if (item.isCompleted) View.VISIBLE else View.GONE
                binding.jamaatAimAmount.visibility =
                    if (item.isCompleted) View.GONE else View.VISIBLE
                // The remaining-amount counter is refreshed only while the group goal is open;
                // once completed, the label replaces it.
                if (!item.isCompleted) {
                    animateDailyCounter(item, itemChanged)
                }
                val hasInfo = item.moreDescription.isNotBlank() ||
                        item.moreJamaatDescription.isNotBlank()
                // The info button stays visible for group items but is dimmed and disabled when
                // neither description has text.
                binding.infoButton.visibility = View.VISIBLE
                binding.infoButton.isEnabled = hasInfo
                binding.infoButton.alpha = if (hasInfo) 1f else 0.4f
                binding.clicker.isEnabled = true
            }
        }
        // Animates only a single-step change on the same item. Example: showing 41 and doneToday
        // is 42 animates; 41 to 45, a change of item, 0 on either side, or reduced motion sets the
        // value directly.
        val animate = reduceMotion.not()
                && itemChanged.not()
                && binding.todayAmount.count != 0L
                && item.doneToday != 0L
                && abs(item.doneToday - binding.todayAmount.count) <= 1L
        binding.todayAmount.setCount(item.doneToday, animate)
        binding.totalAmount.text = AppUtils.formatNumberWithSeparators(item.doneTotal.toString().toArabicDigits(false))
        binding.todayAimAmount.text = AppUtils.formatNumberWithSeparators(item.dailyGoal.toString().toArabicDigits(false))
        binding.todayAimAmountProgress.progress = item.todayProgress
        // Needs both the done state and the IS_DAILY_DONE flag from this update, so the
        // goal-reached overlay appears only on the change that reaches the goal, not on every
        // rebind of an already-finished item.
        val completed = item.isDailyDone && flags.contains(DhikrItemField.IS_DAILY_DONE)
        binding.dailyGoalReachedGroup.visibility =
            if (completed) View.VISIBLE else View.GONE
        binding.clickerGroup.visibility =
            if (completed.not()) View.VISIBLE else View.GONE
        // Vibrates only when the goal was reached on the item already shown, not when switching to
        // it.
        if (itemChanged.not() && completed) {
            AppUtils.vibratePattern(longArrayOf(0L, 300L), -1)
        }
        // Tapping the overlay hides it and brings the clicker back; the listener is reattached on
        // every call.
        binding.completedBg.setThrottleOnClickListener {
            binding.dailyGoalReachedGroup.visibility =
                View.GONE
            binding.clickerGroup.visibility = View.VISIBLE
        }
        // The play button and its click target always follow the item just applied, so playback
        // starts for the item on screen.
        binding.playButton.visibility =
            if (item.audioUrl.isNullOrBlank()) View.GONE else View.VISIBLE
        binding.playButton.setThrottleOnClickListener {
            startPlayingDhikr(item)
        }
        // The Lottie effect needs the DONE_TODAY flag from this update and a milestone from the
        // view model.
        if (flags.contains(DhikrItemField.DONE_TODAY) && dhikrViewModel.isMilestoneReached()) {
            playLottie()
        }
    }

    /**
     * Reads the number currently on screen by stripping whitespace separators; if that text does
     * not parse, current becomes leftAmount and the value is set without animation. Example: "1
     * 000" on screen and 990 left gives a 10-step drop, which animates; a drop of exactly 1, an
     * increase, a new item, or a running animation just swaps the text.
     */
    private fun animateDailyCounter(item: DhikrItem.JamaatDhikrItem, itemChanged: Boolean) {
        val leftAmount = item.localLeftAmount
        val current = try {
            binding.jamaatAimAmount.text.toString().replace("\\s+".toRegex(), "").toLong()
        } catch (_: Exception) {
            leftAmount
        }
        val newText = AppUtils.formatNumberWithSeparators(leftAmount.toString())
        if (itemChanged.not() && leftAmount < current && (current - leftAmount) != 1L && !animating) {
            animateCounterIncrement(newText!!, leftAmount, current)
        } else {
            binding.jamaatAimAmount.clearAnimation()
            binding.jamaatAimAmount.text = newText
        }
    }

    /**
     * Registers the adapter observer before the adapter is attached to the pager, so the first
     * submitted list already reaches applyDhikrState.
     */
    private fun initViews() {
        Logger.debug("initViews")
        adapter.registerAdapterDataObserver(adapterObserver)
        binding.nameViewPager.apply {
            adapter = this@DhikrFragment.adapter
            offscreenPageLimit = 1
            registerOnPageChangeCallback(_pageCallback)
            // ViewPager2's first child is its internal RecyclerView; with no item animator,
            // payload rebinds of a page are not cross-faded.
            val recyclerView = getChildAt(0) as RecyclerView
            recyclerView.setItemAnimator(null)
        }
        binding.clicker.apply {
            // Stays disabled until applyDhikrState or the completed-shake end action enables it.
            isEnabled = false
            // Counts on finger lift, not on click. performClick keeps accessibility click
            // handling, and returning false lets the view run its own touch handling. A completed
            // group item only shakes its label, with the clicker disabled for the length of the
            // shake.
            setOnTouchListener { view, motionEvent ->
                when (motionEvent.action) {
                    MotionEvent.ACTION_UP -> {
                        view.performClick()
                        val item = dhikrViewModel.currentItem() ?: return@setOnTouchListener false
                        if (item is DhikrItem.JamaatDhikrItem && item.isCompleted) {
                            binding.labelCompleted.shake({ binding.clicker.isEnabled = false }, {
                                binding.clicker.isEnabled = true
                            })
                        } else {
                            dhikrViewModel.recordCurrentDhikr()
                            themeViewModel.resumeIfEnabled()
                            themeViewModel.vibrate()
                        }
                    }
                }
                return@setOnTouchListener false
            }
        }
        binding.apply {
            // Both header buttons are drawn at 85% size.
            contextButton.scaleX = 0.85f
            contextButton.scaleY = 0.85f
            infoButton.scaleX = 0.85f
            infoButton.scaleY = 0.85f
            contextButton.setThrottleOnClickListener(true) {
                showContextMenu()
            }
            infoButton.setThrottleOnClickListener(true) {
                dhikrViewModel.currentItem()?.let {
                    showDetailSheet(it)
                }
            }
            // The player view starts in the stored repeat state and speed. Repeat toggles the
            // stored setting, the UI and the service together; seeking pauses during the drag and
            // resumes at the dropped position; speed is set on the binder directly instead of
            // through a message.
            playerView.apply {
                reset(playerViewModel.isAutoPlayEnabled())
                setSpeedLabel(playerViewModel.getSpeed(), animated = false)
                setListener(
                    object : PlayerView.PlayerListener {
                        override fun onRepeatClicked() {
                            val repeatEnabled = !playerViewModel.isAutoPlayEnabled()
                            playerViewModel.setContinuousPlayback(repeatEnabled)
                            playerView.setRepeatState(repeatEnabled, true)
                            sendPlayerCommand(PlayerCommand.Repeat(repeatEnabled))
                        }

                        override fun onSeekStarted() {
                            sendPlayerCommand(PlayerCommand.Pause)
                        }

                        override fun onSeekStopped(position: Int) {
                            sendPlayerCommand(PlayerCommand.ResumeFrom(position.toLong()))
                        }

                        override fun onSpeedClicked() {
                            val newSpeed = playerViewModel.cycleSpeed()
                            playerService?.setSpeed(newSpeed)
                            playerView.setSpeedLabel(newSpeed, animated = true)
                        }
                    }
                )
            }
        }
        // Scales the today counter to the physical screen height: heightPx / densityDpi gives
        // inches, times 18 gives dp. Example: 2400 px at 480 dpi is 5 inches, so 90 dp, converted
        // back to pixels for setTextSize.
        val screenSize = AppUtils.getScreenSize(requireActivity())
        val height = screenSize[1]
        val density = resources.displayMetrics.densityDpi
        val sizeDp = height.toFloat() / density * 18f
        binding.todayAmount.apply {
            AppUtils.loadFont(binding.root.context, R.font.roboto_light)?.let { setTypeface(it) }
            setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDp, resources.displayMetrics))
        }
        binding.todayAimAmountArea.setThrottleOnClickListener {
            val item = dhikrViewModel.currentItem() ?: return@setThrottleOnClickListener
            showGoalDialogFrom(item)
        }
        blurView(binding.bottomArea)
        blurView(binding.topArea)
        blurView(binding.playerArea)
        // Applies the current theme immediately so colors are correct before the theme flow first
        // emits.
        bindTheme(themeViewModel.themeFlow.value)
        setupLottie()
    }

    /**
     * Lottie is used only on large screens; every Lottie method returns early otherwise, so the
     * view is never touched on small ones. Async updates are turned on above API 25, and the end
     * listener hides the view when the effect finishes.
     */
    private fun setupLottie() {
        if (dhikrViewModel.isLargeScreen().not()) {
            return
        }
        binding.lottieAnimationView.apply {
            setAsyncUpdates(
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1)
                    AsyncUpdates.ENABLED
                else AsyncUpdates.DISABLED
            )
            addAnimatorListener(
                object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        binding.lottieAnimationView.visibility = View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                }
            )
        }
    }

    /**
     * Does not restart an effect already playing; otherwise picks one of two assets with suffix 1
     * or 2 at random. A load failure is logged and the view is hidden.
     */
    private fun playLottie() {
        if (dhikrViewModel.isLargeScreen().not()) {
            return
        }
        binding.lottieAnimationView.apply {
            visibility = View.VISIBLE
            setFailureListener {
                Logger.error(it)
                hideLottieAnimation()
            }
            if (isAnimating.not()) {
                val pick = random.nextInt(2)
                setAnimation("dhikr/salawat33_animation_${pick + 1}.lottie")
                playAnimation()
            }
        }
    }

    private fun hideLottieAnimation() {
        if (dhikrViewModel.isLargeScreen().not()) {
            return
        }
        if (binding.lottieAnimationView.isAnimating) {
            binding.lottieAnimationView.cancelAnimation()
        }
        binding.lottieAnimationView.visibility = View.GONE
    }

    /**
     * Dhikr list state is collected only while started, while theme and player state are collected
     * from CREATED, so colors and player UI update even while the screen is stopped.
     */
    private fun observeViewModels() {
        dhikrViewModel.getUiState().collectWithViewLifecycle(Lifecycle.State.STARTED) { state ->
            handleDhikrState(state)
        }
        themeViewModel.themeFlow.collectWithViewLifecycle(
            Lifecycle.State.CREATED
        ) { bindTheme(it) }
        playerViewModel.uiState.collectWithViewLifecycle(
            Lifecycle.State.CREATED
        ) { handlePlayerState(it) }
    }

    /**
     * Success only submits the list; the adapter observer then applies the item state. Error hides
     * content and disables the clicker. EmptyState leaves the screen as it is.
     */
    private fun handleDhikrState(state: ListState) {
        when (state) {
            is ListState.Success -> {
                (requireParentFragment() as DhikrScreen).hideProgress()
                binding.messageTextView.visibility = View.GONE
                binding.contentLayout.visibility = View.VISIBLE
                adapter.submitList(state.items)
            }

            is ListState.Error -> {
                (requireParentFragment() as DhikrScreen).hideProgress()
                binding.clicker.isEnabled = false
                binding.contentLayout.visibility = View.GONE
                binding.messageTextView.apply {
                    visibility = View.VISIBLE
                    text = getString(state.errorResId)
                }
            }

            ListState.EmptyState -> {
            }
        }
    }

    private fun handlePlayerState(state: PlaybackState) {
        Logger.debug("updatePlayerState: ${state::class.java.name}")
        when (state) {
            PlaybackState.Idle -> binding.playerView.hideDownloading()
            is PlaybackState.DownloadCompleted -> {
                binding.playerView.hideDownloading()
                // Once a download completes, the same play path runs again with the downloaded
                // item.
                startPlayingDhikr(state.item)
            }

            is PlaybackState.Error -> showErrorToast(state.message)
            is PlaybackState.PlayPauseChanged -> {
                binding.playButton.setImageResource(
                    if (state.isPlaying) {
                        R.drawable.ic_circle_pause_button_dark
                    } else {
                        R.drawable.ic_circle_play_button_dark
                    }
                )
                binding.playerView.setIsPlaying(state.isPlaying)
            }

            is PlaybackState.Playing -> binding.playerView.updateProgress(
                state.progress,
                state.duration
            )

            // A stop from the service resets the player view, hides the player area and resets the
            // player view model.
            PlaybackState.Stopped -> resetPlayer()
            is PlaybackState.Downloading -> binding.playerView.showDownloading()
        }
    }

    /**
     * All three areas go through here: their corners are rounded, they get 97% opacity, and they
     * blur the activity's container view.
     */
    private fun blurView(bottomBlurView: BlurView) {
        bottomBlurView.apply {
            clipRoundCornersRes(R.dimen.rendator_round_corner)
            alpha = 0.97f
            val container = (activity as ContainerView).container
            BlurHelper.createBlurController(this, container)
        }
    }

    /**
     * Any player error also resets the player, hiding its area.
     */
    private fun showErrorToast(message: String) {
        Toast.makeText(binding.root.context, message, Toast.LENGTH_SHORT).show()
        resetPlayer()
    }

    /**
     * The play button acts as a toggle. While downloading it cancels by resetting the view model,
     * and while playing it stops. Otherwise it shows the player area and plays the item's audio
     * with the stored repeat setting. When getAudioUri returns null, the area is shown but no
     * command is sent. With no bound service, isPlaying reads as not playing and the play command
     * is dropped.
     */
    private fun startPlayingDhikr(item: DhikrItem) {
        when {
            playerViewModel.isBusy() -> {
                Logger.debug("downloading")
                playerViewModel.reset()
            }

            playerService?.isPlaying() == true -> {
                Logger.debug("playing")
                sendPlayerCommand(PlayerCommand.Stop)
            }

            else -> {
                Logger.debug("not playing")
                setPlayerAreaVisibility(View.VISIBLE)
                val audioUri = playerViewModel.getAudioUri(item) ?: return
                sendPlayerCommand(
                    PlayerCommand.Play(
                        audioUri,
                        repeat = playerViewModel.isAutoPlayEnabled()
                    )
                )
            }
        }
    }

    private fun showShareScreen(item: DhikrItem) {
        RendaTorShareFragment.newInstance(
            arabicName = item.arabic,
            localizedName = null,
            localizedMeaning = item.translation,
            wallpaper = dhikrViewModel.getWallpaperName(),
            mode = RendaTorShareFragment.Mode.DHIKR
        ).also {
            // Replaces the parent's inner container and adds the share screen to the back stack
            // under its class name, so back returns here.
            requireParentFragment().childFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                .replace(R.id.fragmentContainerInner, it)
                .addToBackStack(it::class.java.name)
                .commit()
        }
    }

    /**
     * Builds a numeric goal editor in code: at most 8 digits and only 0-9 accepted, so the value
     * always fits a Long. It is prefilled with the current goal, and saving writes the parsed
     * value through updateCounter.
     */
    private fun showGoalDialogFrom(item: DhikrItem) {
        val text = EditText(binding.root.context).apply {
            filters = arrayOf(InputFilter.LengthFilter(8))
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            imeOptions = EditorInfo.IME_ACTION_DONE
            keyListener = DigitsKeyListener.getInstance("0123456789")
            gravity = Gravity.CENTER
            minWidth = 50.0.dpToPx()
            setText(item.dailyGoal.toString())
            requestFocus()
        }
        val layout = FrameLayout(binding.root.context).apply {
            setPadding(14.0.dpToPx(), 0, 14.0.dpToPx(), 0)
            addView(text)
        }
        (text.layoutParams as FrameLayout.LayoutParams).let {
            it.gravity = Gravity.CENTER
            it.width = FrameLayout.LayoutParams.WRAP_CONTENT
            text.layoutParams = it
        }
        val alertDialog = AlertDialog.Builder(binding.root.context, R.style.AppTheme_AlertDialog)
            .setMessage(R.string.daily_goal)
            .setView(layout)
            .setCancelable(true)
            .setPositiveButton(R.string.save) { di, _ ->
                dhikrViewModel.updateCounter(item.dhikrId, text.text.toString().toLong())
                di.dismiss()
            }
            .setNegativeButton(R.string.negativeButtonText) { dialog, _ ->
                dialog.dismiss()
            }
            .setOnDismissListener {
                // Returns focus to the clicker 50 ms after closing, through _binding, because the
                // view may be destroyed by then.
                binding.clicker.postDelayed({
                    _binding?.clicker?.requestFocus()
                }, 50)
            }
            .show()
        alertDialog.window?.setLayout(250.0.dpToPx(), 192.0.dpToPx())
        val message = alertDialog.findViewById<TextView>(android.R.id.message) as TextView
        message.gravity = Gravity.CENTER_HORIZONTAL
        // Opens the keyboard after 125 ms, once the dialog window has been laid out.
        text.postDelayed({
            AppUtils.showKeyboard(text.context, text)
        }, 125)
        val positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
        (positiveButton.parent as? LinearLayout)?.apply {
            gravity = Gravity.CENTER_HORIZONTAL
            getChildAt(1)?.visibility = View.GONE
        }
        text.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Save is enabled only for a positive number without leading zeros: "0", "007"
                    // and empty text disable it. The check runs only after an edit, so the
                    // prefilled goal starts enabled.
                    val isChanged = s != null
                            && s.isNotBlank()
                            && Regex("^[1-9][0-9]*$").matches(s)

                    positiveButton.isEnabled = isChanged
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            }
        )
        // Done or Enter saves when the value is valid; while it is invalid the action is consumed,
        // so nothing else reacts to it.
        text.setOnEditorActionListener { _, actionId, _ ->
            val isDone = actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE
            if (isDone && positiveButton.isEnabled) {
                positiveButton.performClick()
            }
            return@setOnEditorActionListener !positiveButton.isEnabled
        }
    }

    /**
     * delta is negative because the caller only animates drops, e.g. 990 left after 1000 shows
     * "-10". The floating label is placed once, on the baseline and to the right of the remaining
     * amount. It then runs three chained stages: after 600 ms it fades to 0.92 while rising 54 dp
     * over 550 ms; it reaches full opacity while dropping 4 dp in 100 ms; after another 500 ms it
     * fades out while rising 4 dp over 400 ms. The final stage clears the animating guard.
     */
    private fun animateCounterIncrement(newText: String, leftAmount: Long, current: Long) {
        animateTextSwap(newText, binding.jamaatAimAmount)
        val delta = leftAmount - current
        if (floatingDiffView == null) {
            floatingDiffView = TextView(binding.root.context).apply {
                id = View.generateViewId()
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
                setFont(R.font.roboto_bold)
                val params = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    baselineToBaseline = R.id.jamaat_aim_amount
                    leftToRight = R.id.jamaat_aim_amount
                    topToTop = R.id.jamaat_aim_amount
                    if (delta < 0) {
                        rightMargin = 8.0.dpToPx()
                    }
                }
                binding.contentLayout.addView(this, params)
            }
        }
        floatingDiffView?.also { diffView ->
            diffView.text = AppUtils.formatNumberWithSeparators(delta.toString())
            diffView.setTextColor(
                ContextCompat.getColor(
                    diffView.context,
                    themeViewModel.themeFlow.value.jamaatAimTextColor
                )
            )
            diffView.alpha = 0f
            diffView.translationY = 0f
            diffView.animate()
                .setStartDelay(600)
                .setDuration(550)
                .alpha(0.92f)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        animating = true
                    }

                    override fun onAnimationEnd(animation: Animator) {
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })
                .translationY((-54.0f).dpToPxFloat())
                .withEndAction {
                    diffView.animate()
                        .setStartDelay(0)
                        .setDuration(100)
                        .alpha(1f)
                        .translationYBy(4.0f.dpToPxFloat())
                        .withEndAction {
                            diffView.animate()
                                .setStartDelay(500)
                                .setDuration(400)
                                .alpha(0f)
                                .translationYBy((-4.0f).dpToPxFloat())
                                .withEndAction {
                                    cancelCounterAnimation()
                                }

                        }

                }

        }
    }

    /**
     * Fades the old text out over 200 ms, swaps the text when that ends, then fades the new text
     * in over 200 ms; clearing first cancels any swap in progress.
     */
    private fun animateTextSwap(newText: String, jamaatAimAmount: TextView) {
        val fadeInAnimation = AlphaAnimation(0f, 1f).apply {
            duration = 200
        }
        val fadeOutAnimation = AlphaAnimation(1f, 0f).apply {
            duration = 200
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    jamaatAimAmount.text = newText
                    jamaatAimAmount.startAnimation(fadeInAnimation)
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })
        }
        jamaatAimAmount.clearAnimation()
        jamaatAimAmount.startAnimation(fadeOutAnimation)
    }

    /**
     * Resolves every color from the theme's resource ids. The top and player areas share the
     * top-area backgrounds, and each blur area also gets a non-blur fallback background.
     */
    private fun bindTheme(theme: DhikrTheme) {
        binding.apply {
            val context = root.context
            val todayTint = ContextCompat.getColor(context, theme.todayColor)
            val todayTintState = ContextCompat.getColorStateList(context, theme.todayColor)
            val textTintState = ContextCompat.getColorStateList(context, theme.textColor)
            counterView.setTextColor(todayTint)
            val countTint = ContextCompat.getColor(context, theme.countColor)
            todayAmount.setTextColor(countTint)
            totalAmount.setTextColor(countTint)
            todayAimAmount.setTextColor(countTint)
            todayAimAmountProgress.apply {
                setIndicatorColor(ContextCompat.getColor(context, theme.progressTintColor))
                trackColor =
                    ContextCompat.getColor(context, theme.progressTrackTintColor)
            }
            completedText.setTextColor(textTintState)
            completedTextDescription.setTextColor(textTintState)
            usersTotal.setTextColor(todayTint)
            ImageViewCompat.setImageTintList(usersTotalIcon, todayTintState)
            jamaatAimAmount.setTextColor(
                ContextCompat.getColor(
                    context,
                    theme.jamaatAimTextColor
                )
            )
            ImageViewCompat.setImageTintList(contextButton, todayTintState)
            ImageViewCompat.setImageTintList(infoButton, todayTintState)
            ImageViewCompat.setImageTintList(playButton, textTintState)
            BlurHelper.setBlurBackground(
                topArea,
                theme.topAreaBackground,
                theme.topAreaBackgroundNonBlur
            )
            BlurHelper.setBlurBackground(
                playerArea,
                theme.topAreaBackground,
                theme.topAreaBackgroundNonBlur
            )
            BlurHelper.setBlurBackground(
                bottomArea,
                theme.bottomAreaBackground,
                theme.bottomAreaBackgroundNonBlur
            )

            playerView.applyColorTheme(theme)
        }
    }

    /**
     * Does nothing while detached; otherwise it marks the bind as requested regardless of what
     * bindService returns.
     */
    private fun bindPlayerService() {
        Logger.debug("bindService")
        context?.let {
            it.bindService(
                Intent(it, PlayerService::class.java),
                serviceConnection,
                Context.BIND_AUTO_CREATE
            )
            bindRequested = true
        }
    }

    /**
     * Unregisters this client through the service messenger while the binder is still known, then
     * clears the local state and unbinds. It runs when either flag is set, so a bind that never
     * connected is still released.
     */
    private fun unbindPlayerService() {
        if (serviceBound || bindRequested) {
            bindRequested = false
            Logger.debug("unbindService: $playerService, $context")
            playerService?.getMessenger()?.let {
                try {
                    val msg = Message.obtain(null, PlayerService.MSG_UNREGISTER_CLIENT)
                    msg.replyTo = messenger
                    it.send(msg)
                } catch (e: RemoteException) {
                    Logger.error(e)
                }
            }
            serviceBound = false
            playerService = null
            context?.unbindService(serviceConnection)
        }
    }

    /**
     * Only a PlayerBinder is accepted. The stored speed is pushed to it and this fragment
     * registers as a client before serviceBound is set.
     */
    private val serviceConnection: ServiceConnection = object : ServiceConnection {

        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            Logger.debug("onServiceConnected: $service")
            // Only a PlayerBinder is accepted. For any other binder, serviceBound stays false.
            if (service is PlayerBinder) {
                playerService = service
                playerService?.setSpeed(playerViewModel.getSpeed())
                try {
                    val msg = Message.obtain(null, PlayerService.MSG_REGISTER_CLIENT)
                    msg.replyTo = messenger
                    playerService?.getMessenger()?.send(msg)
                } catch (e: RemoteException) {
                    Logger.error(e)
                }
                serviceBound = true
            }
        }

        // Drops the binder; commands sent afterwards are silently skipped until a new connection.
        override fun onServiceDisconnected(name: ComponentName) {
            Logger.debug("onServiceDisconnected: $name")
            playerService = null
            serviceBound = false
        }
    }

    /**
     * Turns service events into player view model updates, which reach the UI through
     * handlePlayerState. Messages after the view is gone are ignored, and so are objects that are
     * not PlayerEvent or event types with no case here.
     */
    private inner class ServiceMessageHandler : Handler() {
        override fun handleMessage(msg: Message) {
            val data = msg.obj
            Logger.debug("Received from service: $data")
            if (_binding == null) return
            when (val event = data as? PlayerService.PlayerEvent) {
                is PlayerService.PlayerEvent.PlayPause -> {
                    playerViewModel.setPlaying(event.isPlaying)
                }

                is PlayerService.PlayerEvent.Progress -> {
                    playerViewModel.setPosition(event.progress, event.duration)
                }

                PlayerService.PlayerEvent.Stopped -> {
                    playerViewModel.reset()
                }

                is PlayerService.PlayerEvent.Error -> {
                    playerViewModel.setError(event.message)
                }

                else -> {}
            }
        }
    }

    /**
     * The command travels as the message obj under MSG_COMMAND_DATA; with no binder or messenger,
     * nothing is sent.
     */
    private fun sendPlayerCommand(data: PlayerCommand) {
        Logger.debug("sendMessage: $serviceBound, data: $data")
        playerService?.getMessenger()?.send(Message.obtain(null, PlayerService.MSG_COMMAND_DATA, data))
    }

    /**
     * Animates the player area's appearance on the content layout with a 250 ms bounds change plus
     * fade-through. The two time labels are excluded from the bounds transition.
     */
    private fun setPlayerAreaVisibility(visibility: Int) {
        ConstraintSet().apply {
            clone(binding.contentLayout)
            setVisibility(R.id.playerArea, visibility)
            val set = TransitionSet().apply {
                interpolator = AccelerateDecelerateInterpolator()
                duration = 250.toLong()
            }
            set.addTransition(
                androidx.transition.ChangeBounds().apply {
                    binding.playerView.findViewById<View?>(R.id.leftTime)?.let {
                        excludeTarget(it, true)
                    }
                    binding.playerView.findViewById<View?>(R.id.currentTime)?.let {
                        excludeTarget(it, true)
                    }
                }
            )
            set.addTransition(MaterialFadeThrough())
            TransitionManager.beginDelayedTransition(binding.root, set)
            applyTo(binding.contentLayout)
        }
    }

    /**
     * Returns the player view to its idle look with the stored repeat setting, hides the area, and
     * resets the player state.
     */
    private fun resetPlayer() {
        binding.playerView.reset(playerViewModel.isAutoPlayEnabled())
        setPlayerAreaVisibility(View.GONE)
        playerViewModel.reset()
    }
}
