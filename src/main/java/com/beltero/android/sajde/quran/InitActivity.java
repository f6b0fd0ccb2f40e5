/*
 * Shows the Quran welcome screen and, on every start, decides whether to extract the Quran data,
 * show the welcome, or go straight to reading. onStart calls routeToNextScreen, which treats the
 * data as complete only when book 1 exists with 114 surahs and 604 pages. Otherwise it runs
 * extraction on a background worker, delivers the result on the main thread, and closes the screen
 * on failure. The bismillah button opens TranslationActivity with request code 6, and that result
 * sets hasReturnedFromTranslation. The one extraction subscription is kept in a field and
 * cancelled on stop and before each new run.
 */
package com.beltero.android.sajde.quran;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.beltero.android.sajde.AppUtils;
import com.beltero.android.sajde.R;
import com.beltero.android.sajde.models.quran.Book;
import com.beltero.android.sajde.models.quran.Page;
import com.beltero.android.sajde.models.quran.SurahBase;
import com.beltero.android.sajde.ui.base.BaseActivity;
import com.beltero.android.sajde.util.AnalyticsTracker;
import com.beltero.android.sajde.util.AppSettings;
import com.beltero.android.sajde.util.BackgroundProvider;
import com.beltero.android.sajde.util.ButtonTinter;
import com.beltero.android.sajde.util.ClickHelper;
import com.beltero.android.sajde.util.CustomTypefaceSpan;

import compat.core.view.ViewSupport;

import logging.Logger;

import reactive.core.Task;
import reactive.core.android.schedulers.MainThread;
import reactive.core.disposables.Subscription;
import reactive.core.schedulers.Workers;

public class InitActivity extends BaseActivity {

    ProgressBar progressBar;

    Button bismillahButton;
    Button backButton;

    TextView welcomeTextView;
    SharedPreferences preferences = AppSettings.INSTANCE.getPreferences();

    /**
     * Set only by a result for request code 6. Once true, routeToNextScreen finishes without
     * launching ReadActivity.
     */
    boolean hasReturnedFromTranslation = false;
    /**
     * Holds the running extraction so it can be cancelled. It is replaced, never reused, on each
     * new extraction.
     */
    Subscription loadDisposable = null;

    private void routeToNextScreen() {

        // Extract the Quran data if it is incomplete; otherwise skip the welcome screen once it has been shown.
        if (Book.getBookById(1) == null || SurahBase.getCount() != 114 || Page.getCount() != 604) {
            // Hides the button while extracting so the user cannot continue before the data
            // exists.
            bismillahButton.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);

            // Cancels an earlier extraction first, so two extractions never run at once from
            // repeated starts.
            if (loadDisposable != null) {
                loadDisposable.cancel();
            }
            // The callable asks for book 1 as the original text. Running on a background worker
            // keeps the slow extraction off the UI thread, and delivery on the main thread lets
            // the callbacks touch views.
            loadDisposable = Task.fromCallable(() -> {
                Bundle bundle = new Bundle();
                bundle.putInt("book_id", 1);
                bundle.putBoolean("is_original", true);
                return QuranDataExtractor.INSTANCE.extract(bundle);
            }).runOn(Workers.background())
            .deliverOn(MainThread.scheduler())
            .subscribe(bundle -> {
                // A null bundle or one without "success" counts as failure, because getBoolean
                // defaults to false. The screen then closes, since there is no data to read.
                if (bundle == null || !bundle.getBoolean("success")) {
                    Toast.makeText(InitActivity.this, InitActivity.this.getString(R.string.quran_extract_error), Toast.LENGTH_LONG).show();
                    InitActivity.this.finish();
                    return;
                }
                progressBar.setVisibility(View.INVISIBLE);
                bismillahButton.setVisibility(View.VISIBLE);
            }, e -> {
                // Errors are logged and then handled like a failed extraction.
                Logger.error(e);
                Toast.makeText(InitActivity.this, InitActivity.this.getString(R.string.quran_extract_error), Toast.LENGTH_LONG).show();
                InitActivity.this.finish();
            });
        }
        else {
            // Only an explicitly stored true value skips the welcome. A missing key falls through
            // to showing the button.
            if (preferences.contains("have_shown_quran_welcome") && preferences.getBoolean("have_shown_quran_welcome", false)) {
                if (!hasReturnedFromTranslation) {
                    ContextCompat.startActivity(this,
                    new Intent(this, ReadActivity.class),
                    ActivityOptionsCompat.makeCustomAnimation(this, R.anim.enter_from_right, R.anim.fade_out).toBundle());
                }
                // Finishes in both branches, so backing out of ReadActivity does not land on this
                // screen again.
                finish();
            } else {
                // First visit with complete data: the welcome stays and waits for the bismillah
                // tap.
                progressBar.setVisibility(View.INVISIBLE);
                bismillahButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setUpViews() {

        progressBar = findViewById(R.id.progress_bar);

        backButton = findViewById(R.id.back);
        ButtonTinter.INSTANCE.tint(this, backButton, R.color.btn_nav_color_default);
        ClickHelper.setOnClick(backButton, view -> {
            finish();
            return null;
        });

        bismillahButton = findViewById(R.id.bismillah);
        ButtonTinter.INSTANCE.tint(this, bismillahButton, R.color.btn_nav_color_default);
        ClickHelper.setOnClick(bismillahButton, view -> {
            Bundle opts = ActivityOptionsCompat.makeCustomAnimation(this, R.anim.enter_from_right, R.anim.fade_out).toBundle();
            Intent intent = new Intent(this, TranslationActivity.class);
            intent.putExtra("quran_came_from_welcome", true);
            // Request code 6 must match the check in onActivityResult, or the return is not
            // recorded.
            ActivityCompat.startActivityForResult(this, intent, 6, opts);
            return null;
        });

        welcomeTextView = findViewById(R.id.welcomeTo);
        String welcomeText = getString(R.string.quran_welcome);

        // The welcome string must contain a newline; otherwise indexOf gives -1 and substring(0,
        // -1) throws. For example, "Welcome to\nThe Quran" splits into "Welcome to" and "The
        // Quran".
        SpannableString smallerText = new SpannableString(welcomeText.substring(0, welcomeText.indexOf("\n")));
        SpannableString biggerText = new SpannableString(welcomeText.substring(welcomeText.indexOf("\n") + 1));

        Typeface qtt = AppUtils.getFont(this, R.font.roboto_regular);
        // The resource must parse as an integer. With 0, the second part gets the line-1 size and
        // the first part gets the line-2 size plus the typeface. Any other value gives the first
        // part the line-1 size and the second part the line-2 size plus the typeface.
        if (Integer.parseInt(getString(R.string.quran_welcome_sequence)) == 0) {
            biggerText.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.quran_welcome_to_line1_text_size)), 0, biggerText.length(), 0);
            smallerText.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.quran_welcome_to_line2_text_size)), 0, smallerText.length(), 0);
            if (qtt != null) {
                smallerText.setSpan(new CustomTypefaceSpan(qtt), 0, smallerText.length(), 0);
            }
        } else {
            smallerText.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.quran_welcome_to_line1_text_size)), 0, smallerText.length(), 0);
            biggerText.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.quran_welcome_to_line2_text_size)), 0, biggerText.length(), 0);
            if (qtt != null) {
                biggerText.setSpan(new CustomTypefaceSpan(qtt), 0, biggerText.length(), 0);
            }
        }

        welcomeTextView.setText(TextUtils.concat(smallerText, "\n", biggerText), TextView.BufferType.SPANNABLE);

        TextView peaceTextView = findViewById(R.id.peace);

        peaceTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Keeps at least 72dp between the bottom of the peace text and the bottom of the
                // button. With 216px required and 180px available, the bottom margin drops by
                // 36px, pushing the button down.
                int reqdSpace = AppUtils.dpToPx(72.0);
                int bottomSpaceAvailable = (bismillahButton.getTop() + bismillahButton.getHeight())
                                        - (peaceTextView.getTop() + peaceTextView.getHeight());

                if (reqdSpace > bottomSpaceAvailable) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bismillahButton.getLayoutParams();
                    layoutParams.bottomMargin -= reqdSpace - bottomSpaceAvailable;
                    bismillahButton.setLayoutParams(layoutParams);
                }

                // Removed after the first layout so the margin is adjusted only once; repeated
                // layouts would otherwise keep shrinking it.
                peaceTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the fade transition to every finish, including the back button, failed
        // extraction and routing to ReadActivity.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 6)
            hasReturnedFromTranslation = true;
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window background comes from the "screenbg" preference, falling back to the default
        // string resource.
        getWindow().setBackgroundDrawable(BackgroundProvider.getInstance().getBackground(this, preferences.getString("screenbg", getString(R.string.default_bg))));
        setContentView(R.layout.quran_init);

        ViewSupport.setMode(findViewById(R.id.main), 0);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        setUpViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the progress bar when the screen is paused.
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker.INSTANCE.onScreenStart(this, "Quran Welcome");
        // Routing runs on every start, not only in onCreate, so returning to this screen re-checks
        // the data and the welcome flag.
        routeToNextScreen();
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (loadDisposable != null) {
            // Cancels a pending extraction when the screen stops. If the data is still incomplete,
            // the next onStart starts a new extraction.
            loadDisposable.cancel();
        }

        AnalyticsTracker.INSTANCE.onScreenStop();
    }
}
