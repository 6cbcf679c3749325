/*
 * Supplies LiveLocationRepository objects built from three dependencies: the BusinessApiService,
 * the SessionRepository and the SettingsRepository. The factory keeps one provider per dependency,
 * and get resolves all three and forwards them to newInstance, whose parameter order matches the
 * repository constructor. No result is stored, so one factory can yield many repositories.
 */
package com.dravira.app.data.repository;

import com.dravira.app.data.remote.BusinessApiService;

import dagger.internal.Factory;

public final class LiveLocationRepository_Factory implements Factory<LiveLocationRepository> {
  private final javax.inject.Provider<BusinessApiService> apiProvider;

  private final javax.inject.Provider<SessionRepository> sessionRepositoryProvider;

  /**
   * This provider must stay third in create, the constructor and newInstance, because all three
   * pass their arguments by position.
   */
  private final javax.inject.Provider<SettingsRepository> settingsRepositoryProvider;

  public LiveLocationRepository_Factory(javax.inject.Provider<BusinessApiService> apiProvider,
      javax.inject.Provider<SessionRepository> sessionRepositoryProvider,
      javax.inject.Provider<SettingsRepository> settingsRepositoryProvider) {
    this.apiProvider = apiProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public LiveLocationRepository get() {
    // The providers are queried in argument order, api first; if any of them throws, the exception
    // propagates and no repository is built.
    return newInstance(apiProvider.get(), sessionRepositoryProvider.get(), settingsRepositoryProvider.get());
  }

  public static LiveLocationRepository_Factory create(
      javax.inject.Provider<BusinessApiService> apiProvider,
      javax.inject.Provider<SessionRepository> sessionRepositoryProvider,
      javax.inject.Provider<SettingsRepository> settingsRepositoryProvider) {
    return new LiveLocationRepository_Factory(apiProvider, sessionRepositoryProvider, settingsRepositoryProvider);
  }

  public static LiveLocationRepository newInstance(BusinessApiService api,
      SessionRepository sessionRepository, SettingsRepository settingsRepository) {
    return new LiveLocationRepository(api, sessionRepository, settingsRepository);
  }
}
