/*
 * Supplies AdminLiveMapViewModel instances for Dagger from two providers, one for
 * LiveLocationRepository and one for SettingsRepository. create stores both providers in a new
 * factory. get then pulls one value from each and hands them to newInstance, which calls the view
 * model constructor.
 */
package com.dravira.app.ui.screens.adminmap;

import com.dravira.app.data.repository.LiveLocationRepository;
import com.dravira.app.data.repository.SettingsRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AdminLiveMapViewModel_Factory implements Factory<AdminLiveMapViewModel> {
  private final Provider<LiveLocationRepository> liveLocationRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public AdminLiveMapViewModel_Factory(
      Provider<LiveLocationRepository> liveLocationRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.liveLocationRepositoryProvider = liveLocationRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public AdminLiveMapViewModel get() {
    // Each call asks both providers again and builds a fresh view model, since the factory caches
    // nothing. Whether the repositories themselves are shared depends on how those providers are
    // scoped.
    return newInstance(liveLocationRepositoryProvider.get(), settingsRepositoryProvider.get());
  }

  public static AdminLiveMapViewModel_Factory create(
      Provider<LiveLocationRepository> liveLocationRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new AdminLiveMapViewModel_Factory(liveLocationRepositoryProvider, settingsRepositoryProvider);
  }

  /**
   * Argument order follows the constructor, live-location repository first. The two types differ,
   * so a swap fails to compile.
   */
  public static AdminLiveMapViewModel newInstance(LiveLocationRepository liveLocationRepository,
      SettingsRepository settingsRepository) {
    return new AdminLiveMapViewModel(liveLocationRepository, settingsRepository);
  }
}
