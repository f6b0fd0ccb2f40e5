/*
 * Shows a whole number as text passed through toArabicDigits and can animate a change by sliding
 * the old value out and the new value in over 430 ms. TickerView only measures and forwards calls.
 * The nested TickerDrawer owns the paint, builds single-line StaticLayouts, stores the current one
 * in the view's layout field, and does all drawing. setCount swaps layouts and starts a
 * ValueAnimator whose progress drives draw through invalidate. onMeasure sizes the view from the
 * current layout and reports the final size back to the drawer for horizontal placement.
 */
package com.beltero.android.sajde.views.ticker;

import static com.beltero.android.sajde.AppUtils.dpToPx;
import static com.beltero.android.sajde.AppUtils.toArabicDigits;

import anim.TickerAnimations;
import anim.TickerSpan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

/**
 * @apiNote Custom view to be used for the number ticking animation.
 */
public class TickerView extends View {

    /**
     * Layout of the current count text, replaced by TickerDrawer on each count change. onMeasure
     * reads its size, so the drawer constructor sets it before any measure pass.
     */
    protected StaticLayout layout;

    public TickerDrawer drawer;

    public TickerView(Context context) {
        super(context);
        initDrawer(context);
    }

    private void initDrawer(Context context) {
        drawer = new TickerDrawer(this);
    }

    public TickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawer(context);
    }

    public TickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawer(context);
    }

    public TickerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initDrawer(context);
    }

    /**
     * Sets the text to display.
     *
     * @param count         The amount to display.
     * @param animated      Whether the text update should be animates.
     */
    public void setCount(long count, boolean animated) {
        drawer.setCount(count, animated);
    }

    /**
     * Returns the currently displayed amount.
     *
     * @return              The amount currently displayed.
     */
    public long getCount() {
        return drawer.getCount();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        drawer.draw(canvas);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int width;
        int height;
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        // Unless the width is exact, the view takes the text width plus horizontal padding, even
        // under AT_MOST.
        if (widthMode != MeasureSpec.EXACTLY) {
            width = layout.getWidth() + getPaddingLeft() + getPaddingRight();
        }
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        // The height wraps the layout height plus vertical padding and is capped by the parent's
        // size only under AT_MOST.
        if (heightMode != MeasureSpec.EXACTLY) {
            final int desired = layout.getHeight() + getPaddingTop() + getPaddingBottom();
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(desired, height);
            } else {
                height = desired;
            }
        }
        setMeasuredDimension(width, height);
        // The drawer needs the final width to place the text horizontally, and it resets its count
        // when the height changes.
        drawer.onMeasured(getMeasuredWidth(), getMeasuredHeight());
    }

    public void setTextColor(int color) {
        drawer.setTextColor(color);
        invalidate();
    }

    public void setTextSize(float size) {
        drawer.setTextSize(size);
        invalidate();
    }

    public void setTypeface(Typeface tf) {
        drawer.setTypeface(tf);
        invalidate();
    }

    public static class TickerDrawer {

        private TickerView owner;
        //======================================================================
        // Properties
        //======================================================================
        public TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        public RectF bounds = new RectF();
        /**
         * Stays at 1 while idle; draw takes the animated branch only while the value differs from
         * 1.
         */
        public float animationProgress = 1f;
        public float extraSpacing;
        public int gravity = Gravity.CENTER;
        int height;
        /**
         * Horizontal text origin set by computeOffsets; drawX copies it and is the left edge of
         * the clip bounds.
         */
        float xOffset;
        float drawX;
        int viewWidth;
        // -1 idle, 2 while the count change is animating
        int state = -1;
        /**
         * -1 means no count has been set yet. An animated setCount then builds no outgoing text,
         * and onMeasured also resets the count to -1 to force a rebuild.
         */
        long count = -1;
        /**
         * outgoingLayout holds the old text. stableLayout and fadingLayout hold the new text with
         * unchanged or changed digits spanned. They are set only by an animated setCount and are
         * cleared when the animation ends.
         */
        private StaticLayout outgoingLayout;
        private StaticLayout stableLayout;
        private StaticLayout fadingLayout;
        private ValueAnimator animator;
        /**
         * Text width before the latest change, blended toward width during the first half of an
         * animation.
         */
        private int previousWidth;
        private int width;
        /**
         * Also defines the clip height (twice this size) and the extra clip width in draw.
         */
        private float baseTextSize;
        private boolean wasForward;
        private boolean forward;
        private float yOffset;

        //======================================================================
        // Constructors
        //======================================================================
        public TickerDrawer(TickerView owner) {
            // The paint is configured before the first layout is built, since buildLayout lays out
            // with this paint.
            setTypeface(Typeface.DEFAULT);
            setTextSize(dpToPx(13d));
            setTextColor(Color.BLACK);
            this.owner = owner;
            // width is still 0 here, so the initial layout is an empty line of zero width that
            // onMeasure can already read.
            owner.layout = buildLayout("", this.width);
        }

        //======================================================================
        // Helper Methods
        //======================================================================

        private StaticLayout buildLayout(CharSequence text, int width) {
            // Both branches build one center-aligned line at the given width with a spacing
            // multiplier of 1, no extra spacing and no font padding. The builder branch also
            // limits it to one line without ellipsizing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                        .setLineSpacing(1, 0)
                        .setAlignment(Layout.Alignment.ALIGN_CENTER)
                        .setMaxLines(1)
                        .setEllipsizedWidth(0)
                        .setEllipsize(null)
                        .setIncludePad(false)
                        .build();
            } else {
                return new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_CENTER,
                        1, 0, false);
            }
        }

        /**
         * Draw the amount without changes.
         * Draw the View without changes.
         *
         * @param canvas The canvas to draw onto.
         */
        private void drawStatic(Canvas canvas) {
            float width = this.baseTextSize * 2f;
            // The current layout is drawn at the computed x offset and 4dp from the top, with no
            // clip applied.
            computeOffsets(this.width);
            this.bounds.set(this.drawX, 0, this.drawX + this.width + dpToPx(this.baseTextSize - 0.5f), 0 + dpToPx(width));
            if (owner.layout != null) {
                canvas.save();
                canvas.translate(this.xOffset, 0 + dpToPx(4.0));
                owner.layout.draw(canvas);
                canvas.restore();
            }
        }

        private String formatCount(long count) {
            // Every width in the drawer is measured from this formatted string, not from the raw
            // decimal value.
            return toArabicDigits(String.valueOf(count), false);
        }

        /**
         * Update the animation state.
         *
         * @param animator The ValueAnimator invoking updates.
         */
        private void onAnimationUpdate(ValueAnimator animator) {
            // Each animator frame stores the animated value and invalidates the view, so the next
            // onDraw renders that frame.
            animationProgress = (float) animator.getAnimatedValue();
            owner.invalidate();
        }

        private void computeOffsets(float textWidth) {
            // For RIGHT, a nonzero extraSpacing s shifts the text left by max(w/2 + s, w); for
            // example w 40 and s 30 give viewWidth minus 50. LEFT uses 0. Any other gravity
            // centers and truncates, so viewWidth 100 and w 41 give 29.
            if (this.gravity == Gravity.RIGHT) {
                float right = this.viewWidth - 0;
                this.xOffset = right;
                if (this.extraSpacing != 0) {
                    xOffset -= Math.max((textWidth / 2) + this.extraSpacing, textWidth);
                } else {
                    xOffset -= textWidth;
                }
            } else if (this.gravity == Gravity.LEFT) {
                this.xOffset = 0;
            } else {
                this.xOffset = (int) (((float) (this.viewWidth - textWidth)) / 2f);
            }
            this.drawX = this.xOffset - 0;
        }

        /**
         * Draws the counter. If the animation is running, update the animation data.
         *
         * @param canvas The canvas to draw onto.
         */
        public void draw(Canvas canvas) {
            // The value differs from 1 only between an animated setCount and the end or cancel of
            // its animator.
            if (this.animationProgress != 1) {
                if (this.state == 0 || this.state == 1) {
                    computeOffsets(this.width);
                    canvas.save();
                    drawStatic(canvas);
                    canvas.restore();
                    return;
                } else {
                    float progress;
                    // Progress is doubled and capped, so the width blend and the slide finish when
                    // the animated value reaches 0.5. A value of 0.3 gives 0.6, and from 0.5 on
                    // every layer sits at its final place.
                    progress = this.animationProgress * 2f;
                    if (progress > 1f) {
                        progress = 1f;
                    }
                    float drawWidth;
                    if (this.width == this.previousWidth) {
                        drawWidth = this.width;
                    } else {
                        // The width blends linearly from the old width to the new one; for example
                        // 40 to 60 at progress 0.5 gives 50.
                        drawWidth = this.width * progress + this.previousWidth * (1 - progress);
                    }
                    computeOffsets(drawWidth);
                    // The clip covers the blended width plus about one text size, and a height of
                    // twice the text size, so sliding text outside it is hidden.
                    this.bounds.set(this.drawX, 0, this.drawX + drawWidth + this.baseTextSize - 0.5f, 0 + this.baseTextSize * 2f);
                    canvas.save();
                    canvas.clipRect(this.bounds);
                    // When this flag is true, the new text enters from above and the old text
                    // leaves downward; when it is false, both directions are swapped.
                    boolean offsetChanged = this.wasForward == this.forward;
                    if (this.stableLayout != null) {
                        // Draw the new number with its unchanged digits marked.
                        canvas.save();
                        // yOffset equals the text size, so the new text starts one text size away
                        // from its resting position and arrives there at progress 1.
                        canvas.translate(this.xOffset, 0 + dpToPx(4.0) + ((offsetChanged ? -1 : 1) * this.yOffset * (1 - progress)));
                        this.stableLayout.draw(canvas);
                        canvas.restore();
                    } else if (owner.layout != null) {
                        // Draw the new number sliding in.
                        canvas.save();
                        canvas.translate(this.xOffset, 0 + dpToPx(4.0) + ((offsetChanged ? -1 : 1) * this.yOffset * (1 - progress)));
                        owner.layout.draw(canvas);
                        canvas.restore();
                    }
                    // Draw the previous number sliding out.
                    if (this.outgoingLayout != null) {
                        canvas.save();
                        canvas.translate(this.xOffset, 0 + dpToPx(4.0) + ((offsetChanged ? 1 : -1) * this.yOffset * progress));
                        this.outgoingLayout.draw(canvas);
                        canvas.restore();
                    }
                    // Draw the new number with its changed digits marked, without offset.
                    if (this.fadingLayout != null) {
                        canvas.save();
                        canvas.translate(this.xOffset, 0 + dpToPx(4.0));
                        this.fadingLayout.draw(canvas);
                        canvas.restore();
                    }
                    canvas.restore();
                    return;
                }
            } else {
                drawStatic(canvas);
            }
        }

        //======================================================================
        // API Methods
        //======================================================================

        public long getCount() {
            return count;
        }

        /**
         * Set/Update the currently displayed amount.
         *
         * @param count         The amount to display.
         * @param animated      If set, the update will be animated.
         */
        public void setCount(long count, boolean animated) {
            // An equal count returns before any running animation is touched. onMeasured relies on
            // resetting count to -1 to pass this check.
            if (count == this.count) {
                return;
            }
            ValueAnimator animator = this.animator;
            if (animator != null) {
                // Cancelling a running animator triggers its end listener, which resets progress
                // and clears the transition layouts before new ones are built.
                animator.cancel();
            }
            if (!animated) {
                this.count = count;
                final String slower = formatCount(count);
                // Width is the text advance rounded up, so 40.2 px becomes 41, and the layout is
                // built exactly that wide.
                this.width = (int) Math.ceil(paint.measureText(slower));
                owner.layout = buildLayout(slower, this.width);
                // A new layout pass is requested only when the content width inside the padding
                // differs from the text width; otherwise a redraw is enough.
                if (owner.getWidth() - owner.getPaddingStart() - owner.getPaddingEnd() != this.width) {
                    owner.requestLayout();
                } else {
                    owner.invalidate();
                }
                return;
            }

            String newText = formatCount(count);
            if (this.animator != null) {
                this.animator.cancel();
            }

            // Setting progress to 0 before the animator starts puts draw into the animated branch
            // straight away.
            animationProgress = 0;

            this.animator = ValueAnimator.ofFloat(0, 1);
            this.animator.addUpdateListener(animation -> onAnimationUpdate(animation));
            this.animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animationProgress = 1;
                    outgoingLayout = null;
                    fadingLayout = null;
                    stableLayout = null;
                    owner.invalidate();
                    state = -1;
                }
            });
            state = 2;
            this.animator.setDuration(430);
            this.animator.setInterpolator(TickerAnimations.INTERPOLATOR);

            // There is no outgoing text on the first set. For equal lengths, digits are compared
            // position by position and TickerSpan marks go into separate copies: 129 to 130 marks
            // position 0 as unchanged and positions 1 and 2 as changed. Different lengths reuse
            // the current layout as the outgoing text.
            if (owner.layout != null && this.count != -1) {
                String text = formatCount(this.count);
                if (text.length() == newText.length()) {
                    SpannableStringBuilder oldStr = new SpannableStringBuilder(text);
                    SpannableStringBuilder stableStr = new SpannableStringBuilder(newText);
                    SpannableStringBuilder fadingStr = new SpannableStringBuilder(newText);
                    for (int i = 0; i < text.length(); i++) {
                        if (text.charAt(i) == newText.charAt(i)) {
                            oldStr.setSpan(new TickerSpan(), i, i + 1, 0);
                            stableStr.setSpan(new TickerSpan(), i, i + 1, 0);
                        } else {
                            fadingStr.setSpan(new TickerSpan(), i, i + 1, 0);
                        }
                    }
                    float oldWidth = (int) Math.ceil(paint.measureText(text));
                    this.outgoingLayout = buildLayout(oldStr, (int) oldWidth);
                    this.fadingLayout = buildLayout(fadingStr, (int) oldWidth);
                    this.stableLayout = buildLayout(stableStr, (int) oldWidth);
                } else {
                    this.outgoingLayout = owner.layout;
                }
            }

            // previousWidth and forward must be captured here, before width and count are
            // overwritten below.
            this.previousWidth = this.width;
            this.forward = count > this.count;

            this.animator.start();

            this.width = (int) Math.ceil(paint.measureText(newText));
            owner.layout = buildLayout(newText, this.width);
            this.count = count;
            // Same layout-or-redraw choice as the non-animated path, made against the new text
            // width.
            if (owner.getWidth() - owner.getPaddingStart() - owner.getPaddingEnd() != this.width) {
                owner.requestLayout();
            } else {
                owner.invalidate();
            }

        }

        /**
         * Called after the view got measured.
         * This method checks for changed in the previously used height, updating the counter animator
         * if needed.
         *
         * @param w     Width of the view.
         * @param h     Height of the view.
         */
        public void onMeasured(int w, int h) {
            // A height change re-sends the current count. Resetting count to -1 bypasses the
            // equality check and skips outgoing text, and the re-send is animated only when state
            // is 0.
            if (h != this.height) {
                long c = this.count;
                this.count = -1;
                setCount(c, this.state == 0);
                this.height = h;
            }
            // computeOffsets aligns the text against this width.
            this.viewWidth = w;
        }

        /*
         * Below are methods needed to set private properties from external classes.
         */

        public void setTextColor(int textColor) {
            paint.setColor(textColor);
        }

        public void setTextSize(float textSize) {
            // yOffset follows the text size, so the slide distance in draw always equals one text
            // size.
            this.yOffset = textSize;
            this.baseTextSize = textSize;
            paint.setTextSize(textSize);
        }

        public void setTypeface(Typeface tf) {
            paint.setTypeface(tf);
        }
    }
}
