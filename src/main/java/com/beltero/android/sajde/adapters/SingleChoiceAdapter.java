/*
 * Rows take one of two view types, chosen by whether the item is null: a centered spinner row
 * built in code, or a text row inflated from layoutRes. One checked position is shared by the
 * click handler and binding. A click moves that position and flips the marks on rows now on
 * screen, and onBindViewHolder sets the mark on rows bound later. reset clears the position so a
 * changed list starts with no row checked.
 */
package com.beltero.android.sajde.adapters;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A single-choice list of the setup screens (language, country, city): each item is shown by its
 * text (String.valueOf) in the given row layout, whose android.R.id.text1 is checkable; a null item
 * is a loading row. A click checks the row and hands the items and its position to the listener.
 */
public class SingleChoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ItemClickListener {
        void onItemClick(List<?> items, int position);
    }

    private static final int TYPE_ITEM = 0, TYPE_LOADING = 1;

    private final ItemClickListener listener;
    private final RecyclerView recyclerView;
    private final int layoutRes;
    private final List<Object> items;
    /**
     * NO_POSITION means no row is checked yet.
     */
    private int checkedPosition = RecyclerView.NO_POSITION;

    public SingleChoiceAdapter(ItemClickListener listener, RecyclerView recyclerView, int layoutRes, List<Object> items) {
        this.listener = listener;
        this.recyclerView = recyclerView;
        this.layoutRes = layoutRes;
        this.items = items;
    }

    /**
     * The list shown; callers change it and then notify the adapter.
     */
    public List<Object> getItems() {
        return items;
    }

    /**
     * Forgets the checked row.
     */
    public void reset() {
        checkedPosition = RecyclerView.NO_POSITION;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) == null ? TYPE_LOADING : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADING) {
            FrameLayout row = new FrameLayout(parent.getContext());
            // The row is not inflated against the parent, so it needs RecyclerView layout params
            // itself; full width lets the center gravity place the spinner in the middle of the
            // list.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ProgressBar progress = new ProgressBar(parent.getContext());
            progress.setIndeterminate(true);
            row.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            // The loading row gets no click listener, so taps on it are ignored.
            return new RecyclerView.ViewHolder(row) {};
        }
        // Passing the parent with false gives the row the parent's layout params without attaching
        // it, since RecyclerView attaches rows itself.
        View row = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(row) {};
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because a holder is reused for other items;
                // it is NO_POSITION while the row is being removed or the data change is not laid
                // out yet.
                int position = holder.getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The row checked before is unchecked where it is shown.
                RecyclerView.ViewHolder previous = recyclerView.findViewHolderForAdapterPosition(checkedPosition);
                // Tapping the already checked row finds itself here and stays checked; an old row
                // that is off screen is not found and gets its mark from binding.
                if (previous != null && previous != holder) {
                    setChecked(previous, false);
                }
                checkedPosition = position;
                setChecked(holder, true);
                listener.onItemClick(items, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_LOADING) {
            return;
        }
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(String.valueOf(items.get(position)));
        // A reused holder may still carry the mark of its previous item, so every bind sets the
        // mark to true or false.
        setChecked(holder, position == checkedPosition);
    }

    private static void setChecked(RecyclerView.ViewHolder holder, boolean checked) {
        View text = holder.itemView.findViewById(android.R.id.text1);
        // Only a checkable text view, such as a CheckedTextView, shows the mark; other row layouts
        // just show the text.
        if (text instanceof Checkable) {
            ((Checkable) text).setChecked(checked);
        }
    }
}
