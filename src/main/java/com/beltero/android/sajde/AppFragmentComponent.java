/*
 * Per-fragment component, built by AppActivityComponent's fragment builder, that keeps the
 * activity component, its singleton and the fragment. Each inject method fills a fragment from the
 * singleton. Scoped objects are shared app-wide, while the dhikr preferences, display utils, shake
 * detector, names preferences and notification manager are made per injection. The ViewModel
 * factory and the view builder route back through the activity component. Many fragments here have
 * empty injectors because their state comes from ViewModels.
 */
package com.beltero.android.sajde;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.common.di.DisplayProvider;
import app.common.di.DisplayUtilProvider;
import app.dhikr.screen.DashboardFragment;
import app.dhikr.screen.DashboardFragment2;
import app.dhikr.screen.DhikrFragment;
import app.dhikr.screen.DhikrListFragment;
import app.dhikr.screen.DhikrListFragment2;
import app.dhikr.screen.InfoSheetFragment;
import app.dhikr.screen.ViewModelInjector;
import app.dhikr.screen.WelcomeFragment;
import app.launcher.ActivityFields;
import app.launcher.AppearanceFragment;
import app.prayer.ui.ActivityFieldInjector;
import app.prayer.ui.HijriSettingsFragment;
import app.prayer.ui.PrayerSoundPickerFragment;
import app.prayer.ui.PrayerTimesSettingsFragment;
import app.prayer.ui.ServiceFieldInjector;
import app.prayer.ui.ServiceFieldInjectorAlt;
import app.prayer.ui.SettingsMainFragment;
import app.prayer.ui.TimeAdjustInjector;
import app.prayer.ui.TimeAdjustmentFragment;
import app.state.AudioFragmentFieldInjector;
import app.state.SettingsFragmentFieldInjector;
import app.state.TafsirFragmentFieldInjector;

import com.beltero.android.sajde.quran2.ui.QuranPageFragment;
import com.beltero.android.sajde.quran2.ui.QuranPagerDialogFragment;
import com.beltero.android.sajde.quran2.ui.QuranPagesFragment;
import com.beltero.android.sajde.quran2.ui.SurahReadFragment;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;

import settings.prefs.AppPreferences;

/**
 * One per fragment instance (Hilt's FragmentComponent): fills the fragment's injected fields and
 * gives the fragment the ViewModel factory of its activity.
 */
public final class AppFragmentComponent implements FragmentComponent, GeneratedComponent,
    DefaultViewModelFactories.FragmentEntryPoint,
    ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
    app.dhikr.screen.ViewInjector,
    app.dhikr.screen.ServiceInjector,
    app.dhikr.screen.ActivityInjector,
    app.dhikr.screen.FragmentInjector,
    app.dhikr.screen.ScreenInjector,
    app.dhikr.screen.DialogInjector,
    app.dhikr.screen.ActivityComponentHolder,
    app.prayer.ui.ServiceInjector,
    app.prayer.ui.ViewInjector,
    app.prayer.ui.FragmentInjector,
    app.prayer.ui.ActivityInjector,
    app.prayer.ui.ActivityComponentInjector,
    app.prayer.ui.SettingsPageInjector,
    app.prayer.ui.SettingsDetailInjector,
    app.prayer.ui.AboutFragmentInjector,
    app.state.AudioActivityInjector,
    app.state.FragmentInjector,
    app.state.SettingsFragmentInjector,
    app.state.TafsirFragmentInjector,
    app.launcher.FragmentInjector,
    app.paywall.ScreenInjector,
    app.paywall.FragmentInjector,
    app.paywall.ActivityInjector,
    app.wallpaper.WallpaperFragmentInjector,
    app.wallpaper.WallpaperPreviewInjector,
    adhan.ui.sheet.SheetComponent,
    app.welrodor.ExtractSheetInjector,
    app.welrodor.NamesFragmentInjector,
    app.welrodor.ReminderDialogInjector {

  /**
   * Source of the singleton, of the ViewModel factory and of the host activity used for
   * display-based values.
   */
  final AppActivityComponent activityComponent;

  private final AppSingletonComponent singleton;

  final Fragment fragment;

  AppFragmentComponent(AppActivityComponent activityComponent, Fragment fragment) {
    this.activityComponent = activityComponent;
    this.singleton = activityComponent.singleton;
    this.fragment = fragment;
  }

  @Override
  public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    // Delegates to the activity component, so a fragment's ViewModels come from the activity's
    // keys and ViewModel builder.
    return activityComponent.getHiltInternalFactoryFactory();
  }

  @Override
  public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
    return new ViewWithFragmentComponentBuilder() {
      private View view;

      @Override
      public ViewWithFragmentComponentBuilder view(View value) {
        view = value;
        return this;
      }

      @Override
      public AppViewComponent build() {
        // Unlike the activity's view builder, this one passes itself, so views inside a fragment
        // get both the activity and the fragment component.
        return new AppViewComponent(activityComponent, AppFragmentComponent.this, view);
      }
    };
  }

  /** The "dhikr" settings, read through the device-protected storage like the rest. */
  private AppPreferences dhikrPreferences() {
    // Returns whatever the singleton's provider gives on each call. The singleton keeps no field
    // for these preferences, so nothing is cached.
    return singleton.dhikrPreferences();
  }

  // Dhikr screens.

  @Override
  public void inject(DashboardFragment2 instance) {
    // DashboardFragment2 reads the dhikr settings directly.
    instance.preferences = dhikrPreferences();
  }

  @Override
  public void inject(DashboardFragment instance) {
    // No injected fields; the ViewModels come from the factory.
  }

  @Override
  public void inject(DhikrFragment instance) {
    // No injected fields; the ViewModels come from the factory.
  }

  @Override
  public void injectFragment(DhikrListFragment instance) {
    // No injected fields; the ViewModels come from the factory.
  }

  @Override
  public void inject(DhikrListFragment2 instance) {
    // No injected fields; the ViewModels come from the factory.
  }

  @Override
  public void inject(InfoSheetFragment instance) {
    // The info sheet's factory setter is handed the dhikr preferences.
    ViewModelInjector.setFactory(instance, dhikrPreferences());
  }

  @Override
  public void inject(WelcomeFragment instance) {
    // The welcome page takes the shared wallpaper factory as its background manager.
    instance.bgManager = singleton.wallpaperDrawableFactory();
  }

  // Prayer settings pages.

  @Override
  public void injectInto(PrayerTimesSettingsFragment instance) {
    // Each settings page uses its own injector class; this page gets only analytics and
    // preferences.
    ServiceFieldInjector.injectAnalytics(instance, singleton.getAnalytics());
    ServiceFieldInjector.injectPreferences(instance, singleton.getPreferences());
  }

  @Override
  public void injectInto(TimeAdjustmentFragment instance) {
    ServiceFieldInjectorAlt.injectAnalytics(instance, singleton.getAnalytics());
    ServiceFieldInjectorAlt.injectPreferences(instance, singleton.getPreferences());
    // getTimeManager returns the shared PrayerAlarmScheduler, the same instance the alarm
    // receivers get.
    ServiceFieldInjectorAlt.injectTimeManager(instance, singleton.getTimeManager());
  }

  @Override
  public void injectInto(HijriSettingsFragment instance) {
    TimeAdjustInjector.injectAnalytics(instance, singleton.getAnalytics());
    TimeAdjustInjector.injectPreferences(instance, singleton.getPreferences());
  }

  @Override
  public void injectInto(PrayerSoundPickerFragment instance) {
    ActivityFieldInjector.injectAnalytics(instance, singleton.getAnalytics());
    // The AudioManager and the NotificationManagerCompat come from a provider call on each
    // injection. The player is a new AudioFocusPlayer on the shared media graph. Only analytics
    // and preferences are shared instances.
    ActivityFieldInjector.injectAudioManager(instance, singleton.audioManager());
    ActivityFieldInjector.injectRemoteHelper(instance, singleton.audioFocusPlayer());
    ActivityFieldInjector.injectNotificationCompat(instance, singleton.notificationManager());
    ActivityFieldInjector.injectPreferences(instance, singleton.getPreferences());
  }

  @Override
  public void injectInto(SettingsMainFragment instance) {
    // These are direct field writes; the main page also gets the Application itself and the
    // preference store as language provider.
    instance.preferences = singleton.getPreferences();
    instance.analytics = singleton.getAnalytics();
    instance.application = singleton.application();
    instance.timeManager = singleton.getTimeManager();
    instance.languageProvider = singleton.getPreferenceStore();
  }

  @Override
  public void injectInto(app.prayer.ui.NotificationSettingsFragment instance) {
    instance.preferences = singleton.getPreferences();
    instance.analytics = singleton.getAnalytics();
    instance.timeManager = singleton.getTimeManager();
    // The notifications page shares the scheduler and the DaltaraProvider that AlarmService also
    // gets.
    instance.daltaraProvider = singleton.daltaraProvider();
  }

  @Override
  public void injectInto(app.prayer.ui.SoundSettingsFragment instance) {
    // Only analytics is injected into the sound page.
    instance.analytics = singleton.getAnalytics();
  }

  @Override
  public void injectInto(app.prayer.ui.AboutFragment instance) {
    app.prayer.ui.SettingsInjector.injectPreferences(instance, singleton.getPreferences());
    app.prayer.ui.SettingsInjector.injectAnalytics(instance, singleton.getAnalytics());
    app.prayer.ui.SettingsInjector.injectLanguageProvider(instance, singleton.getPreferenceStore());
  }

  // Quran reader.

  @Override
  public void injectAudioFragment(QuranPageFragment instance) {
    // The playback-controller setters of the page fragment and the surah fragment are both handed
    // the shared preference store.
    AudioFragmentFieldInjector.setPlaybackController(instance, singleton.getPreferenceStore());
  }

  @Override
  public void injectFragment(QuranPagesFragment instance) {
    // No injected fields; the ViewModels come from the factory.
  }

  @Override
  public void injectSettingsFragment(SurahReadFragment instance) {
    SettingsFragmentFieldInjector.setPlaybackController(instance, singleton.getPreferenceStore());
  }

  @Override
  public void injectTafsirFragment(QuranPagerDialogFragment instance) {
    // Builds the display util from the host activity's display on each injection, the same way
    // ReadActivity does.
    TafsirFragmentFieldInjector.setSettings(instance,
        DisplayUtilProvider.provideDisplayUtil(DisplayProvider.provideDisplay(activityComponent.activity)));
  }

  // Appearance page.

  @Override
  public void inject(AppearanceFragment instance) {
    ActivityFields.setAnalytics(instance, singleton.getAnalytics());
    // The device tier is the singleton's lazily built DeviceTier.
    ActivityFields.setDeviceTier(instance, singleton.deviceTier());
  }

  // Plus status sheet: no injected fields; its ViewModel comes from the factory.
  @Override
  public void inject(com.beltero.android.sajde.plus.ui.screen.SubscriptionScreen instance) {
  }

  // Plus plan sheet and its plan pages: no injected fields; the ViewModel comes from the factory.
  @Override
  public void inject(app.paywall.ActivityTarget instance) {
  }

  @Override
  public void inject(app.paywall.FragmentTarget instance) {
  }

  // Wallpaper gallery list.
  @Override
  public void inject(app.wallpaper.WallpaperFragment instance) {
    // The gallery list gets only the shared DeviceTier, in the field named sharedConfig.
    instance.sharedConfig = singleton.deviceTier();
  }

  // Wallpaper preview (apply / save).
  @Override
  public void inject(app.wallpaper.WallpaperPreviewFragment instance) {
    // Order matters here: appSettings is built from the theme store just assigned, so both refer
    // to one store. Both are made per injection from context().
    instance.preferences = app.common.di.ThemeStoreProvider.provideThemeStore(singleton.context());
    instance.appSettings = app.common.di.ThemeRepositoryProvider.provideThemeRepository(
        singleton.context(), instance.preferences);
    instance.bgManager = singleton.wallpaperDrawableFactory();
    instance.sharedConfig = singleton.deviceTier();
  }

  @Override
  public void inject(adhan.ui.sheet.AdhanSheetFragment fragment) {
    // The dua sheet has no injected fields; its view model comes from the fragment's factory.
  }

  // Duas sheet of the names section.
  @Override
  public void injectExtractSheet(app.welrodor.ExtractSheetFragment instance) {
    // Built per injection from the host activity's display.
    instance.utils = DisplayUtilProvider.provideDisplayUtil(DisplayProvider.provideDisplay(activityComponent.activity));
  }

  // Names screen (tabs with playback) and the name share screen.
  @Override
  public void inject(app.welrodor.AudioPlayerFragment instance) {
    // Both are made per injection: a names-preferences object opened with context(), and a new
    // ShakeDetector over the system SensorManager.
    instance.preferences = app.rendator.di.DataModule.INSTANCE.provideRendaTorPreferences(singleton.context());
    instance.shakeDetector = new sensor.ShakeDetector(
        (android.hardware.SensorManager) singleton.context().getSystemService(android.content.Context.SENSOR_SERVICE));
  }

  @Override
  public void inject(app.welrodor.RendaTorShareFragment instance) {
    // The share screen draws with the shared wallpaper factory.
    instance.bgManager = singleton.wallpaperDrawableFactory();
  }

  // Daily name reminder sheet.
  @Override
  public void injectReminderDialog(app.welrodor.ReminderTimeDialog instance) {
    // Creates a fresh NotificationManagerCompat from context() on each injection.
    instance.notificationManager = androidx.core.app.NotificationManagerCompat.from(singleton.context());
  }
}
