/*
 * Runs the dhikr counter screen: taps on the clicker area add one to a daily history record for
 * the selected personal or jamaat zikr, give sound and vibration feedback and refresh the
 * counters, while a side drawer lists zikrs with search and a pager of jamaat zikrs. Current ids,
 * loaded lists and pending sync amounts live in the ZikrManager singleton, which the load methods
 * rewrite and the drawer code reads. Audio playback goes to PlayerService as start-service
 * intents, and the service answers through broadcasts caught by playbackReceiver, which is
 * registered in onResume and unregistered in onPause. onResume registers the receiver, attaches
 * the presenter, reads the database, refreshes the content, sets up the drawer and loads the tap
 * sound, in that order.
 */
package com.beltero.android.sajde.zikr;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.beltero.android.sajde.DrawerToggle;
import com.beltero.android.sajde.App;
import com.beltero.android.sajde.AppUtils;
import com.beltero.android.sajde.SoundPlayer;
import com.beltero.android.sajde.R;
import com.beltero.android.sajde.analytics.AnalyticsEvents;
import com.beltero.android.sajde.analytics.ExtraKeys;
import app.language.LanguageResolver;
import com.beltero.android.sajde.common.util.Analytics;
import settings.prefs.AppPreferences;
import com.beltero.android.sajde.models.zikr.JamaatZikrBaseEntity;
import com.beltero.android.sajde.models.zikr.JamaatZikrEntity;
import com.beltero.android.sajde.models.zikr.ZikrBaseEntity;
import com.beltero.android.sajde.models.zikr.ZikrEntity;
import com.beltero.android.sajde.models.zikr.ZikrHistoryEntity;
import com.beltero.android.sajde.models.zikr.ZikrManager;
import com.beltero.android.sajde.models.zikr.ZikrPresenter;
import com.beltero.android.sajde.services.PlayerService;
import player.DurationFormatter;
import ui.popup.ZikrIntroPopup;
import ui.popup2.AnchoredPopup;
import com.viewpagerindicator.CirclePageIndicator2;

import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.ViewCompat;

import app.di.DatabaseModule;
import app.dhikr.screen.ResetCounterDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import timber.log.Timber;

import java.util.Arrays;
import java.util.List;

/**
 * The presenter drives this activity through the ZikrView methods it implements (download
 * progress, playback, toasts, repeat icon), and the drawer adapter reports zikr selections through
 * ZikrDrawerAdapter.Callback.
 */
public class ZikrActivity extends ui.base.BaseActivity implements ZikrDrawerAdapter.Callback, ZikrView {
    ZikrPresenter presenter;

    AppPreferences prefs;

    Analytics analytics;

    TextView timeLeft;

    View topPanel;
    ConstraintLayout contentLayout;
    LinearLayout errorLayout;
    FrameLayout loadingLayout;
    Button errorButton;
    LinearLayout clicker;
    View mediaPlayerPanel;
    ImageButton playButton;
    ImageButton repeatButton;
    SeekBar progressBar;
    LinearProgressIndicator progressIndicator;
    TextView currentTime, doneToday, doneTotal, aimAmount, labelCompleted;
    TextView usersTotal;
    ImageView usersTotalIcon;
    Button menuButton, settingsButton, exitButton;
    public DrawerLayout drawerLayout;
    public RelativeLayout drawer;
    public RecyclerView drawerList;
    LinearLayout usersTotalContainer;
    ViewPager textPager;
    CirclePageIndicator2 textPagerIndicator;
    ZikrTextPagerAdapter textPagerAdapter;
    DisplayMetrics displayMetrics;
    Display display;
    public GestureDetectorCompat touchGestureDetector;
    public GestureDetectorCompat drawerGestureDetector;
    ImageView floatSearch;
    ImageView floatCancel;
    LinearLayout searchContainer;
    TextWatcher searchWatcher;
    EditText searchField;

    ValueAnimator panelAnimator;
    ColorSettings colorSettings;
    ZikrDrawerAdapter drawerAdapter;
    LinearLayoutManager drawerLayoutManager;
    /**
     * Set in onCreate and cleared after the first onResume, so setupDrawer runs its one-time build
     * of the drawer list, adapter and search field exactly once.
     */
    boolean drawerPending;
    /**
     * Set by the long-press callback so that the ACTION_UP ending that press is not also counted
     * as a tap.
     */
    boolean longPressed = false;
    /**
     * Set when another zikr is chosen; showContent then stops any playback and resets the seek bar
     * before clearing it.
     */
    boolean pendingPause = false;
    public DrawerToggle drawerToggle;
    public ZikrIntroPopup introPopup;
    SettingsPopup settingsPopup;
    TextView floatingDeltaText;
    /**
     * History record of the zikr being counted; while it or its zikr id is null, taps are ignored.
     */
    ZikrHistoryEntity zikrHistory;
    private ResetCounterDialog bottomReset;
    private BroadcastReceiver playbackReceiver;
    /**
     * The top panel's height changes by mediaPlayerHeight minus mediaPlayerRadius when the player
     * panel is shown or hidden; for example, 56 px and 8 px move it by 48 px.
     */
    int mediaPlayerHeight = 0;
    int mediaPlayerRadius = 0;
    boolean trackingSeek;

    public static boolean isKitKatOrNewer() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public ZikrActivity() {
        super();
        // The receiver is built once here so that the same instance is registered in onResume and
        // unregistered in onPause; it dispatches on the intent action.
        playbackReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null || intent.getAction() == null) {
                    return;
                }
                switch (intent.getAction()) {
                    case "com.example.android.sajde.PROGRESS":
                        // A missing duration defaults to 0, which makes updateProgress return
                        // without touching the seek bar.
                        long progress = intent.getLongExtra("EXTRA_PROGRESS", 0L);
                        long duration = intent.getLongExtra("EXTRA_DURATION", 0L);
                        updateProgress(progress, duration);
                        break;
                    case "com.example.android.sajde.ERROR":
                        showPlaybackError();
                        break;
                    case "com.example.android.sajde.NOTIFY_PAUSE":
                        hideMediaPlayer(false);
                        break;
                    case "com.example.android.sajde.COMPLETION":
                        onPlaybackCompleted();
                        break;
                }
            }
        };
    }

    /**
     * Matches the four actions handled in playbackReceiver; the receiver is only live between
     * onResume and onPause.
     */
    private void registerPlaybackReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.example.android.sajde.PROGRESS");
        filter.addAction("com.example.android.sajde.ERROR");
        filter.addAction("com.example.android.sajde.COMPLETION");
        filter.addAction("com.example.android.sajde.NOTIFY_PAUSE");
        registerReceiver(playbackReceiver, filter);
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, so this
     * must stay paired with the registration in onResume.
     */
    private void unregisterPlaybackReceiver() {
        unregisterReceiver(playbackReceiver);
    }

    /**
     * Prepares the tap sound used by playTapFeedback; it is released again in onPause through
     * unbindPlayer.
     */
    private void attachPlayerListener() {
        SoundPlayer.getInstance().load(this);
    }

    private void unbindPlayer() {
        SoundPlayer.getInstance().release();
    }

    /**
     * The drawer list keeps the jamaat pager in adapter position 0. This returns null when the
     * list is not built yet, when that position has no bound view (for example after scrolling it
     * away), or when position 0 holds another holder type, so every caller must handle null.
     */
    private ZikrDrawerAdapter.JamaatPageHolder findFirstJamaatHolder() {
        ZikrDrawerAdapter.JamaatPageHolder jamaatPage = null;
        if (drawerList != null) {
            RecyclerView.ViewHolder viewHolder = drawerList.findViewHolderForAdapterPosition(0);
            if (viewHolder != null && viewHolder instanceof ZikrDrawerAdapter.JamaatPageHolder) {
                jamaatPage = (ZikrDrawerAdapter.JamaatPageHolder) viewHolder;
            }
        }
        return jamaatPage;
    }

    @Override
    public void finish() {
        super.finish();
        // The fade transition is set after super.finish so that it replaces the default exit
        // animation.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onZikrsLoaded(boolean filterChanged) {
        if (filterChanged) {
            ZikrManager.getInstance().readZikrsDB(drawerAdapter != null && drawerAdapter.hasSearchText(), searchField);
            if (ZikrManager.getInstance().zikrs.size() > 0 && ZikrManager.getInstance().zikrs.get(0).getZikrBase() != null) {
                if (prefs.getRecentZikr() == -1) {
                    presenter.saveZikrMode(false, ZikrManager.getInstance().zikrs.get(0).getZikrBase().getZikrId());
                }
                showContent();
                setupDrawer(false, true);
            } else {
                showEmptyError();
            }
        } else {
            if (ZikrManager.getInstance().zikrs.size() == 0) {
                showEmptyError();
            }
        }
    }

    public void applyColorSettings() {
        // Every colour and drawable comes as a resource id from the presenter's ColorSettings.
        // This runs at the end of onCreate, so every view field used here must already be found
        // and textPagerAdapter created.
        colorSettings = presenter.getColorSettings();
        drawerLayout.setBackgroundColor(ContextCompat.getColor(this, colorSettings.backgroundColor));
        ViewCompat.setBackground(topPanel, ContextCompat.getDrawable(this, colorSettings.topPanelBackground));
        clicker.setBackgroundColor(ContextCompat.getColor(this, colorSettings.backgroundColor));
        doneToday.setTextColor(ContextCompat.getColor(this, colorSettings.counterTextColor));
        doneTotal.setTextColor(ContextCompat.getColor(this, colorSettings.counterTextColor));
        aimAmount.setTextColor(ContextCompat.getColor(this, colorSettings.aimAmountColor));
        errorButton.setTextColor(ContextCompat.getColorStateList(this, colorSettings.errorButtonTextColor));
        ViewCompat.setBackground(exitButton, ContextCompat.getDrawable(this, colorSettings.exitButtonBackground));
        ViewCompat.setBackground(settingsButton, ContextCompat.getDrawable(this, colorSettings.settingsButtonBackground));
        ViewCompat.setBackground(menuButton, ContextCompat.getDrawable(this, colorSettings.menuButtonBackground));
        // The play button shows the pause icon while the player panel is open, so a theme change
        // keeps the icon matching the playback state.
        if (isMediaPlayerVisible()) {
            playButton.setImageDrawable(AppCompatResources.getDrawable(this, colorSettings.pauseIcon));
        } else {
            playButton.setImageDrawable(AppCompatResources.getDrawable(this, colorSettings.playIcon));
        }
        currentTime.setTextColor(ContextCompat.getColor(this, colorSettings.timeTextColor));
        timeLeft.setTextColor(ContextCompat.getColor(this, colorSettings.timeTextColor));
        ViewCompat.setBackground(mediaPlayerPanel, ContextCompat.getDrawable(this, colorSettings.mediaPlayerBackground));
        progressBar.setThumb(ContextCompat.getDrawable(this, colorSettings.seekThumb));
        progressBar.setProgressDrawable(ContextCompat.getDrawable(this, colorSettings.seekProgressDrawable));
        progressIndicator.setIndicatorColor(ContextCompat.getColor(this, colorSettings.progressIndicatorColor));
        progressIndicator.setTrackColor(ContextCompat.getColor(this, colorSettings.progressTrackColor));
        // updateRepeatIcon also sends the repeat flag to PlayerService when the player panel is
        // visible.
        updateRepeatIcon(presenter.isRepeatOn());
        textPagerAdapter.applyColors(colorSettings);
        ViewCompat.setBackground(usersTotalIcon, ContextCompat.getDrawable(this, colorSettings.usersTotalIconBackground));
        usersTotal.setTextColor(ContextCompat.getColor(this, colorSettings.usersTotalTextColor));
        ViewCompat.setBackground(labelCompleted, ContextCompat.getDrawable(this, colorSettings.labelCompletedBackground));
        // Setting a background drawable can replace a view's padding with the drawable's own
        // padding, so the 7 dp by 3 dp padding is applied after the background.
        labelCompleted.setPadding(AppUtils.dpToPx(7.0), AppUtils.dpToPx(3.0), AppUtils.dpToPx(7.0), AppUtils.dpToPx(3.0));
        labelCompleted.setTextColor(ContextCompat.getColor(this, colorSettings.usersTotalTextColor));
        labelCompleted.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, colorSettings.labelCompletedIcon), null, null, null);
    }

    public void applyTextSize() {
        textPagerAdapter.setTextSize(presenter.getTextSize());
    }

    @Override
    public void onJamaatZikrUpdated(int zikrId) {
        if (ZikrManager.getInstance().currentJamaatZikrId != null
                && ZikrManager.getInstance().currentJamaatZikrId.intValue() == zikrId) {
            ZikrManager.getInstance()._readZikrsDBJamaat(zikrId);
            updateJamaatCompletion(false);
            refreshHolderPlaying(ZikrManager.getInstance().currentJamaatZikr);
            if (ZikrManager.getInstance().currentIsJamaatZikr) {
                updateAimAmount(true, false);
                updateParticipants(true);
            }
            setupDrawer(false, false);
        }
        // update zikr holder to stay in sync
        updateHolderZikr(zikrId, true);
    }

    @Override
    public void updateRepeatIcon(boolean isRepeatOn) {
        // The icon resource is chosen from the current ColorSettings, so colorSettings must be set
        // before this runs.
        int repeatIcon = isRepeatOn ? colorSettings.repeatOnIcon : colorSettings.repeatOffIcon;
        repeatButton.setImageResource(repeatIcon);
        if (isMediaPlayerVisible()) {
            sendRepeatIntent(isRepeatOn);
        }
    }

    private void sendRepeatIntent(boolean isRepeatOn) {
        // The repeat flag is carried under the EXTRA_PROXIMITY key, the same key sendPlayIntent
        // uses for it.
        Intent intent = new Intent(this, PlayerService.class);
        intent.setAction("com.example.android.sajde.SET_REPEAT");
        intent.putExtra("EXTRA_PROXIMITY", isRepeatOn);
        startService(intent);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open or still-visible drawer and only leaves the screen when the
        // drawer is fully closed.
        if (drawerLayout.isDrawerOpen(drawer) || drawerLayout.isDrawerVisible(drawer)) {
            drawerLayout.closeDrawer(drawer);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // prefs and presenter are created before setContentView because applyColorSettings at the
        // end of this method reads from the presenter. drawerList and searchField are still null
        // after onCreate; setupDrawer assigns them in the first onResume.
        super.onCreate(savedInstanceState);
        // The dhikr preferences, logic and analytics the app's dhikr screen uses.
        prefs = DatabaseModule.INSTANCE.provideSettingsStore(getApplicationContext(), App.appContext);
        presenter = new ZikrPresenter(prefs);
        analytics = ((App) getApplication()).analytics;
        setContentView(R.layout.zikr);
        // The main layout is forced left-to-right whatever the device language.
        ViewCompat.setLayoutDirection(findViewById(R.id.mainLayout), ViewCompat.LAYOUT_DIRECTION_LTR);
        // for setting user media volume by buttons
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        drawerPending = true;

        // get a display object to access its metrics
        display = getWindowManager().getDefaultDisplay();
        displayMetrics = new DisplayMetrics();
        // widthPixels from these metrics later sets the drawer width in setupDrawer.
        display.getMetrics(displayMetrics);

        mediaPlayerHeight = getResources().getDimensionPixelSize(R.dimen.zikr_mediaplayer_height);
        mediaPlayerRadius = getResources().getDimensionPixelSize(R.dimen.zikr_mediaplayer_radius);

        contentLayout = findViewById(R.id.contentLayout);
        errorLayout = findViewById(R.id.errorLayout);
        loadingLayout = findViewById(R.id.loadingLayout);
        errorButton = findViewById(R.id.errorBtn);
        errorButton.setOnClickListener(this::onErrorRetryClick);

        drawerLayout = findViewById(R.id.mainLayout);
        drawer = findViewById(R.id.drawer);
        topPanel = findViewById(R.id.top_panel);
        clicker = findViewById(R.id.clicker);
        // track all touches within clicker area
        touchGestureDetector = new GestureDetectorCompat(this, new BottomResetGestureListener());
        // The clicker starts non-clickable, and onZikrTouch ignores touches until a personal or
        // jamaat zikr has been loaded and clickability is turned on.
        clicker.setOnTouchListener(this::onZikrTouch);
        clicker.setClickable(false);
        textPagerAdapter = new ZikrTextPagerAdapter(this);
        textPager = findViewById(R.id.textPager);
        textPager.setAdapter(textPagerAdapter);
        // Selecting a text page records it in the adapter and rebinds the pages for the current
        // zikr.
        textPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                textPagerAdapter.setCurrentPage(position);
                refreshTextPages();
            }
        });
        // The listener removes itself on the first layout pass and does no other work.
        textPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                textPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        textPager.setCurrentItem(0);
        textPagerIndicator = findViewById(R.id.textPagerIndicator);
        // The page indicator stays invisible until showContent displays a loaded zikr.
        textPagerIndicator.setVisibility(View.INVISIBLE);
        textPagerIndicator.setViewPager(textPager);

        mediaPlayerPanel = findViewById(R.id.mediaplayer);
        progressBar = findViewById(R.id.progress);
        progressIndicator = findViewById(R.id.progressIndicator);
        // The progress indicator is only shown while audio is downloading or after a playback
        // error.
        progressIndicator.hide();
        currentTime = findViewById(R.id.current);
        timeLeft = findViewById(R.id.time_left);
        playButton = findViewById(R.id.play);
        repeatButton = findViewById(R.id.repeat);
        playButton.setOnClickListener(this::onPlayClick);
        repeatButton.setOnClickListener(this::onRepeatClick);
        // While the thumb is dragged, only the time labels follow it. Starting a drag pauses the
        // service, and releasing it restarts playback of the current zikr's audio from the dropped
        // position.
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    updateTimeLabels(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                trackingSeek = true;
                sendPauseIntent();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                trackingSeek = false;
                String audioPath = presenter.getZikrAudioFullPath();
                if (audioPath != null) {
                    // The seek bar's max is the duration from the PROGRESS broadcast, so its
                    // progress is in the same units as the EXTRA_PROGRESS extra sent back to the
                    // service.
                    playAudio(audioPath, seekBar.getProgress());
                }
            }
        });

        labelCompleted = findViewById(R.id.label_completed);
        labelCompleted.setVisibility(View.GONE);
        usersTotalIcon = findViewById(R.id.users_total_icon);
        usersTotalContainer = findViewById(R.id.users_total_container);
        usersTotal = findViewById(R.id.users_total);
        aimAmount = findViewById(R.id.aim_amount);
        doneToday = findViewById(R.id.done_today);
        doneTotal = findViewById(R.id.done_total);
        menuButton = findViewById(R.id.btn_menu);
        menuButton.setOnClickListener(this::onMenuClick);
        settingsButton = findViewById(R.id.btn_settings);
        // disabled here, enabled once the settings popup is ready
        settingsButton.setClickable(false);
        settingsButton.setOnClickListener(this::onSettingsClick);
        exitButton = findViewById(R.id.btn_exit);
        exitButton.setOnClickListener(this::onExitClick);
        floatSearch = findViewById(R.id.float_do_search);
        ViewCompat.setElevation(floatSearch, 0.0F);
        floatSearch.setOnClickListener(this::onSearchOpenClick);
        floatCancel = findViewById(R.id.float_cancel_search);
        floatCancel.setOnClickListener(this::onSearchCloseClick);
        ImageView addZikrButton = findViewById(R.id.float_add_zikr);
        searchContainer = findViewById(R.id.search_container);

        applyColorSettings();
        // A deep link is read only after all views exist; it only stores the zikr mode, and the
        // stored mode is loaded later by showContent.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Only VIEW intents with data are handled, and relaunches from recents are skipped so an
        // old link does not override the current choice. For /dhikr/jamaat/42 the segments are
        // dhikr, jamaat and 42, and saveZikrMode(true, 42) is stored. A non-numeric id throws
        // NumberFormatException, which is logged and ignored.
        if (intent != null && intent.getAction() != null && intent.getAction().equals(Intent.ACTION_VIEW)) {
            if (intent.getData() != null) {
                if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
                    return;
                }
                // expected path: /dhikr/personal/<id> or /dhikr/jamaat/<id>
                List<String> paths = intent.getData().getPathSegments();
                // Exactly three segments are required, so paths with extra or missing parts are
                // ignored.
                if (!paths.isEmpty() && paths.get(0).equals("dhikr") && paths.size() == 3) {
                    boolean isPersonal = paths.get(1).equals("personal");
                    boolean isJamaat = paths.get(1).equals("jamaat");
                    if (!isPersonal && !isJamaat) {
                        return;
                    }
                    try {
                        int id = Integer.parseInt(paths.get(paths.size() - 1));
                        presenter.saveZikrMode(isJamaat, id);
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        if (mediaPlayerPanel.getVisibility() == View.VISIBLE) {
            presenter.onZikrPauseClicked();
            hideMediaPlayer(false);
        }
        presenter.detach();
        unregisterPlaybackReceiver();
        super.onPause();

        // remember the selected jamaat page
        ZikrDrawerAdapter.JamaatPageHolder jamaatPage = findFirstJamaatHolder();
        if (jamaatPage != null) {
            if (ZikrManager.getInstance().jamaatZikrs.size() > 0) {
                ZikrDrawerAdapter.selectedJamaatId = ZikrManager.getInstance()
                        .jamaatZikrs.get((ZikrManager.getInstance().jamaatZikrs.size() > jamaatPage.pager.getCurrentItem())
                                ? jamaatPage.pager.getCurrentItem() : 0).getJamaatZikrBase().getZikrId();
            }
        }

        // Released last; onResume loads the tap sound again through SoundPlayer.getInstance().
        unbindPlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerPlaybackReceiver();
        presenter.attach(this, null);
        ZikrManager.getInstance().readZikrsDB(drawerAdapter != null && drawerAdapter.hasSearchText(), searchField);
        refreshZikrs();
        // drawerPending is true only on the first resume, so the drawer list and adapter are built
        // once and later resumes only refresh them.
        setupDrawer(drawerPending, false);
        drawerPending = false;
        attachPlayerListener();
        presenter.sync(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Logs a screen view each time the activity becomes visible.
        analytics.trackScreen(this, "Dhikr");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes any floating delta label and stops text fades so that no animation runs while
        // the screen is hidden.
        clearAnimations();
    }

    @Override
    protected void onDestroy() {
        // The playback service is stopped when the screen is destroyed, and the drawer listener is
        // removed afterwards if it was ever created.
        stopService(new Intent(this, PlayerService.class));
        super.onDestroy();
        if (drawerToggle != null) {
            drawerLayout.removeDrawerListener(drawerToggle);
        }
    }

    @Override
    public void showDownloading() {
        currentTime.setText("");
        timeLeft.setText(R.string.downloading);
        progressBar.setVisibility(View.INVISIBLE);
        progressIndicator.setProgress(0);
        progressIndicator.setMax(100);
        progressIndicator.setIndeterminate(true);
        progressIndicator.show();
        repeatButton.setEnabled(false);
    }

    @Override
    public void showDownloadProgressText(int resId) {
        timeLeft.setText(resId);
        // Switching to determinate mode lets the indicator show the progress value set by
        // updateDownloadProgress.
        progressIndicator.setIndeterminate(false);
    }

    @Override
    public void playAudio(String path, long progress) {
        sendPlayIntent(path, progress);
    }

    @Override
    public void onDownloadComplete() {
        progressIndicator.hide();
        progressBar.setVisibility(View.VISIBLE);
        repeatButton.setEnabled(true);
    }

    @Override
    public void updateDownloadProgress(int progress) {
        progressBar.setVisibility(View.INVISIBLE);
        if (progressIndicator.isIndeterminate()) {
            progressIndicator.setIndeterminate(false);
        }
        if (progressIndicator.getVisibility() != View.VISIBLE) {
            progressIndicator.show();
        }
        progressIndicator.setProgress(progress);
    }

    @Override
    public void resumeAudio(String path) {
        playAudio(path, progressBar.getProgress());
    }

    public void refreshTextPages() {
        // Rebinds the text pages for whichever mode ZikrManager marks as current.
        updateTextPages(ZikrManager.getInstance().currentIsJamaatZikr);
    }

    private void updateTextPages(boolean isJamaat) {
        // In jamaat mode the texts come from the jamaat zikr's underlying zikr. If there is
        // nothing to show, the pager keeps its old content.
        ZikrEntity zikr;
        if (isJamaat) {
            if (ZikrManager.getInstance().currentJamaatZikr == null
                    || ZikrManager.getInstance().currentJamaatZikr.getZikr() == null) {
                return;
            }
            zikr = ZikrManager.getInstance().currentJamaatZikr.getZikr();
        } else {
            zikr = ZikrManager.getInstance().currentZikr;
            if (zikr == null) return;
        }

        textPagerAdapter.bind(zikr, presenter.isArabicOn(), presenter.isTranscriptOn(), presenter.getTextSize());
    }

    private void updateProgress(long progress, long duration) {
        // A duration of 0 or less is ignored. Otherwise, for example, progress 30000 and duration
        // 90000 set max 90000 and progress 30000, and the labels show 30000 elapsed and -60000
        // remaining, as formatted by DurationFormatter.
        if (duration <= 0L) return;
        progressBar.setMax((int) duration);
        progressBar.setProgress((int) progress);
        updateTimeLabels(progress);
    }

    private void updateTimeLabels(long progress) {
        // The remaining time is derived from the seek bar's max, so updateProgress must set max
        // before this is called.
        currentTime.setText(DurationFormatter.formatDuration(progress));
        timeLeft.setText("-" + DurationFormatter.formatDuration(progressBar.getMax() - progress));
    }

    @Override
    public void onZikrSelected(int index, int zikrBaseId) {
        pendingPause = true;
        boolean needsResetJamaat = false;

        if (ZikrManager.getInstance().currentIsJamaatZikr) {
            if (findFirstJamaatHolder() == null) {
                drawerAdapter.needsReset = true;
            } else {
                needsResetJamaat = true;
            }
        }
        AppUtils.hideKeyboard(this, drawerList);
        // Ids of 0 or less are not saved; only the flags and the keyboard hide take effect.
        if (zikrBaseId > 0) {
            presenter.saveZikrMode(false, zikrBaseId);
            if (needsResetJamaat) {
                updateHolderZikr(null, true);
            }

            showContent();
            drawerLayoutManager.scrollToPosition(index);
            drawerLayout.closeDrawers();
        }
    }

    public void selectJamaatZikr(Integer jamaatZikrId) {
        // The new mode is saved first so that showContent, which reads the recent mode from prefs,
        // loads this jamaat zikr.
        pendingPause = true;
        if (jamaatZikrId != null) {
            presenter.saveZikrMode(true, jamaatZikrId);
            // reload zikrs to reset highlight
            refreshDrawerAdapter(true, true);
            showContent();
            drawerLayout.closeDrawers();
        }
    }

    private void refreshZikrs() {
        // With an empty list the drawer is locked and the loading layout shown. The presenter is
        // then asked to update the zikr list.
        if (ZikrManager.getInstance().zikrs.size() == 0) {
            // lock the drawer closed
            drawerLayout.setDrawerLockMode(1);
            contentLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            showContent();
        }
        presenter.updateZikrs();
    }

    @Override
    public void showToast(int resId) {
        Toast.makeText(ZikrActivity.this, getString(resId), Toast.LENGTH_SHORT).show();
    }

    private void onErrorRetryClick(View v) {
        // Retry runs the same path as onResume: loading layout or content, then a presenter
        // update.
        refreshZikrs();
    }

    public void showContent() {
        // Shows the content layout, unlocks the drawer and sizes the counters once. It then
        // creates either the intro popup, if it was never shown, or the settings popup. Finally it
        // loads the zikr whose mode is stored in prefs and shows the play button only when the
        // current zikr has audio; in jamaat mode currentZikr is the jamaat zikr's underlying zikr.
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        // unlock the drawer
        drawerLayout.setDrawerLockMode(0);
        showLayoutDelayed();
        if (!prefs.isIntroPopupShown()) {
            if (introPopup == null) {
                // The intro popup is posted so that it is built after the now-visible content
                // layout has been laid out.
                contentLayout.post(this::showIntroPopup);
            }
        } else if (settingsPopup == null) {
            createSettingsPopup();
        }
        ZikrManager.getInstance().currentIsJamaatZikr = prefs.isRecentJamaatZikr();
        if (ZikrManager.getInstance().currentIsJamaatZikr) {
            loadJamaatZikr();
        } else {
            loadPersonalZikr();
        }
        if (settingsPopup != null) {
            settingsPopup.readyToShow = true;
        }
        textPagerIndicator.setVisibility(View.VISIBLE);
        // pendingPause was set by a new selection: playback is stopped and the player collapses
        // with a reset seek bar. hideMediaPlayer returns at once if the panel is already hidden.
        if (pendingPause) {
            presenter.onZikrPauseClicked();
            onPlaybackCompleted();
            pendingPause = false;
        }
        if (ZikrManager.getInstance().currentZikr != null
                && ZikrManager.getInstance().currentZikr.getZikrBase() != null
                && ZikrManager.getInstance().currentZikr.getZikrBase().getAudio() != null) {
            playButton.setVisibility(View.VISIBLE);
        } else {
            playButton.setVisibility(View.GONE);
        }
    }

    private void showLayoutDelayed() {
        // Runs only until the counters first become visible, and is posted so that the clicker and
        // exit button have measured heights when layoutCounterPanels reads them.
        if (doneToday.getVisibility() == View.VISIBLE) {
            return;
        }
        doneToday.post(this::layoutCounterPanels);
    }

    private void layoutCounterPanels() {
        // The free height is the clicker height minus the exit button height, and the total
        // counter's height takes the rest, so the two heights always add up to the free space. For
        // example, a 1000 px clicker and a 120 px button leave 880 px: round(721.6) gives 722 px
        // for today's counter and 158 px for the total.
        int bottomSpace = clicker.getHeight() - exitButton.getHeight();
        // today's counter takes 82% of the free space
        int topHeight = Math.round(bottomSpace * 0.82f);
        ConstraintLayout.LayoutParams topLP = (ConstraintLayout.LayoutParams) doneToday.getLayoutParams();
        topLP.height = topHeight;
        doneToday.setLayoutParams(topLP);
        doneToday.setVisibility(View.VISIBLE);
        ConstraintLayout.LayoutParams botLP = (ConstraintLayout.LayoutParams) doneTotal.getLayoutParams();
        botLP.height = bottomSpace - topHeight;
        doneTotal.setLayoutParams(botLP);
        doneTotal.setVisibility(View.VISIBLE);
    }

    protected void showEmptyError() {
        // The error layout replaces the content only while the list is still empty, so a late
        // empty callback does not hide loaded content.
        if (ZikrManager.getInstance().zikrs.size() == 0) {
            contentLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    public void enableSettingsDelayed() {
        // Does nothing until the settings popup has a content view; otherwise the button is
        // enabled 50 ms later.
        if (settingsPopup == null || settingsPopup.contentView == null) {
            return;
        }
        settingsButton.postDelayed(this::enableSettings, 50L);
    }

    private void enableSettings() {
        // Clearing the dismiss action stops later dismissals from running toggleDrawerBack.
        settingsPopup.setOnDismissAction(null);
        settingsPopup.setCancelable(true);
        settingsButton.setClickable(true);
    }

    private void toggleDrawer() {
        // An open or partly visible drawer is closed; only a fully closed drawer is opened.
        if (drawerLayout.isDrawerOpen(drawer) || drawerLayout.isDrawerVisible(drawer)) {
            drawerLayout.closeDrawer(drawer);
        } else {
            drawerLayout.openDrawer(drawer);
        }
    }

    public void createSettingsPopup() {
        // The popup is anchored to the settings button and keeps toggleDrawerBack as its dismiss
        // action until enableSettings clears it.
        SettingsPopup settings = new SettingsPopup(this);
        settings.setAnchor(settingsButton);
        settings.setPosition(1);
        settings.setOffsetX(0);
        settings.setOnDismissAction(this::toggleDrawerBack);
        settings.build();
        settingsPopup = settings;
    }

    private void showIntroPopup() {
        // The intro popup is anchored to the anchor view. The second setOffsetY call sets the
        // value that remains: the navigation side padding dimension, negated. Storing the popup in
        // introPopup keeps showContent from building it again.
        AnchoredPopup intro = new ZikrIntroPopup(this, R.layout.popup_box_intro);
        intro.setAnchor(findViewById(R.id.anchor));
        intro.setPosition(4);
        intro.setOffsetX(0);
        intro.setOffsetY(0);
        intro.setOffsetY(getResources()
                .getDimensionPixelSize(R.dimen.zikr_intro_popup_navigation_side_padding) * -1);
        intro.setAttached(true);
        intro.build();
        introPopup = (ZikrIntroPopup) intro;
        introPopup.applyOffsets(null);
    }

    private void onPlayClick(View v) {
        // The button stays disabled until the panel animation's end listener enables it again, so
        // quick repeated taps cannot start overlapping animations.
        playButton.setEnabled(false);
        if (mediaPlayerPanel.getVisibility() == View.VISIBLE) {
            presenter.onZikrPauseClicked();
            hideMediaPlayer(false);
        } else {
            presenter.onZikrPlayClicked();
            showMediaPlayer();
        }
    }

    private void onRepeatClick(View v) {
        presenter.onRepeatClicked();
    }

    private void onMenuClick(View v) {
        toggleDrawer();
    }

    private void onSettingsClick(View v) {
        if (settingsPopup != null) {
            settingsPopup.applyOffsets(null);
        }
    }

    private void onExitClick(View v) {
        finish();
    }

    private void onSearchOpenClick(View v) {
        // show header
        drawerList.setPadding(drawerList.getPaddingLeft(), 0, drawerList.getPaddingRight(), drawerList.getPaddingBottom());
        drawerList.post(this::scrollDrawerToTop);
        // notify list adapter that we entered search mode
        drawerAdapter.setSearchMode(true);
        // hide the jamaat pager while searching
        ZikrDrawerAdapter.JamaatPageHolder jamaatPage = findFirstJamaatHolder();
        if (jamaatPage != null) {
            jamaatPage.header.setVisibility(View.GONE);
        }
        drawerList.setPadding(drawerList.getPaddingLeft(), getResources().getDimensionPixelSize(R.dimen.zikr_drawer_search_height),
                drawerList.getPaddingRight(), drawerList.getPaddingBottom());
        // show search
        searchContainer.setVisibility(View.VISIBLE);
        floatCancel.setVisibility(View.VISIBLE);
        floatSearch.setVisibility(View.GONE);
        searchField.requestFocus();
        AppUtils.showKeyboard(this, searchField);
    }

    private void scrollDrawerToTop() {
        drawerLayoutManager.scrollToPositionWithOffset(0, 0);
    }

    private void onSearchCloseClick(View v) {
        // hide header
        drawerList.setPadding(drawerList.getPaddingLeft(), 0, drawerList.getPaddingRight(), drawerList.getPaddingBottom());
        // notify list adapter that we exited search mode
        drawerAdapter.setSearchMode(false);
        // show the jamaat pager again
        if (ZikrManager.getInstance().jamaatZikrs.size() > 0) {
            ZikrDrawerAdapter.JamaatPageHolder jamaatPage = findFirstJamaatHolder();
            if (jamaatPage != null) {
                jamaatPage.header.setVisibility(View.VISIBLE);
            }
        }
        // clear search text
        searchField.setText("");
        AppUtils.hideKeyboard(this, drawerList);
        searchContainer.setVisibility(View.GONE);
        floatCancel.setVisibility(View.GONE);
        floatSearch.setVisibility(View.VISIBLE);
    }

    /**
     * Notifies the drawer adapter and, unless the filter changed, updates the holder of the current jamaat zikr.
     */
    private void refreshDrawerAdapter(boolean filterChanged, boolean forceRefresh) {
        // The holder update here calls updateHolderZikr with scroll false, which does not call
        // back into this method, so the two methods cannot recurse.
        if (drawerAdapter != null) {
            drawerAdapter.notifyFilterChanged(filterChanged);
        }
        if (!filterChanged && ZikrManager.getInstance().currentJamaatZikrId != null && forceRefresh) {
            // update selection for jamaat
            updateHolderZikr(ZikrManager.getInstance().currentJamaatZikrId, false);
        }
    }

    private void refreshHolderPlaying(JamaatZikrEntity selectedZikr) {
        // Starts the timer on every pager holder whose jamaat id matches the selected zikr. The
        // loop runs over the jamaat list's size, so the pager adapter must have a holder for each
        // index, and selectedZikr must be non-null.
        ZikrDrawerAdapter.JamaatPageHolder jamaatPage = findFirstJamaatHolder();
        if (jamaatPage != null) {
            for (int i = 0; i < ZikrManager.getInstance().jamaatZikrs.size(); i++) {
                JamaatZikrHolder jamaatHolder = jamaatPage.adapter.getHolder(i);
                if (jamaatHolder.getJamaatZikrBase() != null &&
                        jamaatHolder.getJamaatZikrBase().getZikrId() == selectedZikr.getJamaatZikrBase().getZikrId()) {
                    jamaatHolder.startTimer();
                }
            }
        }
    }

    private void refreshHolderCompletion(JamaatZikrEntity selectedZikr) {
        // Same lookup as refreshHolderPlaying, but marks each matching holder as done.
        ZikrDrawerAdapter.JamaatPageHolder jamaatPage = findFirstJamaatHolder();
        if (jamaatPage != null) {
            for (int i = 0; i < ZikrManager.getInstance().jamaatZikrs.size(); i++) {
                JamaatZikrHolder jamaatHolder = jamaatPage.adapter.getHolder(i);
                if (jamaatHolder.getJamaatZikrBase() != null &&
                        jamaatHolder.getJamaatZikrBase().getZikrId() == selectedZikr.getJamaatZikrBase().getZikrId()) {
                    jamaatHolder.markDone();
                }
            }
        }
    }

    /**
     * Refreshes the completion state of the current jamaat zikr.
     * If it is done, its drawer holder is marked as done and, when animate is true, a sync is started.
     */
    private void updateJamaatCompletion(boolean animate) {
        // The completed label and aim amount change only in jamaat mode. In personal mode, a
        // linked jamaat zikr that is done still gets its holder marked and, when animate is true,
        // a sync started.
        boolean completed = presenter.isCurrentJamaatZikrDone();

        if (ZikrManager.getInstance().currentIsJamaatZikr) {
            labelCompleted.setVisibility(completed ? View.VISIBLE : View.GONE);
        }
        if (completed) {
            refreshHolderCompletion(ZikrManager.getInstance().currentJamaatZikr);
            if (ZikrManager.getInstance().currentIsJamaatZikr && aimAmount.getVisibility() == View.VISIBLE) {
                aimAmount.setVisibility(View.GONE);
            }
            if (animate) {
                // The sync is only started here from a tap, since only onZikrTap passes animate
                // true.
                presenter.startSync(ZikrManager.getInstance().currentJamaatZikrId, true, false);
            }
        } else if (ZikrManager.getInstance().currentIsJamaatZikr && aimAmount.getVisibility() == View.GONE) {
            aimAmount.setVisibility(View.VISIBLE);
        }
    }

    private void setUsersTotalVisible(boolean visible) {
        // Hiding the participants also hides the aim amount and completed label, which only apply
        // to jamaat zikrs.
        if (visible) {
            usersTotalContainer.setVisibility(View.VISIBLE);
        } else {
            usersTotalContainer.setVisibility(View.GONE);
            aimAmount.setVisibility(View.GONE);
            labelCompleted.setVisibility(View.GONE);
        }
    }

    private void onZikrTap(MotionEvent v) {
        // In jamaat mode a tap is ignored until the history is loaded or once the jamaat zikr is
        // all done. Otherwise it plays feedback, adds 1 to the history and adds 1 to the zikr's
        // pending sync amount (for example, from 4 to 5), then redraws the counters and checks
        // completion, which can start a sync.
        if (ZikrManager.getInstance().currentIsJamaatZikr) {
            if (zikrHistory == null || zikrHistory.getZikrId() == null
                    || ZikrManager.getInstance().currentJamaatZikr.getJamaatZikrBase().isAllDone()) {
                // zikr is not yet loaded or max amount reached
                return;
            }
            playTapFeedback(v.getX(), v.getY());
            // increment returns the updated record, which replaces zikrHistory so the counters
            // read the new totals.
            zikrHistory = ZikrHistoryEntity.increment(zikrHistory.getZikrId(), 1);
            ZikrManager.getInstance().getZikrSync(ZikrManager.getInstance().currentJamaatZikrId)
                    .setPendingAmount(ZikrManager.getInstance().getZikrSync(ZikrManager.getInstance().currentJamaatZikrId)
                            .getPendingAmount() + 1L);
            updateCounters(false, true);
            updateJamaatCompletion(true);
        } else {
            // In personal mode a tap still counts toward a jamaat zikr linked to this zikr by
            // loadPersonalZikr, unless that jamaat zikr is all done.
            if (zikrHistory == null || zikrHistory.getZikrId() == null) {
                // zikr is not yet loaded
                return;
            }
            playTapFeedback(v.getX(), v.getY());
            zikrHistory = ZikrHistoryEntity.increment(zikrHistory.getZikrId(), 1);

            if (ZikrManager.getInstance().currentJamaatZikr != null
                    && !ZikrManager.getInstance().currentJamaatZikr.getJamaatZikrBase().isAllDone()) {
                ZikrManager.getInstance().getZikrSync(ZikrManager.getInstance().currentJamaatZikrId)
                        .setPendingAmount(ZikrManager.getInstance().getZikrSync(ZikrManager.getInstance().currentJamaatZikrId)
                                .getPendingAmount() + 1L);
                updateJamaatCompletion(true);
            }

            updateTodayCount();
        }
    }

    private boolean onZikrTouch(View v, MotionEvent event) {
        // While the clicker is not clickable, false is returned and the gesture detector never
        // sees the events. The switch runs before the detector. ACTION_UP counts a tap only when
        // no long press was flagged, and every branch clears the flag. The long-press callback
        // sets it from the detector's own timer between events.
        if (!clicker.isClickable()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (!longPressed) {
                    onZikrTap(event);
                }
                longPressed = false;
                break;
            case MotionEvent.ACTION_DOWN:
                longPressed = false;
                break;
            default:
                longPressed = false;
                break;
        }
        return touchGestureDetector.onTouchEvent(event);
    }

    private void loadPersonalSelected() {
        // Enables counting, loads today's history by currentZikrId, binds texts and counters, and
        // logs an event titled with the English title, else the title, else the description.
        // currentZikr must be non-null.
        clicker.setClickable(true);
        zikrHistory = ZikrHistoryEntity.getHistoryForDate(ZikrManager.getInstance().currentZikrId, AppUtils.now());
        updateTextPages(false);
        updateTodayCount();
        Bundle params = new Bundle();
        params.putString(ExtraKeys.DEFAULT.getTypeKey(), "personal");
        params.putString(ExtraKeys.DEFAULT.getValueKey(),
                ZikrManager.getInstance().currentZikr.getEnglishVersion() != null
                        ? ZikrManager.getInstance().currentZikr.getEnglishVersion().getTitle()
                        : ZikrManager.getInstance().currentZikr.getTitle() == null
                        ? ZikrManager.getInstance().currentZikr.getDescription()
                        : ZikrManager.getInstance().currentZikr.getTitle());
        analytics.logEvent(AnalyticsEvents.zikrEvent.getName(), params);
    }

    /**
     * Loads the jamaat zikr stored in preferences, or falls back to a personal zikr.
     */
    private void loadJamaatZikr() {
        // reset personal zikr first
        ZikrManager.getInstance().currentZikr = null;
        ZikrManager.getInstance().previousZikrId = null;
        ZikrManager.getInstance().currentZikrId = null;
        ZikrManager.getInstance().currentJamaatZikr = JamaatZikrEntity.getJamaatZikr(LanguageResolver.getCurrentLanguageId(),
                prefs.getRecentZikr(),
                Arrays.asList((short) 1, (short) 2), true);
        ZikrManager.getInstance().previousJamaatZikrId = ZikrManager.getInstance().currentJamaatZikrId;
        if (ZikrManager.getInstance().currentJamaatZikr == null) {
            ZikrManager.getInstance().currentJamaatZikrId = null;
            loadPersonalZikr();
        } else {
            ZikrManager.getInstance().currentJamaatZikrId = ZikrManager.getInstance().currentJamaatZikr.getJamaatZikrBase().getZikrId();
            // The underlying zikr becomes currentZikr and its base id currentZikrId, the same key
            // used for the history lookup below, so jamaat and personal counts of one zikr read
            // the same daily record.
            ZikrManager.getInstance().currentZikr = ZikrManager.getInstance().currentJamaatZikr.getZikr();
            ZikrManager.getInstance().previousZikrId = ZikrManager.getInstance().currentZikrId;
            ZikrManager.getInstance().currentZikrId = ZikrManager.getInstance().currentZikr.getZikrBase().getZikrId();
            presenter.saveZikrMode(true, ZikrManager.getInstance().currentJamaatZikrId);
            setUsersTotalVisible(true);
            clicker.setClickable(true);
            zikrHistory = ZikrHistoryEntity.getHistoryForDate(ZikrManager.getInstance().currentJamaatZikr.getZikr().getZikrBase().getZikrId(),
                    AppUtils.now());
            updateTextPages(true);
            // Counters, participants and completion are drawn without animation because this is a
            // load, not a tap.
            updateCounters(false, true);
            updateParticipants(false);
            updateJamaatCompletion(false);
            refreshHolderPlaying(ZikrManager.getInstance().currentJamaatZikr);
            Bundle params = new Bundle();
            params.putString(ExtraKeys.DEFAULT.getTypeKey(), "jamaat");
            params.putString(ExtraKeys.DEFAULT.getValueKey(), ZikrManager.getInstance().currentJamaatZikr.getEnglishVersion() != null
                    ? ZikrManager.getInstance().currentJamaatZikr.getEnglishVersion().getTitle()
                    : ZikrManager.getInstance().currentJamaatZikr.getTitle() == null
                    ? ZikrManager.getInstance().currentJamaatZikr.getDescription()
                    : ZikrManager.getInstance().currentJamaatZikr.getTitle());
            analytics.logEvent(AnalyticsEvents.zikrEvent.getName(), params);
        }
    }

    /**
     * Load default personal zikr or selected personal zikr.
     */
    private void loadPersonalZikr() {
        // The jamaat-only widgets are hidden first. The zikr stored in prefs is loaded, or else
        // the first list entry, which is then saved as the recent zikr. With no usable entry,
        // counting is turned off.
        setUsersTotalVisible(false);
        labelCompleted.setVisibility(View.GONE);
        ZikrManager.getInstance().currentZikr = ZikrEntity.getZikr(LanguageResolver.getCurrentLanguageId(),
                prefs.getRecentZikr(), Arrays.asList((short) 1, (short) 2), true);
        if (ZikrManager.getInstance().currentZikr == null) {
            if (ZikrManager.getInstance().zikrs.size() > 0 && ZikrManager.getInstance().zikrs.get(0).getZikrBase() != null) {
                ZikrManager.getInstance().currentZikr = ZikrManager.getInstance().zikrs.get(0);
                ZikrManager.getInstance().previousZikrId = ZikrManager.getInstance().currentZikrId;
                ZikrManager.getInstance().currentZikrId = ZikrManager.getInstance().currentZikr.getZikrBase().getZikrId();
                presenter.saveZikrMode(false, ZikrManager.getInstance().currentZikrId);
                loadPersonalSelected();
            } else {
                // nothing to load
                Toast.makeText(this, "No zikrs found.", Toast.LENGTH_SHORT).show();
                clicker.setClickable(false);
            }
        } else {
            ZikrManager.getInstance().previousZikrId = ZikrManager.getInstance().currentZikrId;
            // A zikr without a base gets a null currentZikrId and is not saved as the recent zikr.
            ZikrManager.getInstance().currentZikrId = ZikrManager.getInstance().currentZikr.getZikrBase() != null
                    ? ZikrManager.getInstance().currentZikr.getZikrBase().getZikrId() : null;
            if (ZikrManager.getInstance().currentZikr.getZikrBase() != null) {
                presenter.saveZikrMode(false, ZikrManager.getInstance().currentZikrId);
            }
            loadPersonalSelected();
        }
        // Jamaat state is cleared, and the list is scanned for a jamaat zikr built on the same
        // zikr as currentZikrId. The match is loaded as currentJamaatZikr so personal taps also
        // credit it. If several match, the last one wins.
        ZikrManager.getInstance().previousJamaatZikrId = null;
        ZikrManager.getInstance().currentJamaatZikrId = null;
        ZikrManager.getInstance().currentJamaatZikr = null;
        for (JamaatZikrEntity tmpJamaatZikr : ZikrManager.getInstance().jamaatZikrs) {
            if (ZikrManager.getInstance().currentZikrId != null
                    && tmpJamaatZikr.getZikr().getZikrBase().getZikrId() == ZikrManager.getInstance().currentZikrId.intValue()) {
                ZikrManager.getInstance().currentJamaatZikr = JamaatZikrEntity.getJamaatZikr(LanguageResolver.getCurrentLanguageId(),
                        tmpJamaatZikr.getJamaatZikrBase().getZikrId(),
                        Arrays.asList((short) 1, (short) 2), true);
                ZikrManager.getInstance().previousJamaatZikrId = ZikrManager.getInstance().currentJamaatZikrId;
                if (ZikrManager.getInstance().currentJamaatZikr != null) {
                    ZikrManager.getInstance().currentJamaatZikrId = ZikrManager.getInstance().currentJamaatZikr.getJamaatZikrBase().getZikrId();
                } else {
                    ZikrManager.getInstance().currentJamaatZikrId = null;
                }
            }
        }
    }

    private void updateParticipants(boolean animate) {
        // Counts of 10000 and up use the compact format, smaller ones use separators; for example,
        // 9876 is shown with separators and 12500 compactly. With animate, the text fades to the
        // new value only when isNewLeftAmountValueGreaterThanOld accepts the shown text against
        // the raw count. Without animate it is set directly. currentJamaatZikr must be non-null.
        long totalNumber = ZikrManager.getInstance().currentJamaatZikr.getJamaatZikrBase().getParticipantsCount();
        String currentText = usersTotal.getText().toString();
        String newText = String.valueOf(totalNumber);
        String showText;
        if (totalNumber >= 10000L) {
            showText = AppUtils.formatCompactNumber(totalNumber);
        } else {
            showText = AppUtils.formatNumberWithSeparators(newText);
        }
        if (animate) {
            if (JamaatZikrBaseEntity.isNewLeftAmountValueGreaterThanOld(currentText, newText)) {
                animateTextChange(showText, usersTotal);
            }
        } else {
            usersTotal.clearAnimation();
            usersTotal.setText(showText);
        }
    }

    private void updateCounters(boolean animate, boolean forceLoad) {
        // updateAimAmount reads currentJamaatZikr, so this is called only on jamaat paths: a
        // jamaat tap, loadJamaatZikr and a jamaat reset.
        if (zikrHistory != null) {
            doneToday.setText(String.valueOf(zikrHistory.getTodayAmount()));
            doneTotal.setText(String.valueOf(zikrHistory.getTotalAmount()));
            updateHolderZikr(ZikrManager.getInstance().currentJamaatZikrId, true);
        }
        updateAimAmount(animate, forceLoad);
    }

    private void updateAimAmount(boolean animate, boolean forceLoad) {
        // The left amount is shown with separators. It is applied when forceLoad is true or when
        // isNewLeftAmountValueGreaterThanOld rejects the new text. With animate and a changed
        // text, showAmountDelta fades the value and floats the difference; otherwise the text is
        // set at once.
        String currentText = aimAmount.getText().toString();
        String newText = AppUtils.formatNumberWithSeparators(String.valueOf(ZikrManager.getInstance().currentJamaatZikr.getJamaatZikrBase().getLocalLeftAmount()));
        if (aimAmount != null && (forceLoad || !JamaatZikrBaseEntity.isNewLeftAmountValueGreaterThanOld(currentText, newText))) {
            if (animate && !currentText.equals(newText)) {
                showAmountDelta(currentText, newText);
            } else {
                aimAmount.clearAnimation();
                aimAmount.setText(newText);
            }
        }
    }

    private void updateTodayCount() {
        // Personal-mode counterpart of updateCounters: sets both counters and refreshes the
        // drawer, including the current jamaat holder.
        if (zikrHistory != null) {
            doneToday.setText(String.valueOf(zikrHistory.getTodayAmount()));
            doneTotal.setText(String.valueOf(zikrHistory.getTotalAmount()));
            refreshDrawerAdapter(false, true);
        }
    }

    /**
     * Notifies the jamaat pager about the given zikr and, if requested, refreshes the drawer adapter.
     */
    private void updateHolderZikr(Integer zikrId, boolean scroll) {
        ZikrDrawerAdapter.JamaatPageHolder jamaatPage = findFirstJamaatHolder();
        // A null id only notifies the pager. A non-null id with scroll also refreshes the drawer
        // adapter without a forced refresh.
        if (jamaatPage != null && jamaatPage.adapter != null) {
            jamaatPage.adapter.notifyZikrChanged(zikrId);
        }
        if (zikrId != null && scroll) {
            refreshDrawerAdapter(false, false);
        }
    }

    private void toggleDrawerBack() {
        // With the drawer closed the popup is laid out and shown again at once; otherwise that
        // waits for the drawer to close.
        if (!drawerLayout.isDrawerOpen(drawer) && !drawerLayout.isDrawerVisible(drawer)) {
            settingsPopup.applyOffsets(null);
        } else {
            // wait until the drawer is closed
            drawerToggle.onCloseAction = this::clearIntroPopup;
        }
    }

    private void clearIntroPopup() {
        settingsPopup.applyOffsets(null);
        introPopup = null;
    }

    /**
     * Drives taps on the jamaat pager. On down and scroll it stops the drawer layout from
     * intercepting the touch, so horizontal swipes move the pager instead of closing the drawer. A
     * single tap allows interception again and selects the jamaat zikr on the current page.
     */
    private class DrawerGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            drawerLayout.requestDisallowInterceptTouchEvent(true);
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            drawerLayout.requestDisallowInterceptTouchEvent(true);
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            drawerLayout.requestDisallowInterceptTouchEvent(false);
            ZikrDrawerAdapter.JamaatPageHolder jamaatPage = findFirstJamaatHolder();
            if (jamaatPage != null) {
                int pageIndex = jamaatPage.pager.getCurrentItem();
                JamaatZikrEntity jamaatZikr;
                // A page index past the list end selects nothing and clears selectedJamaatId.
                if (pageIndex < ZikrManager.getInstance().jamaatZikrs.size()) {
                    jamaatZikr = ZikrManager.getInstance().jamaatZikrs.get(pageIndex);
                } else {
                    jamaatZikr = null;
                }
                if (jamaatZikr != null) {
                    int zikrId = jamaatZikr.getJamaatZikrBase().getZikrId();
                    ZikrDrawerAdapter.selectedJamaatId = zikrId;
                    selectJamaatZikr(zikrId);
                } else {
                    ZikrDrawerAdapter.selectedJamaatId = null;
                }
            }
            return super.onSingleTapUp(event);
        }
    }

    /**
     * A long press on the clicker opens a reset dialog; confirming it deletes the current zikr's
     * history and starts a new record.
     */
    private class BottomResetGestureListener extends GestureDetector.SimpleOnGestureListener {
        private void resetHistory(Intent intent) {
            // action 1 means reset
            if (intent.getIntExtra("action", -1) == 1) {
                try {
                    if (ZikrManager.getInstance().currentIsJamaatZikr) {
                        JamaatZikrBaseEntity.deleteHistory(
                                ZikrManager.getInstance().currentJamaatZikr.getJamaatZikrBase().getZikrId());
                        zikrHistory = JamaatZikrBaseEntity.createHistory(
                                ZikrManager.getInstance().currentJamaatZikr.getJamaatZikrBase().getZikrId());
                        updateCounters(false, true);
                    } else {
                        ZikrBaseEntity.deleteHistory(ZikrManager.getInstance().currentZikrId);
                        zikrHistory = ZikrBaseEntity.createHistory(ZikrManager.getInstance().currentZikrId);
                        updateTodayCount();
                    }
                } catch (Exception e) {
                    Timber.e(e);
                }
            }
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // The flag is set before the dialog so the ACTION_UP ending this press is not counted.
            // The long-press timer can fire while the screen is leaving, so the dialog is shown
            // only when the lifecycle is at least STARTED.
            longPressed = true;
            bottomReset = ResetCounterDialog.create(ZikrActivity.this);
            // The cast picks the ResultListener type for the method reference; resetHistory
            // receives the dialog's result intent.
            bottomReset.setOnResultListener((ResetCounterDialog.ResultListener) this::resetHistory);
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                bottomReset.show();
            }
            super.onLongPress(e);
        }
    }

    private void setupDrawer(boolean firstInit, boolean forceReset) {
        // firstInit builds the drawer once: list, layout manager, scroll listener, adapter, width,
        // gesture detector and search field. firstInit or forceReset refreshes the adapter,
        // replaces the search watcher and the drawer toggle. Every call then restores the jamaat
        // page, scrolls to the selected personal zikr if set to, and marks the drawer as
        // initialized.
        if (firstInit) {
            drawerLayout.setScrimColor(ContextCompat.getColor(this, R.color.drawer_scrim_color));
            drawerLayout.setDrawerElevation(0f);
            drawerList = findViewById(R.id.drawer_ll);
            drawerLayoutManager = new LinearLayoutManager(this);
            drawerLayoutManager.setReverseLayout(false);
            drawerList.setLayoutManager(drawerLayoutManager);
            // Item animations are off, so adapter refreshes redraw rows directly.
            drawerList.setItemAnimator(null);
            drawerList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // user started dragging the list
                    if (newState == 1) {
                        AppUtils.hideKeyboard(ZikrActivity.this, drawerList);
                    }
                    // When the list cannot scroll further down, the search button is brought back
                    // so it stays reachable at the end of the list.
                    if (!recyclerView.canScrollVertically(1)) {
                        showFloatingSearch();
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Movements of 5 px or less are ignored. Scrolling down hides the search
                    // button and scrolling up shows it.
                    if (Math.abs(dy) > 5) {
                        if (dy > 0) {
                            hideFloatingButton();
                        } else {
                            showFloatingSearch();
                        }
                    }
                }
            });
            drawerAdapter = new ZikrDrawerAdapter(this, ZikrManager.getInstance().personalZikrs, this);
            drawerList.setAdapter(drawerAdapter);
            // drawer width: screen width minus 50dp, at most 400dp
            DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) drawer.getLayoutParams();
            // With 400dp as 800 px and 50dp as 100 px, a 720 px wide screen gives 720 - 800 = -80,
            // at most 100, so the width is 720 - 100 = 620 px. A 2000 px wide screen gives
            // min(1900, 800) = 800 px.
            if ((displayMetrics.widthPixels - AppUtils.dpToPx(400.0)) <= AppUtils.dpToPx(50.0)) {
                params.width = displayMetrics.widthPixels - AppUtils.dpToPx(50.0);
            } else {
                params.width = Math.min(displayMetrics.widthPixels - AppUtils.dpToPx(50.0), AppUtils.dpToPx(400.0));
            }
            drawer.setLayoutParams(params);
            drawerGestureDetector = new GestureDetectorCompat(this, new DrawerGestureListener());
            searchField = findViewById(R.id.zikr_drawer_search_text);
        }
        if (firstInit || forceReset) {
            refreshDrawerAdapter(true, true);
            // re-register the search watcher
            if (searchField != null && searchWatcher != null) {
                searchField.removeTextChangedListener(searchWatcher);
            }
            searchWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    ZikrManager.getInstance().readZikrsDB(true, searchField);
                    refreshDrawerAdapter(true, true);
                    searchField.requestFocus();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            searchField.addTextChangedListener(searchWatcher);
        }
        ZikrDrawerAdapter.JamaatPageHolder jamaatPage = findFirstJamaatHolder();
        if (firstInit || forceReset) {
            // The previous toggle is removed before a new one is added, so drawer events are not
            // handled twice. Opening the drawer reloads the zikr list.
            if (drawerToggle != null) {
                drawerLayout.removeDrawerListener(drawerToggle);
            }
            drawerToggle = new DrawerToggle(this, drawerLayout, 0, 0);
            drawerToggle.setOnOpened(this::reloadZikrs);
            drawerLayout.addDrawerListener(drawerToggle);
            // A forced reset also marks the adapter for reset and resets the bound jamaat pager
            // holder.
            if (forceReset) {
                drawerAdapter.needsReset = true;
                if (jamaatPage != null) {
                    jamaatPage.reset();
                }
            }
        }

        if (jamaatPage != null && ZikrManager.getInstance().jamaatZikrs.size() > 0) {
            // Jumps to the pager holder's own position without animation.
            jamaatPage.pager.setCurrentItem(jamaatPage.currentPosition(), false);
        }
        if (!ZikrManager.getInstance().currentIsJamaatZikr && prefs.shouldScrollToSelected()) {
            // The loop visits every entry, so the last entry whose id equals currentZikrId decides
            // where the list scrolls.
            for (int j = 0; j < ZikrManager.getInstance().zikrs.size(); j++) {
                if (ZikrManager.getInstance().currentZikr != null &&
                        ZikrManager.getInstance().zikrs.get(j).getZikrBase().getZikrId()
                                == ZikrManager.getInstance().currentZikrId.intValue()) {
                    drawerLayoutManager.scrollToPosition(j);
                }
            }
        }

        prefs.setDrawerInitialized(true);
    }

    private void reloadZikrs() {
        // Runs each time the drawer opens: re-reads the list, keeping an active search, and
        // restores positions without a reset.
        ZikrManager.getInstance().readZikrsDB(drawerAdapter != null && drawerAdapter.hasSearchText(), searchField);
        setupDrawer(false, false);
    }

    private void playTapFeedback(float x, float y) {
        // Sound and vibration follow the presenter's settings. With the usual Vibrator pattern
        // convention, {0, 100} with -1 vibrates once for 100 ms at once and does not repeat.
        if (presenter.isSoundOn()) {
            SoundPlayer.getInstance().play();
        }
        if (presenter.isVibrationOn()) {
            AppUtils.vibratePattern(new long[]{0L, 100L}, -1);
        }
    }

    private void showPlaybackError() {
        // The error text replaces the remaining time, and the determinate indicator takes the seek
        // bar's place.
        timeLeft.setText(R.string.quran_extract_error);
        progressBar.setVisibility(View.INVISIBLE);
        progressIndicator.setIndeterminate(false);
        progressIndicator.show();
    }

    private void sendStopIntent() {
        Intent stopIntent = new Intent(this, PlayerService.class);
        stopIntent.setAction("com.example.android.sajde.STOP");
        startService(stopIntent);
    }

    private void sendPauseIntent() {
        Intent pauseIntent = new Intent(this, PlayerService.class);
        pauseIntent.setAction("com.example.android.sajde.PAUSE");
        startService(pauseIntent);
    }

    private void sendPlayIntent(String filePath, long progressMillis) {
        // The second EXTRA_PROXIMITY put replaces the first, so the service receives the
        // presenter's repeat setting.
        Intent startIntent = new Intent(this, PlayerService.class);
        startIntent.setAction("com.example.android.sajde.PLAY");
        startIntent.putExtra("EXTRA_FILE_PATH", filePath);
        startIntent.putExtra("EXTRA_PROGRESS", progressMillis);
        startIntent.putExtra("EXTRA_PROXIMITY", true);
        startIntent.putExtra("EXTRA_PROXIMITY", presenter.isRepeatOn());
        startService(startIntent);
    }

    private boolean isMediaPlayerVisible() {
        return mediaPlayerPanel.getVisibility() == View.VISIBLE;
    }

    private void showMediaPlayer() {
        // If a panel animation is running, end() jumps it to its final height and runs its end
        // listener; the new animation then starts from that height. The top panel shrinks by the
        // player height minus its radius; for example, 400 px shrinks to 352 px with 56 and 8. The
        // panel is visible at once, and the button is enabled when the animation ends.
        int fromHeight = topPanel.getHeight();
        if (panelAnimator != null && panelAnimator.isRunning()) {
            panelAnimator.end();
            fromHeight = topPanel.getLayoutParams().height;
        }
        panelAnimator = ValueAnimator.ofInt(fromHeight,
                fromHeight - (mediaPlayerHeight - mediaPlayerRadius));
        panelAnimator.setDuration(250L);
        panelAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        panelAnimator.addUpdateListener(this::applyPanelHeight);
        panelAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                playButton.setEnabled(true);
            }
        });
        panelAnimator.start();
        mediaPlayerPanel.setVisibility(View.VISIBLE);
        playButton.setImageResource(colorSettings.pauseIcon);
    }

    private void hideFloatingButton() {
        // The search button slides down by its own height over 200 ms; showFloatingSearch slides
        // it back.
        floatSearch.clearAnimation();
        floatSearch.animate().translationY(floatSearch.getHeight())
                .setInterpolator(new LinearInterpolator()).setDuration(200L);
    }

    private void showFloatingSearch() {
        floatSearch.clearAnimation();
        floatSearch.animate().translationY(0.0F)
                .setInterpolator(new LinearInterpolator()).setDuration(200L);
    }

    private void applyPanelHeight(ValueAnimator updatedAnimation) {
        // Animator update listener for showMediaPlayer; each frame sets the top panel height and
        // requests a layout.
        topPanel.getLayoutParams().height = (Integer) updatedAnimation.getAnimatedValue();
        topPanel.requestLayout();
    }

    public void hideMediaPlayer(final boolean resetSeeker) {
        // pendingPause is read now because showContent clears it right after calling this, before
        // the collapse animation ends. The stop intent goes out before the animation starts.
        final boolean wasPending = pendingPause;
        if (!isMediaPlayerVisible()) {
            return;
        }
        sendStopIntent();
        int fromHeight = topPanel.getHeight();
        if (panelAnimator != null && panelAnimator.isRunning()) {
            // Ending a running collapse runs its end listener, which has already hidden the panel,
            // so nothing is left to animate.
            panelAnimator.end();
            // An ended collapse has already hidden the panel.
            if (!isMediaPlayerVisible()) return;
            fromHeight = topPanel.getLayoutParams().height;
        }
        panelAnimator = ValueAnimator.ofInt(fromHeight,
                fromHeight + (mediaPlayerHeight - mediaPlayerRadius));
        panelAnimator.setDuration(250L);
        panelAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        panelAnimator.addUpdateListener(this::applyPanelHeightStep);
        panelAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mediaPlayerPanel.setVisibility(View.GONE);
                playButton.setEnabled(true);
                // With resetSeeker or a pending pause, the seek bar returns to 0 with max 0 and
                // both time labels are cleared. Without them, position and labels stay for a later
                // resume.
                if (resetSeeker || wasPending) {
                    progressIndicator.hide();
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(0);
                    progressBar.setMax(0);
                    currentTime.setText("");
                    timeLeft.setText("");
                }
            }
        });
        panelAnimator.start();
        playButton.setImageResource(colorSettings.playIcon);
    }

    private void animateTextChange(final String newText, final TextView textView) {
        // Fade-in
        final Animation in = new AlphaAnimation(0.0f, 1.0f);
        in.setDuration(200L);
        // Fade-out
        final Animation out = new AlphaAnimation(1.0f, 0.0f);
        out.setDuration(200L);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // swap the text once faded out, then fade back in
                textView.setText(newText);
                textView.startAnimation(in);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        textView.clearAnimation();
        textView.startAnimation(out);
    }

    private void applyPanelHeightStep(ValueAnimator updatedAnimation) {
        // Update listener for the collapse in hideMediaPlayer; it sets the top panel height frame
        // by frame.
        topPanel.getLayoutParams().height = (Integer) updatedAnimation.getAnimatedValue();
        topPanel.requestLayout();
    }

    private void onPlaybackCompleted() {
        // Completion resets the seek bar as well as hiding the panel.
        hideMediaPlayer(true);
    }

    private void removeFloatingText() {
        // Cancels the label's pending animations and removes it. The field is set to null even
        // when no label existed, which lets showAmountDelta create the next one.
        if (floatingDeltaText != null) {
            floatingDeltaText.animate().cancel();
            contentLayout.removeView(floatingDeltaText);
        }
        floatingDeltaText = null;
    }

    private void clearAnimations() {
        // Called from onStop.
        removeFloatingText();
        usersTotal.clearAnimation();
        aimAmount.clearAnimation();
    }

    private void fadeOutFloatingText() {
        // Last step: after 500 ms the label fades out and rises 4 dp over 400 ms, then it is
        // removed.
        floatingDeltaText.animate()
                .setStartDelay(500L)
                .setDuration(400L)
                .alpha(0.0F)
                .translationYBy(AppUtils.dpToPixelsF(-4.0F))
                .withEndAction(this::removeFloatingText);
    }

    private void fadeInFloatingText() {
        // Middle step: the label reaches full opacity and moves down 4 dp over 100 ms.
        floatingDeltaText.animate()
                .setStartDelay(0L)
                .setDuration(100L)
                .alpha(1.0F)
                .translationYBy(AppUtils.dpToPixelsF(4.0F))
                .withEndAction(this::fadeOutFloatingText);
    }

    private void showAmountDelta(String currentText, final String newText) {
        // The aim text always fades to the new value, but only one floating delta label exists at
        // a time. Spaces are stripped before parsing, so a value with other separators logs
        // NumberFormatException and shows no delta. For example, "1 000" to "997" gives 997 - 1000
        // = -3, shown as "-3".
        animateTextChange(newText, aimAmount);
        if (floatingDeltaText != null) {
            return;
        }
        long intValue, currentIntValue;
        try {
            intValue = Long.parseLong(newText.replace(" ", ""));
            currentIntValue = Long.parseLong(currentText.replace(" ", ""));
        } catch (NumberFormatException e) {
            Timber.e(e);
            return;
        }
        long delta = intValue - currentIntValue;
        if (delta == 0L) {
            return;
        }
        // The label starts transparent and is styled like the aim amount, at 24sp.
        floatingDeltaText = new TextView(this);
        floatingDeltaText.setTextColor(ContextCompat.getColor(this, colorSettings.aimAmountColor));
        floatingDeltaText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0F);
        floatingDeltaText.setText(AppUtils.formatNumberWithSeparators(String.valueOf(delta)));
        floatingDeltaText.setAlpha(0.0F);
        AppUtils.setFont(floatingDeltaText, R.font.roboto_bold);
        // animate floating text next to the aim amount and remove it in the end action
        ConstraintLayout.LayoutParams layoutParams =
                new ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
        // The label is constrained to the bottom, left and right of the aim amount. A negative
        // delta gets an extra 8 dp right margin.
        layoutParams.bottomToBottom = R.id.aim_amount;
        layoutParams.leftToLeft = R.id.aim_amount;
        layoutParams.rightToRight = R.id.aim_amount;
        if (delta < 0L) {
            layoutParams.rightMargin = AppUtils.dpToPx(8.0);
        }
        contentLayout.addView(floatingDeltaText, layoutParams);
        // First step: after 600 ms the label rises 54 dp and fades to 0.92 over 550 ms, then
        // fadeInFloatingText and fadeOutFloatingText run before removal.
        floatingDeltaText.animate()
                .setStartDelay(600L)
                .setDuration(550L)
                .alpha(0.92f)
                .translationY(AppUtils.dpToPixelsF(-54.0F))
                .withEndAction(this::fadeInFloatingText);
    }
}
