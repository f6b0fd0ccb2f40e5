/*
 * Per-activity Hilt component that holds the retained component it came from, that component's
 * singleton and the activity. Each inject method copies objects from the singleton into an
 * activity's fields. Application-scoped ones, such as preferences, analytics and the wallpaper
 * factory, are the same instances in every activity, while unscoped ones, such as the vibrator
 * helper, are made anew per injection. Fragment and view components are built on demand and point
 * back at this instance. The ViewModel factory path reaches the retained component's ViewModel
 * builder, so ViewModels draw on the same singleton.
 */
package com.beltero.android.sajde;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import adhan.AdhanAlarmScreenFieldInjector;
import app.common.di.DisplayProvider;
import app.common.di.DisplayUtilProvider;
import app.state.ReadActivityFieldInjector;
import app.state.WelcomeActivityFieldInjector;
import app.youtube.injection.OnlineVideoActivityFieldInjector;

import asmaulhusnadi.RendaTorActivityInjector;
import billingdi.BillingActivityInjector;

import com.beltero.android.sajde.adhan.AdhanAlarmScreenActivity;
import com.beltero.android.sajde.billing.BillingActivity;
import com.beltero.android.sajde.calendar.ActivityInjector;
import com.beltero.android.sajde.calendar.MonthlyScheduleActivity;
import com.beltero.android.sajde.dhikr.ui.screen.DhikrActivity;
import com.beltero.android.sajde.geo.CompassActivity;
import com.beltero.android.sajde.geo.CompassActivityFieldInjector;
import com.beltero.android.sajde.geo.QiblaMapActivity;
import com.beltero.android.sajde.geo.QiblaMapFieldInjector;
import com.beltero.android.sajde.location.SearchLocationActivity;
import com.beltero.android.sajde.location.SearchLocationMembersInjector;
import com.beltero.android.sajde.location.SetupLocationActivity;
import com.beltero.android.sajde.location.SetupLocationMembersInjector;
import com.beltero.android.sajde.plus.ui.screen.PaywallActivity;
import com.beltero.android.sajde.quran2.ui.ReadActivity;
import com.beltero.android.sajde.quran2.ui.WelcomeActivity;
import com.beltero.android.sajde.rendator.ui.screen.RendaTorActivity;
import com.beltero.android.sajde.youtube.OnlineVideoActivity;

import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.ViewComponentManager;

import java.util.Map;

/**
 * One per activity instance (Hilt's ActivityComponent): fills the activity's injected fields and
 * builds the fragment and view components of that activity and its ViewModel factory.
 */
public final class AppActivityComponent extends AppComponent implements
    HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
    ViewComponentManager.ViewComponentBuilderEntryPoint,
    BillingActivityInjector,
    RendaTorActivityInjector {

  /**
   * Outlives this component across configuration changes, and ViewModel components are built from
   * it.
   */
  final AppRetainedComponent retained;

  /**
   * Taken from the retained component in the constructor; child components copy it from here.
   */
  final AppSingletonComponent singleton;

  /**
   * The activity this component serves; ReadActivity and the fragment components build their
   * display util from its display.
   */
  final Activity activity;

  AppActivityComponent(AppRetainedComponent retained, Activity activity) {
    this.retained = retained;
    this.singleton = retained.singleton;
    this.activity = activity;
  }

  // ViewModel factory path.

  @Override
  public Map<Class<?>, Boolean> getViewModelKeys() {
    // Uses AppViewModelComponent's shared key map, so every activity component offers the same set
    // of Hilt ViewModels.
    return AppViewModelComponent.KEYS;
  }

  @Override
  public ViewModelComponentBuilder getViewModelComponentBuilder() {
    // Returns a new builder on each call. It carries no activity, so ViewModels depend only on the
    // singleton and their saved state.
    return retained.viewModelComponentBuilder();
  }

  @Override
  public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    // Built anew on each call from the keys and a fresh builder; fragments reach the same path
    // through AppFragmentComponent.
    return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
        getViewModelKeys(), getViewModelComponentBuilder());
  }

  // Child components.

  @Override
  public FragmentComponentBuilder fragmentComponentBuilder() {
    // Returns a fresh builder per call. build() ties the fragment component to this activity
    // component, and a fragment that is never set stays null.
    return new FragmentComponentBuilder() {
      private Fragment fragment;

      @Override
      public FragmentComponentBuilder fragment(Fragment value) {
        fragment = value;
        return this;
      }

      @Override
      public AppFragmentComponent build() {
        return new AppFragmentComponent(AppActivityComponent.this, fragment);
      }
    };
  }

  @Override
  public ViewComponentBuilder viewComponentBuilder() {
    return new ViewComponentBuilder() {
      private View view;

      @Override
      public ViewComponentBuilder view(View value) {
        view = value;
        return this;
      }

      @Override
      public AppViewComponent build() {
        // Views built here have no fragment component (null), unlike views from
        // AppFragmentComponent's builder.
        return new AppViewComponent(AppActivityComponent.this, null, view);
      }
    };
  }

  // Activity injectors.

  @Override
  public void injectMainActivity(MainActivity instance) {
    // Receives preferences, the preference store as language provider, analytics, shared
    // preferences and the wallpaper factory as background manager. All five are
    // application-scoped, so the activity shares them with the rest of the app.
    MainActivityFieldInjector.injectPreferences(instance, singleton.getPreferences());
    MainActivityFieldInjector.injectLanguageProvider(instance, singleton.getPreferenceStore());
    MainActivityFieldInjector.injectAnalytics(instance, singleton.getAnalytics());
    MainActivityFieldInjector.injectSharedPreferences(instance, singleton.sharedPreferences());
    MainActivityFieldInjector.injectBgManager(instance, singleton.wallpaperDrawableFactory());
  }

  @Override
  public void inject(InitActivity instance) {
    // InitActivity has no injected fields; it only routes.
  }

  @Override
  public void injectGcmMessageViewActivity(GcmMessageViewActivity instance) {
    GcmMessageViewActivityInjector.injectScreenTracker(instance, singleton.getAnalytics());
  }

  @Override
  public void injectInto(AdhanAlarmScreenActivity instance) {
    // The app-util setter gets analytics, and the notifier gets a new VibratorHelper because
    // vibratorHelper() is unscoped.
    AdhanAlarmScreenFieldInjector.setAppUtil(instance, singleton.getAnalytics());
    AdhanAlarmScreenFieldInjector.setNotifier(instance, singleton.vibratorHelper());
  }

  @Override
  public void inject(MonthlyScheduleActivity instance) {
    // Gets the shared wallpaper factory as theme manager and the shared preference store as
    // context provider.
    ActivityInjector.setAnalytics(instance, singleton.getAnalytics());
    ActivityInjector.setThemeManager(instance, singleton.wallpaperDrawableFactory());
    ActivityInjector.setContextProvider(instance, singleton.getPreferenceStore());
    ActivityInjector.setPreferences(instance, singleton.getPreferences());
  }

  @Override
  public void inject(DhikrActivity instance) {
    // Assigned straight to the fields, so those fields must stay visible to this class.
    instance.bgManager = singleton.wallpaperDrawableFactory();
    instance.analytics = singleton.getAnalytics();
  }

  @Override
  public void inject(CompassActivity instance) {
    CompassActivityFieldInjector.injectAnalytics(instance, singleton.getAnalytics());
    CompassActivityFieldInjector.injectBackgroundManager(instance, singleton.wallpaperDrawableFactory());
    CompassActivityFieldInjector.injectPreferences(instance, singleton.getPreferences());
  }

  /**
   * The map screen gets analytics and preferences but no wallpaper factory, unlike the compass.
   */
  @Override
  public void inject(QiblaMapActivity instance) {
    QiblaMapFieldInjector.injectAnalytics(instance, singleton.getAnalytics());
    QiblaMapFieldInjector.injectPreferences(instance, singleton.getPreferences());
  }

  @Override
  public void inject(SearchLocationActivity instance) {
    // Search and setup both use the shared wallpaper factory; only search also gets preferences.
    SearchLocationMembersInjector.injectAnalytics(instance, singleton.getAnalytics());
    SearchLocationMembersInjector.injectBgManager(instance, singleton.wallpaperDrawableFactory());
    SearchLocationMembersInjector.injectPreferences(instance, singleton.getPreferences());
  }

  @Override
  public void inject(SetupLocationActivity instance) {
    SetupLocationMembersInjector.injectAnalytics(instance, singleton.getAnalytics());
    SetupLocationMembersInjector.injectBgManager(instance, singleton.wallpaperDrawableFactory());
  }

  @Override
  public void inject(PaywallActivity instance) {
    // PaywallActivity has no injected fields; its ViewModels come from the factory.
  }

  @Override
  public void injectReadActivity(ReadActivity instance) {
    ReadActivityFieldInjector.setSettings(instance, singleton.getAnalytics());
    // The display util is built on each injection from this activity's display, not kept app-wide.
    ReadActivityFieldInjector.setThemeManager(instance,
        DisplayUtilProvider.provideDisplayUtil(DisplayProvider.provideDisplay(activity)));
  }

  @Override
  public void injectWelcomeActivity(WelcomeActivity instance) {
    WelcomeActivityFieldInjector.setSettings(instance, singleton.getAnalytics());
    // The bookmark-store setter is handed the shared wallpaper factory.
    WelcomeActivityFieldInjector.setBookmarkStore(instance, singleton.wallpaperDrawableFactory());
  }

  @Override
  public void inject(com.beltero.android.sajde.quran.FontListActivity instance) {
    instance.setPreferences(singleton.getPreferences());
    instance.setAnalytics(singleton.getAnalytics());
  }

  @Override
  public void inject(com.beltero.android.sajde.quran.TranslationActivity instance) {
    instance.setPreferences(singleton.getPreferences());
    instance.setAnalytics(singleton.getAnalytics());
    // The UI helper is the shared preference store (LanguageManager).
    instance.setUiHelper(singleton.getPreferenceStore());
  }

  @Override
  public void inject(com.beltero.android.sajde.quran.TranscriptionListActivity instance) {
    com.beltero.android.sajde.quran.TranscriptionListActivityFieldSetter.setPreferences(instance, singleton.getPreferences());
    com.beltero.android.sajde.quran.TranscriptionListActivityFieldSetter.setAnalytics(instance, singleton.getAnalytics());
  }

  @Override
  public void inject(com.beltero.android.sajde.preferences.PreferenceActivity instance) {
    instance.setAnalytics(singleton.getAnalytics());
  }

  @Override
  public void injectOnlineVideoActivity(OnlineVideoActivity instance) {
    OnlineVideoActivityFieldInjector.setSettings(instance, singleton.getAnalytics());
  }

  @Override
  public void injectBillingActivity(BillingActivity instance) {
    instance.analytics = singleton.getAnalytics();
  }

  @Override
  public void injectRendaTorActivity(RendaTorActivity instance) {
    instance.bgManager = singleton.wallpaperDrawableFactory();
    instance.analytics = singleton.getAnalytics();
  }

  // Wallpaper gallery host (WallpaperInjector).
  @Override
  public void inject(com.beltero.android.sajde.wallpaper.ui.screen.WallpaperActivity instance) {
    // The gallery host gets the same wallpaper factory instance that its preview fragment
    // receives.
    instance.bgManager = singleton.wallpaperDrawableFactory();
    instance.analytics = singleton.getAnalytics();
  }
}
