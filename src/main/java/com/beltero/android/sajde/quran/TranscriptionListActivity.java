/*
 * Screen that lists transcription books from TranscriptionDao and returns the chosen book id to
 * its caller. Tapping an installed book finishes at once with RESULT_OK. Tapping a book that is
 * not installed marks it, sets the adapter to loading and runs QuranExtractor on an io thread,
 * then handles the result on the main thread. On success the screen finishes with the extracted
 * book id; on failure it shows a toast and cancels. The adapter's loading flag is shared state: it
 * blocks further taps, and onPause cancels the screen while the flag is set.
 */
package com.beltero.android.sajde.quran;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import adapters.BookListAdapter;
import app.notify.Events;
import app.notify.ExtraKeys;
import com.beltero.android.sajde.AppUtils;
import com.beltero.android.sajde.R;
import com.beltero.android.sajde.common.util.Analytics;
import com.beltero.android.sajde.common.util.Preferences;
import com.beltero.android.sajde.common.util.ViewExtensionsKt;
import com.beltero.android.sajde.models.quran.TranscriptionBook;
import com.beltero.android.sajde.models.quran.dao.TranscriptionDao;
import app.ui.binding.QuranListSettingsBinding;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

public class TranscriptionListActivity extends BaseTranscriptionListActivity implements BookListAdapter.OnItemClickListener {
    /**
     * Raw list from TranscriptionDao; the adapter receives a copy in an ArrayList.
     */
    List transcriptionBooks;
    BookListAdapter adapter;
    /**
     * Set in onItemClick before the extraction is subscribed, and then read by
     * loadTranscriptionBundle on the io thread.
     */
    int selectedBookId;
    /**
     * While this is non-null, back presses go to the superclass instead of cancelling the screen.
     */
    public androidx.appcompat.view.ActionMode actionMode;

    // injections
    Preferences preferences;
    /**
     * Both fields are assigned by TranscriptionListActivityFieldSetter and must be set before
     * onStart and before finishWithResult.
     */
    Analytics analytics;

    private QuranListSettingsBinding binding;

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, long id) {
        // Taps are ignored while an extraction runs, so a second tap cannot start another
        // extraction or overwrite selectedBookId.
        if (adapter.isLoading()) return;
        // The adapter uses stable ids, so the row id is used here as the book id, narrowed to int.
        final TranscriptionBook transcriptionBook = TranscriptionDao.Companion.getTranscriptionBookById((int)id);
        selectedBookId = transcriptionBook.getId();

        if (transcriptionBook.isInstalled()) {
            finishWithResult(selectedBookId, transcriptionBook.getTitle());
        } else {
            // clear selection
            adapter.clearSelection();
            // Setting loading blocks further taps and makes onPause cancel the screen.
            adapter.markSelected();
            adapter.setLoading(true);

            // Any earlier disposable is disposed before the field is replaced.
            if(disposable != null)
                disposable.dispose();

            // extract in the background, handle the result on the main thread
            disposable = Single.fromCallable(this::loadTranscriptionBundle)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onExtractSuccess, this::onExtractError);

        }
    }

    /**
     * Puts the id under "item_id", logs the given title to analytics, saves the id as the reading
     * preference, and then sets the result before finish so that the caller receives it.
     */
    private void finishWithResult(int bookId, String transcriptionBookTitle) {
        final Intent resultIntent = new Intent();
        resultIntent.putExtra("item_id", bookId);

        // fire analytics event
        Bundle params = new Bundle();
        params.putString(ExtraKeys.INSTANCE.bookTitleKey(), transcriptionBookTitle);
        analytics.logEvent(Events.TRANSCRIPTION_SELECTED.getKey(), params);

        preferences.setQuranReadingTranscriptionBookId(bookId);

        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Returns an empty Intent with RESULT_CANCELED; back, the cancel button, failures and onPause
     * all use this path.
     */
    private void cancelAndFinish() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    /**
     * Runs on the io thread through fromCallable; the returned Bundle carries the keys "success"
     * and "book_id".
     */
    private Bundle loadTranscriptionBundle() {
        return QuranExtractor.Companion.extractTranscript(selectedBookId);
    }

    Disposable disposable;
    private void onExtractSuccess(Bundle bundle) {
        // If the "success" key is missing, the default of false makes the result count as a
        // failure.
        final boolean success = bundle.getBoolean("success", false);
        adapter.clearSelection();
        adapter.setLoading(false);

        if (success) {
            final int bookId = bundle.getInt("book_id");
            // This path logs the language title, while the installed path in onItemClick logs
            // getTitle.
            final String bookName = TranscriptionDao.Companion.getTranscriptionBookById(bookId).getLanguageTitle();
            finishWithResult(bookId, bookName);
        } else {
            Toast.makeText(this, getString(R.string.quran_extract_error), Toast.LENGTH_LONG).show();
            cancelAndFinish();
        }
    }

    /**
     * Gives the same outcome as a failed extraction: the error is logged, loading is cleared, a
     * toast is shown and the screen is cancelled.
     */
    private void onExtractError(Throwable throwable) {
        Timber.i(throwable);
        adapter.clearSelection();
        adapter.setLoading(false);
        Toast.makeText(this, getString(R.string.quran_extract_error), Toast.LENGTH_LONG).show();
        cancelAndFinish();
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit goes through here, so each result path uses the same exit animation.
        overridePendingTransition(0, AppUtils.getExitAnimation());
    }

    @Override
    public void onBackPressed() {
        if (actionMode == null) {
            cancelAndFinish();
        } else {
            super.onBackPressed();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = QuranListSettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        final androidx.recyclerview.widget.DefaultItemAnimator animator = new androidx.recyclerview.widget.DefaultItemAnimator();
        binding.list.setItemAnimator(animator);
        // The left button cancels; onCancelClicked only returns a value to satisfy the Kotlin
        // lambda type.
        ViewExtensionsKt.setThrottleOnClickListener(binding.includeBinding.btnActionLeft, false, view -> onCancelClicked(view));

        // The right button is hidden because a choice is made by tapping a row.
        binding.includeBinding.btnActionRight.setVisibility(View.INVISIBLE);
        binding.includeBinding.title.setText(getString(R.string.quran_transcriptions));

        transcriptionBooks = TranscriptionDao.Companion.getTranscriptionBooks();
        adapter = new BookListAdapter(this, new ArrayList<>(transcriptionBooks), binding.list);
        adapter.setHasStableIds(true);
        binding.list.setAdapter(adapter);
    }

    private Unit onCancelClicked(View view) {
        cancelAndFinish();
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This broadcast is sent on every pause, not only when the activity is destroyed.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ACTION_LIST_SETTING_ACTIVITY_DESTROYED"));
        // If the screen is paused during an extraction, it is cancelled instead of waiting; onStop
        // then disposes the subscription.
        if (adapter.isLoading()) {
            // extraction still running: cancel and close
            cancelAndFinish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        analytics.trackScreen(this, "Quran Settings: Transcription");
    }

    /**
     * Disposing here drops any pending extraction result, so onExtractSuccess and onExtractError
     * do not run after the screen stops.
     */
    @Override
    protected void onStop() {
        // dispose() is called before super.onStop.
        if(disposable != null)
            disposable.dispose();
        super.onStop();
    }

}
