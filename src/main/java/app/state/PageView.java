/*
 * Describes a view backed by a RecyclerView that tracks a current page and a loading state, and
 * binds an adapter position to a page with its bookmark, favorite and note.
 */
package app.state;

import androidx.recyclerview.widget.RecyclerView;

import app.quran.model.Bookmark;
import app.quran.model.Favorite;
import app.quran.model.Note;

public interface PageView {
    RecyclerView getRecyclerView();
    int getCurrentPage();
    boolean isLoading();
    void setCurrentPage(int page);
    void bindPage(int position, int page, Bookmark bookmark, Favorite favorite, Note note);
}
