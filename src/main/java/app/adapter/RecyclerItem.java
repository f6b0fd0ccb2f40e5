/*
 * Declares a list item contract: a RecyclerView layout manager and a long id.
 */
package app.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Recycler view items
 */
public interface RecyclerItem {
    RecyclerView.LayoutManager getViewHolder();

    long getId();
}
