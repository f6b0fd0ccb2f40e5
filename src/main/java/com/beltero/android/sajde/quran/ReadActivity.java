/*
 * Hosts the reading screen: a list of Arabic ayats for one surah, sliding top and action panels,
 * two side drawers, three popups and a note editor. Background executor tasks fill QuranViewModel
 * fields, set flags on the static readingState and call viewModel.surahReady.b(true). The isReady
 * handler registered in onStart reads those flags and refreshes the list and saved position only
 * when ayats are loaded, panels are closed or being restored, no drawer is open and the activity
 * is at least resumed. openAyat and its wrappers save a target, then load another surah, scroll
 * now, or set scrollPending for later. The drawer panes are built by initPanels when both initFBN
 * and the bookmark button are ready, whichever finishes second.
 */
package com.beltero.android.sajde.quran;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.m_2;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.beltero.android.sajde.App;
import com.beltero.android.sajde.AppUtils;
import com.beltero.android.sajde.LanguageCodes;
import com.beltero.android.sajde.R;
import com.beltero.android.sajde.ReadDrawerToggle;
import com.beltero.android.sajde.adapters.AyatAdapter;
import com.beltero.android.sajde.adapters.AyatTouchListener;
import com.beltero.android.sajde.helpers.Analytics;
import com.beltero.android.sajde.helpers.AnalyticsEvents;
import com.beltero.android.sajde.helpers.AnalyticsKeys;
import com.beltero.android.sajde.helpers.ReadingSession;
import com.beltero.android.sajde.helpers.StatusBarTint;
import com.beltero.android.sajde.models.quran.ArabicText;
import com.beltero.android.sajde.models.quran.Book;
import com.beltero.android.sajde.models.quran.Bookmark;
import com.beltero.android.sajde.models.quran.Favorite;
import com.beltero.android.sajde.models.quran.Font;
import com.beltero.android.sajde.models.quran.Juz;
import com.beltero.android.sajde.models.quran.Note;
import com.beltero.android.sajde.models.quran.Page;
import com.beltero.android.sajde.models.quran.QuranViewModel;
import com.beltero.android.sajde.models.quran.Surah;
import com.beltero.android.sajde.models.quran.SurahBase;
import com.beltero.android.sajde.models.quran.Text;
import com.beltero.android.sajde.models.quran.Transcription;
import com.beltero.android.sajde.models.quran.TranscriptionBook;
import com.beltero.android.sajde.quran.drawer.items.BookmarkItem;
import com.beltero.android.sajde.quran.drawer.items.FavoriteItem;
import com.beltero.android.sajde.quran.drawer.items.NoteItem;
import com.beltero.android.sajde.quran.fragments.SearchFragment;
import com.beltero.android.sajde.quran.pager.LeftPagerAdapter;
import com.beltero.android.sajde.quran.pager.RightPagerAdapter;
import com.beltero.android.sajde.quran.views.DrawerTab;
import com.beltero.android.sajde.quran.views.FastScroller;
import com.beltero.android.sajde.ui.base.BaseActivity;

import g.h.n.d;
import g.h.n.w;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The a and b methods near the end implement g.a.o.b.a. They handle delete for the items chosen in
 * startBookmarkSelection.
 */
public class ReadActivity extends BaseActivity
        implements AyatAdapter.AyatAdapterListener,
        AyatTouchListener.AyatClickListener,
        FastScroller.FastScrollListener,
        g.a.o.b.a {
    RecyclerView ayatList;
    /**
     * Duration in milliseconds. It is shared by both fade animations and by the panel slides in
     * animatePanelIn and animatePanelOut.
     */
    private static int animationDuration = 250;
    /**
     * Set false by showPanels and true by hidePanels or hidePanelsInstantly, before any animation
     * runs. readingState.panelsClosed becomes true only when the fade-out ends.
     */
    public boolean panelsHidden = true;
    private CoordinatorLayout coordinatorLayout;
    private Snackbar snackbar;
    public View panelBackground;
    Button btnClose, btnList, btnBackground, btnFontSize, btnMenu;
    Button btnBookmark;
    LinearLayout topPanel, actionPanel, topSurahPanel;
    /**
     * Reused for every smooth scroll in scrollToAyat. The target position is set on it each time.
     */
    RecyclerView.a0 smoothScroller;
    public DrawerLayout drawerLayout;
    public RelativeLayout leftDrawer;
    public RelativeLayout rightDrawer;
    DrawerLayout.g_2 drawerListener;
    ReadDrawerToggle drawerToggle;
    public d gestureDetector;
    LeftPagerAdapter leftPagerAdapter;
    RightPagerAdapter rightPagerAdapter;
    public EditText searchText;
    public ImageButton clearSearchButton;
    ViewPager leftPager, rightPager;
    DrawerTab leftTabs, rightTabs;
    TextView surahNameView, loadingText, surahNumberView;
    /**
     * At most one editor is kept. openNoteDialog closes an open one before creating the next, and
     * onBackPressed closes it before looking at the drawers.
     */
    NoteEditor noteEditor;
    AlphaAnimation fadeOutAnimation, fadeInAnimation;
    Interpolator accelerateInterpolator, decelerateInterpolator;
    Display display;
    DisplayMetrics displayMetrics;
    ColorSettings colorSettings;
    ProgressBar readProgress;
    FontSizePopup fontSizePopup;
    BackgroundPopup backgroundPopup;
    MenuPopup menuPopup;
    AyatAdapter ayatAdapter;
    FastScroller fastScroller;
    public QuranViewModel viewModel;
    /**
     * Set together with selectedItems by startBookmarkSelection, and cleared together by
     * b(g.a.o.b). While actionMode is non-null, no second selection can start.
     */
    public j.a.b.h.a actionMode;
    private j.a.b.b<j.a.b.i.a> selectedItems;
    /**
     * When true, the close button sets RESULT_OK with the same extra before finishing.
     */
    boolean openedFromWelcome = false;
    /**
     * Read from saved state in onCreate and consumed once by initLeftDrawerPane. While it is true,
     * hidePanelsInstantly leaves the panels alone.
     */
    boolean showPanelsOnRestore = false;
    /**
     * Set by initPanels. Both of its callers check it together with the other readiness flag, so
     * the drawer panes are built only once.
     */
    boolean surahLoaded = false;
    /**
     * Set when loadReadingBook's first-load callback has wired the bookmark button. The initFBN
     * follow-up in onCreate checks it before building panes.
     */
    boolean bookmarkButtonReady = false;
    /**
     * Static, so its flags outlive a single activity instance. ScrollToAyat also writes
     * pendingAction here directly.
     */
    static ReadingState readingState = ReadingState.create();
    BottomAyatMenu ayatMenu;
    /**
     * Resumed and paused with the activity. It is also paused while the note editor is open.
     */
    ReadingSession readingSession;
    SearchFragment searchFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only the panel state is restored. Everything else is rebuilt from the view model and
        // settings.
        if (savedInstanceState != null) {
            showPanelsOnRestore = savedInstanceState.getBoolean("showPanels", false);
        }
        // The view model is obtained before super.onCreate so that its fields are in place for
        // everything below.
        viewModel = new ViewModelProvider(this).get(QuranViewModel.class);
        viewModel.init(getApplication());
        // initFBN runs off the main thread. Its follow-up builds the drawer panes only if the
        // bookmark button is already wired and the panes are not built yet. Otherwise
        // loadReadingBook's callback does it when it finishes second.
        App.executors.background().execute(() -> {
            viewModel.initFBN();
            App.executors.mainThread().execute(() -> {
                if (bookmarkButtonReady && !surahLoaded) {
                    initPanels();
                }
            });
        });
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quran_read);
        w.j(findViewById(R.id.main), 0);

        // The screen draws its own panels, so the action bar is emptied and hidden.
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.hide();
        }
        // These metrics are read later by sizeDrawerPane for the screen width.
        display = getWindowManager().getDefaultDisplay();
        displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        Intent intent = getIntent();
        // Both hasExtra and a true value are needed. A false extra leaves openedFromWelcome unset.
        if (intent.hasExtra("quran_came_from_welcome") &&
                intent.getBooleanExtra("quran_came_from_welcome", false)) {
            openedFromWelcome = true;
        }
        // Called before initAyatList starts the first loadReadingBook, so a position saved from a
        // link precedes the first surah load.
        handleViewIntent(getIntent());
        loadingText = findViewById(R.id.contentLoading);
        // The loading text stays visible until refreshAyatList fills the list.
        showLoading();
        readingSession = new ReadingSession(this);
        // drawerLayout must be found before it is locked and coloured, and before initAyatList,
        // whose panel and colour code use it.
        initDrawers();
        lockDrawersClosed();
        colorSettings = viewModel.getColorSettingsObj();
        drawerLayout.setBackgroundColor(androidx.core.content.a.a(this, colorSettings.getBackgroundColor()));
        initAyatList();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleViewIntent(intent);
    }

    /**
     * Accepts only ACTION_VIEW data whose path has exactly two segments, the first being "quran".
     * For example, quran/2:255 gives surah 2, ayat 255, and quran/18 gives surah 18, ayat 1.
     */
    private void handleViewIntent(Intent intent) {
        if (intent != null && intent.getAction() != null && intent.getAction().equals(Intent.ACTION_VIEW)) {
            if (intent.getData() != null) {
                // An entry launched from history still carries the old link data. Returning here
                // keeps it from moving the reading position again.
                if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
                    return;
                }
                List<String> segments = intent.getData().getPathSegments();
                if (!segments.isEmpty() && segments.get(0).equals("quran") && segments.size() == 2) {
                    try {
                        String intentValue = segments.get(segments.size() - 1);
                        int surahId;
                        int ayatId;
                        // A value like "2:" splits into a single field, so reading fields[1]
                        // throws and the catch below drops the link. A non-numeric part fails the
                        // same way.
                        if (intentValue.contains(":")) {
                            String[] fields = intentValue.split(":");
                            surahId = Integer.parseInt(fields[0]);
                            ayatId = Integer.parseInt(fields[1]);
                        } else {
                            surahId = Integer.parseInt(intentValue);
                            ayatId = 1;
                        }
                        // Surah ids outside 1 to 114 are ignored without saving anything.
                        if (surahId < 1 || surahId > 114) {
                            return;
                        }
                        // The ayat is saved with the top panel offset, so it appears below the top
                        // panel. setLoadAyatId records it as the ayat the list should land on.
                        viewModel.saveReadingItemId(ayatId, getResources().getDimensionPixelSize(
                                R.dimen.quran_read_top_panel_offset), 0, surahId);
                        viewModel.setLoadAyatId(ayatId);
                    } catch (Exception ex) {
                        q.a.a.a(ex);
                    }
                }

            }
        }
    }

    private void initDrawers() {
        drawerLayout = findViewById(R.id.main);
        leftDrawer = findViewById(R.id.leftDrawer);
        rightDrawer = findViewById(R.id.rightDrawer);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        drawerLayout.setScrimColor(androidx.core.content.a.a(this, R.color.drawer_scrim_color));
        drawerLayout.setDrawerElevation(0f);
        // a(drawerView) marks a drawer as open and locks the opposite drawer closed. This means
        // only one drawer can be pulled at a time.
        drawerListener = new DrawerLayout.g_2() {
            @Override
            public void a(View drawerView) {
                readingState.drawerOpen = true;
                if (drawerView.equals(leftDrawer)) {
                    drawerLayout.a(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightDrawer);
                } else if (drawerView.equals(rightDrawer)) {
                    drawerLayout.a(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftDrawer);
                }
            }

            @Override
            public void b(View drawerView) {
                // b(drawerView) calls a() on any active selection mode and clears drawerOpen. It
                // then signals surahReady so the onStart handler can run work that waited for the
                // drawer, and unlocks both drawers.
                if (actionMode != null) {
                    actionMode.a();
                }
                readingState.drawerOpen = false;
                viewModel.surahReady.b(true);
                unlockDrawers();
            }
        };

        drawerLayout.a(drawerListener);
        drawerToggle = new ReadDrawerToggle(this, drawerLayout, 0, 0);
        drawerLayout.a(drawerToggle);
        // Down and scroll gestures stop drawerLayout from intercepting touches, so drawers do not
        // steal them. A single tap-up allows interception again.
        gestureDetector = new d(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent motionEvent) {
                drawerLayout.requestDisallowInterceptTouchEvent(true);
                return super.onDown(motionEvent);
            }

            @Override
            public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                drawerLayout.requestDisallowInterceptTouchEvent(true);
                return super.onScroll(motionEvent, motionEvent1, v, v1);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                drawerLayout.requestDisallowInterceptTouchEvent(false);
                return super.onSingleTapUp(motionEvent);
            }

        });
        gestureDetector.a(false);
    }

    private void initRightDrawerPane() {
        rightPager = findViewById(R.id.rightDrawerViewPager);
        rightPagerAdapter = new RightPagerAdapter(this, t());
        // A limit of 2 keeps all three pages (bookmarks, favorites, notes) alive whichever one is
        // shown.
        rightPager.setOffscreenPageLimit(2);
        rightPager.setAdapter(rightPagerAdapter);
        // Paging in the right drawer calls a() on any active selection mode. This is the same call
        // made when a drawer's b callback runs.
        rightPager.a(new ViewPager.n_2() {
            @Override
            public void f(int position) {
                super.f(position);
                if (actionMode != null) {
                    actionMode.a();
                }
            }
        });
        rightTabs = findViewById(R.id.rightDrawerPagerTabLayout);
        sizeDrawerPane(rightDrawer);
    }

    private void initLeftDrawerPane() {
        leftPager = findViewById(R.id.leftDrawerViewPager);
        leftPagerAdapter = new LeftPagerAdapter(this, t());
        leftPager.setAdapter(leftPagerAdapter);
        leftTabs = findViewById(R.id.leftDrawerPagerTabLayout);
        sizeDrawerPane(leftDrawer);
        // restoringPanels lets the onStart handler refresh the list even though panels are shown,
        // because its check accepts panelsClosed or restoringPanels. The flag is cleared first, so
        // this happens only once.
        if (showPanelsOnRestore) {
            readingState.restoringPanels = true;
            showPanelsOnRestore = false;
            showPanels();
        }
    }

    private void initTopPanel() {
        topPanel = findViewById(R.id.top_panel);
        actionPanel = findViewById(R.id.action_panel);
        topSurahPanel = findViewById(R.id.top_panel_surah);
        topSurahPanel.setOnClickListener(view -> toggleLeftDrawer());
        panelBackground = findViewById(R.id.panelBg);
        // Tapping the dim background behind shown panels hides them.
        panelBackground.setOnClickListener(view -> {
            if (!panelsHidden) {
                hidePanels();
            }
        });
        accelerateInterpolator = new AccelerateInterpolator(2);
        decelerateInterpolator = new DecelerateInterpolator(2);
        fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.setInterpolator(accelerateInterpolator);
        fadeOutAnimation.setDuration(animationDuration);
        // Fade-out hides the background and sets panelsClosed only when it ends. It then signals
        // surahReady, so a refresh or scroll that waited for the panels runs after they are fully
        // gone.
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                panelBackground.setVisibility(View.INVISIBLE);
                readingState.panelsClosed = true;
                viewModel.surahReady.b(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setInterpolator(decelerateInterpolator);
        fadeInAnimation.setDuration(animationDuration);
        // Fade-in clears panelsClosed as soon as it starts. A signal arriving during the show
        // animation is therefore deferred.
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                panelBackground.setVisibility(View.VISIBLE);
                readingState.panelsClosed = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        searchFragment = (SearchFragment) t().a(R.id.searchFragment);
        searchText = findViewById(R.id.search_text);
        clearSearchButton = findViewById(R.id.clear_search_text);
    }

    private void initAyatList() {
        smoothScroller = new m_2(this) {
            @Override
            protected int j() {
                // snap the target item to the start of the list
                return -1;
            }
        };
        ayatList = findViewById(R.id.surahContent);
        ayatList.setItemAnimator(null);
        // Tracks the reading position while the user scrolls. Settling and dragging both update
        // readingAyatId, and every scroll step feeds the progress bar.
        ayatList.a(new RecyclerView.t() {
            @Override
            public void a(RecyclerView recyclerView, int newState) {
                super.a(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE ||
                        newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // The position from layoutManager.b() is used as the ayat id. Only changes are
                    // written.
                    LinearLayoutManager layoutManager = ayatAdapter.getLayoutManager();
                    int foundAyatId = layoutManager.b();
                    // Position 0 is recorded as ayat 1. This mirrors restoreReadingPosition, which
                    // turns a saved id of 1 into position 0, so 0 gives 1 and 5 stays 5.
                    foundAyatId = (foundAyatId == 0) ? foundAyatId + 1 : foundAyatId;
                    if (foundAyatId != viewModel.readingAyatId) {
                        setReadingAyatId(foundAyatId);
                    }
                }
            }

            // dy is passed on so the progress bar only moves in the scroll direction.
            @Override
            public void a(RecyclerView recyclerView, int dx, int dy) {
                super.a(recyclerView, dx, dy);
                updateScrollProgress(dy);
            }
        });
        readProgress = findViewById(R.id.read_progress);
        surahNameView = findViewById(R.id.surahName);
        surahNumberView = findViewById(R.id.surahNumber);
        // Started before ayatAdapter exists. Its follow-up, which reads ayatAdapter, goes through
        // App.executors.mainThread() and the background thread, while ayatAdapter is assigned a
        // few lines below.
        loadReadingBook(true);
        initTopPanel();
        // The adapter gets its own copy of arabicAyats. refreshAyatList clears and refills that
        // copy without touching the view model's list.
        ayatAdapter = new AyatAdapter(this, new ArrayList<>(viewModel.arabicAyats),
                ayatList, 1);
        // Stable ids let the adapter keep rows across notifyDataSetChanged calls in
        // refreshAyatList and onActivityResult.
        ayatAdapter.setHasStableIds(true);
        ayatAdapter.setListener(this);
        ayatList.setAdapter(ayatAdapter);
        fastScroller = findViewById(R.id.fast_scroller);
        fastScroller.setListener(this);
        // One touch listener serves the list, the scroller and the scroller bar. Only the list
        // attachment is undone in onDestroy.
        ayatAdapter.touchListener.attach(ayatList);
        ayatAdapter.touchListener.attach(fastScroller);
        ayatAdapter.touchListener.attach(fastScroller.findViewById(R.id.fast_scroller_bar));
        // Panels start hidden unless they are being restored. Buttons and colours are set up
        // afterwards on the hidden panels.
        hidePanelsInstantly();
        initActionButtons();
        applyColorScheme();

    }

    private void initActionButtons() {
        btnClose = findViewById(R.id.btn_action_close);
        btnList = findViewById(R.id.btn_action_list);
        // Negated arrow height. For example, an arrow of 12px gives an offset of -12 for each of
        // the three popups.
        int verticalOffset = getResources().getDimensionPixelSize(R.dimen.popup_arrow_height) * -1;
        btnBackground = findViewById(R.id.btn_action_bg);
        backgroundPopup = new BackgroundPopup(this);
        backgroundPopup.setAnchorView(btnBackground);
        backgroundPopup.setOffset(0, verticalOffset);
        backgroundPopup.setHeaderMode(0);
        backgroundPopup.setArrowMode(1);
        backgroundPopup.build();
        btnFontSize = findViewById(R.id.btn_action_fontsize);
        fontSizePopup = new FontSizePopup(this);
        fontSizePopup.setAnchorView(btnFontSize);
        fontSizePopup.setOffset(0, verticalOffset);
        fontSizePopup.setHeaderMode(0);
        fontSizePopup.setArrowMode(1);
        fontSizePopup.build();
        btnMenu = findViewById(R.id.btn_action_menu);
        menuPopup = new MenuPopup(this);
        menuPopup.setAnchorView(btnMenu);
        menuPopup.setOffset(0, verticalOffset);
        menuPopup.setHeaderMode(0);
        menuPopup.setArrowMode(1);
        menuPopup.build();
        // Each button is null-checked, so a layout without one of them simply skips its listener.
        if (btnClose != null) {
            btnClose.setOnClickListener((view -> {
                if (openedFromWelcome) {
                    Intent intent = new Intent();
                    intent.putExtra("quran_came_from_welcome", openedFromWelcome);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }));
        }
        if (btnList != null) {
            btnList.setOnClickListener(view -> toggleLeftDrawer());
        }
        if (btnBackground != null) {
            btnBackground.setOnClickListener(view -> backgroundPopup.show(null));
        }
        if (btnFontSize != null) {
            btnFontSize.setOnClickListener(view -> fontSizePopup.show(null));
        }
        if (btnMenu != null) {
            btnMenu.setOnClickListener(view -> menuPopup.show(null));
        }
    }

    /**
     * The right pane is built first, then the left. The left may call showPanels on restore.
     * refreshDrawerPages then needs the tabs and pagers of both panes.
     */
    private void initPanels() {
        initRightDrawerPane();
        initLeftDrawerPane();
        refreshDrawerPages();
        surahLoaded = true;
    }

    /**
     * On a background thread, loads the transcription book and, if a translation book id is saved,
     * the translation book and surah titles, then loads the saved surah. Without a saved book id
     * it opens InitActivity and finishes.
     */
    private void loadReadingBook(boolean firstLoad) {
        App.executors.background().execute(() -> {
            viewModel.transcriptionReadingBook = TranscriptionBook.getCurrentTranscriptionBook();
            if (viewModel.getSettings().contains("quran_reading_book_id")) {
                viewModel.readingBook = Book.getCurrentTranslationBook();
                viewModel.translationSurahs = Surah.getSurahs(readingLanguageOf(viewModel.readingBook), null, null);
                // If there are no surah titles in the reading language, the Arabic ones are used.
                if (viewModel.translationSurahs.size() == 0) {
                    viewModel.translationSurahs = Surah.getSurahs("ar", null, null);
                }
                // Only the first load wires the bookmark button and restores the position. Later
                // calls, such as after a translation change, go straight to loadSurah.
                if (firstLoad) {
                    App.executors.mainThread().execute(() -> {
                        btnBookmark = findViewById(R.id.bookmark);
                        btnBookmark.setOnClickListener(view -> toggleRightDrawer());
                        bookmarkButtonReady = true;
                        if (viewModel.initFBN && !surahLoaded) {
                            initPanels();
                        }
                        restoreReadingPosition(false);
                    });
                }
                // Surah 1 when none is saved. firstLoad is passed as showPanels, which makes the
                // first load jump rather than smooth-scroll.
                loadSurah(viewModel.getSettings().getInt("quran_reading_surah_id", 1), firstLoad);
            } else {
                App.executors.mainThread().execute(() -> {
                    loadingText.setVisibility(View.GONE);
                    startActivity(new Intent(this, InitActivity.class));
                    finish();
                });
            }
        });
    }

    /**
     * Puts the list at the saved item. A jump uses the saved top offset, while a smooth scroll
     * goes through scrollToAyat and ignores the offset. Either way readingAyatId and the progress
     * bar are then updated.
     */
    private void restoreReadingPosition(boolean smooth) {
        int readingItemId = viewModel.getReadingItemId();
        int readingItemOffset = viewModel.getReadingItemOffset();
        // Saved id 1 maps to position 0. For example, id 1 with offset 40 becomes f(0, 40), and
        // readingAyatId is set back to 1 below.
        if (readingItemId == 1) {
            readingItemId = 0;
        }
        if (!smooth) {
            ayatAdapter.getLayoutManager().f(readingItemId, readingItemOffset);
            // After the jump, any pending action such as opening a note can run.
            runPendingScroll();
        } else {
            scrollToAyat(readingItemId);
        }
        readingItemId = (readingItemId == 0) ? 1 : readingItemId;
        // A null delta makes updateScrollProgress write the new percentage in either direction.
        updateScrollProgress(null);
        setReadingAyatId(readingItemId);

    }

    /**
     * Smooth-scrolls to a position. From far away it first jumps to 7 positions short of the
     * target. For example, with position 50 visible and target 10, the distance is 40, so it jumps
     * to 17 and then scrolls to 10. With target 60, the distance is -10, so it jumps to 53 first.
     */
    private void scrollToAyat(int position) {
        if (ayatList.getLayoutManager() instanceof LinearLayoutManager) {
            int firstVisible = ((LinearLayoutManager) ayatList.getLayoutManager()).b();
            int distance = firstVisible - position;
            int jumpPosition;
            // jump near the target first so that the smooth scroll stays short
            if (distance > 7) {
                jumpPosition = position + 7;
            } else if (distance < -7) {
                jumpPosition = position - 7;
            } else {
                jumpPosition = firstVisible;
            }
            if (jumpPosition != firstVisible) {
                ayatList.getLayoutManager().i(jumpPosition);
            }
            // Posted so the smooth scroll starts after the jump has been handed to the layout
            // manager.
            ayatList.post(() -> {
                smoothScroller.c(position);
                ayatList.getLayoutManager().b(smoothScroller);
                runPendingScroll();
            });
        } else {
            ayatList.h(position);
            runPendingScroll();
        }
    }

    /**
     * Runs readingState.pendingAction 50ms later, but only while panels are closed and no drawer
     * is open. Otherwise the action waits for a later call from restoreReadingPosition or
     * scrollToAyat.
     */
    private void runPendingScroll() {
        if (readingState.panelsClosed && !readingState.drawerOpen && readingState.pendingAction != null) {
            ayatList.postDelayed(() -> {
                // Re-checked because an earlier posted call may already have run and cleared the
                // action. The action is cleared only after it runs.
                if (readingState.pendingAction != null) {
                    readingState.pendingAction.run();
                    readingState.pendingAction = null;
                }
            }, 50);
        }
    }

    /**
     * Used after a font change. It re-reads only the Arabic ayats, and smoothScroll is false so
     * the refresh jumps to the position.
     */
    private void loadArabicAyats() {
        App.executors.background().execute(() -> {
            viewModel.readArabicAyats();
            readingState.ayatsLoaded = true;
            readingState.smoothScroll = false;
            viewModel.surahReady.b(true);
        });
    }

    /**
     * Copies the view model's ayats into the adapter and restores the position. Does nothing
     * before ayatAdapter exists.
     */
    private void refreshAyatList(boolean restorePosition) {
        unlockDrawers();
        if (ayatAdapter != null) {
            loadingText.setVisibility(View.GONE);
            ayatAdapter.getItems().clear();
            ayatAdapter.getItems().addAll(viewModel.arabicAyats);
            ayatAdapter.notifyDataSetChanged();
            // Records what the list now shows. The onStart handler compares these values with
            // readingSurahId and readingAyatId to spot changes made while stopped.
            viewModel.listSurahId = viewModel.readingSurahId;
            viewModel.loadAyatId = viewModel.readingAyatId;
            restoreReadingPosition(restorePosition);
        }
    }

    /**
     * Needs a reading book and a non-empty list. It saves the position from layoutManager.b() with
     * that view's top.
     */
    private void saveReadingPosition() {
        if (viewModel.readingBook != null && ayatList != null &&
                ayatAdapter != null && ayatAdapter.getItems() != null &&
                ayatAdapter.getItems().size() > 0) {
            LinearLayoutManager layoutManager = ayatAdapter.getLayoutManager();
            int readingItemId = layoutManager.b();
            View view = layoutManager.c(readingItemId);
            // If layoutManager.c(...) gives no view, a null offset is passed.
            Integer topOffset = (view != null) ? Integer.valueOf(view.getTop()) : null;
            viewModel.saveReadingItemId(readingItemId, topOffset, null, null);
        }
    }

    private void showLoading() {
        loadingText.setVisibility(View.VISIBLE);
    }

    /**
     * Drawers are locked while panels show. Running animations are cancelled so their listeners do
     * not overlap, then both panels slide back to translation 0.
     */
    private void showPanels() {
        panelsHidden = false;
        lockDrawersClosed();
        cancelPanelAnimations();
        panelBackground.startAnimation(fadeInAnimation);
        animatePanelIn(topPanel, 0f);
        animatePanelIn(actionPanel, 0f);
    }

    /**
     * Only the view model field changes. Nothing is saved until saveReadingPosition or openAyat.
     */
    private void setReadingAyatId(int mostItemId) {
        viewModel.readingAyatId = mostItemId;
    }

    private void toggleLeftDrawer() {
        try {
            if (drawerLayout != null && leftDrawer != null) {
                if (drawerLayout.h(leftDrawer) || drawerLayout.j(leftDrawer)) {
                    drawerLayout.a(leftDrawer);
                } else {
                    drawerLayout.k(leftDrawer);
                }
            }
        } catch (Exception ex) {
        }
    }

    private void toggleRightDrawer() {
        try {
            if (drawerLayout != null && rightDrawer != null) {
                if (drawerLayout.h(rightDrawer) || drawerLayout.j(rightDrawer)) {
                    drawerLayout.a(rightDrawer);
                } else {
                    drawerLayout.k(rightDrawer);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Used while loading and while panels are shown. unlockDrawers reverses it.
     */
    private void lockDrawersClosed() {
        drawerLayout.a(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightDrawer);
        drawerLayout.a(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftDrawer);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Analytics.AnalyticsTracker.setScreen(this, "Quran");
        // A new handler is registered on each start. onStop disposes it through disposeSurahReady.
        viewModel.surahReadyDisposable = viewModel.surahReady
                .a(l.b.s.c.a.a())
                .a(isReady -> {
                    if (isReady) {
                        // Main path: the surah's ayats are loaded and nothing covers the list. The
                        // loaded flag is consumed so the same load refreshes the list only once.
                        if (readingState.ayatsLoaded &&
                                (readingState.panelsClosed || readingState.restoringPanels) &&
                                !readingState.drawerOpen && getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) {
                            readingState.ayatsLoaded = false;
                            readingState.restoringPanels = false;
                            refreshAyatList(readingState.smoothScroll);
                            // After a stop, if the reading ayat or surah no longer matches what
                            // the list shows, the reading ayat is saved again and opened with a
                            // smooth scroll.
                            if (readingState.wasStopped) {
                                readingState.wasStopped = false;
                                if ((viewModel.readingAyatId != viewModel.loadAyatId) ||
                                        (viewModel.listSurahId != viewModel.readingSurahId)) {
                                    viewModel.saveReadingItemId(viewModel.readingAyatId, 0,
                                            0, viewModel.readingSurahId);
                                    openAyat(viewModel.readingSurahId,
                                            viewModel.getReadingItemId(),
                                            null,
                                            false,
                                            true);
                                }
                            }
                        } else if (!readingState.ayatsLoaded && readingState.wasStopped &&
                                (viewModel.readingSurahId != viewModel.listSurahId) &&
                                viewModel.listSurahId != 0) {
                            // Nothing was loaded, but after a stop the reading surah differs from
                            // the listed one, so it is loaded again. A listSurahId of 0 means the
                            // list never showed a surah, and that case is skipped.
                            viewModel.saveReadingItemId(viewModel.loadAyatId, 0,
                                    0, viewModel.readingSurahId);
                            loadSurah(viewModel.readingSurahId, true);
                            return;
                        } else if (!readingState.ayatsLoaded && readingState.wasStopped &&
                                readingState.scrollPending &&
                                (viewModel.readingSurahId == viewModel.listSurahId) &&
                                viewModel.listSurahId != 0) {
                            // Same surah after a stop, with a scroll deferred by openAyat: the
                            // scroll is done through openAyat to loadAyatId.
                            readingState.scrollPending = false;
                            openAyat(viewModel.readingSurahId,
                                    viewModel.loadAyatId,
                                    null,
                                    false,
                                    true);
                            return;
                        }
                        // A scroll deferred by openAyat runs here once panels are closed and no
                        // drawer is open. For example, opening a bookmark from an open drawer
                        // waits until the drawer's b callback signals surahReady.
                        if (readingState.scrollPending && readingState.panelsClosed &&
                                !readingState.drawerOpen && getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) {
                            readingState.scrollPending = false;
                            restoreReadingPosition(readingState.smoothScroll);
                        }
                    }
                }, (e) -> {
                    // An error from surahReady hides the loading text and shows a short
                    // extract-error toast.
                    q.a.a.a(e);
                    loadingText.setVisibility(View.GONE);
                    Toast.makeText(this,
                            getString(R.string.quran_extract_error),
                            Toast.LENGTH_SHORT).show();
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        readingSession.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        readingSession.pause();
    }

    /**
     * The flags are reset and wasStopped is set before the last signal. The handler, still
     * registered, sees ayatsLoaded false, so only its wasStopped branches can react. It is then
     * disposed and the position saved.
     */
    @Override
    protected void onStop() {
        super.onStop();
        readingState.ayatsLoaded = false;
        readingState.smoothScroll = false;
        readingState.wasStopped = true;
        viewModel.surahReady.b(true);
        viewModel.disposeSurahReady();
        Analytics.AnalyticsTracker.clearScreen();
        saveReadingPosition();
    }

    /**
     * Undoes what initDrawers and initAyatList attached.
     */
    @Override
    protected void onDestroy() {
        drawerLayout.b(drawerListener);
        drawerLayout.b(drawerToggle);
        ayatAdapter.touchListener.detach(ayatList);
        super.onDestroy();
    }

    /**
     * Only shown panels are recorded. Otherwise the key is removed, so a restore starts with
     * panels hidden.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (!panelsHidden) {
            outState.putBoolean("showPanels", true);
        } else {
            outState.remove("showPanels");
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * The item_id extra defaults to -1, which means nothing was chosen. Request 1 handles the
     * translation book, 2 the transcription book and 3 the font.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            int itemId = data.getIntExtra("item_id", -1);
            // A new translation: the adapter reloads on a background thread and the menu title
            // follows on the list's queue. Panels hide unless a search is active, and
            // loadReadingBook(true) reloads the book and surah.
            if (requestCode == 1) {
                if (itemId != -1 && itemId != viewModel.readingBook.getBookId()) {
                    App.executors.background().execute(() -> {
                        ayatAdapter.onTranslationChanged();
                        if (!menuPopup.isDismissed()) {
                            App.executors.mainThread().execute(() -> ayatList.post(() -> {
                                menuPopup.setTranslationTitle(ayatAdapter.translationBook.getTitle());
                                menuPopup.refresh();
                            }));
                        }
                    });
                    ayatList.post(() -> {
                        if (!searchFragment.isSearchActive()) {
                            hidePanels();
                        }
                    });
                    // Passing true again also re-runs the first-load callback that wires the
                    // bookmark button and restores the position.
                    loadReadingBook(true);
                    if (searchFragment.isSearchActive()) {
                        searchFragment.repeatSearch();
                    }
                }
            } else if (requestCode == 2) {
                TranscriptionBook currentBook = viewModel.transcriptionReadingBook;
                // With no transcription book, -2 is used, so any returned id other than -1 counts
                // as a change.
                int currentBookId = currentBook == null ? -2 : currentBook.getId();
                if (itemId != -1 && itemId != currentBookId) {
                    viewModel.transcriptionReadingBook = TranscriptionBook.getCurrentTranscriptionBook();
                    if (viewModel.transcriptionReadingBook != null) {
                        viewModel.transcriptionAyats = Transcription.getAllAyatsOfSurah(
                                viewModel.transcriptionReadingBook.getId(), viewModel.readingSurahId);
                        ayatAdapter.onTranscriptionChanged();
                    }
                    if (!menuPopup.isDismissed()) {
                        Button transcriptionButton = menuPopup.getTranscriptionButton();
                        if (transcriptionButton != null) {
                            transcriptionButton.setEnabled(viewModel.transcriptionReadingBook != null);
                        }
                        menuPopup.setTranscriptionTitle(viewModel.transcriptionReadingBook == null ? ""
                                : viewModel.transcriptionReadingBook.getLanguageTitle());
                        menuPopup.refresh();
                    }
                    if (!searchFragment.isSearchActive()) {
                        hidePanels();
                    }
                    // Only when transcription is shown does the list need redrawing and the
                    // position restoring.
                    if (viewModel._isTranscriptionEnabled()) {
                        ayatAdapter.notifyDataSetChanged();
                        restoreReadingPosition(false);
                    }
                }
            } else if (requestCode == 3 && itemId != -1 && itemId != viewModel.currentFont.getId()) {
                // A new font is applied to the adapter and the menu. The Arabic book is
                // re-initialised and its ayats reloaded, which refreshes the list through
                // surahReady.
                viewModel.currentFont = Font.getCurrentFont();
                ayatAdapter.onFontChanged();
                if (!menuPopup.isDismissed()) {
                    menuPopup.setFontTitle(viewModel.currentFont.getTitle());
                    menuPopup.refresh();
                }
                if (!searchFragment.isSearchActive()) {
                    hidePanels();
                }
                viewModel.initArabicBook();
                loadArabicAyats();
            }
        }
    }

    /**
     * Arabic if the app language is Arabic. Otherwise the book's language if surah titles exist
     * for it, else English. For example, a book in "tr" with titles gives "tr", and a null book
     * gives "en".
     */
    public static String readingLanguageOf(Book book) {
        if (LanguageCodes.getCurrentLanguage().equals("ar")) {
            return "ar";
        }
        return book != null && Surah.surahTranslationExist(book.getLanguageCode()) ? book.getLanguageCode() : "en";
    }

    /**
     * On a background thread, loads the surah title, falling back to Arabic, then its pages,
     * bookmarks, favorites, notes and ayats. It then sets the flags and signals surahReady, so the
     * onStart handler refreshes the list.
     */
    private void loadSurah(final int surahId, final boolean showPanels) {
        App.executors.background().execute(() -> {
            viewModel.readingSurah = Surah.getSurah(readingLanguageOf(viewModel.readingBook), surahId);
            if (viewModel.readingSurah == null) {
                viewModel.readingSurah = Surah.getSurah("ar", surahId);
            }
            viewModel.setReadingSurahId(surahId);
            viewModel.pages = Page.getPagesOfSurah(viewModel.readingSurahId);
            viewModel.readBookmarks();
            viewModel.readFavorites();
            viewModel.readNotes();
            viewModel.readTranslationAyats();
            viewModel.readTranscriptionAyats();
            viewModel.readArabicAyats();
            readingState.ayatsLoaded = true;
            // showPanels false, as used by openAyat, gives a smooth scroll after the refresh. The
            // first load passes true and jumps.
            readingState.smoothScroll = !showPanels;
            viewModel.surahReady.b(true);
            // Header text and the surah list selection are updated on the main thread, because
            // loadSurah itself runs in the background.
            App.executors.mainThread().execute(() -> {
                surahNameView.setText(viewModel.readingSurah.getTitle());
                surahNumberView.setText(AppUtils.toArabicDigits(String.valueOf(viewModel.readingSurahId), false));
                if (leftPagerAdapter != null &&
                        leftPagerAdapter.getSurahsFragment().W()) {
                    leftPagerAdapter.getSurahsFragment().adapter.selectSurah(viewModel.readingSurahId);
                }
            });

            // The event is logged with the English title, or the surah id when there is no English
            // title.
            Surah readingSurahInEnglish = Surah.getSurah("en", viewModel.readingSurahId);
            Bundle bundle = new Bundle();
            bundle.putString(AnalyticsKeys.ScreenTitleKey.getKey(),
                    (readingSurahInEnglish != null) ?
                            readingSurahInEnglish.getTitle() :
                            String.valueOf(viewModel.readingSurahId));
            Analytics.AnalyticsTracker.logEvent(AnalyticsEvents.ReadSurah.getName(), bundle);
        });
    }

    /**
     * Back closes things in order: panels or an active search, then the note editor, then the
     * right drawer, then the left. Only when none applies does the activity go back.
     */
    @Override
    public void onBackPressed() {
        try {
            if (!panelsHidden ||
                    (searchFragment.W() && (searchFragment.isSearchActive() ||
                    searchFragment.hasSearchQuery()))) {
                hidePanels();
            } else if (noteEditor != null && !noteEditor.isClosed()) {
                noteEditor.close();
            } else {
                if (drawerLayout != null) {
                    if ((rightDrawer != null && drawerLayout.h(rightDrawer)
                            || drawerLayout.j(rightDrawer))) {
                        drawerLayout.post(() -> drawerLayout.a(rightDrawer));
                    } else if ((leftDrawer != null && drawerLayout.h(leftDrawer)
                            || drawerLayout.j(leftDrawer))) {
                        drawerLayout.post(() -> drawerLayout.a(leftDrawer));
                    } else {
                        super.onBackPressed();
                    }
                } else {
                    super.onBackPressed();
                }
            }
        } catch (Exception ex) {
        }
    }

    private void unlockDrawers() {
        drawerLayout.a(DrawerLayout.LOCK_MODE_UNLOCKED, rightDrawer);
        drawerLayout.a(DrawerLayout.LOCK_MODE_UNLOCKED, leftDrawer);
    }

    /**
     * True when no ayat menu was created or it is not showing.
     */
    public boolean isAyatMenuClosed() {
        return (ayatMenu == null) || !ayatMenu.isShowing();
    }

    /**
     * Long presses open the ayat menu only when nothing is moving or covering the list: no fast
     * scroll, no drawer, no running fade, and panels hidden.
     */
    public boolean isReadyForPanels() {
        return (!fastScroller.isScrolling() && !isDrawerOpen() &&
                (!fadeOutAnimation.hasStarted() || fadeOutAnimation.hasEnded()) &&
                (!fadeInAnimation.hasStarted() || fadeInAnimation.hasEnded()) &&
                panelsHidden);
    }

    /**
     * Both drawers are checked. Each close is posted to drawerLayout, so the b callback, which
     * clears drawerOpen and signals surahReady, comes later.
     */
    public void closeDrawersIfOpen() {
        try {
            if (drawerLayout != null) {
                if (rightDrawer != null && (drawerLayout.h(rightDrawer) ||
                        drawerLayout.j(rightDrawer))) {
                    drawerLayout.post(() -> drawerLayout.a(rightDrawer));
                }
                if (leftDrawer != null && (drawerLayout.h(leftDrawer) ||
                        drawerLayout.j(leftDrawer))) {
                    drawerLayout.post(() -> drawerLayout.a(leftDrawer));
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Only an animation that has started and not ended is cancelled.
     */
    private void cancelPanelAnimations() {
        if (fadeOutAnimation.hasStarted() && !fadeOutAnimation.hasEnded()) {
            fadeOutAnimation.cancel();
        }
        if (fadeInAnimation.hasStarted() && !fadeInAnimation.hasEnded()) {
            fadeInAnimation.cancel();
        }
    }

    /**
     * Does nothing when already hidden. It clears search focus, the keyboard and any search, then
     * slides the top panel up and the action panel down by their own heights. For example, a 120px
     * top panel goes to -120.
     */
    public void hidePanels() {
        if (!panelsHidden) {
            panelsHidden = true;
            unlockDrawers();
            searchText.clearFocus();
            AppUtils.hideKeyboard(this, searchText);
            if (searchFragment.W()) {
                searchFragment.clearSearch();
            }
            cancelPanelAnimations();
            panelBackground.startAnimation(fadeOutAnimation);
            animatePanelOut(topPanel, -topPanel.getHeight());
            animatePanelOut(actionPanel, actionPanel.getHeight());
        }
    }

    /**
     * Skipped while panels are to be restored. Sets both hidden flags at once, with no fade, so a
     * first load is not held back.
     */
    public void hidePanelsInstantly() {
        if (!showPanelsOnRestore) {
            panelsHidden = true;
            readingState.panelsClosed = true;
            // Posted to the list so the heights are read later, not during onCreate, when they can
            // still be 0.
            ayatList.post(() -> {
                topPanel.setTranslationY(-topPanel.getHeight());
                actionPanel.setTranslationY(actionPanel.getHeight());
            });
        }
    }

    /**
     * True if either drawer reports true for h or j.
     */
    public boolean isDrawerOpen() {
        return drawerLayout.h(leftDrawer) ||
                drawerLayout.j(leftDrawer) ||
                drawerLayout.h(rightDrawer) ||
                drawerLayout.j(rightDrawer);
    }

    /**
     * Re-reads the colour settings and repaints the whole screen. Called at start and whenever
     * colours change.
     */
    public void applyColorScheme() {
        colorSettings = viewModel.getColorSettingsObj();
        drawerLayout.setBackgroundColor(androidx.core.content.a.a(this, colorSettings.getBackgroundColor()));
        loadingText.setTextColor(androidx.core.content.a.a(this, colorSettings.getLoadingTextColor()));
        topPanel.findViewById(R.id.top_panel_in)
                .setBackgroundColor(androidx.core.content.a.a(this, colorSettings.getPanelColor()));
        w.a(topPanel.findViewById(R.id.top_panel_gradient),
                androidx.core.content.a.c(this, colorSettings.getTopPanelGradient()));
        topPanel.findViewById(R.id.quran_panel_search)
                .setBackgroundColor(androidx.core.content.a.a(this, colorSettings.getPanelColor()));
        w.a(searchText, androidx.core.content.a.c(this, colorSettings.getSearchBackground()));
        searchText.setHintTextColor(androidx.core.content.a.a(this, colorSettings.getSearchHintColor()));
        searchText.setTextColor(androidx.core.content.a.a(this, colorSettings.getSearchTextColor()));
        // The two leading spaces leave room for the icon. The ImageSpan covers index 0 to 1,
        // replacing the first space, so one space stays before the word.
        SpannableString spannableStringHint = new SpannableString("  " +
                getString(R.string.search));
        spannableStringHint.setSpan(new ImageSpan(this, colorSettings.getSearchIcon(),
                        ImageSpan.ALIGN_BASELINE), 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        searchText.setHint(spannableStringHint);
        w.a(clearSearchButton, androidx.core.content.a.c(this, colorSettings.getClearSearchBackground()));
        actionPanel.findViewById(R.id.action_panel_in)
                .setBackgroundColor(androidx.core.content.a.a(this, colorSettings.getPanelColor()));
        w.a(actionPanel.findViewById(R.id.action_panel_gradient),
                androidx.core.content.a.c(this, colorSettings.getActionPanelGradient()));
        surahNameView.setTextColor(androidx.core.content.a.a(this, colorSettings.getSurahNameColor()));
        w.a(btnClose, androidx.core.content.a.c(this, colorSettings.getCloseButtonBackground()));
        w.a(btnList, androidx.core.content.a.c(this, colorSettings.getListButtonBackground()));
        w.a(btnBackground, androidx.core.content.a.c(this, colorSettings.getBackgroundButtonBackground()));
        w.a(btnFontSize, androidx.core.content.a.c(this, colorSettings.getFontSizeButtonBackground()));
        w.a(btnMenu, androidx.core.content.a.c(this, colorSettings.getMenuButtonBackground()));
        // The progress bar height comes from the colour settings, so the layout parameters are
        // replaced each time.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(colorSettings.getProgressHeight()));
        readProgress.setLayoutParams(params);
        w.a(readProgress, androidx.core.content.a.c(this, colorSettings.getProgressBackground()));
        // Search results are recoloured only when searchFragment.W() is true and a results list
        // exists.
        if (searchFragment.W() && searchFragment.hasResultsList()) {
            searchFragment.applyColors();
            searchFragment.adapter.notifyDataSetChanged();
        }
        // The last argument is true for every scheme except COLOR_DARK.
        StatusBarTint.apply(this, colorSettings.getBackgroundColor(),
                colorSettings != ColorSettings.COLOR_DARK);
    }

    /**
     * Colours both drawers, re-binds the tabs with their titles, and redraws each drawer fragment
     * for which W() is true.
     */
    public void refreshDrawerPages() {
        leftDrawer.setBackgroundColor(androidx.core.content.a.a(this, colorSettings.getDrawerColor()));
        rightDrawer.setBackgroundColor(androidx.core.content.a.a(this, colorSettings.getDrawerColor()));
        // The titles follow page order: surahs and pages on the left, bookmarks, favorites and
        // notes on the right.
        leftTabs.setupWithViewPager(leftPager);
        leftTabs.setup(Arrays.asList(getString(R.string.quran_surahs),
                getString(R.string.quran_pages)));
        rightTabs.setupWithViewPager(rightPager);
        rightTabs.setup(Arrays.asList(getString(R.string.quran_bookmarks),
                getString(R.string.quran_favorites),
                getString(R.string.quran_notes)));
        if (leftPagerAdapter.getSurahsFragment().W()) {
            leftPagerAdapter.getSurahsFragment().adapter.notifyDataSetChanged();
            leftPagerAdapter.getSurahsFragment().recyclerView.y();
        }
        if (leftPagerAdapter.getPagesFragment().W()) {
            leftPagerAdapter.getPagesFragment().adapter.applyColors();
            leftPagerAdapter.getPagesFragment().adapter.notifyDataSetChanged();
        }
        if (rightPagerAdapter.getBookmarksFragment().W()) {
            rightPagerAdapter.getBookmarksFragment().applyColors();
            rightPagerAdapter.getBookmarksFragment().adapter.notifyDataSetChanged();
        }
        if (rightPagerAdapter.getFavoritesFragment().W()) {
            rightPagerAdapter.getFavoritesFragment().applyColors();
            rightPagerAdapter.getFavoritesFragment().adapter.notifyDataSetChanged();
        }
        if (rightPagerAdapter.getNotesFragment().W()) {
            rightPagerAdapter.getNotesFragment().applyColors();
            rightPagerAdapter.getNotesFragment().adapter.notifyDataSetChanged();
        }
    }

    /**
     * A tap toggles the panels.
     */
    @Override
    public void onAyatClick(RecyclerView.e0 viewHolder, long tag) {
        if (panelsHidden) {
            showPanels();
        } else {
            hidePanels();
        }
    }

    /**
     * The ayat is looked up by the row tag on a background thread. The menu is built on the main
     * thread, and only when isReadyForPanels is true at that moment.
     */
    @Override
    public void onAyatLongClick(RecyclerView.e0 viewHolder, long tag) {
        App.executors.background().execute(() -> {
            ArabicText text = ArabicText.getAyatByIndex((int) tag);
            if (text != null) {
                App.executors.mainThread().execute(() -> {
                    if (isReadyForPanels()) {
                        ayatMenu = BottomAyatMenu.Companion.newInstance(this, text, viewModel.readingBook);
                        ayatMenu.setOnActionListener(intent -> {
                            // The "action" extra picks the case below: 0 bookmark, 1 favorite, 2
                            // note, 3 share. -1 matches none. "add" tells adding from removing.
                            int actionId = intent.getIntExtra("action", -1);
                            boolean isAdd = intent.getBooleanExtra("add", false);
                            switch (actionId) {
                                case 0:
                                    Bookmark bookmark = null;
                                    boolean isBookmarkAdded = false;
                                    // Adding takes its Bookmark from addReadingSurahBookmark(true,
                                    // ...). Removing looks it up by the row tag and removes it
                                    // from the view model.
                                    if (isAdd) {
                                        bookmark = viewModel.addReadingSurahBookmark(
                                                true, text.getAyat());
                                        if (bookmark != null) {
                                            isBookmarkAdded = viewModel.addBookmark(bookmark);
                                        }
                                    } else {
                                        bookmark = Bookmark.getByIndex((int) tag);
                                        viewModel.removeBookmark(bookmark);
                                    }
                                    // The bookmarks page is updated only when W() is true. An
                                    // added bookmark goes in only if addBookmark returned false.
                                    if (rightPagerAdapter.getBookmarksFragment().W()) {
                                        if (isAdd) {
                                            if (bookmark != null && !isBookmarkAdded) {
                                                rightPagerAdapter.getBookmarksFragment().adapter.addBookmark(bookmark, viewModel.readingBook);
                                            }
                                        } else {
                                            rightPagerAdapter.getBookmarksFragment().adapter.removeBookmark(bookmark);
                                        }
                                    }
                                    if (leftPagerAdapter.getPagesFragment().W()) {
                                        leftPagerAdapter.getPagesFragment().adapter.onBookmarkChanged((int) tag);
                                    }
                                    // After a removal, the reading surah's own bookmark mark is
                                    // cleared too.
                                    if (!isAdd) {
                                        viewModel.addReadingSurahBookmark(false, text.getAyat());
                                    }
                                    // Redraws the pressed row at the holder's adapter position.
                                    ayatAdapter.notifyItemChanged(viewHolder.getAdapterPosition());
                                    break;
                                // Favorites follow the same steps as bookmarks, with no
                                // pages-fragment update.
                                case 1:
                                    Favorite favorite = null;
                                    boolean isFavoriteAdded = false;
                                    if (isAdd) {
                                        favorite = viewModel.addReadingSurahFavorite(
                                                true, text.getAyat());
                                        if (favorite != null) {
                                            isFavoriteAdded = viewModel.addFavorite(favorite);
                                        }
                                    } else {
                                        favorite = Favorite.getByIndex((int) tag);
                                        viewModel.removeFavorite(favorite);
                                    }
                                    if (rightPagerAdapter.getFavoritesFragment().W()) {
                                        if (isAdd) {
                                            if (favorite != null && !isFavoriteAdded) {
                                                rightPagerAdapter.getFavoritesFragment().adapter.addFavorite(favorite, viewModel.readingBook);
                                            }
                                        } else {
                                            rightPagerAdapter.getFavoritesFragment().adapter.removeFavorite(favorite);
                                        }
                                    }
                                    if (!isAdd) {
                                        viewModel.addReadingSurahFavorite(false, text.getAyat());
                                    }
                                    ayatAdapter.notifyItemChanged(viewHolder.getAdapterPosition());
                                    break;
                                case 2:
                                    openNoteDialog(text);
                                    break;
                                case 3:
                                    shareAyat(text, text.getAyat(), null);
                                    break;
                            }
                        });
                        ayatMenu.show();
                    }
                });
            }
        });
    }

    /**
     * These two callbacks return fixed values: a(mode, menu) true, b(mode, menu) false.
     */
    @Override
    public boolean a(g.a.o.b mode, Menu menu) {
        return true;
    }

    @Override
    public boolean b(g.a.o.b mode, Menu menu) {
        return false;
    }

    /**
     * Only the delete item is handled. Each selected bookmark, favorite or note is removed from
     * the view model, then the selection is cleared and the mode ended.
     */
    @Override
    public boolean a(g.a.o.b mode, MenuItem item) {
        if (item.getItemId() != R.id.action_delete) return false;
        if (selectedItems != null) {
            selectedItems.g(false);
            selectedItems.f(true);
            for (int index = 0; index < selectedItems.j().size(); index++) {
                j.a.b.i.a item2 = selectedItems.k(selectedItems.j().get(index));
                if (item2 instanceof BookmarkItem) {
                    BookmarkItem bookmarkItem = (BookmarkItem) item2;
                    viewModel.removeBookmark(bookmarkItem.getBookmark());
                    // Items from the surah being read clear their mark and redraw the row at the
                    // ayat number. Others are removed by index. For example, an index for surah 2,
                    // ayat 255 while reading surah 2 redraws row 255.
                    Pair<Integer, Integer> surahItemId = SurahBase.getSurahIdAndAyatIdByIndex(
                            bookmarkItem.getBookmark().getIndex());
                    if (viewModel.readingSurahId == surahItemId.first) {
                        viewModel.addReadingSurahBookmark(false, surahItemId.second);
                        ayatAdapter.notifyItemChanged(surahItemId.second);
                    } else {
                        Bookmark.remove(bookmarkItem.getBookmark().getIndex());
                    }
                    if (leftPagerAdapter.getPagesFragment().W()) {
                        leftPagerAdapter.getPagesFragment().adapter.onBookmarkChanged(bookmarkItem.getBookmark().getIndex());
                    }
                } else if (item2 instanceof FavoriteItem) {
                    FavoriteItem favoriteItem = (FavoriteItem) item2;
                    viewModel.removeFavorite(favoriteItem.getFavorite());
                    Pair<Integer, Integer> surahItemId = SurahBase.getSurahIdAndAyatIdByIndex(
                            favoriteItem.getFavorite().getIndex());
                    if (viewModel.readingSurahId == surahItemId.first) {
                        viewModel.addReadingSurahFavorite(false, surahItemId.second);
                        ayatAdapter.notifyItemChanged(surahItemId.second);
                    } else {
                        Favorite.remove(favoriteItem.getFavorite().getIndex());
                    }
                } else if (item2 instanceof NoteItem) {
                    NoteItem noteItem = (NoteItem) item2;
                    viewModel.removeNote(noteItem.getNote());
                    Pair<Integer, Integer> surahItemId = SurahBase.getSurahIdAndAyatIdByIndex(
                            noteItem.getNote().getIndex());
                    if (viewModel.readingSurahId == surahItemId.first) {
                        viewModel.addReadingSurahNote(false, null, surahItemId.second);
                        ayatAdapter.notifyItemChanged(surahItemId.second);
                    } else {
                        Note.remove(noteItem.getNote().getIndex());
                    }
                }
            }
            // Removes the whole selection from selectedItems after the loop.
            selectedItems.b(selectedItems.j());
        }
        if (actionMode != null) {
            actionMode.a();
        }
        return true;
    }

    /**
     * Clears both fields, so startBookmarkSelection can start a new mode.
     */
    @Override
    public void b(g.a.o.b mode) {
        actionMode = null;
        selectedItems = null;
    }

    /**
     * Cancels any slide in progress first, so a quick show-hide-show ends at the last target.
     */
    private void animatePanelIn(final View view, float toY) {
        view.animate().cancel();
        view.animate().translationY(toY).setDuration(animationDuration).
                setInterpolator(decelerateInterpolator);
    }

    private void animatePanelOut(final View view, float toY) {
        view.animate().cancel();
        view.animate().translationY(toY).setDuration(animationDuration).
                setInterpolator(accelerateInterpolator);
    }

    /**
     * Ignored while a mode is active. The c override passes the count as text to k when k is set.
     */
    public void startBookmarkSelection(j.a.b.b<j.a.b.i.a> selectedItems) {
        if (actionMode == null) {
            this.selectedItems = selectedItems;
            j.a.b.h.a selectionMode = new j.a.b.h.a(selectedItems, R.menu.quran_bookmark,
                    this) {
                @Override
                public void c(int i) {
                    if (k != null) {
                        k.b(String.valueOf(i));
                    }
                }
            };
            selectionMode.d(0);
            actionMode = selectionMode;
        }
    }

    /**
     * Every finish, including the redirect to InitActivity, uses the exit-to-right transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.exit_to_right);
    }

    /**
     * Progress is offset × 100 / (range − extent). For example, 500 × 100 / (3000 − 1000) = 25%.
     * When range equals extent at offset 0, the result is NaN and nothing changes.
     */
    private void updateScrollProgress(Integer deltaY) {
        int itemsCount = viewModel.arabicAyats.size();
        if (readProgress.getVisibility() != View.VISIBLE && itemsCount > 0) {
            readProgress.setVisibility(View.VISIBLE);
        }
        float progressPercentage = ((float) ayatList.computeVerticalScrollOffset())
                * 100 / (ayatList.computeVerticalScrollRange() -
                ayatList.computeVerticalScrollExtent());
        if (!Float.isNaN(progressPercentage)) {
            int progress = readProgress.getProgress();
            int progressPercentageInt = (int) progressPercentage;
            // With a delta, progress only moves in the scroll direction. For example, at 30 a
            // downward step that computes 28 leaves 30. A null delta always writes the value.
            if (deltaY == null || (deltaY >= 0 && progress < progressPercentageInt) ||
                    (deltaY < 0 && progress > progressPercentageInt)) {
                readProgress.setProgress(progressPercentageInt);
            }
        }
    }

    /**
     * Saves the current position before jumping, so the snackbar's undo can return to that surah,
     * item and offset.
     */
    public void showAyatSnackbar(Integer surahId, int ayatId) {
        saveReadingPosition();
        final int returnSurahId = viewModel.readingSurahId;
        final int returnAyatId = viewModel.getReadingItemId();
        final int returnOffset = viewModel.getReadingItemOffset();

        snackbar = Snackbar.a(coordinatorLayout, (getString(R.string.you_are_on_ayah,
                AppUtils.toArabicDigits(String.valueOf(ayatId), false))), 3000);
        snackbar.a(actionPanel);
        // Undo reopens the saved place with its offset. userAction false makes it a jump and
        // leaves the snackbar check in openAyat out.
        snackbar.a(R.string.undo, view -> {
            ayatList.x();
            openAyat(returnSurahId, returnAyatId, returnOffset, false, false);
        });
        snackbar.a(true);
        // The jump happens before snackbar.k() is called for this snackbar.
        openAyat(surahId, ayatId, null, false, true);
        snackbar.k();
    }

    /**
     * Saves the target with the given offset or the top panel offset. Another surah is loaded and
     * smooth-scrolled after loading. In the same surah it scrolls now if nothing covers the list,
     * or else sets scrollPending for the onStart handler.
     */
    public void openAyat(Integer surahId, Integer ayatId, Integer offset, boolean sameSurahRefresh, boolean userAction) {
        if (userAction && snackbar != null && snackbar.h()) {
            snackbar.b();
        }
        // The third argument is the current surah. The fourth is the target.
        viewModel.saveReadingItemId(ayatId,
                ((offset == null) ? getResources().getDimensionPixelSize(R.dimen.quran_read_top_panel_offset) : offset),
                viewModel.readingSurahId, surahId);
        viewModel.setLoadAyatId(ayatId);
        if (viewModel.readingSurahId != surahId) {
            loadSurah(surahId, false);
        } else {
            if (sameSurahRefresh) {
                ayatAdapter.notifyDataSetChanged();
            }
            if (readingState.panelsClosed && !readingState.drawerOpen) {
                restoreReadingPosition(userAction);
            } else {
                // Deferred: the onStart handler's last check runs restoreReadingPosition once
                // panels close and no drawer is open.
                readingState.smoothScroll = userAction;
                readingState.scrollPending = true;
            }
        }
        // Closing drawers and hiding panels last triggers the drawer b callback and the fade-out
        // end. Both signal surahReady, which lets deferred work run.
        if (isDrawerOpen()) {
            closeDrawersIfOpen();
        }
        if (!panelsHidden) {
            hidePanels();
        }
    }

    /**
     * Always ayat 1 of the chosen surah.
     */
    public void openSurah(Surah surah) {
        int surahId = surah.getSurahBase().getSurahId();
        openAyat(surahId, 1, null, viewModel.readingSurahId != surahId, true);
    }

    public void openBookmark(Bookmark bookmark) {
        Pair<Integer, Integer> idPair = SurahBase.getSurahIdAndAyatIdByIndex(bookmark.getIndex());
        openAyat(idPair.first, idPair.second, null, false, true);
    }

    public void openFavorite(Favorite favorite) {
        Pair<Integer, Integer> idPair = SurahBase.getSurahIdAndAyatIdByIndex(
                favorite.getIndex());
        openAyat(idPair.first, idPair.second, null, false, true);
    }

    /**
     * The note is opened in steps: NoteLookup in the background, then ScrollToAyat, which sets a
     * ScrollRetry as pending action and calls openAyat. The retry opens the dialog once the list
     * is idle.
     */
    public void openNote(Note note) {
        App.executors.background().execute(new NoteLookup(this, note));
    }

    public void openJuz(Juz juz) {
        openAyat((juz.getSurahBase().getSurahId()), juz.getAyatId(),
                null, false, true);
    }

    public void openSearchResult(Object object) {
        if (object instanceof Text) {
            Text translation = (Text) object;
            openAyat(translation.getSurahBase().getSurahId(),
                    translation.getAyatNumber(), null, false, true);
        } else if (object instanceof ArabicText) {
            ArabicText arabicText = (ArabicText) object;
            openAyat(arabicText.getSurahId(), arabicText.getAyat(),
                    null, false, true);
        }
    }

    /**
     * The array is indexed by the ordinals of QuranPageIndex.IndexColumn SURAH and AYAH.
     */
    public void openPosition(int[] ints) {
        openAyat(ints[QuranPageIndex.IndexColumn.SURAH.ordinal()],
                ints[QuranPageIndex.IndexColumn.AYAH.ordinal()],
                null, false, true);
    }

    @Override
    public void handleErrorBtnClick(View view) {

    }

    public void handleSnackBarAction(View view) {

    }

    /**
     * The drawer width aims for 300dp but always leaves at least 55dp of screen. If dpToPx gives
     * 900 and 165, a 1080px screen gets min(915, 900) = 900, while a 960px screen takes the first
     * branch and gets 795.
     */
    private void sizeDrawerPane(RelativeLayout drawerPane) {
        final int UI_DRAWER_WIDTH_DP = 300;
        final int UI_MINIMUM_DRAWER_MARGIN_DP = 55;
        final int UI_DRAWER_WIDTH = AppUtils.dpToPx(UI_DRAWER_WIDTH_DP);
        final int UI_MINIMUM_DRAWER_MARGIN = AppUtils.dpToPx(UI_MINIMUM_DRAWER_MARGIN_DP);

        DrawerLayout.e lp = (DrawerLayout.e) drawerPane.getLayoutParams();
        int drawerWidth = displayMetrics.widthPixels;
        if (drawerWidth - UI_DRAWER_WIDTH <= UI_MINIMUM_DRAWER_MARGIN) {
            lp.width = drawerWidth - UI_MINIMUM_DRAWER_MARGIN;
        } else {
            /* Keep the minimum margin without going beyond the preferred drawer width */
            lp.width = Math.min(drawerWidth - UI_MINIMUM_DRAWER_MARGIN, UI_DRAWER_WIDTH);
        }

        drawerPane.setLayoutParams(lp);
    }

    /**
     * Any open editor is closed first. The reading session is paused while the editor is open and
     * resumed in its result listener, which also hides the keyboard.
     */
    void openNoteDialog(ArabicText text) {
        if (noteEditor != null && !noteEditor.isClosed()) {
            noteEditor.close();
        }
        noteEditor = new NoteEditor(this, text);
        noteEditor.setOnResultListener((editor, data) -> {
            if (data != null && data.containsKey(NoteEditor.Companion.getActionKey())) {
                int action = data.getInt(NoteEditor.Companion.getActionKey(),
                        NoteEditor.Companion.getDefaultAction());
                // Share sends the ayat with the note stored for its index.
                if (action == NoteEditor.Companion.getShareAction()) {
                    Note note = Note.getByIndex(text.getIndex());
                    shareAyat(text, text.getAyat(), note);
                } else if (action == NoteEditor.Companion.getSaveAction()) {
                    Note note = viewModel.addReadingSurahNote(true, data.getString(
                            NoteEditor.Companion.getTextKey()), text.getAyat());
                    boolean isNoteAdded = false;
                    if (note != null) {
                        isNoteAdded = viewModel.addNote(note);
                    }
                    if (rightPagerAdapter.getNotesFragment().W() &&
                            (note != null)) {
                        if (isNoteAdded) {
                            rightPagerAdapter.getNotesFragment().adapter.removeNote(note);
                        }
                        rightPagerAdapter.getNotesFragment().adapter.addNote(note, viewModel.readingBook);
                    }
                    if (note != null) {
                        ayatAdapter.notifyItemChanged(text.getAyat());
                    }
                } else if (action == NoteEditor.Companion.getDeleteAction()) {
                    // Delete removes the stored note, clears the reading surah's mark, updates the
                    // notes page if W() is true, and redraws the row.
                    Note note = Note.getByIndex(text.getIndex());
                    viewModel.removeNote(note);
                    viewModel.addReadingSurahNote(false, null, text.getAyat());
                    if (rightPagerAdapter.getNotesFragment().W()) {
                        rightPagerAdapter.getNotesFragment().adapter.removeNote(note);
                    }
                    ayatAdapter.notifyItemChanged(text.getAyat());
                }
            }
            AppUtils.hideKeyboard(this, searchText);
            readingSession.setPaused(false);
        });
        readingSession.setPaused(true);
        noteEditor.show();
    }

    /**
     * Builds plain text. The Arabic line comes first if enabled, then "title: number" in Arabic
     * digits and a blank line. After that comes either the note or the matching transcription and
     * translation.
     */
    private void shareAyat(ArabicText text,
                           int ayatIndex,
                           Note note) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        StringBuilder shareTextBuilder = new StringBuilder();
        if (viewModel._isArabicEnabled()) {
            shareTextBuilder.append(text.getText()).append("\n");
        }
        shareTextBuilder.append(viewModel.readingSurah.getTitle()).append(": ")
                .append(AppUtils.toArabicDigits(String.valueOf(ayatIndex), false))
                .append("\n")
                .append("\n");
        // A note replaces both the transcription and the translation.
        if (note != null) {
            shareTextBuilder.append(note.getText());
        } else {
            // Each list is searched for the first entry whose index matches the ayat's index. A
            // missing match adds nothing.
            if (viewModel._isTranscriptionEnabled() &&
                    viewModel.transcriptionReadingBook != null &&
                    viewModel.transcriptionAyats != null) {
                for (int i = 0; i < viewModel.transcriptionAyats.size(); i++) {
                    if (viewModel.transcriptionAyats.get(i).getIndex() == text.getIndex()) {
                        shareTextBuilder.append(viewModel.transcriptionAyats.get(i).getText())
                                .append("\n")
                                .append("\n");
                        break;
                    }
                }
            }
            if (viewModel._isTranslationEnabled() &&
                    viewModel.readingBook != null &&
                    viewModel.translationAyats != null) {
                for (int i = 0; i < viewModel.translationAyats.size(); i++) {
                    if (viewModel.translationAyats.get(i).getIndex() == text.getIndex()) {
                        shareTextBuilder.append(viewModel.translationAyats.get(i).getText());
                        break;
                    }
                }
            }
        }
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareTextBuilder.toString());
        // The chooser opens only if some activity can take the send intent. Otherwise nothing
        // happens.
        if (shareIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(shareIntent, getString(R.string.quran_share)));
        }
    }

}
