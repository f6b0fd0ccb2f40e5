/*
 * Bodiless abstract type that combines the activity and screen injector interfaces with Hilt's
 * activity component and its view-model and fragment entry points. One generated component can
 * therefore be cast to any of these interfaces to inject the matching screen.
 */
package com.beltero.android.sajde;

public abstract class AppComponent implements
        GcmMessageViewInjector,
        InitActivityInjector,
        MainActivityInjector,
        adhan.AdhanAlarmScreenInjector,
        asmaulhusnadi.RendaTorActivityInjector,
        billingdi.BillingActivityInjector,
        app.calendar.MonthlyScheduleInjector,
        app.dhikr.screen.DhikrActivityInjector,
        com.beltero.android.sajde.geo.CompassInjector,
        com.beltero.android.sajde.geo.QiblaMapInjector,
        com.beltero.android.sajde.location.SearchLocationInjector,
        com.beltero.android.sajde.location.SetupLocationInjector,
        app.paywall.PaywallActivityInjector,
        app.state.ReadActivityInjector,
        app.state.WelcomeActivityInjector,
        app.wallpaper.WallpaperInjector,
        app.youtube.injection.OnlineVideoActivityInjector,
        quraninjectors.FontListActivityInjector,
        quraninjectors.TranslationActivityInjector,
        quraninjectors.TranscriptionListActivityInjector,
        preferenceinjectors.PreferenceActivityInjector,
        dagger.hilt.android.components.ActivityComponent,
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint,
        dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        dagger.hilt.internal.GeneratedComponent
{}
