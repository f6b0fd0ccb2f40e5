/*
 * Opens a note once the ayat list stops scrolling. When the state passed to a equals
 * SCROLL_STATE_IDLE, it passes itself to recyclerView.b. It then posts openNoteDialog for the text
 * held by its ScrollRetry's ScrollToAyat.
 */
package com.beltero.android.sajde.quran;

import androidx.recyclerview.widget.RecyclerView;

import com.beltero.android.sajde.models.quran.ArabicText;

class IdleScrollListener extends RecyclerView.t {
    final ScrollRetry retry;

    IdleScrollListener(ScrollRetry retry) {
        this.retry = retry;
    }

    @Override
    public void a(RecyclerView recyclerView, int newState) {
        super.a(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            recyclerView.b(this);
            ArabicText text = retry.scroll.text;
            recyclerView.post(() -> retry.scroll.lookup.activity.openNoteDialog(text));
        }
    }
}
