/*
 * Builds MyBusinessesViewModel instances. Each get call resolves five providers, for places,
 * favorites, auth, session and settings, and passes the results to newInstance, which calls the
 * constructor. The factory keeps providers, not instances, so resolution is deferred to each get.
 * create and the constructor assemble it the same way, and newInstance serves callers that already
 * hold all five dependencies.
 */
package com.dravira.app.ui.screens.mybusinesses;

import com.dravira.app.data.repository.AuthRepository;
import com.dravira.app.data.repository.FavoritesRepository;
import com.dravira.app.data.repository.PlacesRepository;
import com.dravira.app.data.repository.SessionRepository;
import com.dravira.app.data.repository.SettingsRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class MyBusinessesViewModel_Factory implements Factory<MyBusinessesViewModel> {
  private final Provider<PlacesRepository> placesRepositoryProvider;

  private final Provider<FavoritesRepository> favoritesRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  @Override
  public MyBusinessesViewModel get() {
    // Arguments evaluate left to right, so the providers are queried in field order. A provider
    // that throws stops the rest, and no view model is made.
    return newInstance(placesRepositoryProvider.get(), favoritesRepositoryProvider.get(), authRepositoryProvider.get(), sessionRepositoryProvider.get(), settingsRepositoryProvider.get());
  }

  public MyBusinessesViewModel_Factory(Provider<PlacesRepository> placesRepositoryProvider,
      Provider<FavoritesRepository> favoritesRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    // Providers are stored as given, without checks. A null one fails only when get dereferences
    // it.
    this.placesRepositoryProvider = placesRepositoryProvider;
    this.favoritesRepositoryProvider = favoritesRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  public static MyBusinessesViewModel_Factory create(
      Provider<PlacesRepository> placesRepositoryProvider,
      Provider<FavoritesRepository> favoritesRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new MyBusinessesViewModel_Factory(placesRepositoryProvider, favoritesRepositoryProvider, authRepositoryProvider, sessionRepositoryProvider, settingsRepositoryProvider);
  }

  /**
   * Parameter order here differs from MainViewModel_Factory's, with favorites second and settings
   * last. Keep it in step with the MyBusinessesViewModel constructor rather than copying it from
   * the other factory.
   */
  public static MyBusinessesViewModel newInstance(PlacesRepository placesRepository,
      FavoritesRepository favoritesRepository, AuthRepository authRepository,
      SessionRepository sessionRepository, SettingsRepository settingsRepository) {
    return new MyBusinessesViewModel(placesRepository, favoritesRepository, authRepository, sessionRepository, settingsRepository);
  }
}
