/*
 * Runs on the main thread after NoteLookup. It sets a ScrollRetry as the pending action before
 * calling openAyat, so the runPendingScroll started by that navigation finds it and opens the
 * note.
 */
package com.beltero.android.sajde.quran;

import com.beltero.android.sajde.models.quran.ArabicText;

class ScrollToAyat implements Runnable {
    final NoteLookup lookup;
    final ArabicText text;

    ScrollToAyat(NoteLookup lookup, ArabicText text) {
        this.lookup = lookup;
        this.text = text;
    }

    @Override
    public void run() {
        ReadActivity.readingState.pendingAction = new ScrollRetry(this);
        this.lookup.activity.openAyat(
                Integer.valueOf(text.getSurahId()),
                Integer.valueOf(text.getAyat()), null, false, true);
    }
}
