/*
 * Overlays a RecyclerView with a draggable bar, a handle and a bubble that shows text for the item
 * under the finger. FastScrollerAttacher sets it up: setRecyclerView, then attach, which links the
 * list, enables the view and inflates the child views. startTouch and forwardTouchEvent feed each
 * touch to the bar's listener. That listener publishes whether the touch lies within the bar's
 * horizontal span, which swaps enabled and disabled drawables, and for touches on the bar it moves
 * the handle and refreshes the bubble text. getBubbleValue ends a drag: it fades both views out
 * and returns the bubble's number.
 */
package com.beltero.android.sajde.quran.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.functions.Consumer
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import timber.log.Timber
import peldetec.ScrollbarFader
import peldetec.ViewFader
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

class FastScroller : FrameLayout {

    /**
     * Inflation from XML uses defStyle 0.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Assigned only in inflateLayout, so showBubble, hideBubble and getBubbleValue need that call
     * first.
     */
    private lateinit var bubbleAnimator: ViewFader
    /**
     * Null until inflateLayout, so handle fades requested earlier do nothing.
     */
    private var handleAnimator: ScrollbarFader? = null
    /**
     * Filled by loadDrawables, which runs in bindVisibility and again at the start of every touch.
     */
    private lateinit var bubbleEnabledDrawable: Drawable
    private lateinit var bubbleDisabledDrawable: Drawable
    private lateinit var barEnabledDrawable: Drawable
    private lateinit var barDisabledDrawable: Drawable
    private var bubbleView: TextView? = null
    private var handleView: ImageView? = null
    private var barView: View? = null
    /**
     * Size recorded by onSizeChanged; these private fields, not the View getters, drive the
     * positioning math, and they stay 0 until the first size change.
     */
    private var height: Int = 0
    private var width: Int = 0
    private var items: MutableList<Any> = ArrayList()
    private var fastScrollEnabled = true

    /**
     * Starts true, so getBubbleValue before any touch still reads the bubble, and the first
     * subscriber applies the enabled drawables at once.
     */
    private var touchingSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(true)
    private var disposables: CompositeDisposable = CompositeDisposable()

    private fun showBubble() {
        if (fastScrollEnabled) bubbleAnimator.fadeIn()
    }

    private fun showHandle() {
        handleAnimator?.fadeIn()
    }

    /**
     * The handle follows the finger's rawY, taken relative to this view's top on screen, and the
     * same position picks the item index that the bubble shows.
     */
    private fun updateByTouch(rawY: Float) {
        // getLocationOnScreen fills [x, y], so index 1 is this view's top; rawY 500 with top 120
        // gives y 380.
        val y = rawY - IntArray(2).also { getLocationOnScreen(it) }[1]
        setBubbleAndHandlePosition(y)
        val targetPos = indexForPosition(y)
        updateBubbleText(targetPos)
    }

    private fun updateBubbleText(index: Int) {
        // Does nothing before inflation.
        if (bubbleView == null || !fastScrollEnabled)
            return
        // A null text from the creator hides the bubble rather than showing stale text.
        bubbleTextCreator.getBubbleText(index)?.let {
            bubbleView?.visibility = View.VISIBLE
            bubbleView?.text = AppUtils.toArabicDigits(it, false)
        } ?: run {
            bubbleView?.visibility = View.GONE
        }
    }

    private fun setBubbleAndHandlePosition(y: Float) {
        val handleHeight = handleView?.height ?: 0
        // Centres the handle on the finger, clamped to the track: with height 1000 and handle 60,
        // y 20 gives -10, so 0, and y 990 gives 960, so 940.
        handleView?.y =
            FastScroller.clamp(0, height - handleHeight, (y - handleHeight / 2).toInt()).toFloat()
        // The bubble stays centred in the view whatever y is; max(0, …) keeps it from going
        // negative when it is larger than the view.
        bubbleView?.let {
            it.y = Math.max(0, (height - it.height) / 2).toFloat()
            it.x = Math.max(0, (width - it.width) / 2).toFloat()
        }
    }

    private lateinit var bubbleTextCreator: BubbleTextCreator

    private fun indexForPosition(y: Float): Int {
        // Without an adapter the count is 0, so the end and middle branches return -1 and the top
        // branch returns 0.
        val itemCount = if (recyclerView != null && recyclerView!!.adapter != null)
            recyclerView?.adapter!!.itemCount else 0
        val handleHeightHalf = handleView?.height?.div(2) ?: 0
        // Touches within half a handle of either end snap to the first or last item.
        if (y <= handleHeightHalf)
            return 0
        if (height - y <= handleHeightHalf)
            return itemCount - 1
        // Maps y over the track minus half a handle at each end: height 1000, handle 60, y 515
        // gives 485/940 ≈ 0.516, and 114 items gives index 58.
        val proportion = (y - handleHeightHalf) / (height - handleHeightHalf * 2)
        return FastScroller.clamp(0, itemCount - 1, (itemCount * proportion).toInt())
    }

    private fun hideBubble() {
        bubbleAnimator.fadeOut()
    }

    private fun hideHandle() {
        handleAnimator?.fadeOut()
    }

    /**
     * Guards against running twice, since the init block and inflateLayout both call initialize.
     */
    private var initialized = false
    private fun initialize() {
        if (initialized) {
            return
        }
        initialized = true
        clipChildren = false
        // Starts hidden; isShowing reports this visibility.
        visibility = INVISIBLE
    }

    private fun loadDrawables() {
        bubbleEnabledDrawable =
            ContextCompat.getDrawable(context, R.drawable.fast_scroller_bubble_enabled_white)!!
        bubbleDisabledDrawable =
            ContextCompat.getDrawable(context, R.drawable.fast_scroller_bubble_disabled_white)!!
        barEnabledDrawable =
            ContextCompat.getDrawable(context, R.drawable.quran_fast_scroll_bar_enabled_white)!!
        barDisabledDrawable =
            ContextCompat.getDrawable(context, R.drawable.quran_fast_scroll_bar_disabled_white)!!
    }

    private fun bindVisibility() {
        loadDrawables()
        // Returning false leaves the event unconsumed; each event of a drag reaches this listener
        // through forwardTouchEvent.
        barView?.setOnTouchListener { _, event ->
            val touchingBar = isTouchOnBar(event)
            touchingSubject.onNext(touchingBar)
            // Touches outside the bar's span publish false and leave the handle and bubble where
            // they are.
            if (touchingBar)
                updateByTouch(event.rawY)
            false
        }
        // distinctUntilChanged swaps the backgrounds only when the touching state flips; errors go
        // to ErrorLogger.
        touchingSubject.distinctUntilChanged().subscribe(Consumer<Boolean> { touching ->
            barView?.background = if (touching) barEnabledDrawable else barDisabledDrawable
            bubbleView?.background = if (touching) bubbleEnabledDrawable else bubbleDisabledDrawable
        }, Consumer<Throwable> { ErrorLogger(it) }).let {
            disposables.add(it)
        }
    }

    /**
     * Tests only the horizontal position, comparing the event's x with the bar's left edge and
     * width.
     */
    fun isTouchOnBar(event: MotionEvent) : Boolean {
        val x = barView?.x?.toInt() ?: 0
        return event.x.toInt() >= x && event.x.toInt() <= x + (barView?.width ?: 0)
    }

    val isShowing: Boolean
        get() = visibility == VISIBLE


    /**
     * Stops the background-swapping subscription; FastScrollerAttacher.detach calls this.
     */
    fun disposeSubscriptions() {
        if (!disposables.isDisposed)
            disposables.dispose()
    }

    fun forwardTouchEvent(event: MotionEvent) {
        barView?.dispatchTouchEvent(event)
    }

    /**
     * A non-null bubble means inflation has already happened, so repeat calls return early.
     */
    fun inflateLayout() {
        if (bubbleView != null)
            return
        LayoutInflater.from(context).inflate(R.layout.quran_fast_scroller_layout, this, true)
        bubbleView = findViewById<TextView>(R.id.fast_scroller_bubble)?.apply {
            visibility = View.INVISIBLE
        }
        handleView = findViewById(R.id.fast_scroller_handle)
        barView = findViewById(R.id.fast_scroller_bar)
        bubbleAnimator =
            ViewFader(bubbleView, FastScroller.startDelay, FastScroller.fadeDuration)
        // Needs the bar and handle to exist in the inflated layout, or the !! throws.
        handleAnimator = ScrollbarFader(
            this, barView!!, handleView!!, FastScroller.startDelay, FastScroller.fadeDuration
        )
        // Reapplies a colour that was set before inflation; 0 means none was set.
        if (bubbleColor != 0)
            setBubbleAndHandleColor(bubbleColor)
        initialize()
        bindVisibility()
    }

    /**
     * Begins a gesture: reloads the drawables, fades in, positions the handle and bubble, then
     * forwards the event so the bar listener also records the touch state.
     */
    fun startTouch(event: MotionEvent) {
        loadDrawables()
        showHandle()
        showBubble()
        updateByTouch(event.rawY)
        forwardTouchEvent(event)
    }

    private var bubbleColor: Int = 0
    fun setBubbleAndHandleColor(color: Int) {
        // The colour is saved even before inflation so inflateLayout can apply it later.
        bubbleColor = color
        if (bubbleView != null) {
            (ResourcesCompat.getDrawable(
                resources,
                R.drawable.fast_scroller_bubble,
                null
            ) as GradientDrawable).let {
                it.setColor(color)
                bubbleView?.background = it
            }
        }
        if (handleView != null) {
            // Reaches the state list's entry 0 by reflection; any lookup, invoke or cast failure
            // lands in the catch and leaves the handle image unchanged.
            try {
                (ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.fast_scroller_handle,
                    null
                ) as StateListDrawable).let {
                    val unselected =
                        StateListDrawable::class.java.getMethod("getStateDrawable", Int::class.java)
                            .invoke(it, 0) as GradientDrawable
                    unselected.setColor(color)
                    handleView?.setImageDrawable(it)
                }
            } catch (e: Exception) {
                Timber.tag("Exception while setting Bubble and Handle Color")
            }
        }
    }

    fun setBubbleTextCreator(creator: BubbleTextCreator) {
        bubbleTextCreator = creator
    }

    private var recyclerView: RecyclerView? = null
    private var layoutManager: RecyclerView.LayoutManager? = null

    /**
     * The layout listener keeps the cached layoutManager current, and an adapter that implements
     * BubbleTextCreator becomes the text source; otherwise setBubbleTextCreator must be called
     * before any touch.
     */
    fun attachRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        recyclerView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            this.recyclerView?.layoutManager?.let { this.layoutManager = it }
        }
        if (recyclerView.adapter is BubbleTextCreator)
            setBubbleTextCreator((recyclerView.adapter as BubbleTextCreator?)!!)
        val adapter = recyclerView.adapter
        this.recyclerView?.viewTreeObserver?.addOnPreDrawListener(
            object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // One-shot: the listener removes itself on the first pre-draw, so the handle
                    // is placed from the scroll offset only once.
                    this@FastScroller.recyclerView?.viewTreeObserver?.removeOnPreDrawListener(
                        this
                    )
                    // Skipped before inflation, or while the handle is selected.
                    if (bubbleView == null || handleView != null && handleView!!.isSelected)
                        return true
                    // Offset divided by range minus height: offset 300, range 2300 and height 1000
                    // give 0.23, so position 230.
                    val proportion =
                        ((this@FastScroller.recyclerView?.computeVerticalScrollOffset()
                            ?: 0).toFloat() / (this@FastScroller.computeVerticalScrollRange().toFloat() - this@FastScroller.getHeight().toFloat()))
                    setBubbleAndHandlePosition(this@FastScroller.getHeight() * proportion)
                    return true
                }
            })
    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)
        height = h
        width = w
    }

    /**
     * Fades both views out, then parses the bubble text only if the last touch was on the bar;
     * unparsable or absent text gives -1.
     */
    fun getBubbleValue(): Int {
        hideHandle()
        hideBubble()
        return if (touchingSubject.value as Boolean) {
            try {
                bubbleView!!.text?.toString()?.toInt() ?: -1
            } catch (ignored: Exception) {
                -1
            }
        } else -1
    }

    /**
     * The enabled state also drives the handle fade.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (enabled)
            showHandle()
        else
            hideHandle()
    }

    /**
     * Supplies the bubble text for an adapter position; returning null hides the bubble.
     */
    interface BubbleTextCreator {
        fun getBubbleText(position: Int): String?
    }

    /**
     * Lifecycle helper: call setRecyclerView, then attach, and call detach when done.
     */
    class FastScrollerAttacher {

        private var recyclerView: RecyclerView? = null

        var fastScroller: FastScroller? = null
            private set

        fun isTouchOnScrollbar(event: MotionEvent) : Boolean {
            // Gives false when no scroller is attached.
            return fastScroller?.let { return it.isTouchOnBar(event) } ?: false
        }

        fun setRecyclerView(recyclerView: RecyclerView) {
            this.recyclerView = recyclerView
        }

        /**
         * Disposes the scroller's subscription and clears both references.
         */
        fun detach(recyclerView: RecyclerView) {
            fastScroller?.disposeSubscriptions()
            fastScroller = null
            this.recyclerView = null
        }

        fun attach(fastScroller: FastScroller) {
            // attach throws unless setRecyclerView ran first.
            if (recyclerView == null) {
                throw IllegalStateException("RecyclerView cannot be null. Setup FastScroller after the Adapter has been added to the RecyclerView.")
            }
            this.fastScroller = fastScroller
            // Links the list before enabling and inflating; at that point handleAnimator is still
            // null, so setEnabled(true) causes no fade.
            fastScroller.attachRecyclerView(recyclerView!!)
            this.fastScroller?.setEnabled(true)
            this.fastScroller?.inflateLayout()
        }
    }

    constructor(context: Context) : super(context)

    companion object {
        // Applies the lower bound first, so when max is below min the result is max: clamp(0, -1,
        // 5) gives -1.
        private fun clampInRange(min: Int, max: Int, n: Int): Int {
            return Math.min(Math.max(min, n), max)
        }

        fun clamp(min: Int, max: Int, n: Int) =
            clampInRange(min, max, n)

        // Delay and duration passed to both faders.
        private const val startDelay: Long = 0
        private const val fadeDuration: Long = 300
    }

    /**
     * Runs after the property initializers above it, so initialized is already false; it runs for
     * every constructor.
     */
    init {
        initialize()
    }
}
