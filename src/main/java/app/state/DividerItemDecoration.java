/*
 * Paints a divider drawable as a vertical strip at the left edge of each visible RecyclerView
 * child, spanning the parent's height inside its padding. The constructor caches the drawable's
 * intrinsic width once. getItemOffsets uses that width to pull the last adapter item left, and
 * onDraw uses it as each strip's width. A null drawable turns both off: offsets become zero and
 * drawing falls back to the default.
 */
package app.state;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    final int dividerWidth;

    public DividerItemDecoration(Drawable divider) {
        this.divider = divider;
        // Width is 0 when no drawable is given, and both overrides return before using it in that
        // case.
        dividerWidth = divider != null ? divider.getIntrinsicWidth() : 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int childPosition = parent.getChildAdapterPosition(view);
        boolean lastChild = childPosition == state.getItemCount() - 1;

        // Positions that getChildAdapterPosition reports as NO_POSITION get zero offsets.
        if ((divider == null) || (childPosition == RecyclerView.NO_POSITION)) {
            outRect.set(0, 0, 0, 0);
            return;
        }

        // Only the final position, state.getItemCount() minus one, is shifted.
        if (lastChild) {  // we don't care if we're vertical or horizontal
            // A negative left inset shifts the last item left by the divider width; for example, a
            // 4-pixel drawable gives left = -4.
            outRect.left = dividerWidth * -1;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            super.onDraw(canvas, parent, state);
            return;
        }
        int left, right;
        int top, bot;

        // Strips run from the top padding down to the height minus the bottom padding, so they
        // never cover the padded area.
        top = parent.getPaddingTop();
        bot = parent.getHeight() - parent.getPaddingBottom();

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each strip starts at the child's left edge minus its left margin. For example, child
            // left 100, margin 8 and width 2 give bounds 92 to 94.
            left = child.getLeft() - params.leftMargin;
            right = left + dividerWidth;
            divider.setBounds(left, top, right, bot);
            divider.draw(canvas);
        }
    }
}
