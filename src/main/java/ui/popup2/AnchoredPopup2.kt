/*
 * Shows a popup inside an Activity's own view tree rather than in a separate window. buildView
 * inflates a full-screen root holding a frame with scroller, container and arrow views, puts the
 * caller's content view in the container, and adds the root to the first child of the Activity
 * content view. Before the first draw, a one-shot pre-draw listener reads the anchor's window
 * position, sizes and places the content and arrow from alignMode, arrowDirection, offsets and
 * system-bar insets, and then starts the show animation. When the content view attaches, the popup
 * is marked shown and click and back-key listeners are installed on the root. dismiss plays a hide
 * animation and then posts the root's removal. Screen size, insets and anchor coordinates live in
 * fields shared by the layout, pivot and animation code, so computeLayout has to run before the
 * pivots are read.
 */
package ui.popup2

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.LayoutRes
import androidx.core.graphics.Insets
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.views.popup.PopupContainerLinearLayout
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Shows popups.
 * This popup attaches its content to the content view of the Activity it was created with,
 * so it is only visible on that Activity.
 */
open class AnchoredPopup2(context: Context, @LayoutRes layoutResId: Int) {
    /**
     * Set once in init; only an Activity context gives the popup a contentRoot, a screen size and
     * inset tracking.
     */
    private var context: Context? = null

    /**
     * Layout of the popup frame; buildView looks up the popup_container, scroller and arrow views
     * inside it.
     */
    @LayoutRes
    private var layoutResId: Int = 0
    private var arrowView: ImageView? = null


    /**
     * Built lazily and cached, so the scale pivot computed on the first show is reused on later
     * shows.
     */
    private var showAnimation: AnimationSet? = null
    /**
     * Cached like showAnimation, so its pivot is fixed by the first dismiss.
     */
    private var hideAnimation: AnimationSet? = null
    /**
     * First child of the Activity's android.R.id.content; the popup root is added to and removed
     * from this group, and its message queue runs the deferred removal.
     */
    private var contentRoot: ViewGroup? = null
    private var anchorView: View? = null

    @LayoutRes
    private var contentLayoutId = 0
    /**
     * The caller's view, placed in containerLayout; its attach and detach drive the shown state
     * through attachListener.
     */
    private var contentView: View? = null


    /* insets to value to adjust Popup Layout params */
    private var insetLeft = 0
    private var insetRight = 0
    /**
     * The bottom inset also lifts the arrow in updatePopupY and is stored as a tag on the root
     * view.
     */
    private var insetBottom = 0


    /* for popup move X and Y attribute  */
    private var offsetX = 0
    /**
     * Added to the horizontal and vertical positions, the pivots and the arrow and scroller
     * margins; both start at 0.
     */
    private var offsetY = 0
    /**
     * The anchor's top-left corner in window coordinates, refreshed by computeLayout; anchorY is
     * clamped to screenHeight.
     */
    private var anchorX = 0
    private var anchorY = 0
    /**
     * Arrow position targets; popupX is recomputed only in alignMode 0 and popupY only for arrow
     * directions 1 and 4, otherwise the last value (initially 0) is reused.
     */
    private var popupX = 0f
    private var popupY = 0f



    private var scrollerView: ViewGroup? = null

    private var popupRootView: View? = null

    private var popupContentView: View? = null

    private var containerLayout: PopupContainerLinearLayout? = null


    /**
     * Screen size from AppUtils.getScreenSize; it stays -1 when the context is not an Activity,
     * and it sizes the popup root in buildView.
     */
    private var screenWidth = -1
    private var screenHeight = -1


    /**
     * Registered on the content view in buildView and removed in removeViews.
     */
    private val attachListener = AttachListener()

    private inner class AttachListener : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            // Attaching marks the popup live so dismiss no longer returns early, and installs the
            // dismiss listeners only once the view is in the window.
            dismissed = false
            setupListeners()
            onShown()
        }

        override fun onViewDetachedFromWindow(v: View) {
            onHidden()
        }
    }


    /**
     * WRAP_CONTENT here means computeLayout replaces it with the content view's laid-out width;
     * contentHeight is recomputed on every layout as the smaller of the content height and the
     * space above the anchor.
     */
    private var contentWidth = ViewGroup.LayoutParams.WRAP_CONTENT
    private var wrapContentWidth = true
    private var contentHeight = ViewGroup.LayoutParams.WRAP_CONTENT

    /* 0 centers on the anchor, 1 ends at its left edge, 2 starts at its right edge,
       4 aligns the right edges, any other value aligns the left edges */
    private var alignMode = 1
    /**
     * 2 and 3 use the grow_from_top and shrink_from_top resources; other values use the
     * pivot-based scale set, and only 1 and 4 change the arrow and scroller layout and popupY.
     */
    private var arrowDirection = 2


    /**
     * A constant true, so the anchored side of every branch below is the one taken.
     */
    private val isAnchored = true
    /**
     * Starts true, so dismiss does nothing until the content view has been attached.
     */
    private var dismissed = true
    private var dismissOnBackKey = true
    private var dismissOnTouch = true


    /**
     * Uses the default popup_box frame layout.
     */
    constructor(context: Context) : this(context, R.layout.popup_box)

    init {
        this.context = context
        this.layoutResId = layoutResId
        // Runs during construction, so the screen size and contentRoot come from the context given
        // here.
        attachToActivity()
    }


    /**
     * Scales from the popup_animation_from_scale dimen to 1.01 about the pivot while fading in
     * over 200 ms; startShowAnimation then settles the overshoot back to 1.
     */
    private fun createShowAnimation(): AnimationSet? {
        if (showAnimation == null) {
            val fromScale =getStartScale()
            val scale = ScaleAnimation(fromScale,1.01f, fromScale ,1.01f,
                Animation.ABSOLUTE, pivotX.toFloat(),
                Animation.ABSOLUTE, pivotY.toFloat())
            val alpha = AlphaAnimation(0f,1f)
            showAnimation = createAnimationSet(
                scale = scale,
                alpha = alpha, 200)
        }
        return showAnimation
    }


    fun isDismissed(): Boolean {
        return dismissed
    }

    /**
     * Called when the popup content is attached to the window
     * Override this to do some action
     */
    protected open fun onShown() {}

    /**
     * Called when popup is hidden from container Layout
     * Override this to do some action
     */
    protected open fun onHidden() {}

    /**
     * Called when popup is dismissed
     * Override this to do some action
     */
    protected open fun onDismissed() {
    }

    /**
     * Called when Popup content view is created, Override this to do customization of content view.
     */
    protected open fun onContentCreated(contentView: View) {
    }

    /**
     * Returns current screen width
     */
    protected fun currentScreenWidth(): Int {
        // Returns -1 if the context was not an Activity.
        return screenWidth
    }



    fun setAnchorView(anchorView: View) {
        this.anchorView = anchorView
    }


    fun setContentLayoutId(@LayoutRes layoutId: Int) {
        contentLayoutId = layoutId
        // Clearing the old view makes buildView inflate a new one from this id.
        contentView = null
    }

    fun setContentHeight(height: Int) {
        contentHeight = height
    }


    /**
     * Sets the popup alignment mode
     */
    fun setAlignMode(align: Int) {
        alignMode = align
    }

    /**
     * Sets the popup arrow position.
     */
    fun setArrowDirection(direction: Int) {
        arrowDirection = direction
    }


    fun setContentWidth(width: Int) {
        this.contentWidth = width
        // Passing WRAP_CONTENT lets computeLayout use the measured width; any other value is used
        // as given.
        wrapContentWidth = width == ViewGroup.LayoutParams.WRAP_CONTENT
    }




    private fun attachToActivity() {
        val activity = context as? Activity
        if (activity != null) {
            val content = activity.findViewById<View>(android.R.id.content) as? ViewGroup
            // Popup views go into the first child of the content frame, not the frame itself; if
            // that child is not a ViewGroup, contentRoot stays null and buildView adds nothing.
            contentRoot = content?.getChildAt(0) as? ViewGroup
            val size = AppUtils.getScreenSize(activity)
            screenWidth = size[0]
            screenHeight = size[1]
            // below API 30 the insets are tracked through a listener on the decor view
            if (Build.VERSION.SDK_INT < 30) {
                // The default inset dispatch runs first so the decor view still applies insets,
                // then the system-bar insets are kept for positioning; on API 30 and above
                // computeLayout reads them directly instead.
                ViewCompat.setOnApplyWindowInsetsListener(activity.window.decorView) { _, insets ->
                    val applied = ViewCompat.onApplyWindowInsets(activity.window.decorView, insets)
                    storeInsets(applied.getInsets(WindowInsetsCompat.Type.systemBars()))
                    applied
                }
            }
        }
    }

    private fun clearListeners() {
        val v = popupRootView
        // Focus is dropped along with the listeners, so the back key no longer reaches this root
        // once dismissing starts.
        v?.clearFocus()
        v?.setOnClickListener(null)
        v?.setOnKeyListener(null)
    }

    private fun scheduleRemoval() {
        // Posting runs the removal on a later pass of the UI thread's message queue instead of
        // inside the onAnimationEnd callback.
        contentRoot?.post {  removeViews() }
    }

    private fun removeViews() {
        // The listener is detached before the root is removed, so this removal does not reach
        // AttachListener.
        contentView?.removeOnAttachStateChangeListener(attachListener)
        contentRoot?.removeView(popupRootView)
    }

    private fun storeInsets(p: Insets) {
        insetLeft = p.left
        insetRight = p.right
        insetBottom = p.bottom
        // The bottom inset is published as a tag on the root under POPUP_DELTA_HEIGHT.
        popupRootView?.setTag(R.id.POPUP_DELTA_HEIGHT, insetBottom)
    }




    private fun updatePopupX() {
        // Centers the arrow under the anchor: anchorX 100, anchor width 60, arrow width 20 and
        // offsetX 0 give 100 + (60 - 20) / 2 = 120.
        if (alignMode == 0) {
            popupX = ((if (isAnchored)anchorX else 0) +
                    ((if (isAnchored) (anchorView?.width ?: 0) else 0)
                            - (arrowView?.width ?: 0)) / 2 + offsetX).toFloat()
        }
        // Applied in every mode, so outside mode 0 the arrow gets the last popupX.
        arrowView?.x = popupX
    }


    private fun updatePopupY() {

        when (arrowDirection) {
            // Direction 1 starts from the arrow's current y: arrow y 500, anchor height 40, arrow
            // height 16 and offsetY 0 give 500 - 40 + 16 = 476.
            1 -> popupY =
                (if (isAnchored) (arrowView?.y ?: 0f) else 0f) - (anchorView?.height ?: 0) +
                        (arrowView?.height ?: 0) + offsetY
            4 -> popupY =
                ((if (isAnchored) (anchorView?.height ?: 0) else 0) + (if (isAnchored) (arrowView?.y ?: 0f) else 0f))
                    .toFloat() - (arrowView?.height ?: 0) + offsetY
        }
        // The bottom inset lifts the arrow; placeScroller adds the half pixel back before
        // rounding.
        arrowView?.y = popupY - insetBottom - 0.5f
    }


    /**
     * Reapplies the current layout params of [scrollerView].
     */
    private fun resetScrollerParams() {
        // Setting the same params object again requests a new layout of the scroller.
        val params = scrollerView?.layoutParams as? RelativeLayout.LayoutParams
        scrollerView?.setLayoutParams(params)
    }

    private fun adjustArrowLayout() {
        val arrowParams = arrowView?.getLayoutParams() as? RelativeLayout.LayoutParams
        val scrollerParams = scrollerView?.getLayoutParams() as? RelativeLayout.LayoutParams
        val height = context?.resources?.getDimensionPixelSize(R.dimen.popup_arrow_height) ?: 0
        when (arrowDirection) {
            // Clears the ABOVE rule (anchor 0) and pins the arrow's bottom to the scroller's
            // bottom; the negative margin of one arrow height pushes the arrow below the scroller,
            // and the scroller's matching bottom margin leaves room for it.
            1, 4 -> {
                arrowParams?.addRule(RelativeLayout.ABOVE, 0)
                arrowParams?.addRule(RelativeLayout.ALIGN_BOTTOM, scrollerView?.getId() ?: 0)
                arrowParams?.bottomMargin = -height + offsetY
                arrowView?.rotation = 0f
                scrollerParams?.bottomMargin = 0 +height + offsetY
                // -1 is RelativeLayout.TRUE, the value used for this rule without an anchor view.
                scrollerParams?.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1)
            }
        }
        // Only the arrow params are reassigned; the scroller params are changed in place.
        arrowView?.setLayoutParams(arrowParams)
    }

    private fun onClickDismiss(v: View) {
        dismiss()
    }

    private fun onKeyDismiss(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // Consumes only the back key; other keys fall through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss()
            return true
        }
        return false
    }


    private fun startShowAnimation() {

        // Directions 2 and 3 play the XML grow animation with no follow-up; other directions play
        // the cached scale set and then a 200 ms settle from 1.01 to 1 about the same pivot.
        val animation: Animation? = if (arrowDirection == 2 ||
            arrowDirection == 3) {
            //drop from top animation
            AnimationUtils.loadAnimation(context, R.anim.grow_from_top)
        } else {
            createShowAnimation()
        }

        if (arrowDirection != 2 && arrowDirection != 3) animation?.setAnimationListener(object : Animation.AnimationListener {


            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                popupContentView?.startAnimation(
                    ScaleAnimation(1.01f, 1f, 1.01f, 1f,
                        Animation.ABSOLUTE, pivotX.toFloat(),
                        Animation.ABSOLUTE, pivotY.toFloat())
                        .apply {
                            duration = 200
                            // fillAfter keeps the final scale of 1 after the settle ends.
                            fillAfter = true
                            setAnimationListener(EmptyAnimationListener)
                        }
                )

            }
        })
        popupContentView?.startAnimation(animation)
    }




    private val pivotX: Int
        get() {
            // Because isAnchored is true, every branch gives the anchor's horizontal center plus
            // offsetX; anchorX 100 and width 60 give 130.
            var x = 0
            if (alignMode == 0) {
                if (!isAnchored)
                    x = screenWidth / 2
                else x = anchorX + (anchorView?.width
                        ?.div(2) ?: 0)
            } else if (alignMode == 1 || alignMode == 2 || alignMode == 3 || alignMode == 4) {
                x = if (isAnchored)
                    anchorX + (anchorView?.width ?: 0) / 2
                else
                    0
            } else {
                x = if (isAnchored)
                    anchorX + (anchorView?.width ?: 0) / 2
                else
                    0
            }
            x += offsetX
            return x
        }

    private val pivotY: Int
        get() {
            var y = 0
            // Only direction 4 pivots at the anchor's bottom edge; the others use its top.
            if (arrowDirection == 0) {
                y = if (isAnchored)
                    anchorY
                else
                    screenHeight / 2
            } else if (arrowDirection == 4) {
                y = if (isAnchored)
                    anchorY + (anchorView?.height ?: 0)
                else
                    0
            } else {
                y = if (isAnchored)
                    anchorY
                else
                    0
            }
            y += offsetY
            return y
        }


    private fun computeLayout() {
        if (isAnchored) {
            // Reads the anchor's window position on each layout pass; a y beyond the screen is
            // clamped to screenHeight.
            val tempLocation = IntArray(2)
            anchorView?.getLocationInWindow(tempLocation)
            anchorX = tempLocation[0]
            anchorY = Math.min(tempLocation[1], screenHeight)
        }

        if (wrapContentWidth) {
            contentWidth = contentView?.getWidth() ?: 0
        }

        // Space above the anchor, less the arrow when it is visible; anchorY 800 with a 16 px
        // arrow leaves 784, so content 1000 px tall is cut to 784.
        val availableHeight = anchorY - if (arrowView?.visibility == View.VISIBLE) (arrowView?.height ?: 0) else 0
        contentHeight = if ((contentView?.height ?: 0) > availableHeight) availableHeight else contentView?.height ?: 0
        val activity = context as? Activity
        if (activity != null) {
            // Read on every layout so the insets are current on API 30 and above, where no
            // listener is installed.
            val insets: WindowInsetsCompat? = activity.window?.decorView?.let { ViewCompat.getRootWindowInsets(it) }
            if (insets != null) {
                storeInsets(insets.getInsets(WindowInsetsCompat.Type.systemBars()))
            }
        }

        // Turns the anchor-relative offset into a screen x, shifted by the difference between the
        // left and right system-bar insets.
        var contentX = computeHorizontalOffset(anchorView, alignMode, contentWidth, offsetX) + (if (isAnchored) anchorX else 0) - insetRight + insetLeft
        updatePopupX()
        updatePopupY()
        // Right overflow, for example: screenWidth 1080, contentWidth 600, anchorX 700, anchor
        // width 80 and mode 2 give contentX 780, ending at 1380; margin is 240, and since 1080 -
        // 240 = 840 clears the anchor's right edge at 780 and 240 < 700, the popup is centered at
        // 240.
        if (contentX + contentWidth > screenWidth) {
            val margin = (screenWidth - contentWidth) / 2

            if (screenWidth - margin > anchorX + (anchorView?.getWidth() ?: 0) && margin < anchorX) {
                contentX = margin
            } else if (anchorX + insetLeft - insetRight > screenWidth / 2) {
                contentX = screenWidth - contentWidth + insetLeft - insetRight
                if ((arrowView?.x ?: 0f).toInt() + (arrowView?.width ?: 0) > contentX + contentWidth) {
                    contentX += ((arrowView?.x ?: 0f).toInt() + (arrowView?.width ?: 0) - (contentX + contentWidth)
                            + (context?.resources?.getDimensionPixelSize(R.dimen.quran_popup_window_radius) ?: 0))
                }
            } else {
                // Otherwise the content shifts left by the screen width less the anchor width,
                // never below 0.
                contentX -= screenWidth -  (anchorView?.width ?: 0)
                contentX = max(contentX,0)
            }
        } else if (contentX < 0) {
            contentX = 0
        }

        // Top of the arrow; content taller than this cannot fit above it.
        val arrowTop = (arrowView?.y?.roundToInt() ?: 0) - (arrowView?.height ?: 0)
        if ((contentView?.height ?: 0) > arrowTop) {
            // The container is capped at arrowTop and placement is handed to its callback; when
            // the content fits, it is placed at once.
            containerLayout?.setCallback { placeScroller(contentX) }
            containerLayout?.maxHeight = arrowTop

        } else {
            placeScroller(contentX)
        }

        // Applies the computed width and height to the content view's existing params.
        contentView?.let {
            val contentParams = it.layoutParams
            contentParams.width = contentWidth
            contentParams.height = contentHeight
            it.layoutParams = contentParams
        }

    }

    private fun placeScroller(x: Int) {
        // The scroller's bottom meets the arrow: arrow y 475.5 becomes 476, and minus
        // contentHeight 300 gives y 176.
        val y = (if (isAnchored) ((arrowView?.y ?: 0f) + 0.5f).roundToInt() else screenHeight) - contentHeight
        moveScroller(x, y)

    }

    private fun moveScroller(x: Int, y: Int) {
        scrollerView?.x = x+.0f
        scrollerView?.y = y+.0f
    }

    /**
     * Dismisses the popup with an animation.
     */
    fun dismiss() {
        // Repeat calls, and calls made before the content attaches, return here.
        if (dismissed)
            return
        // Without a root or contentRoot no animation runs, but onDismissed still fires and the
        // popup is still marked dismissed.
        if (contentRoot != null && popupRootView != null) {
            clearListeners()

            val animation: Animation?
            if (arrowDirection == 2 ||
                arrowDirection == 3) {
                animation = AnimationUtils.loadAnimation(context, R.anim.shrink_from_top)
            } else {
                animation = createHideAnimation()
            }
            animation?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationRepeat(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    // Views are removed only once the content animation ends.
                    scheduleRemoval()
                }
            })
                popupContentView?.startAnimation(animation)
                // The root fades out in parallel over 200 ms; fillAfter keeps it transparent until
                // removal.
                popupRootView?.startAnimation(configureAnimation(AlphaAnimation(1f,0f),200))
        }
        onDismissed()
        dismissed = true
    }

    private fun createHideAnimation(): AnimationSet? {
        if (hideAnimation == null) {

            val fromScale =getStartScale()
            // The reverse of the show set: shrinks from 1 to the start scale about the pivot while
            // fading out.
            val scale = ScaleAnimation(1f,fromScale,  1f, fromScale,
                Animation.ABSOLUTE, pivotX.toFloat(),
                Animation.ABSOLUTE, pivotY.toFloat())
            val alpha = AlphaAnimation(1f,0f)
            hideAnimation = createAnimationSet(
                scale = scale,
                alpha = alpha, 200)
        }
        return hideAnimation
    }

    private fun configureAnimation(animation: Animation, duration: Int): Animation {
        animation.apply {
            interpolator = AccelerateDecelerateInterpolator()
            // fillAfter holds the end state so the view does not snap back when the animation
            // ends.
            fillAfter = true
            setDuration(duration.toLong())
        }
        return animation
    }

    private fun createAnimationSet(scale: Animation?, alpha: Animation?, duration: Int): AnimationSet  {
        val animationSet = AnimationSet(context,null)
        animationSet.addAnimation(scale)
        animationSet.addAnimation(alpha)
        // The cast holds because configureAnimation returns the instance it was given.
        return configureAnimation(animationSet, duration) as AnimationSet
    }

    private object EmptyAnimationListener : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}
        override fun onAnimationEnd(animation: Animation?) {}
        override fun onAnimationRepeat(animation: Animation?) {}
    }

    /**
     * Returns the popup's x relative to the anchor's left edge: with width 600 and anchor width
     * 80, mode 0 gives 40 - 300 = -260, mode 1 gives -600, mode 2 gives 80, mode 4 gives -520 and
     * other modes 0, each plus offset.
     */
    private fun computeHorizontalOffset(anchor: View?, align: Int, width: Int, offset: Int): Int {
        var out = offset
         val aWidth  = if (isAnchored && anchor != null) anchor.width else 0

        when (align) {
            0 -> {
                out += if (isAnchored)
                    aWidth / 2 - width / 2
                else
                    (screenWidth - width) / 2
            }

            1 -> out -= width

            2 -> {
                out += aWidth
            }

            4 -> out -= width - aWidth
        }
        return out
    }

    private fun getStartScale(): Float {
        val scale = TypedValue()
        context?.resources?.getValue(R.dimen.popup_animation_from_scale, scale, true)
        // The dimen's value is read as a plain float scale factor, not converted to pixels.
        return scale.getFloat()
    }

    /**
     * Throws unless a content layout id was set; nothing appears on screen until the pre-draw pass
     * below runs.
     */
    fun buildView() {
        val inflater = LayoutInflater.from(context)

        // Inflated with contentRoot as parent only for its layout params, then sized to the full
        // screen.
        val root: View? = inflater.inflate(R.layout.popup_root, contentRoot, false)
        popupRootView = root
        if (root == null)
            return
        root.layoutParams = ViewGroup.LayoutParams(screenWidth, screenHeight)

        val content: View? = inflater.inflate(layoutResId, popupRootView as ViewGroup, false)
        popupContentView = content;
        containerLayout = popupContentView?.findViewById(R.id.popup_container)
        scrollerView = popupContentView?.findViewById(R.id.scroller)
        arrowView = popupContentView?.findViewById(R.id.arrow)
        (popupRootView as ViewGroup).addView(popupContentView)
        // Before the root's first draw, the runnable computes positions from real sizes and starts
        // the show animation; the listener removes itself after one run.
        popupRootView?.apply { OneShotPreDrawListener.add(this, ShowAfterLayoutRunnable(this, this@AnchoredPopup2)) }

        if (contentLayoutId == 0 && contentView == null)
            throw IllegalStateException("The content view is null")
        if (contentLayoutId != 0) {
            contentView = inflater.inflate(contentLayoutId, containerLayout, false)
            contentView?.addOnAttachStateChangeListener(attachListener)
            contentView?.let { onContentCreated(it) }
        }


        // Appended after any children the frame layout already has in the container.
        containerLayout?.addView(contentView, containerLayout?.getChildCount() ?: 0)
        // Adding the root attaches the content view, whose attach callback marks the popup shown.
        contentRoot?.addView(popupRootView)
        resetScrollerParams()
        adjustArrowLayout()
    }



    private fun setupListeners() {
        val root: View? = popupRootView
        // A click on the full-screen root dismisses the popup.
        if (dismissOnTouch && root != null) {
            root?.setOnClickListener { v: View -> onClickDismiss(v) }
        }

        if (dismissOnBackKey && root != null) {
            root?.setOnKeyListener { v: View, keyCode: Int, event: KeyEvent -> onKeyDismiss(v, keyCode, event) }
        }
        // Focus lets the root receive the back key for its key listener.
        root?.requestFocus()
    }

    /**
     * Runs from the pre-draw listener, when the sizes and the anchor position are known.
     */
    private class ShowAfterLayoutRunnable
        (private val view: View, private val popup: AnchoredPopup2) : Runnable {
        override fun run() {
            popup.computeLayout()
            popup.startShowAnimation()
        }
    }

}
