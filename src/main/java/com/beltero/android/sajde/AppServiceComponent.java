/*
 * Per-service component made by AppSingletonComponent's service builder; it fills AlarmService and
 * PlayerService from the singleton.
 */
package com.beltero.android.sajde;

import android.app.Service;

import com.beltero.android.sajde.services.PlayerService;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

import injector.ServiceInjector;

/**
 * One per service instance (Hilt's ServiceComponent), built from the application component by
 * ServiceComponentManager.
 */
public final class AppServiceComponent implements ServiceComponent, GeneratedComponent,
    AlarmServiceInjector,
    ServiceInjector {

  private final AppSingletonComponent singleton;

  final Service service;

  AppServiceComponent(AppSingletonComponent singleton, Service service) {
    this.singleton = singleton;
    this.service = service;
  }

  /**
   * AlarmService gets the shared DaltaraProvider and preferences. Per injection it also gets an
   * AudioManager from the provider, a new VibratorHelper and a new AudioFocusPlayer on the shared
   * media graph.
   */
  @Override
  public void inject(AlarmService instance) {
    AlarmServiceFieldInjector.setDaltaraProvider(instance, singleton.daltaraProvider());
    AlarmServiceFieldInjector.setAudioManager(instance, singleton.audioManager());
    AlarmServiceFieldInjector.setPlayer(instance, singleton.audioFocusPlayer());
    AlarmServiceFieldInjector.setPreferences(instance, singleton.getPreferences());
    AlarmServiceFieldInjector.setVibrator(instance, singleton.vibratorHelper());
  }

  @Override
  public void injectPlayerService(PlayerService instance) {
    // PlayerService gets its own AudioFocusPlayer, separate from the alarm service's but built on
    // the same media graph.
    instance.audioPlayer = singleton.audioFocusPlayer();
  }
}
