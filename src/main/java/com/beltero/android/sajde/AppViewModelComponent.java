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
    Map<Class<?>, Boolean> keys = new HashMap<>();
    keys.put(PrayerTimeViewModel.class, true);
    keys.put(PermissionViewModel.class, true);
    keys.put(DaltaraSettingsViewModel.class, true);
    keys.put(PrayerSoundViewModel.class, true);
    keys.put(app.daltara.PaywallViewModel.class, true);
    keys.put(app.plus.PaywallViewModel.class, true);
    keys.put(PlanViewModel.class, true);
    keys.put(WallpaperViewModel.class, true);
    keys.put(WallpaperDetailViewModel.class, true);
    keys.put(DuaAfterAdhanViewModel.class, true);
    keys.put(adhan.AdhanPlayingViewModel.class, true);
    keys.put(NamePlaybackViewModel.class, true);
    keys.put(DuaViewModel.class, true);
    keys.put(FontListViewModel.class, true);
    keys.put(com.beltero.android.sajde.rendator.ui.viewmodel.ReminderViewModel.class, true);
    keys.put(app.names3.NamesViewModel.class, true);
    keys.put(app.names3.NamesViewModel2.class, true);
    keys.put(app.names3.NamesViewModel3.class, true);
    keys.put(app.names3.FavoriteViewModel.class, true);
    keys.put(game.GameViewModel.class, true);
    keys.put(com.beltero.android.sajde.quran2.ui.AssetPackViewModel.class, true);
    keys.put(app.launcher.IconPickerViewModel.class, true);
    keys.put(app.ui.base.LanguageViewModel.class, true);
    KEYS = Collections.unmodifiableMap(keys);
  }

  private final AppSingletonComponent singleton;

  private final SavedStateHandle savedStateHandle;

  AppViewModelComponent(AppSingletonComponent singleton, SavedStateHandle savedStateHandle) {
    this.singleton = singleton;
    this.savedStateHandle = savedStateHandle;
  }

  @Override
  public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
    final AppSingletonComponent c = singleton;
    Map<Class<?>, Provider<ViewModel>> map = new HashMap<>();
    map.put(PrayerTimeViewModel.class, () ->
        new PrayerTimeViewModel(c.application(), c.getDataSource(), c.getTimeManager()));
    map.put(PermissionViewModel.class, () ->
        new PermissionViewModel(c.permissionListProvider(), c.getPreferences()));
    map.put(DaltaraSettingsViewModel.class, () ->
        new DaltaraSettingsViewModel(c.daltaraProvider()));
    map.put(PrayerSoundViewModel.class, () ->
        new PrayerSoundViewModel(savedStateHandle, c.daltaraProvider(), c.paywallService()));
    map.put(app.daltara.PaywallViewModel.class, () ->
        new app.daltara.PaywallViewModel(c.paywallService()));
    map.put(app.plus.PaywallViewModel.class, () ->
        new app.plus.PaywallViewModel(c.paywallService(), c.context()));
    map.put(PlanViewModel.class, () -> new PlanViewModel(c.paywallService()));
    map.put(app.launcher.IconPickerViewModel.class, () ->
        new app.launcher.IconPickerViewModel(c.presetRepository(), c.launcherIconProvider(), c.paywallService()));
    map.put(app.ui.base.LanguageViewModel.class, () -> new app.ui.base.LanguageViewModel(c.getPreferenceStore()));
    map.put(WallpaperViewModel.class, () ->
        new WallpaperViewModel(c.context(), c.presetRepository(), c.paywallService()));
    map.put(WallpaperDetailViewModel.class, () ->
        new WallpaperDetailViewModel(savedStateHandle, c.presetRepository(),
            ThemeRepositoryProvider.provideThemeRepository(c.context(),
                ThemeStoreProvider.provideThemeStore(c.context())),
            c.paywallService()));
    map.put(adhan.AdhanPlayingViewModel.class, () ->
        new adhan.AdhanPlayingViewModel(CacheModule.provideAdhanTextRepository(c.context()), c.getPreferences(),
            new adhan.globalcount.GetGlobalCountUseCase(kotlinx.coroutines.Dispatchers.getIO(), c.adhanService()),
            new adhan.globalcount.PostGlobalCountUseCase(kotlinx.coroutines.Dispatchers.getIO(), c.adhanService())));
    map.put(DuaAfterAdhanViewModel.class, () ->
        new DuaAfterAdhanViewModel(c.audioFocusPlayer(), CacheProvider.provideBatteryLevels(),
            CacheModule.provideAdhanTextRepository(c.context()), c.getPreferences()));
    map.put(NamePlaybackViewModel.class, () ->
        new NamePlaybackViewModel(c.audioFocusPlayer(), ProgressStoreProvider.provideStore()));
    map.put(DuaViewModel.class, () ->
        new DuaViewModel(ProgressRepositoryProvider.provideRepository(c.getPreferenceStore())));
    map.put(FontListViewModel.class, () ->
        new FontListViewModel(FontProviderModule.provide(c.getPreferences())));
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
    map.put(app.names3.NamesViewModel2.class, () ->
        new app.names3.NamesViewModel2(savedStateHandle, c.namesLocalRepository(),
            app.rendator.di.DataModule.INSTANCE.provideRendaTorPreferences(c.context()),
            ProgressRepositoryProvider.provideRepository(c.getPreferenceStore())));
    map.put(app.names3.NamesViewModel3.class, () ->
        new app.names3.NamesViewModel3(c.namesLocalRepository(),
            app.rendator.di.DataModule.INSTANCE.provideRendaTorPreferences(c.context())));
    map.put(app.names3.FavoriteViewModel.class, () ->
        new app.names3.FavoriteViewModel(
            new names.SetFavoriteUseCase(kotlinx.coroutines.Dispatchers.getIO(), c.namesLocalRepository())));
    map.put(com.beltero.android.sajde.quran2.ui.AssetPackViewModel.class, () ->
        new com.beltero.android.sajde.quran2.ui.AssetPackViewModel(c.context(), c.assetPackManager(),
            new app.usecase.AssetPackStatus(kotlinx.coroutines.Dispatchers.getIO(), c.assetPackManager()),
            new app.usecase.FetchAssetPacks(kotlinx.coroutines.Dispatchers.getIO(), c.assetPackManager()),
            new app.usecase.AssetPackDownload(kotlinx.coroutines.Dispatchers.getIO(), c.assetPackManager()),
            c.getPreferenceStore()));
    map.put(game.GameViewModel.class, () -> {
      // The card game graph, wired as its modules (package di) describe.
      var names = new di.NamesModule();
      var session = new di.SessionModule();
      var streak = new di.StreakModule();
      var accuracy = new di.AccuracyModule();
      var match = new di.MatchModule();
      var cards = new di.CardUseCaseProvider();
      var screens = new di.StreaksScreenModule();
      var db = c.rendaTorDatabase();
      var store = names.provideSharedPreferencesStore(c.context());
      var leitner = new di.LeitnerModule().provideLeitnerSystem(app.rendator.di.DataModule.INSTANCE
          .provideLeitnerRepository(app.rendator.di.DataModule.INSTANCE.provideLeitnerNameDao(db), c.namesLocalRepository()));
      var streakDays = app.rendator.di.DataModule.INSTANCE.provideStreakRepository(
          app.rendator.di.DataModule.INSTANCE.provideStreakDao(db));
      var perLevel = names.provideNamesAmountPerLevelUseCase();
      var calligraphy = names.provideGetCalligraphyResourceUseCase();
      var transcripts = new app.json2.TranscriptLookup();
      var sessions = session.provideSessionsRepository(store);
      var dailyLimit = session.provideCheckDailyLimitUseCase(sessions);
      var expiration = session.provideGetLimitExpirationTimeUseCase(sessions);
      var waitTime = session.provideGetWaitTimeSecondsUseCase(expiration);
      var gson = accuracy.provideGson();
      var accuracyRepository = accuracy.provideAccuracyRepository(store, accuracy.provideParseAccuracyListUseCase(gson),
          accuracy.provideAppendToWeeklyAccuracyListUseCase(), accuracy.provideFormatListToStringUseCase(gson));
      var streaks = streak.provideStreaksRepository(store);
      var today = streak.provideGetCurrentDateUseCase();
      var playedOnDay = streak.provideCheckPlayedOnDayUseCase(streakDays, streak.provideGetDailyTimestampsUseCase(), today);
      var weekdays = streak.provideStreakWeekdaysUseCase(streak.provideGetAllWeekDaysUseCase(),
          streak.provideGetWeekdayTitleUseCase(c.context()), streak.provideStreakDayIconUseCase(playedOnDay));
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
    return map;
  }

  @Override
  public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
    // No ViewModel here takes assisted arguments.
    return Collections.emptyMap();
  }
}
