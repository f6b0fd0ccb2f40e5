/*
 * Supplies Hilt's ViewModel factory with the set of ViewModel classes this scope builds (KEYS)
 * and, per call of getHiltViewModelMap, a fresh map of lazy providers for those same classes. A
 * provider does nothing until its get() runs; then it pulls app-wide objects from the singleton
 * component and builds use cases, repositories and DAOs inline, most use cases on Dispatchers.IO.
 * The SavedStateHandle given to this instance goes to every provider whose ViewModel takes one.
 * Two large graphs live in private helpers that are registered by method reference, and the
 * assisted map is empty.
 */
package com.beltero.android.sajde;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import app.common.di.ThemeRepositoryProvider;
import app.common.di.ThemeStoreProvider;
import app.daltara.DaltaraSettingsViewModel;
import app.daltara.PrayerSoundViewModel;
import app.di2.FontProviderModule;
import app.injection.CacheModule;
import app.injection.CacheProvider;
import app.names3.DuaViewModel;
import app.names3.NamePlaybackViewModel;
import app.permission.PermissionViewModel;
import app.plus.PlanViewModel;
import app.rendator.di.ProgressRepositoryProvider;
import app.rendator.di.ProgressStoreProvider;
import app.ui.state.FontListViewModel;
import app.wallpaper.gallery.WallpaperDetailViewModel;
import app.wallpaper.gallery.WallpaperViewModel;

import adhan.ui.sheet.DuaAfterAdhanViewModel;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Built by HiltViewModelFactory for each ViewModel it creates. It gives the factory the map from
 * ViewModel class to a provider that calls the ViewModel's constructor with its dependencies.
 */
public final class AppViewModelComponent implements ViewModelComponent, GeneratedComponent,
    HiltViewModelFactory.ViewModelFactoriesEntryPoint {

  /**
   * The classes this component can build. HiltViewModelFactory hands every other class to the
   * screen's default factory.
   */
  static final Map<Class<?>, Boolean> KEYS;

  static {
    // The classes put here are the same as the keys of getHiltViewModelMap; adding a ViewModel
    // means adding it in both places, because a class listed here without a provider would be
    // routed to this component yet have nothing to build it.
    Map<Class<?>, Boolean> keys = new HashMap<>();
    keys.put(PrayerTimeViewModel.class, true);
    keys.put(PermissionViewModel.class, true);
    keys.put(DaltaraSettingsViewModel.class, true);
    keys.put(PrayerSoundViewModel.class, true);
    // Two different classes share the simple name PaywallViewModel, so both are written fully
    // qualified and stay separate keys.
    keys.put(app.daltara.PaywallViewModel.class, true);
    keys.put(app.plus.PaywallViewModel.class, true);
    keys.put(PlanViewModel.class, true);
    keys.put(app.audio.DhikrCheckViewModel.class, true);
    keys.put(app.audio.DownloadDhikrsViewModel.class, true);
    keys.put(app.audio.DhikrViewModel.class, true);
    keys.put(app.audio.SettingsViewModel.class, true);
    keys.put(app.audio.DhikrListViewModel.class, true);
    keys.put(app.audio.ListViewModel.class, true);
    keys.put(app.audio.QuranExtractsViewModel.class, true);
    keys.put(app.audio.FavoriteToggleViewModel.class, true);
    keys.put(app.audio.AudioPlayerViewModel.class, true);
    keys.put(WallpaperViewModel.class, true);
    keys.put(WallpaperDetailViewModel.class, true);
    keys.put(DuaAfterAdhanViewModel.class, true);
    keys.put(adhan.AdhanPlayingViewModel.class, true);
    keys.put(NamePlaybackViewModel.class, true);
    keys.put(DuaViewModel.class, true);
    keys.put(FontListViewModel.class, true);
    keys.put(com.beltero.android.sajde.quran2.ui.WelcomeViewModel.class, true);
    keys.put(com.beltero.android.sajde.quran2.ui.QuranReadingViewModel.class, true);
    keys.put(app.ui.state.GalroTorViewModel.class, true);
    keys.put(com.beltero.android.sajde.rendator.ui.viewmodel.ReminderViewModel.class, true);
    keys.put(app.names3.NamesViewModel.class, true);
    keys.put(app.names3.NameListViewModel.class, true);
    keys.put(app.names3.NameDetailViewModel.class, true);
    keys.put(app.names3.FavoriteViewModel.class, true);
    keys.put(game.GameViewModel.class, true);
    keys.put(com.beltero.android.sajde.quran2.ui.AssetPackViewModel.class, true);
    keys.put(app.launcher.IconPickerViewModel.class, true);
    keys.put(app.ui.base.LanguageViewModel.class, true);
    // KEYS is static and read by the factory for every ViewModel, so the set is wrapped to stop
    // callers from changing it; the local map is not kept anywhere else.
    KEYS = Collections.unmodifiableMap(keys);
  }

  /**
   * Source of the app-wide dependencies; its accessors are called only inside providers, at the
   * moment a ViewModel is constructed, not when the map is built.
   */
  private final AppSingletonComponent singleton;

  /**
   * The handle for the ViewModel this component was made for; only PrayerSound, WallpaperDetail,
   * Welcome, NameList, GalroTor and QuranReading models receive it.
   */
  private final SavedStateHandle savedStateHandle;

  /**
   * Both arguments are only stored; nothing is built until a provider's get() runs.
   */
  AppViewModelComponent(AppSingletonComponent singleton, SavedStateHandle savedStateHandle) {
    this.singleton = singleton;
    this.savedStateHandle = savedStateHandle;
  }

  @Override
  public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
    // The lambdas capture this local copy of the singleton, while savedStateHandle is still read
    // through this.
    final AppSingletonComponent c = singleton;
    // A new map is allocated on each call, holding only lambdas; each get() on a provider
    // constructs a new ViewModel instance.
    Map<Class<?>, Provider<ViewModel>> map = new HashMap<>();
    map.put(PrayerTimeViewModel.class, () ->
        new PrayerTimeViewModel(c.application(), c.getDataSource(), c.getTimeManager()));
    map.put(PermissionViewModel.class, () ->
        new PermissionViewModel(c.permissionListProvider(), c.getPreferences()));
    map.put(DaltaraSettingsViewModel.class, () ->
        new DaltaraSettingsViewModel(c.daltaraProvider()));
    // Takes the saved-state handle, unlike the settings model above, alongside the daltara
    // provider and the paywall service.
    map.put(PrayerSoundViewModel.class, () ->
        new PrayerSoundViewModel(savedStateHandle, c.daltaraProvider(), c.paywallService()));
    // Both paywall models and PlanViewModel are built over c.paywallService(); the plus variant
    // also gets the context.
    map.put(app.daltara.PaywallViewModel.class, () ->
        new app.daltara.PaywallViewModel(c.paywallService()));
    map.put(app.plus.PaywallViewModel.class, () ->
        new app.plus.PaywallViewModel(c.paywallService(), c.context()));
    map.put(PlanViewModel.class, () -> new PlanViewModel(c.paywallService()));
    // Dhikr screens: all over the one dhikr store and the "dhikr" preferences.
    map.put(app.audio.DhikrCheckViewModel.class, () ->
        new app.audio.DhikrCheckViewModel(
            new app.dhikr.usecase.HasLocalDhikrUseCase(kotlinx.coroutines.Dispatchers.getIO(), c.dhikrLocalRepository()),
            c.dhikrPreferences()));
    // The migration use case is handed both MainDb from App.Companion and the separate dhikr
    // database, plus the dhikr, jamaat, jamaat sync, history and type repositories and both
    // preference objects.
    map.put(app.audio.DownloadDhikrsViewModel.class, () ->
        new app.audio.DownloadDhikrsViewModel(
            new app.dhikr.usecase.DhikrDataMigration(kotlinx.coroutines.Dispatchers.getIO(), App.Companion.getDb(),
                c.dhikrDatabase(), c.dhikrRemoteRepository(), c.dhikrLocalRepository(),
                c.jamaatDhikrLocalRepository(), c.jamaatDhikrSyncLocalRepository(),
                c.dhikrHistoryLocalRepository(), c.dhikrTypeLocalRepository(), c.getPreferences(),
                c.dhikrPreferences())));
    // Settings come from SettingsProvider with a clock from ClockProvider rather than from the
    // singleton component; NamesViewModel builds its settings the same way.
    map.put(app.audio.DhikrViewModel.class, () ->
        new app.audio.DhikrViewModel(c.context(), c.dhikrPreferences(), c.dhikrInteractor(),
            app.common.di.SettingsProvider.provideSettings(app.common.di.ClockProvider.provideClock()),
            c.getPreferenceStore(), c.deviceTier()));
    map.put(app.audio.SettingsViewModel.class, () ->
        new app.audio.SettingsViewModel(c.context(), c.dhikrPreferences()));
    map.put(app.audio.DhikrListViewModel.class, () ->
        new app.audio.DhikrListViewModel(c.context(), c.dhikrInteractor(), c.getPreferenceStore(),
            c.dhikrPreferences()));
    map.put(app.audio.ListViewModel.class, () ->
        new app.audio.ListViewModel(c.dhikrInteractor(), c.dhikrPreferences()));
    map.put(app.audio.QuranExtractsViewModel.class, () ->
        new app.audio.QuranExtractsViewModel(c.dhikrInteractor(), c.dhikrPreferences()));
    // The favourite use case is constructed per ViewModel over the shared dhikr local repository.
    map.put(app.audio.FavoriteToggleViewModel.class, () ->
        new app.audio.FavoriteToggleViewModel(
            new app.dhikr.usecase.FavoriteDhikrUseCase(kotlinx.coroutines.Dispatchers.getIO(), c.dhikrLocalRepository())));
    // ContextProvider.provideContext is called twice, once for the ViewModel and once for the
    // download use case, which in turn wraps its own DownloadFileUseCase and the dhikr interactor.
    map.put(app.audio.AudioPlayerViewModel.class, () ->
        new app.audio.AudioPlayerViewModel(app.common.di.ContextProvider.provideContext(c.context()),
            new app.dhikr.usecase.DhikrAudioDownloadUseCase(kotlinx.coroutines.Dispatchers.getIO(),
                app.common.di.ContextProvider.provideContext(c.context()),
                new app.dhikr.usecase.DownloadFileUseCase(kotlinx.coroutines.Dispatchers.getIO()), c.dhikrInteractor()),
            c.dhikrPreferences()));
    // Icon picking reuses the preset repository and paywall service that the wallpaper models also
    // use.
    map.put(app.launcher.IconPickerViewModel.class, () ->
        new app.launcher.IconPickerViewModel(c.presetRepository(), c.launcherIconProvider(), c.paywallService()));
    map.put(app.ui.base.LanguageViewModel.class, () -> new app.ui.base.LanguageViewModel(c.getPreferenceStore()));
    map.put(WallpaperViewModel.class, () ->
        new WallpaperViewModel(c.context(), c.presetRepository(), c.paywallService()));
    // The theme repository is assembled inline from a ThemeStoreProvider store on the same
    // context, next to the handle, presets and paywall.
    map.put(WallpaperDetailViewModel.class, () ->
        new WallpaperDetailViewModel(savedStateHandle, c.presetRepository(),
            ThemeRepositoryProvider.provideThemeRepository(c.context(),
                ThemeStoreProvider.provideThemeStore(c.context())),
            c.paywallService()));
    // The get and post global-count use cases are separate objects over the same adhanService.
    map.put(adhan.AdhanPlayingViewModel.class, () ->
        new adhan.AdhanPlayingViewModel(CacheModule.provideAdhanTextRepository(c.context()), c.getPreferences(),
            new adhan.globalcount.GetGlobalCountUseCase(kotlinx.coroutines.Dispatchers.getIO(), c.adhanService()),
            new adhan.globalcount.PostGlobalCountUseCase(kotlinx.coroutines.Dispatchers.getIO(), c.adhanService())));
    // Shares CacheModule.provideAdhanTextRepository with AdhanPlayingViewModel and adds battery
    // levels from CacheProvider and the audio-focus player.
    map.put(DuaAfterAdhanViewModel.class, () ->
        new DuaAfterAdhanViewModel(c.audioFocusPlayer(), CacheProvider.provideBatteryLevels(),
            CacheModule.provideAdhanTextRepository(c.context()), c.getPreferences()));
    // Shares the audio-focus player with DuaAfterAdhanViewModel; progress comes from
    // ProgressStoreProvider.
    map.put(NamePlaybackViewModel.class, () ->
        new NamePlaybackViewModel(c.audioFocusPlayer(), ProgressStoreProvider.provideStore()));
    // The progress repository here and in NameListViewModel is built from the same preference
    // store, by its own call in each provider.
    map.put(DuaViewModel.class, () ->
        new DuaViewModel(ProgressRepositoryProvider.provideRepository(c.getPreferenceStore())));
    // The same FontProviderModule call over getPreferences() feeds the Quran reader's font
    // argument.
    map.put(FontListViewModel.class, () ->
        new FontListViewModel(FontProviderModule.provide(c.getPreferences())));
    // Page count reads the page DAO of MainDb, while PrepareQuranDatabase works from the context
    // and preferences.
    map.put(com.beltero.android.sajde.quran2.ui.WelcomeViewModel.class, () ->
        new com.beltero.android.sajde.quran2.ui.WelcomeViewModel(savedStateHandle, c.getPreferences(),
            new app.usecase.GetPageCount(kotlinx.coroutines.Dispatchers.getIO(),
                app.di2.SurahRepositoryModule.provide(app.di2.DataModule.INSTANCE.providePageDao(App.Companion.getDb()))),
            new app.usecase.PrepareQuranDatabase(kotlinx.coroutines.Dispatchers.getIO(), c.context(), c.getPreferences())));
    // The helper takes no arguments and returns a ViewModel, so the method reference fits
    // Provider<ViewModel>; its graph is built only when get() is called.
    map.put(com.beltero.android.sajde.quran2.ui.QuranReadingViewModel.class, this::quranReadingViewModel);
    map.put(app.ui.state.GalroTorViewModel.class, this::galroTorViewModel);
    // RendaTor preferences come from the rendator DataModule, and the name lookup runs over the
    // names repository on the IO dispatcher.
    map.put(com.beltero.android.sajde.rendator.ui.viewmodel.ReminderViewModel.class, () ->
        new com.beltero.android.sajde.rendator.ui.viewmodel.ReminderViewModel(c.context(),
            app.rendator.di.DataModule.INSTANCE.provideRendaTorPreferences(c.context()),
            new usecase.GetNameUseCase(kotlinx.coroutines.Dispatchers.getIO(), c.namesLocalRepository()),
            c.getTimeManager()));
    // Names screens: tabs, lists, detail pager and favourites, all over the one names store.
    map.put(app.names3.NamesViewModel.class, () ->
        new app.names3.NamesViewModel(c.context(),
            new names.EnsureNamesLoadedUseCase(kotlinx.coroutines.Dispatchers.getIO(), c.namesLocalRepository()),
            c.namesLocalRepository(),
            app.rendator.di.DataModule.INSTANCE.provideRendaTorPreferences(c.context()),
            c.getPreferenceStore(),
            app.common.di.SettingsProvider.provideSettings(app.common.di.ClockProvider.provideClock())));
    // The list model reads its arguments from the saved-state handle and shares the names
    // repository and RendaTor preferences with the other names screens.
    map.put(app.names3.NameListViewModel.class, () ->
        new app.names3.NameListViewModel(savedStateHandle, c.namesLocalRepository(),
            app.rendator.di.DataModule.INSTANCE.provideRendaTorPreferences(c.context()),
            ProgressRepositoryProvider.provideRepository(c.getPreferenceStore())));
    map.put(app.names3.NameDetailViewModel.class, () ->
        new app.names3.NameDetailViewModel(c.namesLocalRepository(),
            app.rendator.di.DataModule.INSTANCE.provideRendaTorPreferences(c.context())));
    // Favouriting goes through a per-ViewModel SetFavoriteUseCase rather than the repository
    // directly.
    map.put(app.names3.FavoriteViewModel.class, () ->
        new app.names3.FavoriteViewModel(
            new names.SetFavoriteUseCase(kotlinx.coroutines.Dispatchers.getIO(), c.namesLocalRepository())));
    // The ViewModel and its three use cases all work on the same c.assetPackManager().
    map.put(com.beltero.android.sajde.quran2.ui.AssetPackViewModel.class, () ->
        new com.beltero.android.sajde.quran2.ui.AssetPackViewModel(c.context(), c.assetPackManager(),
            new app.usecase.AssetPackStatus(kotlinx.coroutines.Dispatchers.getIO(), c.assetPackManager()),
            new app.usecase.FetchAssetPacks(kotlinx.coroutines.Dispatchers.getIO(), c.assetPackManager()),
            new app.usecase.AssetPackDownload(kotlinx.coroutines.Dispatchers.getIO(), c.assetPackManager()),
            c.getPreferenceStore()));
    // The whole game graph is created inside the lambda, so each GameViewModel gets its own module
    // objects and use cases; only what the singleton returns is shared.
    map.put(game.GameViewModel.class, () -> {
      // The card game graph, wired as its modules (package di) describe.
      var names = new di.NamesModule();
      var session = new di.SessionModule();
      var streak = new di.StreakModule();
      var accuracy = new di.AccuracyModule();
      var match = new di.MatchModule();
      var cards = new di.CardUseCaseProvider();
      var screens = new di.StreaksScreenModule();
      // The RendaTor database feeds both the Leitner name DAO and the streak DAO below.
      var db = c.rendaTorDatabase();
      // One preference store backs sessions, accuracy and streaks alike.
      var store = names.provideSharedPreferencesStore(c.context());
      // The single Leitner system is passed to the names lookup and to both match outcomes, so a
      // success or error updates the same system that chooses names.
      var leitner = new di.LeitnerModule().provideLeitnerSystem(app.rendator.di.DataModule.INSTANCE
          .provideLeitnerRepository(app.rendator.di.DataModule.INSTANCE.provideLeitnerNameDao(db), c.namesLocalRepository()));
      // The streak-day repository is used by playedOnDay and by the streak increment.
      var streakDays = app.rendator.di.DataModule.INSTANCE.provideStreakRepository(
          app.rendator.di.DataModule.INSTANCE.provideStreakDao(db));
      // perLevel is shared by the names-screen use case and RowsPerColumnProvider.
      var perLevel = names.provideNamesAmountPerLevelUseCase();
      // Calligraphy and transcripts are shared by the card conversion and the home model.
      var calligraphy = names.provideGetCalligraphyResourceUseCase();
      var transcripts = new app.json2.TranscriptLookup();
      // Sessions back the daily limit, expiration time, daily-session management and the clean-up
      // use case.
      var sessions = session.provideSessionsRepository(store);
      // The same dailyLimit object goes to session management, the splash loader and the button
      // state.
      var dailyLimit = session.provideCheckDailyLimitUseCase(sessions);
      // Expiration feeds both the wait time shown by the splash timer and the reminder
      // notification.
      var expiration = session.provideGetLimitExpirationTimeUseCase(sessions);
      var waitTime = session.provideGetWaitTimeSecondsUseCase(expiration);
      // One Gson instance serves both parsing and formatting of the accuracy list.
      var gson = accuracy.provideGson();
      var accuracyRepository = accuracy.provideAccuracyRepository(store, accuracy.provideParseAccuracyListUseCase(gson),
          accuracy.provideAppendToWeeklyAccuracyListUseCase(), accuracy.provideFormatListToStringUseCase(gson));
      var streaks = streak.provideStreaksRepository(store);
      // today is shared by playedOnDay and the streak increment so both use the same date source.
      var today = streak.provideGetCurrentDateUseCase();
      var playedOnDay = streak.provideCheckPlayedOnDayUseCase(streakDays, streak.provideGetDailyTimestampsUseCase(), today);
      // Weekday rows combine the day list, titles from the context and an icon chosen by
      // playedOnDay.
      var weekdays = streak.provideStreakWeekdaysUseCase(streak.provideGetAllWeekDaysUseCase(),
          streak.provideGetWeekdayTitleUseCase(c.context()), streak.provideStreakDayIconUseCase(playedOnDay));
      // Every local is declared above so that each shared object is built once; the arguments must
      // follow GameViewModel's constructor order.
      return new game.GameViewModel(c.wallpaperDrawableFactory(), c.vibratorHelper(),
          names.provideNamesScreenUseCase(names.provideGetNamesUseCase(c.namesLocalRepository(), leitner),
              names.provideConvertNamesToCardItemsUseCase(calligraphy, transcripts), perLevel),
          cards.provideCardPairUseCase(cards.provideSelectClickedCardUseCase(), cards.provideSameTypeCardClickedUseCase(
              cards.provideUnselectCardUseCase(cards.provideUnselectClickedCardUseCase(), cards.provideReplaceClickedCardUseCase()),
              cards.provideDifferentTypeCardClickedUseCase(cards.provideIncorrectCardsClickedUseCase(),
                  cards.provideMatchingCardsClickedUseCase()))),
          match.provideMatchAnswerUseCase(match.provideMatchSuccessUseCase(leitner), match.provideMatchErrorUseCase(leitner)),
          new gameplay.SessionCompletionUseCase(
              accuracy.provideObserveAccuracyUseCase(accuracy.provideAddNewAccuracyUseCase(accuracyRepository)),
              streak.provideStreakUpdateUseCase(playedOnDay, streak.provideIncrementStreakUseCase(streaks, streakDays, today)),
              session.provideManageDailySessionUseCase(sessions, session.provideUpdateLatestPlayedTimeUseCase(sessions),
                  dailyLimit, session.provideScheduleReminderNotificationUseCase(c.context(), expiration))),
          screens.provideStreaksScreenNavigator(new gameplay.StreakScreenLoader(streaks, weekdays,
              streak.provideGetStreakUseCase(streaks, weekdays))),
          new gameplay.SplashLoader(names.provideNamesDataSource(c.namesLocalRepository()),
              names.provideHomeViewModel(c.context(), calligraphy, transcripts, streaks, accuracyRepository,
                  session.provideSplashTimerUseCase(waitTime), session.provideCleanUpDailySessionsUseCase(sessions),
                  names.provideButtonStateUseCase(dailyLimit, waitTime)),
              dailyLimit),
          new app.names2.RowsPerColumnProvider(perLevel), names.provideGetLevelsUseCase(),
          screens.provideStreaksScreenDataUseCase(), screens.provideStreaksScreenStateUseCase(),
          screens.provideStreaksScreenTitleUseCase(), screens.provideStreaksScreenContentUseCase());
    });
    // The caller receives a plain mutable HashMap.
    return map;
  }

  /** The translation picker's model: books and surahs from the API, cached in MainDb. */
  private ViewModel galroTorViewModel() {
    final AppSingletonComponent c = singleton;
    // One IO dispatcher is shared by all six use cases below.
    final kotlinx.coroutines.CoroutineDispatcher io = kotlinx.coroutines.Dispatchers.getIO();
    final app.di2.DataModule data = app.di2.DataModule.INSTANCE;
    final com.beltero.android.sajde.models.db.MainDb db = App.Companion.getDb();
    // The surah repository backs both the count and the sync use cases.
    final app.data.dao.SurahQueryDao surahs =
        app.di2.BookmarkRepositoryModule.provide(db, data.provideSurahDao(db), IsoDateFormatterProvider.provideSession());
    // Book cache reads for the local loader and writes from the fetch share this DAO.
    final app.data.dao.BookCacheDao books = app.di2.HistoryRepositoryModule.provide(db, data.provideBookDao(db));
    // quranService is wrapped twice, once for surah sync and once for fetching books.
    return new app.ui.state.GalroTorViewModel(savedStateHandle, c.context(),
        new app.usecase.SurahCount(io, surahs),
        new app.usecase.SurahSync(io, surahs, app.di2.ReadingRepositoryModule.provide(c.quranService())),
        new app.books.LoadLocalBookUseCase(io, books),
        new app.books.FetchBooksUseCase(io, app.di2.FavoriteRepositoryModule.provide(c.quranService()), books),
        new app.books.DownloadFileUseCase(io),
        new app.books.SelectBookUseCase(io, c.getPreferences()),
        c.getPreferenceStore(), c.getPreferences());
  }

  /** The reader's model over the Arabic text database and the Quran tables of MainDb. */
  private ViewModel quranReadingViewModel() {
    final AppSingletonComponent c = singleton;
    final kotlinx.coroutines.CoroutineDispatcher io = kotlinx.coroutines.Dispatchers.getIO();
    final app.di2.DataModule data = app.di2.DataModule.INSTANCE;
    final com.beltero.android.sajde.models.db.MainDb db = App.Companion.getDb();
    // Text from the separate Arabic Quran database is reused by the favourites and notes
    // repositories and by the Arabic repository.
    final app.quran.data.QuranTextDao arabicTextDao = data.provideArabicTextDao(c.arabicQuranDb());
    // The page provider feeds the Quran index, the page display info and the ViewModel itself.
    final app.page.PageProvider pageProvider = app.di2.AudioPlayerModule.provide();
    // The index serves GetQuartersBySurah and is also passed straight to the ViewModel.
    final app.quran.index.QuranIndex quranIndex =
        app.di2.SessionModule.provide(app.di2.NetworkModule.INSTANCE.providePageRepository(pageProvider));
    final data.QuranRepository arabic = app.di2.QuranRepositoryModule.provide(arabicTextDao);
    // Add, lookup, delete and list of bookmarks all share this one DAO; favourites and notes below
    // follow the same four-use-case pattern.
    final app.data.dao.ChapterDao bookmarks = app.di2.TagRepositoryModule.provide(data.provideBookmarkDao(db));
    final app.data.dao.SurahDao favorites =
        app.di2.NoteRepositoryModule.provide(data.provideFavoriteDao(db), arabicTextDao);
    final app.data.dao.PageDao notes = app.di2.ReciterRepositoryModule.provide(data.provideNoteDao(db), arabicTextDao);
    // Built the same way as in galroTorViewModel; here it serves search and language check.
    final app.data.dao.SurahQueryDao surahs =
        app.di2.BookmarkRepositoryModule.provide(db, data.provideSurahDao(db), IsoDateFormatterProvider.provideSession());
    // juzs serves GetJuzList and is also passed directly to the ViewModel.
    final app.data.dao.JuzDao juzs = app.di2.PlaylistRepositoryModule.provide(data.provideJuzDao(db));
    // Screen size comes from the current display and is used only to compute page display info.
    final com.beltero.android.sajde.common.util.ScreenSize screenSize = app.common.di.DisplayUtilProvider.provideDisplayUtil(
        app.common.di.DisplayProvider.provideDisplay(c.context()));
    // The cast assumes providePageDisplayInfo returns a PageSizeCalculator; if it does not, the
    // provider throws ClassCastException when the reader is created.
    return new com.beltero.android.sajde.quran2.ui.QuranReadingViewModel(savedStateHandle, c.context(),
        c.getPreferences(), c.sharedPreferences(), pageProvider,
        (app.page.PageSizeCalculator) app.di2.NetworkModule.INSTANCE.providePageDisplayInfo(pageProvider, screenSize),
        new app.usecase.VerseText(io, arabic, app.di2.NoteDaoModule.provide(data.provideTextDao(db))),
        new app.usecase.VerseTranscription(io, app.di2.ProgressDaoModule.provide(data.provideTranscriptionDao(db))),
        new app.usecase.SurahSearch(io, surahs),
        new app.usecase.SurahLanguageCheck(io, surahs),
        new app.usecase.AddBookmark(io, bookmarks),
        new app.usecase.BookmarkLookup(io, bookmarks),
        new app.usecase.DeleteBookmarks(io, bookmarks),
        new app.usecase.GetBookmarks(io, bookmarks),
        new app.usecase.AddFavorite(io, favorites),
        new app.usecase.DeleteFavorites(io, favorites),
        new app.usecase.FavoriteLookup(io, favorites),
        new app.usecase.GetFavorites(io, favorites),
        new app.usecase.AddNote(io, notes),
        new app.usecase.DeleteNotes(io, notes),
        new app.usecase.NoteLookup(io, notes),
        new app.usecase.GetNotes(io, notes),
        new app.usecase.GetPagesBySurah(io, app.di2.SurahRepositoryModule.provide(data.providePageDao(db))),
        new app.usecase.GetQuartersBySurah(io, app.di2.SessionRepositoryModule.provide(quranIndex)),
        new app.usecase.GetJuzList(io, juzs),
        quranIndex, arabic, juzs, c.getPreferenceStore(), FontProviderModule.provide(c.getPreferences()));
  }

  @Override
  public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
    // No ViewModel here takes assisted arguments.
    return Collections.emptyMap();
  }
}
