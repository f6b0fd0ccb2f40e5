/*
 * Shows a Quran settings list picked by the "quran_list_settings" extra (2 transcriptions, 3
 * fonts, 4 notes with no list) and hands the chosen item back to the caller. onCreate builds an
 * ItemListAdapter over the matching items. Clicks arrive in onItemClick, which either returns at
 * once or, for a transcription book not yet installed, starts an extraction whose outcome lands in
 * onBookLoaded or onLoadFailed. Each exit goes through returnResult or cancelAndFinish, which
 * store the choice or report cancellation and then call the overridden finish. selectedBookId must
 * be set before the extraction starts, because loadBookBundle reads it.
 */
package com.beltero.android.sajde.quran;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.beltero.android.sajde.R;
import com.beltero.android.sajde.adapters.ItemListAdapter;
import com.beltero.android.sajde.analytics.AnalyticsEvents;
import com.beltero.android.sajde.analytics.ExtraKeys;
import com.beltero.android.sajde.common.utils.AnalyticsTracker;
import com.beltero.android.sajde.common.utils.AppPreferences;
import com.beltero.android.sajde.common.utils.ButtonBinder;
import com.beltero.android.sajde.models.quran.Font;
import com.beltero.android.sajde.models.quran.TranscriptionBook;
import com.beltero.android.sajde.models.quran.dao.TranscriptionDao;

import java.util.ArrayList;
import java.util.List;
import javax.inject.Inject;

public class ListSettingsActivity extends BaseActivity implements ItemListAdapter.ItemClickListener {
    public g.a.o.b backBlocker;
    ItemListAdapter adapter;
    /**
     * List kind taken from the launch Intent: 2 transcriptions, 3 fonts, 4 notes; onCreate closes
     * the screen for any other value.
     */
    int listMode;
    ImageView leftButton;
    ImageView rightButton;
    TextView bottomText;
    @Inject AppPreferences settingsStore;
    List<TranscriptionBook> transcriptionBooks;
    /**
     * Id of the transcription book being extracted; onItemClick writes it before the extraction
     * starts and loadBookBundle reads it.
     */
    int selectedBookId;
    m.b.t.b loadSubscription;
    @Inject AnalyticsTracker analyticsTracker;
    RecyclerView listView;
    String screenName;
    List<Font> fonts;

    /**
     * Always sends item_id back with RESULT_OK. For modes 2 and 3 it also logs an analytics event
     * carrying the title and stores the id as the transcription book or Quran font setting, so the
     * choice persists even if the caller ignores the result.
     */
    private void returnResult(int itemId, String title) {
        Intent iResultData = new Intent();
        iResultData.putExtra("item_id", itemId);

        switch (this.listMode) {
            // transcription
            case 2: {
                final Bundle b = new Bundle();
                b.putString(ExtraKeys.ITEM_TITLE.getKey(), title);

                this.analyticsTracker.logEvent(AnalyticsEvents.QURAN_SETTINGS.transcriptionChanged(), b);
                this.settingsStore.setTranscriptionBookId(itemId);
                break;
            }

            // font
            case 3: {
                final Bundle b = new Bundle();
                b.putString(ExtraKeys.ITEM_TITLE.getKey(), title);

                this.analyticsTracker.logEvent(AnalyticsEvents.QURAN_SETTINGS.fontChanged(), b);
                this.settingsStore.setQuranFontId(itemId);

                break;
            }
        }

        setResult(Activity.RESULT_OK, iResultData);
        finish();
    }

    private void cancelAndFinish() {
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }

    private Bundle loadBookBundle() throws Exception {
        return TranscriptionExtractor.Companion.extract(this.selectedBookId);
    }

    /**
     * Handles the extraction's Bundle. The adapter is refreshed and taken out of loading state
     * before branching, so the list is usable on both outcomes; a missing "success" flag counts as
     * failure. On success the book is looked up again by the returned "book_id", and its language
     * title is reported, not getTitle as on the installed path.
     */
    private void onBookLoaded(final Bundle bundle) throws Exception {
        final Boolean success = bundle.getBoolean("success", false);
        this.adapter.refresh();
        this.adapter.setLoading(false);
        if (success) {
            final int bookId = bundle.getInt("book_id");
            final TranscriptionBook book = TranscriptionDao.Companion.getTranscriptionBookById(bookId);
            //Selects and finishes ListSettingsActivity
            returnResult(bookId, book.getLanguageTitle());
        } else {
            Toast.makeText(this, getString(R.string.quran_extract_error), Toast.LENGTH_LONG).show();
            cancelAndFinish();
        }
    }

    /**
     * Does the same cleanup as a failed extraction in onBookLoaded, but for an error thrown while
     * extracting; the error is first passed to r.a.a.b.
     */
    private void onLoadFailed(final Throwable error) throws Exception {
        r.a.a.b(error);
        this.adapter.refresh();
        this.adapter.setLoading(false);
        Toast.makeText(this, getString(R.string.quran_extract_error), Toast.LENGTH_LONG).show();
        cancelAndFinish();
    }

    private kotlin.Unit onLeftButtonClicked(final View v) {
        cancelAndFinish();
        return null;
    }


    @Override
    public void onItemClick(final RecyclerView.ViewHolder viewHolder, final long itemClickedIndex) {
        if (this.adapter.isLoading()) {
            //Ignores clicks while the adapter is busy
            return;
        }

        switch (this.listMode) {
            //transcriptions list
            case 2: {
                final TranscriptionBook book = TranscriptionDao.Companion.getTranscriptionBookById((int) itemClickedIndex);
                this.selectedBookId = book.getId();

                // An installed book returns immediately; otherwise the list resets its progress,
                // enters loading state, and the book is extracted before anything is returned.
                if (book.isInstalled()) {

                    returnResult(this.selectedBookId, book.getTitle());

                } else {
                    this.adapter.refresh();
                    this.adapter.resetProgress();
                    this.adapter.setLoading(true);

                    // Any earlier load handle is passed to g() before its reference is replaced,
                    // as onStop also does.
                    if (this.loadSubscription != null) {
                        this.loadSubscription.g();
                    }

                    // loadBookBundle does the work; its Bundle goes to onBookLoaded and any thrown
                    // error goes to onLoadFailed. The handle is kept so that onStop and a later
                    // click can reach it.
                    this.loadSubscription = m.b.p_2.l(this::loadBookBundle).t(m.b.y.a.b()).o(m.b.s.c.a.a()).r(this::onBookLoaded, this::onLoadFailed);
                }

                break;
            }

            //font list
            case 3: {
                // Font ids come straight from the clicked value; choosing a font never involves an
                // extraction step.
                final Font f = Font.getFontById((int) itemClickedIndex);
                returnResult(f.getId(), f.getTitle());

                break;
            }
        }
    }

    @Override
    public void handleErrorBtnClick(final View v) {
    }


    /**
     * Every close path, whether result or cancel, ends here, so all of them play the exit_to_right
     * animation.
     */
    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(0, R.anim.exit_to_right);
    }

    @Override
    public void onBackPressed() {
        // With no backBlocker set, Back counts as a cancel and sets RESULT_CANCELED before
        // closing; otherwise the default Back handling applies.
        if (null == this.backBlocker) {
            cancelAndFinish();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.quran_list_settings);
        g.h.n.u.A0(this.findViewById(R.id.main), 0);
        final androidx.appcompat.app.ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.hide();
        }

        //noinspection ConstantConditions
        this.listView = this.findViewById(R.id.list);
        this.listView.setItemAnimator(new DefaultItemAnimator());

        this.leftButton = this.findViewById(R.id.btn_action_left);
        this.rightButton = this.findViewById(R.id.btn_action_right);
        this.bottomText = this.findViewById(R.id.bottom_text);

        ButtonBinder.setOnClick(this.leftButton, this::onLeftButtonClicked);

        final Intent i = this.getIntent();
        // Without the extra, or with a value other than 2, 3 or 4 (the fallback is -1), the screen
        // cancels and closes straight away.
        if (i.hasExtra("quran_list_settings")) {
            //getting which list to show
            this.listMode = i.getIntExtra("quran_list_settings", -1);
            //binding adapter accordingly
            switch (this.listMode) {
                //transcription
                case 2: {
                    this.screenName = "Transcription";
                    // The right action button is hidden in every mode; only the left one, bound to
                    // cancel, is used.
                    this.rightButton.setVisibility(View.INVISIBLE);
                    this.bottomText.setText(getString(R.string.quran_transcriptions));

                    this.transcriptionBooks = TranscriptionDao.Companion.getTranscriptionBooks();
                    // The adapter gets its own copy of the list, so changing the adapter's
                    // contents does not touch transcriptionBooks.
                    this.adapter = new ItemListAdapter(this, new ArrayList<>(this.transcriptionBooks), this.listView, this.listMode);
                    this.listView.setAdapter(this.adapter);

                    break;
                }
                //font
                case 3: {
                    this.screenName = "Font";
                    this.rightButton.setVisibility(View.INVISIBLE);
                    this.bottomText.setText(getString(R.string.quran_fonts));

                    this.fonts = Font.getFonts();
                    this.adapter = new ItemListAdapter(this, new ArrayList<>(this.fonts), this.listView, this.listMode);
                    this.listView.setAdapter(this.adapter);

                    break;
                }
                //notes
                case 4: {
                    this.screenName = "Notes";
                    this.rightButton.setVisibility(View.INVISIBLE);
                    this.bottomText.setText(getString(R.string.quran_notes));

                    break;
                }
                default: {
                    this.cancelAndFinish();
                }
            }
        } else {
            this.cancelAndFinish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the transcription list hands out the ACTION_LIST_SETTING_ACTIVITY_DESTROYED Intent.
        // If an extraction is still running when the screen pauses, the screen cancels instead of
        // waiting for it.
        if (this.listMode == 2) {
            g.q.a.a.b(this)
                    .d(new Intent("ACTION_LIST_SETTING_ACTIVITY_DESTROYED"));
            if (this.adapter.isLoading()) {
                cancelAndFinish();
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // In modes that close at once screenName stays null, so the concatenation yields "Quran
        // Settings: null".
        this.analyticsTracker.setCurrentScreen(this, "Quran Settings: " + this.screenName);
    }

    @Override
    protected void onStop() {
        // Like a new click in onItemClick, stopping passes any pending load handle to g().
        if (this.loadSubscription != null) {
            this.loadSubscription.g();
        }

        super.onStop();
    }
}
