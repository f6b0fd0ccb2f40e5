/*
 * Root of the app's dependency graph: it holds the Application and builds each application-scoped
 * object on first request, caching it in a field guarded by one shared lock. Getters build their
 * dependencies by calling other getters, so one request can construct a chain. For example,
 * wallpaperDrawableFactory builds presetRepository, which builds preferences, which builds shared
 * preferences. The retained, activity, fragment, ViewModel and service components keep a reference
 * to this instance and read the same cached objects. Unscoped methods, such as audioManager and
 * the dhikr repositories, ask their provider again on each call.
 */
package com.beltero.android.sajde;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;

import androidx.core.app.NotificationManagerCompat;

import java.util.Collections;
import java.util.Set;

import app.api.PrayerTimesFetcher;
import app.billing.PaywallService;
import app.common.di.AppUtilProvider;
import app.common.di.NotificationManagerProvider;
import app.common.di.PreferencesHolder;
import app.common.di.PreferencesProvider;
import app.common.di.PreferencesSource;
import app.common.di.PreferencesStoreProvider;
import app.common.di.SharedPreferencesProvider;
import app.device.DeviceTier;
import app.dhikr.usecase.DhikrHistoryUseCase;
import app.dhikr.usecase.DhikrSyncUseCase;
import app.dhikr.usecase.SyncDhikrHistoryUseCase;
import app.dhikr.usecase.SyncJamaatDhikrUseCase;
import app.dhikr.usecase.UpdateDhikrValueUseCase;
import app.di.DatabaseModule;
import app.di.providers.ConfigProvider;
import app.di.providers.RepositoryProvider;
import app.di.providers.ServiceProvider;
import app.di.providers.SettingsStoreProvider;
import app.language.LanguageManager;
import app.launcher.AppStartupSync;
import app.launcher.AppearancePreferences;
import app.launcher.LauncherIconProvider;
import app.launcher.NavigationModule;
import app.launcher.RouterModule;
import app.notify.PrayerManager;
import app.permission.contract.PermissionListProvider;
import app.permissions.PermissionRepository;
import app.rendator.di.PageCacheDaoProvider;
import app.settings.SettingsStore;
import app.vibration.VibratorHelper;

import com.beltero.android.sajde.common.util.Analytics;
import com.beltero.android.sajde.common.util.CoroutineScopeHolder;
import com.beltero.android.sajde.common.util.Preferences;
import com.beltero.android.sajde.models.DaltaraProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;

import player.AudioFocusPlayer;

import wallpaper.PresetRepository;
import wallpaper.WallpaperDrawableFactory;

/**
 * The application-wide component, created once by {@link BaseApplication}. It keeps one instance
 * of each application-scoped object, fills App and the broadcast receivers, answers the entry
 * points read from the application context, and builds the activity-retained and service
 * components below it.
 */
public final class AppSingletonComponent implements GeneratedComponent,
    AppInjector,
    AlarmReceiverInjector,
    AlarmInitReceiverInjector,
    receiver.ReceiverInjector,
    ComponentProvider,
    app.launcher.ComponentProvider,
    PreferencesSource,
    PreferencesHolder,
    PrayerManager.Dependencies,
    com.beltero.android.sajde.models.widgets.WidgetLocalRepository.IOtherWidgetRepository,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    ServiceComponentManager.ServiceComponentBuilderEntryPoint,
    FragmentGetContextFix.FragmentGetContextFixEntryPoint {

  /**
   * Most providers receive the Application directly, while context() derives a separate Context
   * from it.
   */
  private final Application application;

  /**
   * One monitor guards all lazy fields. Java monitors are reentrant, so a getter holding it can
   * call another getter (getPreferences calls sharedPreferences) without deadlock. The cost is
   * that unrelated first builds wait for each other.
   */
  private final Object lock = new Object();

  /**
   * Each field stays null until first requested and is then kept for this component's lifetime. A
   * provider that throws leaves the field null, so the next request tries again.
   */
  private SharedPreferences sharedPreferences;
  private Preferences preferences;
  private LanguageManager languageManager;
  private Analytics analytics;
  private CoroutineScopeHolder scopeHolder;
  private AppearancePreferences appearancePreferences;
  private LauncherIconProvider launcherIconProvider;
  private PresetRepository presetRepository;
  private WallpaperDrawableFactory wallpaperDrawableFactory;
  private DaltaraProvider daltaraProvider;
  private adhan.service.AdhanService adhanService;
  private app.quran.menu.QuranService quranService;
  private AppStartupSync appStartupSync;
  private PaywallService paywallService;
  private DeviceTier deviceTier;
  private AppInitializer appInitializer;
  private PrayerTimesFetcher prayerTimesFetcher;
  private SettingsStore settingsStore;
  private PrayerAlarmScheduler prayerAlarmScheduler;
  private PermissionRepository permissionChecker;
  private MediaGraph mediaGraph;

  AppSingletonComponent(Application application) {
    this.application = application;
  }

  // The Context the app's classes are given: CommonModule's device-protected storage context, where App.appContext
  // (and so QuranExtractor) finds the downloaded files.
  Context context() {
    // Not cached: each call asks ContextProvider again.
    return app.common.di.ContextProvider.provideContext(application);
  }

  Application application() {
    return application;
  }

  // Application-scoped objects: each is built on first use, under the lock, and kept.

  SharedPreferences sharedPreferences() {
    // The null check and the assignment both sit inside the lock, so two threads on first use
    // still build only one instance.
    synchronized (lock) {
      if (sharedPreferences == null) {
        sharedPreferences = SharedPreferencesProvider.provideSharedPreferences(application);
      }
      return sharedPreferences;
    }
  }

  @Override
  public Preferences getPreferences() {
    synchronized (lock) {
      if (preferences == null) {
        // Building preferences first builds the shared preferences they are given, while the lock
        // is still held.
        preferences = PreferencesProvider.providePreferences(application, sharedPreferences());
      }
      return preferences;
    }
  }

  @Override
  public LanguageManager getPreferenceStore() {
    synchronized (lock) {
      if (languageManager == null) {
        // Builds the LanguageManager over the shared Preferences; the language-provider and
        // UI-helper fields receive this instance.
        languageManager = PreferencesStoreProvider.providePreferenceStore(getPreferences());
      }
      return languageManager;
    }
  }

  @Override
  public Analytics getAnalytics() {
    synchronized (lock) {
      if (analytics == null) {
        // Analytics comes from AppSettingsProvider, which takes no arguments.
        analytics = AppSettingsProvider.provideAppSettings();
      }
      return analytics;
    }
  }

  CoroutineScopeHolder scopeHolder() {
    synchronized (lock) {
      if (scopeHolder == null) {
        // The DaltaraProvider, the paywall service, the initializer and the prayer-times fetcher
        // all take this one scope holder.
        scopeHolder = AppUtilProvider.provideUtil();
      }
      return scopeHolder;
    }
  }

  LauncherIconProvider launcherIconProvider() {
    synchronized (lock) {
      if (launcherIconProvider == null) {
        // AppearancePreferences is cached in its own field but only built here, when the icon
        // provider is first made.
        if (appearancePreferences == null) {
          appearancePreferences = app.launcher.PreferencesModule.providePreferences(application);
        }
        launcherIconProvider =
            app.launcher.DatabaseModule.provideLauncherIconProvider(application, appearancePreferences);
      }
      return launcherIconProvider;
    }
  }

  PresetRepository presetRepository() {
    synchronized (lock) {
      if (presetRepository == null) {
        // presetRepository needs preferences, and wallpaperDrawableFactory in turn needs
        // presetRepository.
        presetRepository = NavigationModule.providePresetRepository(application, getPreferences());
      }
      return presetRepository;
    }
  }

  private assetpack.AssetPackManager assetPackManager;

  /** The asset packs (names audio, Quran pages), one manager per process. */
  assetpack.AssetPackManager assetPackManager() {
    synchronized (lock) {
      if (assetPackManager == null) {
        // Built from the Application through SessionProvider; one manager is kept for all callers.
        assetPackManager = SessionProvider.provideSession(application);
      }
      return assetPackManager;
    }
  }

  private com.beltero.android.sajde.rendator.data.db.RendaTorDatabase rendaTorDatabase;

  /** rendator.db: names, Leitner boxes and streak days, one instance for the names screens and the card game. */
  com.beltero.android.sajde.rendator.data.db.RendaTorDatabase rendaTorDatabase() {
    synchronized (lock) {
      if (rendaTorDatabase == null) {
        rendaTorDatabase = app.rendator.di.AppDatabaseProvider.provideDatabase(application);
      }
      return rendaTorDatabase;
    }
  }

  private app.storage.LocalDataSource namesLocalRepository;

  /** The 99 names store (rendator.db), shared by the names screens and the reminder. */
  app.storage.LocalDataSource namesLocalRepository() {
    synchronized (lock) {
      if (namesLocalRepository == null) {
        // Reuses the cached database, so the names repository, its DAO and the widget repository
        // all work over one RendaTorDatabase.
        com.beltero.android.sajde.rendator.data.db.RendaTorDatabase db = rendaTorDatabase();
        namesLocalRepository = app.rendator.di.DataModule.INSTANCE.provideNamesRepository(application,
            app.rendator.di.DataModule.INSTANCE.provideNameDao(db),
            app.rendator.di.DataModule.INSTANCE.provideRendaTorPreferences(application), db);
      }
      return namesLocalRepository;
    }
  }

  // Entry point read by WidgetLocalRepository for the names and dhikr home widgets.

  @Override
  public app.dua.ItemSource getRendaTorWidgetLocalRepository() {
    // Not cached: the providers are asked again on each call over the shared database, and only
    // rendaTorDatabase() takes the lock.
    com.beltero.android.sajde.rendator.data.db.RendaTorDatabase db = rendaTorDatabase();
    return app.rendator.di.DataModule.INSTANCE.provideWidgetRepository(
        app.rendator.di.DataModule.INSTANCE.provideWidgetDao(db),
        app.rendator.di.DataModule.INSTANCE.provideNameDao(db));
  }

  /**
   * These entry-point getters forward to the package-level getters, so widgets get the same cached
   * names repository and dhikr interactor as the screens.
   */
  @Override
  public app.storage.LocalDataSource getNamesLocalRepository() {
    return namesLocalRepository();
  }

  @Override
  public dhikr.DhikrInteractor getDhikrInteractor() {
    return dhikrInteractor();
  }

  @Override
  public settings.prefs.AppPreferences getDhikrPreferences() {
    return dhikrPreferences();
  }

  // The dhikr store (dhikr.db), its repositories and the dhikr service, shared by the dhikr
  // screens and widgets.

  private com.beltero.android.sajde.dhikr.data.db.DhikrDatabase dhikrDatabase;
  /**
   * dhikrService and dhikrInteractor are cached like the other fields; the dhikr repositories
   * below are not.
   */
  private app.dhikr.api.DhikrService dhikrService;
  private dhikr.DhikrInteractor dhikrInteractor;

  com.beltero.android.sajde.dhikr.data.db.DhikrDatabase dhikrDatabase() {
    synchronized (lock) {
      if (dhikrDatabase == null) {
        // One dhikr.db instance; every dhikr repository below is built over it.
        dhikrDatabase = DatabaseModule.INSTANCE.provideDatabase(application);
      }
      return dhikrDatabase;
    }
  }

  app.dhikr.api.DhikrService dhikrService() {
    synchronized (lock) {
      if (dhikrService == null) {
        // Like quranService and adhanService, it makes its own provideOkHttpClient call with a
        // language interceptor that reads the shared preference store.
        dhikrService = DatabaseModule.INSTANCE.provideDhikrService(
            AppModule.INSTANCE.provideGsonConverterFactory(),
            AppModule.INSTANCE.provideOkHttpClient(
                AppModule.INSTANCE.provideLanguageInterceptor(application, getPreferenceStore())));
      }
      return dhikrService;
    }
  }

  settings.prefs.AppPreferences dhikrPreferences() {
    // Neither cached nor locked: each call asks the provider and passes the Application as both
    // arguments.
    return DatabaseModule.INSTANCE.provideSettingsStore(application, application);
  }

  app.dhikr.data.TrackerRepository dhikrLocalRepository() {
    // Each call asks the provider again, over the one cached database; dhikrDatabase() is called
    // twice here and returns the same instance both times.
    return DatabaseModule.INSTANCE.provideDhikrRepository(dhikrDatabase(),
        DatabaseModule.INSTANCE.provideDhikrDao(dhikrDatabase()));
  }

  app.dhikr.data.ChunkRepository jamaatDhikrLocalRepository() {
    return DatabaseModule.INSTANCE.provideJamaatDhikrRepository(dhikrDatabase(),
        DatabaseModule.INSTANCE.provideJamaatDhikrDao(dhikrDatabase()));
  }

  app.dhikr.data.ItemRepository dhikrTypeLocalRepository() {
    return DatabaseModule.INSTANCE.provideDhikrTypeRepository(
        DatabaseModule.INSTANCE.provideDhikrTypeDao(dhikrDatabase()));
  }

  app.dhikr.data.RecordDao jamaatDhikrSyncLocalRepository() {
    return DatabaseModule.INSTANCE.provideJamaatDhikrSyncRepository(
        DatabaseModule.INSTANCE.provideJamaatDhikrSyncDao(dhikrDatabase()));
  }

  app.dhikr.data.PageRepository dhikrHistoryLocalRepository() {
    return DatabaseModule.INSTANCE.provideDhikrHistoryRepository(
        DatabaseModule.INSTANCE.provideDhikrHistoryDao(dhikrDatabase()));
  }

  app.dhikr.data.LocationRepository dhikrRemoteRepository() {
    // Remote source over the cached dhikr service, with an ISO date formatter from AppModule.
    return DatabaseModule.INSTANCE.provideDhikrSource(dhikrService(), AppModule.INSTANCE.provideIsoDateFormatter());
  }

  app.dhikr.data.EventDao jamaatDhikrSyncRemoteRepository() {
    return DatabaseModule.INSTANCE.providedDhikrRemoteSource(dhikrService());
  }

  dhikr.DhikrInteractor dhikrInteractor() {
    synchronized (lock) {
      if (dhikrInteractor == null) {
        // All five use cases run on Dispatchers.IO. jamaatDhikrLocalRepository() is requested four
        // times and dhikrLocalRepository() three times, and each request is a separate provider
        // call over the shared database.
        kotlinx.coroutines.CoroutineDispatcher io = kotlinx.coroutines.Dispatchers.getIO();
        // The interactor is built once, and because this runs inside the lock, every repository
        // and service it needs is created under the lock on that first call.
        dhikrInteractor = new dhikr.DhikrRepositoryImpl(dhikrLocalRepository(),
            jamaatDhikrLocalRepository(), dhikrTypeLocalRepository(),
            new SyncDhikrHistoryUseCase(io, dhikrHistoryLocalRepository(),
                jamaatDhikrSyncLocalRepository(), jamaatDhikrLocalRepository()),
            new UpdateDhikrValueUseCase(io, dhikrLocalRepository()),
            new DhikrSyncUseCase(io, dhikrRemoteRepository(), dhikrLocalRepository(),
                jamaatDhikrLocalRepository(), dhikrTypeLocalRepository()),
            new SyncJamaatDhikrUseCase(io, dhikrDatabase(), jamaatDhikrLocalRepository(),
                jamaatDhikrSyncLocalRepository(), jamaatDhikrSyncRemoteRepository()),
            new DhikrHistoryUseCase(io, dhikrHistoryLocalRepository()));
      }
      return dhikrInteractor;
    }
  }

  private com.beltero.android.sajde.common.data.db.quran.ArabicQuranDB arabicQuranDb;

  /** The Arabic Quran text (quran_arabic.v4.db, extracted from assets by the welcome screen). */
  com.beltero.android.sajde.common.data.db.quran.ArabicQuranDB arabicQuranDb() {
    synchronized (lock) {
      if (arabicQuranDb == null) {
        // Opened over the device-protected context from StorageHelper, not over context().
        arabicQuranDb = app.di2.DataModule.INSTANCE.provideArabicQuranDB(
            com.beltero.android.sajde.common.util.StorageHelper.INSTANCE.getDeviceProtectedContext(application));
      }
      return arabicQuranDb;
    }
  }

  WallpaperDrawableFactory wallpaperDrawableFactory() {
    synchronized (lock) {
      if (wallpaperDrawableFactory == null) {
        // Depends on presetRepository, so the first call may also build preferences and shared
        // preferences.
        wallpaperDrawableFactory = RouterModule.provideWallpaperDrawableFactory(application, presetRepository());
      }
      return wallpaperDrawableFactory;
    }
  }

  app.quran.menu.QuranService quranService() {
    synchronized (lock) {
      if (quranService == null) {
        // Each network service is built from the Gson converter factory and an OkHttp client whose
        // language interceptor reads getPreferenceStore(); adhanService below follows the same
        // recipe.
        quranService = app.di2.NetworkModule.INSTANCE.provideQuranApi(
            AppModule.INSTANCE.provideGsonConverterFactory(),
            AppModule.INSTANCE.provideOkHttpClient(
                AppModule.INSTANCE.provideLanguageInterceptor(application, getPreferenceStore())));
      }
      return quranService;
    }
  }

  adhan.service.AdhanService adhanService() {
    synchronized (lock) {
      if (adhanService == null) {
        adhanService = app.di2.NetworkModule.INSTANCE.provideAdhanService(
            AppModule.INSTANCE.provideGsonConverterFactory(),
            AppModule.INSTANCE.provideOkHttpClient(
                AppModule.INSTANCE.provideLanguageInterceptor(application, getPreferenceStore())));
      }
      return adhanService;
    }
  }

  DaltaraProvider daltaraProvider() {
    synchronized (lock) {
      if (daltaraProvider == null) {
        // Built with the scope holder and preferences; AlarmService, the notifications page and
        // appStartupSync all share it.
        daltaraProvider = DaltaraProviderFactory.provideDaltaraProvider(
            application, scopeHolder(), getPreferences());
      }
      return daltaraProvider;
    }
  }

  AppStartupSync appStartupSync() {
    synchronized (lock) {
      if (appStartupSync == null) {
        // Building this may first build three other caches: the launcher icon provider (with its
        // appearance preferences), the DaltaraProvider and the preset repository.
        appStartupSync = DaltaraComponentProvider.provideDaltaraComponent(
            launcherIconProvider(), daltaraProvider(), presetRepository());
      }
      return appStartupSync;
    }
  }

  PaywallService paywallService() {
    synchronized (lock) {
      if (paywallService == null) {
        // paywallService needs appStartupSync, so its first call can set off the chain above; App
        // receives it through its notifications setter.
        paywallService = DependencyProvider.provide(application, scopeHolder(), appStartupSync());
      }
      return paywallService;
    }
  }

  DeviceTier deviceTier() {
    synchronized (lock) {
      if (deviceTier == null) {
        // Comes from ReminderSchedulerProvider with preferences; getTaskManager, the widget entry
        // point and the wallpaper fragments read this one instance.
        deviceTier = app.common.di.ReminderSchedulerProvider.provideReminderScheduler(
            application, getPreferences());
      }
      return deviceTier;
    }
  }

  @Override
  public AppInitializer getTaskManager() {
    synchronized (lock) {
      if (appInitializer == null) {
        // The initializer is built over the scope holder and the cached device tier.
        appInitializer = CacheKeyProvider.provideDataSource(application, scopeHolder(), deviceTier());
      }
      return appInitializer;
    }
  }

  @Override
  public PrayerTimesFetcher getDataSource() {
    synchronized (lock) {
      if (prayerTimesFetcher == null) {
        // The fetcher is built with the Application and the scope holder.
        prayerTimesFetcher = PrayerTimesFetcherProvider.provide(application, scopeHolder());
      }
      return prayerTimesFetcher;
    }
  }

  SettingsStore settingsStore() {
    synchronized (lock) {
      if (settingsStore == null) {
        // The names' store as the names screens and the reminder dialog open it (context()),
        // so the scheduler and the reminder read the switch the dialog writes.
        settingsStore = PageCacheDaoProvider.provideDao(context());
      }
      return settingsStore;
    }
  }

  @Override
  public PrayerAlarmScheduler getTimeManager() {
    synchronized (lock) {
      if (prayerAlarmScheduler == null) {
        // One PrayerAlarmScheduler goes to AlarmReceiver, AlarmInitReceiver, the exact-alarm and
        // names receivers, AlarmService's neighbours on the settings pages and the main settings
        // page.
        prayerAlarmScheduler = SajdeComponentProvider.provideComponent(
            application, getPreferences(), settingsStore());
      }
      return prayerAlarmScheduler;
    }
  }

  PermissionRepository permissionChecker() {
    synchronized (lock) {
      if (permissionChecker == null) {
        // Needs a notification manager (a fresh provider call) and the cached shared preferences,
        // plus config and store objects made by their providers on this first call.
        permissionChecker = RepositoryProvider.provideRepository(application,
            ConfigProvider.provideConfig(), SettingsStoreProvider.provideStore(application),
            notificationManager(), sharedPreferences());
      }
      return permissionChecker;
    }
  }

  /** The ExoPlayer cache and its helpers, which must exist once per process. */
  MediaGraph mediaGraph() {
    synchronized (lock) {
      if (mediaGraph == null) {
        // Construction runs inside the lock, so concurrent first requests for a player still get
        // one graph.
        mediaGraph = new MediaGraph(application);
      }
      return mediaGraph;
    }
  }

  // Unscoped objects: a new one for each injection.

  AudioManager audioManager() {
    // Unscoped: each call goes to the provider, so different injections may receive different
    // instances.
    return AudioManagerProvider.getAudioManager(application);
  }

  NotificationManagerCompat notificationManager() {
    return NotificationManagerProvider.provideNotificationManager(application);
  }

  VibratorHelper vibratorHelper() {
    // Creates a new VibratorHelper per injection.
    return new VibratorHelper(application);
  }

  AudioFocusPlayer audioFocusPlayer() {
    // Each call returns a new player from the shared MediaGraph, with its own AudioManager lookup.
    return mediaGraph().newPlayer(audioManager());
  }

  PermissionListProvider permissionListProvider() {
    // Not cached: each call makes a new list provider over the cached permission repository and
    // preference store.
    return ServiceProvider.provideService(application, permissionChecker(), getPreferenceStore());
  }

  // Injectors.

  @Override
  public void injectApp(App instance) {
    // App gets six objects, all cached, so later injections hand out the same instances;
    // paywallService goes into the notifications slot.
    AppInjector2.injectAnalytics(instance, getAnalytics());
    AppInjector2.injectLanguageProvider(instance, getPreferenceStore());
    AppInjector2.injectLauncherIconProvider(instance, launcherIconProvider());
    AppInjector2.injectNotifications(instance, paywallService());
    AppInjector2.injectPreferences(instance, getPreferences());
    AppInjector2.injectSharedPreferences(instance, sharedPreferences());
  }

  @Override
  public void injectAlarmReceiver(AlarmReceiver instance) {
    // AlarmReceiver gets unscoped audio and notification managers, plus the cached scheduler,
    // analytics, preferences and permission repository.
    instance.audioManager = audioManager();
    instance.scheduler = getTimeManager();
    instance.analytics = getAnalytics();
    instance.preferences = getPreferences();
    instance.notificationManager = notificationManager();
    instance.permissionChecker = permissionChecker();
  }

  @Override
  public DeviceTier provideDeviceTier() {
    // Forwards to the cached device tier.
    return deviceTier();
  }

  private app.dua.WidgetBackgrounds widgetBackgrounds;

  /** The names widget's backgrounds (app.launcher.ComponentProvider, read by the names widget and its updater). */
  @Override
  public app.dua.WidgetBackgrounds provideWidgetBackgrounds() {
    synchronized (lock) {
      if (widgetBackgrounds == null) {
        // Built once from the Application through ReminderModule.
        widgetBackgrounds = app.launcher.ReminderModule.provideWidgetBackgrounds(application);
      }
      return widgetBackgrounds;
    }
  }

  @Override
  public void injectReceiver(android.content.BroadcastReceiver instance) {
    // The type checks are independent, so a receiver of none of these types is left as it is.
    if (instance instanceof com.beltero.android.sajde.permissions.ui.ScheduleExactAlarmReceiver) {
      ((com.beltero.android.sajde.permissions.ui.ScheduleExactAlarmReceiver) instance).timeManager = getTimeManager();
    }
    if (instance instanceof com.beltero.android.sajde.rendator.util.RendaTorReminderReceiver) {
      var receiver = (com.beltero.android.sajde.rendator.util.RendaTorReminderReceiver) instance;
      // The names reminder reads the same settings store that the scheduler was built with.
      receiver.preferences = settingsStore();
      receiver.scope = scopeHolder();
      receiver.namesLocalRepository = namesLocalRepository();
      receiver.notificationManager = notificationManager();
      receiver.timeManager = getTimeManager();
    }
    if (instance instanceof app.cytedor.asmagame.notification.ReminderBroadcastReceiver) {
      var receiver = (app.cytedor.asmagame.notification.ReminderBroadcastReceiver) instance;
      // Nothing here is cached: each injection makes new module objects, a new notification
      // builder and a new session use case, with the store opened through context().
      var session = new di.SessionModule();
      receiver.notificationBuilderUseCase = new app.notification.ReminderNotificationBuilder();
      receiver.cleanUpDailySessionsUseCase = session.provideCleanUpDailySessionsUseCase(session.provideSessionsRepository(
          new di.NamesModule().provideSharedPreferencesStore(context())));
    }
  }

  @Override
  public void injectAlarmInitReceiver(AlarmInitReceiver instance) {
    instance.scheduler = getTimeManager();
    instance.analytics = getAnalytics();
    instance.preferences = getPreferences();
    // The init receiver gets the Application itself, besides the shared scheduler, analytics and
    // preferences.
    instance.application = application;
  }

  // Entry points asked for by Hilt's managers.

  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    // Returns a new builder per call; each build() gives a new retained component tied to this
    // singleton and to the holder passed in.
    return new ActivityRetainedComponentBuilder() {
      private SavedStateHandleHolder holder;

      @Override
      public ActivityRetainedComponentBuilder savedStateHandleHolder(
          SavedStateHandleHolder savedStateHandleHolder) {
        holder = savedStateHandleHolder;
        return this;
      }

      @Override
      public AppRetainedComponent build() {
        return new AppRetainedComponent(AppSingletonComponent.this, holder);
      }
    };
  }

  @Override
  public ServiceComponentBuilder serviceComponentBuilder() {
    // Each service component built here keeps this singleton and the service.
    return new ServiceComponentBuilder() {
      private android.app.Service service;

      @Override
      public ServiceComponentBuilder service(android.app.Service value) {
        service = value;
        return this;
      }

      @Override
      public AppServiceComponent build() {
        return new AppServiceComponent(AppSingletonComponent.this, service);
      }
    };
  }

  @Override
  public Set<Boolean> getDisableFragmentGetContextFix() {
    // No module binds the flag, so the fix stays on.
    return Collections.emptySet();
  }
}
