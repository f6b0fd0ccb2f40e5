package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.QuranBookRowBinding;

import com.beltero.android.sajde.models.quran.TranscriptionBook;
import com.beltero.android.sajde.models.quran.dao.TranscriptionDao;

import java.util.List;

/**
 * Rows of the transcription book list. A click goes to the {@link OnItemClickListener} with the
 * book id as the row id; the clicked row can then be marked while its book is being extracted.
 */
public class BookListAdapter extends RecyclerView.Adapter<BookListAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder viewHolder, long id);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final QuranBookRowBinding binding;

        ViewHolder(QuranBookRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    private final OnItemClickListener listener;
    private final List<TranscriptionBook> books;
    private int clickedPosition = RecyclerView.NO_POSITION;
    private int selectedPosition = RecyclerView.NO_POSITION;
    private boolean loading = false;

    /** The context is the screen listening for clicks; the list is the view the rows go into. */
    public BookListAdapter(Context context, List<TranscriptionBook> books, RecyclerView list) {
        this.listener = (OnItemClickListener) context;
        this.books = books;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedPosition = RecyclerView.NO_POSITION;
        notifyDataSetChanged();
    }

    /** Marks the row clicked last. */
    public void markSelected() {
        selectedPosition = clickedPosition;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return books.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(QuranBookRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TranscriptionBook book = books.get(position);
        holder.binding.line1.setText(book.getTitle());
        holder.binding.line2.setText(book.getLanguageTitle());
        holder.binding.installed.setVisibility(book.isInstalled() ? View.VISIBLE : View.INVISIBLE);
        // Until a row is picked, the tick marks the book the reader uses now (English while none is saved).
        TranscriptionBook current = TranscriptionDao.Companion.getCurrentTranscriptionBook();
        int currentId = current != null ? current.getId() : TranscriptionBook.ID_ENGLISH;
        holder.binding.checkBox.setChecked(selectedPosition == RecyclerView.NO_POSITION ? book.getId() == currentId : position == selectedPosition);
        holder.binding.infoButton.setVisibility(View.GONE);
        holder.binding.update.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(v -> {
            int adapterPosition = holder.getBindingAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) return;
            clickedPosition = adapterPosition;
            listener.onItemClick(holder, getItemId(adapterPosition));
        });
    }
}
