/*
 * Holds one item view for a RecyclerView list, optionally wrapping it in a FrameLayout that takes
 * over the view's background and elevation, and reports a fallback position when the adapter has
 * none.
 */
package app.ui.holder;

import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.a1_2;
import androidx.recyclerview.widget.RecyclerView;

import fm.b_2;

abstract class ItemViewHolder extends RecyclerView.g0_2 {

    private View wrappedView;
    /**
     * Returned by getSafePosition when no adapter position exists; starts at -1.
     */
    private int selectedPosition = -1;

    ItemViewHolder(View itemView, b_2 controller, boolean hasRipple) {
        // With hasRipple the holder's itemView is a new FrameLayout on the item's context;
        // otherwise the passed view is used as is and wrappedView stays null.
        super(hasRipple ? new FrameLayout(itemView.getContext()) : itemView);

        if (hasRipple) {
            // The container gets layout params made from the wrapped view's own.
            this.itemView.setLayoutParams(controller.s().getLayoutManager().P(itemView.getLayoutParams()));
            ((FrameLayout) this.itemView).addView(itemView);
            float elevation = a1_2.w(itemView);
            // Only a positive value is copied; at zero or below the container gets no background
            // or elevation from the wrapped view.
            if (elevation > 0) {
                // A raised view hands its background and elevation on to the container.
                a1_2.x0(this.itemView, itemView.getBackground());
                a1_2.B0(this.itemView, elevation);
            }
            // Kept so getContentView can return the inner view rather than the FrameLayout.
            wrappedView = itemView;

        }
    }

    public View getContentView() {
        // Example: with hasRipple false, wrappedView is null and itemView, the view passed in, is
        // returned.
        return wrappedView == null ? itemView : wrappedView;
    }

    public final int getSafePosition() {
        int index = getAdapterPosition();
        // When the adapter reports NO_POSITION, selectedPosition is returned in its place.
        return (index == RecyclerView.NO_POSITION) ? selectedPosition : index;
    }
}
