/*
 * Shows an intro pager in an anchored popup with no arrow that keys and outside touches cannot
 * dismiss. prepareContent sets size, layout and dismissal rules. onContentShown links a ViewPager
 * of IntroPagerAdapter pages to a next button and an indicator, which fade out while a swipe
 * settles and return afterwards. Between onShow and onDismiss, back presses step the pager back
 * one page, and from the first page they close any DhikrScreen fragment.
 */
package ui.popup

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import app.dhikr.screen.DhikrScreen
import app.intro.IntroPagerAdapter
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.beltero.android.sajde.views.popup.PopupContainerLinearLayout
import com.beltero.android.sajde.views.popup.PopupViewPager
import com.viewpagerindicator.CirclePageIndicator2
import ui.popup2.AnchoredPopup

class ZikrIntroPopup(
    private val activity: FragmentActivity,
    styleRes: Int
) : AnchoredPopup(activity, styleRes) {

    /**
     * Null until onContentShown finds the pager; both page methods return early while it is null.
     */
    private var popupPager: PopupViewPager? = null

    companion object {
    }
    /**
     * Enabled from creation, but it only receives presses while it is added to the dispatcher.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            goToPreviousPage()
        }
    }

    override fun prepareContent() {
        val maxW = context.resources.getDimensionPixelSize(R.dimen.popup_max_width)
        val horizW =
            context.resources.getDimensionPixelSize(R.dimen.zikr_intro_popup_navigation_side_padding)

        setPopupWidth(if (maxW > 0) {
            maxW
        } else {
            // The fallback width is the screen width minus twice the side padding, plus 2 dp. For
            // example, 1080 − (2·48 − 6) = 990 px when 2 dp is 6 px.
            screenWidth - (2 * horizW - AppUtils.dpToPx(2.0))
        })

        setPopupHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        setContentLayoutId(R.layout.quick_action_zikr_bottom_intro)
        setArrowVisible(false)
        setKeyDismissable(false)
        setTouchDismissable(false)

        // Matches the navigation bar to the popup width. The cast requires the bar's parent to be
        // a RelativeLayout, otherwise it throws ClassCastException.
        if (maxW > 0) {
            val nav = popupView.findViewById<View>(R.id.navigation)
            val lp = nav.layoutParams as RelativeLayout.LayoutParams
            lp.width = maxW
            nav.layoutParams = lp
        }
    }

    override fun onContentShown(content: View) {
        val contentView = content

        val fragmentManager = activity.supportFragmentManager
        // Page fragments are managed by the activity's supportFragmentManager, not by a child
        // manager.
        val adapter = IntroPagerAdapter(fragmentManager)

        // Navigation controls live in the popup's outer container, three levels above the content
        val btnNext = (contentView.parent.parent.parent as View).findViewById<ImageView>(R.id.btn_next)
        val indicator =
            (contentView.parent.parent.parent as View).findViewById<CirclePageIndicator2>(R.id.introIndicator)

        popupPager = content.findViewById(R.id.menu_pager)

        popupPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Arriving on page 1 sets parentScrollAble on the pager's grandparent when that
                // view is a PopupContainerLinearLayout. Nothing here sets it back to false.
                if (position == 1) {
                    val container = popupPager
                        ?.parent
                        ?.parent
                        as? PopupContainerLinearLayout
                    container?.parentScrollAble = true
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                // When a swipe settles, the controls fade out over 100 ms and are then GONE. In
                // idle or dragging states they become VISIBLE and fade in again. The exact alpha
                // checks skip both cases while an animation is midway. A full swipe therefore runs
                // drag, then settle (hide), then idle (show).
                popupPager?.requestLayout()
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    if (btnNext.alpha == 1f) {
                        btnNext.animate().alpha(0f).setDuration(100)
                            .withEndAction(Runnable { hideNavButton(btnNext) }).start()
                        indicator.animate().alpha(0f).setDuration(100)
                            .withEndAction(Runnable { hideIndicator(indicator) }).start()
                    }
                } else if (btnNext.alpha == 0f) {
                    btnNext.animate().alpha(1f).setDuration(100)
                        .withStartAction(Runnable { showNavButton(btnNext) }).start()
                    indicator.animate().alpha(1f).setDuration(100)
                        .withStartAction(Runnable { showIndicator(indicator) }).start()
                }
            }
        })

        // The adapter is attached after the listener, and the indicator is bound only once the
        // pager has that adapter.
        popupPager?.adapter = adapter
        indicator.setViewPager(popupPager)

        btnNext.setThrottleOnClickListener { nextPage() }

        popupPager?.let { pager -> ViewCompat.setLayoutDirection(pager, ViewCompat.LAYOUT_DIRECTION_LTR) }
    }

    override fun onShow() {
        // The callback is added without a lifecycle owner, so it stays registered until onDismiss
        // removes it.
        activity.onBackPressedDispatcher.addCallback(backCallback)
    }

    override fun onDismiss() {
        backCallback.remove()
    }

    private fun goToPreviousPage() {
        val pager = popupPager ?: return
        // Back moves one page left. On the first page it instead calls close on every DhikrScreen
        // among the activity's fragments.
        if (pager.currentItem > 0) {
            pager.currentItem = pager.currentItem - 1
        } else {
            val fragmentManager = activity.supportFragmentManager
            for (fragment in fragmentManager.fragments) {
                if (fragment is DhikrScreen) fragment.close()
            }
        }
    }

    private fun nextPage() {
        val pager = popupPager ?: return
        // Forward navigation stops at index 2, whatever count the adapter reports.
        if (pager.currentItem < 2) {
            pager.currentItem = pager.currentItem + 1
        }
    }

    private fun hideNavButton(btnNext: ImageView) { btnNext.visibility = View.GONE }
    private fun hideIndicator(indicator: CirclePageIndicator2) { indicator.visibility = View.GONE }
    private fun showNavButton(btnNext: ImageView) { btnNext.visibility = View.VISIBLE }
    private fun showIndicator(indicator: CirclePageIndicator2) { indicator.visibility = View.VISIBLE }
}
