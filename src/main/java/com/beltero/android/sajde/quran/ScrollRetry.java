/*
 * Set as readingState.pendingAction by ScrollToAyat. When run, it opens the note dialog at once if
 * the list's getScrollState() returns 0. Otherwise it adds an IdleScrollListener to wait.
 */
package com.beltero.android.sajde.quran;

class ScrollRetry implements Runnable {
    final ScrollToAyat scroll;

    ScrollRetry(ScrollToAyat scroll) {
        this.scroll = scroll;
    }

    @Override
    public void run() {
        if (scroll.lookup.activity.ayatList.getScrollState() == 0) {
            scroll.lookup.activity.openNoteDialog(scroll.text);
            return;
        }
        IdleScrollListener listener = new IdleScrollListener(this);
        scroll.lookup.activity.ayatList.a(listener);
    }
}
