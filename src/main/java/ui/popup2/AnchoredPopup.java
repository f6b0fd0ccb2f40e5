/*
 * Builds a popup box placed next to an anchor view, or centred on the screen when not anchored,
 * inside a full-height root view added to the first child of the activity's content view. The
 * constructor inflates the root and popup layouts and adds them to that parent while still
 * invisible. Callers chain setters, then call build() to inflate and add the content, then
 * applyOffsets() to lay out the arrow and show the popup. Once the content is laid out,
 * measureAndPosition() reads the anchor's window location, caps the height, computes x and y from
 * the position and horizontal mode, keeps x on screen, and places the arrow and the scrolling
 * container. Showing and hiding run scale-and-fade animations pivoted at computeX() and
 * computeY(), and the end of the hide removes the root view from its parent.
 */
package ui.popup2;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.view.ViewKt;

import com.beltero.android.sajde.R;
import com.beltero.android.sajde.views.popup.PopupContainerLinearLayout;
import com.beltero.android.sajde.AppUtils;

import kotlin.Unit;

/**
 * The base class for anchored popup boxes with a downwards or upwards pointing arrow.
 */
public abstract class AnchoredPopup {
    // the layout to be rendered
    private int layoutResId;

    /**
     * -2 (the value of ViewGroup.LayoutParams.WRAP_CONTENT) marks the size as unset, so
     * measureAndPosition() takes it from the laid-out content view; any other value is kept as a
     * fixed size.
     */
    private int popupWidth = -2;
    private int popupHeight = -2;
    // x and y offsets from the computed xy position (including the anchor location)
    private int offsetX = 0;
    private int offsetY = 0;
    // x, y location of the anchor view in the window
    private int anchorX = -1;
    private int anchorY = -1;

    /**
     * -1 is a sentinel: loadScreenSize() fills both values only while both are still -1, so the
     * screen size is read once per instance.
     */
    private int screenWidth = -1;
    private int screenHeight = -1;

    // OPTIONS
    private int contentLayoutResId;
    // the anchor view for this popup
    private View anchorView;
    /**
     * Default 1 makes computeHorizontal() subtract the popup width, so the popup's right edge
     * lands at the anchor's left edge, shifted by offsetX.
     */
    private int horizontalMode = 1;
    // Specifies the position to position the popup box
    private int position = 2;

    // current vertical difference from anchor (from the situation when statusbar is loaded and not loaded)
    private int offsetSum = 0;
    /**
     * Stays 0 until the load posted by loadScreenSize() runs; updateLayout() and the height cap
     * use whatever value it holds at that moment.
     */
    private int statusBarHeight = 0;

    // the root view to be returned
    private View rootView;
    // the parent of the root view: the first child of android.R.id.content of the hosting activity
    private ViewGroup parentView;
    // the popup box view (the popup itself)
    protected View popupView;
    // the content of the popup box
    protected View contentView;
    // the container holding the content view
    private PopupContainerLinearLayout container;
    /**
     * The scroller is the view that setContainerPosition() moves and getContainer() returns; the
     * content itself is added to the separate container view.
     */
    private ViewGroup scroller;
    // the arrow pointing to the anchor view
    private ImageView arrowView;

    /**
     * -1 until positionArrowX() computes a value; in horizontal modes other than 0 the stored
     * value is applied unchanged.
     */
    private float arrowX = -1;
    private float arrowY = -1;

    private Context context;

    /**
     * Starts true, show() sets it false and dismiss() sets it true, so dismiss() before any show
     * is a no-op.
     */
    private boolean dismissed = true;
    private boolean keyDismissable = true;
    private boolean touchDismissable = true;

    /**
     * Makes updateLayout() apply the status-bar offset and write the root tag only on the first
     * call per instance.
     */
    private boolean tagSet = false;
    private boolean statusBarLoaded = false;

    // in attached mode the content is reported as shown only after it has been posted
    private boolean attached = false;
    // whether the popup is positioned relative to the anchor view
    private boolean anchored = true;

    /**
     * The context must be an Activity, because initViews() casts it to one to find the content
     * view and inflater.
     */
    public AnchoredPopup(Context context) {
        this.context = context;
        this.layoutResId = R.layout.popup_box;

        this.initViews();
    }

    /**
     * The given layout has to contain views with the popup_container, scroller and arrow ids,
     * since initViews() looks all three up in it.
     */
    public AnchoredPopup(Context context, int layoutResId) {
        this.context = context;
        this.layoutResId = layoutResId;

        this.initViews();
    }

    /**
     * Both animation sets are built once and cached, so their pivots come from computeX() and
     * computeY() at first use and later changes to offsets or anchor position do not move them.
     */
    private AnimationSet hideAnimation;
    private AnimationSet showAnimation;

    private int getAnchorX() {
        return this.anchorX;
    }

    private int getAnchorY() {
        return this.anchorY;
    }

    /**
     * Scales from the resource start scale up to bounceScale (1.01) while fading in over 225 ms;
     * show() then bounces the popup back from 1.01 to 1 when this ends.
     */
    private AnimationSet getShowAnimation() {
        if (this.showAnimation == null) {
            final float fromScale = this.getFromScale();

            Animation scaleAnimation = new ScaleAnimation(fromScale, bounceScale, fromScale, bounceScale, Animation.ABSOLUTE, this.computeX(), Animation.ABSOLUTE, this.computeY());
            Animation fadeAnimation = new AlphaAnimation(0f, 1f);

            this.showAnimation = (AnimationSet) this.combineAnimations(scaleAnimation, fadeAnimation, 225);
        }

        return this.showAnimation;
    }

    /**
     * Reverse of the show animation without the overshoot: from scale 1 down to the start scale
     * and from opaque to transparent over 200 ms.
     */
    private AnimationSet getHideAnimation() {
        if (this.hideAnimation == null) {
            final float fromScale = this.getFromScale();

            Animation scaleAnimation = new ScaleAnimation(1, fromScale, 1, fromScale, Animation.ABSOLUTE, this.computeX(), Animation.ABSOLUTE, this.computeY());
            Animation fadeAnimation = new AlphaAnimation(1f, 0f);

            this.hideAnimation = (AnimationSet) this.combineAnimations(scaleAnimation, fadeAnimation, 200);
        }

        return this.hideAnimation;
    }

    /**
     * Computes the arrow's Y point
     */
    private void positionArrowY() {
        // Only positions 1 and 4 set arrowY. For position 1, an arrow top of 300, anchor height
        // 48, arrow height 12 and offsetY 0 give 300 - 48 + 12 + 0 = 264; other positions keep the
        // previous arrowY.
        if (this.getPosition() == 1) {
            this.arrowY = (this.anchored ? this.arrowView.getTop() : 0) - this.anchorView.getHeight() + this.arrowView.getHeight() + getOffsetY();
        } else if (this.getPosition() == 4) {
            this.arrowY = (this.anchored ? this.getAnchor().getHeight() + this.arrowView.getTop() : 0) - this.arrowView.getHeight() + this.getOffsetY();
        }
        // The half-pixel upward shift is applied to every computed arrowY.
        this.arrowView.setY(this.arrowY - 0.5f);
    }

    /**
     * Computes the arrow's X point
     */
    private void positionArrowX(int x) {
        // Mode 0 centres the arrow under the anchor: x 100, anchor width 48 and arrow width 16
        // give 100 + (48 - 16) / 2 = 116, plus offsetX; when not anchored it becomes -arrowWidth /
        // 2 + offsetX.
        if (this.getHorizontalMode() == 0) {
            this.arrowX = ((this.anchored ? x : 0) + ((this.anchored ? this.getAnchor().getWidth() : 0) - this.arrowView.getWidth()) / 2) + this.getOffsetX();
        }
        this.arrowView.setX(this.arrowX);
    }

    /**
     * Gives the y pivot of the scale animations: the anchor's bottom for position 4, the anchor's
     * top (or half the screen height when not anchored) for position 0, and otherwise the anchor's
     * top or 0, each plus offsetY.
     */
    private int computeY() {
        int y = 0;

        switch (this.getPosition()) {
            case 4:
                if (this.anchored) {
                    y = this.getAnchorY() + this.getAnchor().getHeight();
                }
                break;
            case 0:
                y = this.anchored ? this.getAnchorY() : this.getScreenHeight() / 2;
                break;
            default:
                if (this.anchored) {
                    y = this.getAnchorY();
                }
                break;
        }

        return y + this.getOffsetY();
    }

    /**
     * Returns y relative to the anchor's top; measureAndPosition() adds the anchor's y afterwards.
     * Position 1 moves up by anchor height, popup height, visible arrow height and container
     * bottom padding: 48 + 200 + 12 + 8 gives offsetY - 268.
     */
    private int computeVertical(View anchor, int position, int height, int y) {
        switch (position) {
            case 1:
                y -= (this.anchored ? anchor.getHeight() : 0) + height + (this.arrowView.getVisibility() == View.VISIBLE ? this.arrowView.getHeight() : 0) + getContainer().getPaddingBottom();
                break;
            case 0:
                // When not anchored the double negation adds (screenHeight - height) / 2, centring
                // on the screen: screen 1920 and height 400 give offsetY + 760.
                y -= (this.anchored ? (anchor.getHeight() / 2 + height / 2) : ((-(this.getScreenHeight() - height)) / 2));
                break;
            case 3:
                y -= (this.anchored ? anchor.getHeight() : 0);
                break;
            case 4:
                // Unlike position 1, the anchor height is not subtracted, so the popup sits above
                // the anchor's top measured from its top edge only.
                y -= height + (this.arrowView.getVisibility() == View.VISIBLE ? this.arrowView.getHeight() : 0) + getContainer().getPaddingBottom();
                break;
        }
        return y;
    }

    private int computeHorizontal(View anchor, int horizontalMode, int width, int x) {
        // Mode 2 starts at the anchor's right edge; mode 4 shrinks the width by the anchor width
        // and then falls into mode 1, so the popup's right edge lines up with the anchor's right
        // edge; mode 0 centres on the anchor or the screen. Width 300 and anchor width 48 in mode
        // 4 give offsetX - 252.
        switch (horizontalMode) {
            case 2:
                x += this.anchored ? anchor.getWidth() : 0;
                break;
            case 4:
                width -= this.anchored ? anchor.getWidth() : 0;
                // falls through
            case 1:
                x -= width;
                break;
            case 0:
                x += this.anchored ? (anchor.getWidth() / 2 - width / 2) : (this.getScreenWidth() - width) / 2;
                break;
        }

        return x;
    }

    /**
     * Computes the int x to be used as the anchor
     */
    private int computeX() {
        if (this.getHorizontalMode() != 0) {
            if (!this.anchored) {
                return this.getOffsetX();
            }

            return this.getAnchorX() + this.getAnchor().getWidth() / 2 + this.getOffsetX();
        }

        return !this.anchored ? this.getScreenWidth() / 2 + this.getOffsetX() : this.getAnchorX() + this.getAnchor().getWidth() / 2 + this.getOffsetX();
    }

    /**
     * setX/setY move the scroller visually through its translation and leave its layout params
     * untouched.
     */
    private void setContainerPosition(final int x, final int y) {
        this.scroller.setX(x);
        this.scroller.setY(y);
    }

    /**
     * Measures the popup and positions the popup and its container
     */
    private void measureAndPosition() {
        // The anchor location is refreshed first, because both the height cap and the final
        // position read anchorY.
        this.updateAnchorLocation();

        if (this.popupWidth == -2) {
            this.popupWidth = this.contentView.getWidth();
        }

        if (this.popupHeight == -2) {
            // The cap is the room above the anchor less a visible arrow and the status bar:
            // anchorY 900, arrow 12 and status bar 63 allow 825, so a 1000 px content is cut to
            // 825. A fixed height is never capped.
            final int maxHeight = this.getAnchorY() - (this.arrowView.getVisibility() == View.VISIBLE ? this.arrowView.getHeight() : 0) - this.statusBarHeight;
            this.popupHeight = this.contentView.getHeight() <= maxHeight ? this.contentView.getHeight() : maxHeight;
        }

        // x and y are first computed from the offsets alone and only then shifted by the anchor
        // location below.
        int x = this.computeHorizontal(this.getAnchor(), this.getHorizontalMode(), this.getPopupWidth(), this.getOffsetX());
        int y = this.computeVertical(this.getAnchor(), this.getPosition(), this.getPopupHeight(), this.getOffsetY());

        x += (this.anchored ? this.getAnchorX() : 0);
        y += (this.anchored ? this.getAnchorY() : 0);

        // make sure the popup is positioned within the bounds of the screen
        if (x + this.getPopupWidth() > this.getScreenWidth()) {
           // left centres the popup on the screen. With screen 1080 and popup 600, left is 240; an
           // anchor at x 400 and width 48 passes both checks (840 > 448 and 240 < 400), so the
           // popup is centred.
           final int left = (this.getScreenWidth() - this.getPopupWidth()) / 2;

            if ((this.getScreenWidth() - left) > (this.getAnchorX() + this.getAnchor().getWidth()) && left < this.getAnchorX()) {
                    x = left;
            } else {
                // If centring would not cover the anchor, an anchor in the right half right-aligns
                // the popup to the screen edge; otherwise x is pulled left but never below 0.
                if (this.getAnchorX() > this.getScreenWidth() / 2) {
                    x = this.getScreenWidth() - this.getPopupWidth();
                } else {
                    x = Math.max(x - (this.getScreenWidth() - this.getAnchor().getWidth()), 0);
                }
            }
        }

        // The arrow is placed from the anchor's x, not from the clamped popup x, so it keeps
        // pointing at the anchor after the popup is shifted.
        this.positionArrowX(this.getAnchorX());
        this.positionArrowY();

        // The container's Y depends on the mode. When attached, it is placed below the computed y
        // by the anchor height, less offsetSum, so its bottom meets the anchor's bottom plus
        // offsetY (the room above the anchor caps its height). Otherwise it is placed above
        // its layout position by the anchor height, less offsetSum, plus offsetY while the arrow
        // is shown.
        this.setContainerPosition(x, this.attached ? (y + (this.anchored ? this.getAnchor().getHeight() : 0) - this.offsetSum) : -((this.anchored ? this.getAnchor().getHeight() : 0) - this.offsetSum + ((this.arrowView != null && this.arrowView.getVisibility() == View.VISIBLE ? this.getOffsetY() : 0))));
    }

    private void updateContainerLayout() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.scroller.getLayoutParams();

        this.getPosition();

        this.scroller.setLayoutParams(layoutParams);
    }

    /**
     * For positions 1 and 4 the arrow hangs below the container's bottom edge through a negative
     * margin, and the container is lifted by the same arrow height and pinned to the parent's
     * bottom. Arrow height 12 and offsetY 4 give an arrow margin of -8 and a container margin of
     * 16.
     */
    private void layoutArrow() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.arrowView.getLayoutParams();
        RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams) this.getContainer().getLayoutParams();
        final int arrowHeight = this.context.getResources().getDimensionPixelSize(R.dimen.popup_arrow_height);

        switch (this.getPosition()) {
            case 1:
            case 4:
                // align the arrow with the bottom of the container
                layoutParams.addRule(RelativeLayout.ABOVE, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, this.getContainer().getId());

                layoutParams.bottomMargin = arrowHeight * -1 + this.getOffsetY();
                this.arrowView.setRotation(0);

                containerLayoutParams.bottomMargin = arrowHeight + this.getOffsetY();
                containerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                break;
        }

        this.arrowView.setLayoutParams(layoutParams);
    }

    private void updateLayout(final Integer diff, int offsetX, int offsetY) {
        // Only whether diff is null matters here, not its number: null adds the current status bar
        // height to offsetSum, and any value resets offsetSum to 0.
        if (!this.tagSet) {

            if (diff == null) {
                // apply the current statusbar diff
                this.offsetSum += this.statusBarHeight;
            } else {
                this.offsetSum = 0;
            }

            this.rootView.setTag(R.id.POPUP_DELTA_HEIGHT, this.offsetSum);
            this.tagSet = true;
        }

        // A popup that is already visible is not laid out or shown again, so repeated
        // applyOffsets() calls only affect the first display.
        if (this.rootView.getVisibility() == View.VISIBLE) {
            return;
        }

        // Set the offsets to be applied to the popup text box container
        this.setOffsetX(offsetX);
        this.setOffsetY(offsetY);

        this.updateContainerLayout();
        this.layoutArrow();

        // In attached mode the popup is not shown here; only onContentShown() is reported, after
        // the content's pending work has run.
        if (this.attached) {
            this.contentView.post(() -> this.onContentReady());
        } else {
            this.show();
        }
    }

    /**
     * Reloads the anchor info
     */
    private void updateAnchorLocation() {
        // When not anchored the stored location keeps its -1 values.
        if (this.anchored) {
            int location[] = new int[2];
            this.getAnchor().getLocationInWindow(location);

            this.anchorX = location[0];
            // Caps y at the screen height, so an anchor reported below the screen is treated as
            // sitting at its bottom edge.
            this.anchorY = Math.min(location[1], this.screenHeight);
        }
    }

    /**
     * The POPUP's width
     */
    private int getPopupWidth() {
        return this.popupWidth;
    }

    /**
     * The POPUP's height
     */
    private int getPopupHeight() {
        return this.popupHeight;
    }

    /**
     * Loads the height of android status bar
     */
    private void loadStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension by name; a lookup result of 0 means
        // no such resource, and the height then stays 0.
        if (!this.statusBarLoaded) {
            this.statusBarHeight = 0;

            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                this.statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }

            this.statusBarLoaded = true;
        }
    }

    /**
     * The context is cast to Activity because the screen size helper takes one; index 0 of its
     * result is stored as the width and index 1 as the height.
     */
    private void loadScreenSize() {
        if (this.screenWidth == -1 && this.screenHeight == -1) {
            int[] screenSize = AppUtils.getScreenSize((Activity) this.context);
            this.screenWidth = screenSize[0];
            this.screenHeight = screenSize[1];

            //statusbar load
            this.parentView.post(() -> this.loadStatusBarHeight());
        }
    }

    // Default values
    private static float bounceScale = 1.01f;

    /**
     * Measures and positions the popup box on the screen
     */
    private void relayout() {
        // After the first measure the width and height are no longer -2, so they are kept instead
        // of being re-read from the content; show() does nothing if the popup is already visible.
        this.measureAndPosition();

        ViewGroup.LayoutParams layoutParams = this.contentView.getLayoutParams();
        layoutParams.width = popupWidth;
        layoutParams.height = popupHeight;
        this.contentView.setLayoutParams(layoutParams);

        this.show();
    }

    /**
     * Runs once through doOnLayout and returns null because the Kotlin callback expects a Unit
     * result. In non-attached mode it measures and sizes the content, reports it shown, then
     * removes the root from its parent; show() later re-adds it because its parent is then null.
     */
    private Unit onContentLaidOut(View view) {
        if (this.attached) {
            return null;
        }

        this.measureAndPosition();

        ViewGroup.LayoutParams layoutParams = this.contentView.getLayoutParams();
        layoutParams.width = popupWidth;
        layoutParams.height = popupHeight;
        this.contentView.setLayoutParams(layoutParams);

        this.onContentShown(this.contentView);

        this.hideNow();

        return null;
    }

    private void onOutsideTouch(View v) {
        this.dismiss();
    }

    /**
     * Only the back key is consumed. The listener gets both its down and up events, but the second
     * dismiss() returns early because dismissed is already true.
     */
    private boolean onBackKey(View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.dismiss();
                return true;
        }

        return false;
    }

    /**
     * Post hide handler
     */
    private void onPostHide() {
        this.hideNow();
        this.onHideComplete();
    }

    protected int getScreenWidth() {
        return this.screenWidth;
    }

    private int getScreenHeight() {
        return this.screenHeight;
    }

    /**
     * Reads the float stored in the popup_animation_from_scale dimension each call, resolving
     * resource references, and returns it unconverted.
     */
    private float getFromScale() {
        TypedValue typedValue = new TypedValue();
        this.context.getResources().getValue(R.dimen.popup_animation_from_scale, typedValue, true);
        return typedValue.getFloat();
    }

    private int getOffsetX() {
        return this.offsetX;
    }

    private int getOffsetY() {
        return this.offsetY;
    }

    private int getPosition() {
        return this.position;
    }

    private int getHorizontalMode() {
        return this.horizontalMode;
    }

    /**
     * Returns the scroller, the view that is moved, not the container that holds the content.
     */
    public ViewGroup getContainer() {
        return this.scroller;
    }

    /**
     * The anchor of the popup
     */
    public View getAnchor() {
        // Null until setAnchor() has been called.
        return this.anchorView;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Called when the popup is shown
     */
    protected void onShow() {

    }

    /**
     * Called after the content view is inflated
     */
    protected void onContentInflated(View contentView) {

    }

    /**
     * Called after the content view is shown within the popup
     */
    protected void onContentShown(View contentView) {

    }

    /**
     * Only reached in attached mode, through the runnable posted by updateLayout().
     */
    private void onContentReady() {
        this.onContentShown(this.contentView);
    }

    /**
     * Called when the popup is dismissed
     */
    protected void onDismiss() {

    }

    protected void onHideComplete() {

    }

    /**
     * Resets the content layout params
     */
    public void relayoutContent() {
        // Posted so relayout() runs after pending layout of the content; does nothing before
        // build() has provided a content view.
        if (this.contentView != null) {
            this.contentView.post(() -> this.relayout());
        }
    }

    public boolean isDismissed() {
        return this.dismissed;
    }

    private void postHide() {
        // Posted to the parent's queue, so the view removal happens after the animation callback
        // that called this has returned.
        this.parentView.post(() -> this.onPostHide());
    }

    private void clearListeners() {
        // Dropping focus and both listeners stops another touch or back key from starting a second
        // hide while the hide animation runs.
        this.rootView.clearFocus();
        this.rootView.setOnClickListener(null);
        this.rootView.setOnKeyListener(null);
    }

    private void hideNow() {
        // After removal getParent() is null, which makes the next show() add the root back.
        this.rootView.setVisibility(View.GONE);
        this.removeFromParent();
    }

    private void observeContent() {
        // doOnLayout runs the callback right away if the content is already laid out with no
        // pending layout request, otherwise after its next layout.
        ViewKt.doOnLayout(this.contentView, view -> this.onContentLaidOut(view));
    }

    private void attachListeners() {
        if (this.touchDismissable) {
            this.rootView.setOnClickListener(v -> this.onOutsideTouch(v));
        }
        if (this.keyDismissable) {
            this.rootView.setOnKeyListener((v, keyCode, event) -> this.onBackKey(v, keyCode, event));
        }

        // Key events reach the root's key listener only while the root holds focus.
        this.rootView.requestFocus();
    }

    /**
     * Initializes the popup views
     */
    private void initViews() {
        // The parent must be found before loadScreenSize(), which posts work to it.
        this.parentView = (ViewGroup) ((ViewGroup) ((Activity) this.context).findViewById(android.R.id.content)).getChildAt(0);

        this.loadScreenSize();

        // Inflating with the parent gives the root matching layout params without attaching it;
        // INVISIBLE keeps it in layout but unseen, and show() relies on it not being VISIBLE yet.
        this.rootView = ((Activity) this.context).getLayoutInflater().inflate(R.layout.popup_root, this.parentView, false);
        this.rootView.setVisibility(View.INVISIBLE);

        this.popupView = ((Activity) this.context).getLayoutInflater().inflate(this.layoutResId, (ViewGroup) this.rootView, false);
        this.container = this.popupView.findViewById(R.id.popup_container);
        this.scroller = this.popupView.findViewById(R.id.scroller);
        this.arrowView = this.popupView.findViewById(R.id.arrow);

        ((ViewGroup) this.rootView).addView(this.popupView);

        this.addToParent();
    }

    public void removeFromParent() {
        this.parentView.removeView(this.rootView);
    }

    /**
     * Adds the popup to the window
     */
    private void addToParent() {
        // The root height copies the parent's current height, which is 0 if the parent has not
        // been laid out yet.
        this.parentView.addView(this.rootView);

        ViewGroup.LayoutParams layoutParams = this.rootView.getLayoutParams();
        layoutParams.height = this.parentView.getHeight();

        this.rootView.setLayoutParams(layoutParams);
    }

    /**
     * Prepares the popup content
     * Called at the start of build(), before the content view is inflated
     */
    protected abstract void prepareContent();

    /**
     * Sets the anchor of the popup
     */
    public AnchoredPopup setAnchor(View anchor) {
        // Only the first anchor is stored; later calls keep the existing one, and nothing is
        // stored when the popup is not anchored.
        if (this.anchorView == null && this.anchored) {
            this.anchorView = anchor;
        }

        return this;
    }

    public AnchoredPopup setAttached(boolean attached) {
        this.attached = attached;

        return this;
    }

    public AnchoredPopup setContentLayoutId(int resId) {
        this.contentLayoutResId = resId;
        // Clearing the view makes build() inflate a fresh one from the new layout id.
        this.contentView = null;

        return this;
    }

    protected AnchoredPopup setTouchDismissable(boolean touchDismissable) {
        this.touchDismissable = touchDismissable;
        return this;
    }

    protected AnchoredPopup setKeyDismissable(boolean keyDismissable) {
        this.keyDismissable = keyDismissable;
        return this;
    }

    /**
     * Sets the arrow to be visible
     */
    protected AnchoredPopup setArrowVisible(final boolean arrowVisible) {
        // INVISIBLE keeps the arrow's space in the layout, but computeVertical() and the height
        // cap only count the arrow's height while it is VISIBLE.
        this.arrowView.setVisibility(arrowVisible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /**
     * Sets the offsetX for the container
     * <p>
     * Note that the offset will be applied independent of the popup position
     */
    public AnchoredPopup setOffsetX(final int offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    /**
     * Sets the offsetY for the container
     */
    public AnchoredPopup setOffsetY(final int offsetY) {
        // applyOffsets() writes offsetX and offsetY back through these setters, so values set here
        // before it are the ones used.
        this.offsetY = offsetY;
        return this;
    }

    /**
     * Sets an explicit width for the popup
     */
    public AnchoredPopup setPopupWidth(int width) {
        this.popupWidth = width;
        return this;
    }

    /**
     * Sets the popup's height by a fixed number
     */
    public AnchoredPopup setPopupHeight(int height) {
        this.popupHeight = height;
        return this;
    }

    /**
     * Sets the horizontal mode for aligning the popup with the anchor
     */
    public AnchoredPopup setHorizontalMode(int horizontalMode) {
        this.horizontalMode = horizontalMode;
        return this;
    }

    /**
     * Sets the position of the popup
     */
    public AnchoredPopup setPosition(int position) {
        this.position = position;
        return this;
    }

    /**
     * Builds the popup and adds its content view
     */
    public AnchoredPopup build() {
        // prepareContent() runs first so a subclass can set a content layout id or a content view
        // before the check below.
        this.prepareContent();

        if (this.contentLayoutResId == 0 && this.contentView == null) {
            throw new IllegalStateException("The content view is null");
        }

        if (this.contentLayoutResId != 0) {
            // Inflating against the container gives the view the container's layout params without
            // attaching it; the add happens below.
            this.contentView = LayoutInflater.from(this.context).inflate(this.contentLayoutResId, this.container, false);
            this.onContentInflated(this.contentView);
        }

        // The content goes after any children the container already has.
        this.container.addView(this.contentView, this.container.getChildCount());

        // Posted so observation starts only after the add has been processed.
        this.contentView.post(() -> {
            this.observeContent();
        });

        return this;
    }

    private Animation withDuration(Animation animation, int duration) {
        // Fill-after keeps the last frame, so a hidden popup stays transparent until postHide()
        // removes it.
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setFillAfter(true);
        animation.setDuration(duration);

        return animation;
    }

    private Animation combineAnimations(Animation scaleAnimation, Animation fadeAnimation, int duration) {
        AnimationSet animation = new AnimationSet(this.context, null);
        animation.addAnimation(scaleAnimation);
        animation.addAnimation(fadeAnimation);

        return this.withDuration(animation, duration);
    }

    private void show() {
        // The root may have been removed by hideNow(), after a measure or a finished hide, so it
        // is re-added first.
        if (this.rootView.getParent() == null) {
            this.addToParent();
        }

        if (this.rootView.getVisibility() == View.VISIBLE) {
            return;
        }

        // Listeners and onShow() come after the visibility change, so a subclass sees the root
        // already visible.
        this.rootView.setVisibility(View.VISIBLE);
        this.attachListeners();
        this.onShow();
        this.dismissed = false;

        Animation backgroundFade = new AlphaAnimation(0f, 1f);
        this.rootView.startAnimation(this.withDuration(backgroundFade, 200));

        Animation animation;

        // Positions 2 and 3 use resource animations; every other position scales from the computed
        // pivot.
        switch (this.getPosition()) {
            case 2:
            case 3:
                animation = AnimationUtils.loadAnimation(this.context, R.anim.grow_from_top);
                break;
            default:
                animation = this.getShowAnimation();
                break;
        }

        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                // The bounce runs from 1.01 back to full size in 100 ms and computes its pivot
                // when the show animation ends, so it is not cached like the show and hide sets.
                Animation bounce = new ScaleAnimation(bounceScale, 1, bounceScale, 1, Animation.ABSOLUTE, AnchoredPopup.this.computeX(), Animation.ABSOLUTE, AnchoredPopup.this.computeY());
                bounce.setDuration(100);
                bounce.setFillAfter(true);
                bounce.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                AnchoredPopup.this.popupView.startAnimation(bounce);
            }

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        this.popupView.startAnimation(animation);
    }

    /**
     * Dismisses the popup
     */
    public void dismiss() {
        // Repeated calls return here, because dismissed is set at the end of the first call.
        if (this.isDismissed()) {
            return;
        }

        if (this.parentView != null && this.rootView != null) {
            this.clearListeners();

            Animation animation;

            switch (this.getPosition()) {
                case 2:
                case 3:
                    animation = AnimationUtils.loadAnimation(this.context, R.anim.shrink_from_top);
                    break;
                default:
                    animation = this.getHideAnimation();
                    break;
            }

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    AnchoredPopup.this.postHide();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            this.popupView.startAnimation(animation);

            Animation fadeAnimation = new AlphaAnimation(1f, 0f);
            this.rootView.startAnimation(this.withDuration(fadeAnimation, 200));

        }

        // Subclasses are notified and dismissed is set at once, before the hide animation ends;
        // onHideComplete() follows after the root is removed.
        this.onDismiss();
        this.dismissed = true;
    }

    /**
     * Dismisses the popup: without animation when true, animated otherwise
     */
    public void setShown(boolean shown) {
        // With true the popup is hidden without any animation, though the removal is still posted
        // and onHideComplete() still follows it; with false it goes through the animated
        // dismiss().
        if (shown) {
            if (!this.isDismissed()) {
                if (this.parentView != null && this.rootView != null) {
                    this.clearListeners();
                    this.postHide();
                }

                this.onDismiss();
                this.dismissed = true;
            }
        } else {
            this.dismiss();
        }
    }

    /**
     * Sets the popup ready for offsetting and display
     */
    public void applyOffsets(final Integer delta) {
        // Passes the current offsets back unchanged, so only whether delta is null affects the
        // layout. It shows the popup only after build() and only outside attached mode.
        this.updateLayout(delta, this.offsetX, this.offsetY);
    }
}
