/*
 * First step of opening a note, run on a background executor by ReadActivity.openNote. It looks up
 * the ArabicText for the note's index and, if one is found, hands it to a ScrollToAyat on the
 * main-thread executor. An unknown index does nothing.
 */
package com.beltero.android.sajde.quran;

import com.beltero.android.sajde.App;
import com.beltero.android.sajde.models.quran.ArabicText;
import com.beltero.android.sajde.models.quran.Note;

class NoteLookup implements Runnable {
    final ReadActivity activity;
    final Note note;

    NoteLookup(ReadActivity activity, Note note) {
        this.activity = activity;
        this.note = note;
    }

    @Override
    public void run() {
        final ArabicText text = ArabicText.getAyatByIndex(note.getIndex());
        if (text != null) {
            App.executors.mainThread().execute(new ScrollToAyat(this, text));
        }
    }
}
