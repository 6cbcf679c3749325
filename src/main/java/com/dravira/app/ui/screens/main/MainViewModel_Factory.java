/*
 * Builds MainViewModel instances for the dependency graph. The factory holds one provider per
 * constructor dependency. Each call to get resolves all seven providers and hands the results to
 * newInstance, which calls the MainViewModel constructor. create and the public constructor are
 * two equivalent ways to assemble the factory. newInstance can also be called directly with
 * dependencies already in hand, bypassing the providers.
 */
package com.dravira.app.ui.screens.main;

import com.dravira.app.data.repository.AuthRepository;
import com.dravira.app.data.repository.FavoritesRepository;
import com.dravira.app.data.repository.LiveLocationRepository;
import com.dravira.app.data.repository.PlacesRepository;
import com.dravira.app.data.repository.SessionRepository;
import com.dravira.app.data.repository.SettingsRepository;
import com.dravira.app.location.LocationManager;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Holds providers rather than instances, so no dependency is resolved until get is called, and
 * every get call asks each provider again.
 */
public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<PlacesRepository> placesRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<FavoritesRepository> favoritesRepositoryProvider;

  private final Provider<LiveLocationRepository> liveLocationRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  @Override
  public MainViewModel get() {
    // Java evaluates these arguments left to right, so the providers are queried in field order
    // from places to session. If any one throws, the later ones are never asked and no view model
    // is built. The argument order must follow newInstance's parameter list.
    return newInstance(placesRepositoryProvider.get(), settingsRepositoryProvider.get(), locationManagerProvider.get(), authRepositoryProvider.get(), favoritesRepositoryProvider.get(), liveLocationRepositoryProvider.get(), sessionRepositoryProvider.get());
  }

  public MainViewModel_Factory(Provider<PlacesRepository> placesRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<FavoritesRepository> favoritesRepositoryProvider,
      Provider<LiveLocationRepository> liveLocationRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    // The constructor only stores the seven providers and does no null checks. A null provider
    // surfaces only later, as a NullPointerException when get calls it.
    this.placesRepositoryProvider = placesRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.favoritesRepositoryProvider = favoritesRepositoryProvider;
    this.liveLocationRepositoryProvider = liveLocationRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  /**
   * Static equivalent of the constructor, taking the providers in the same order.
   */
  public static MainViewModel_Factory create(
      Provider<PlacesRepository> placesRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<FavoritesRepository> favoritesRepositoryProvider,
      Provider<LiveLocationRepository> liveLocationRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new MainViewModel_Factory(placesRepositoryProvider, settingsRepositoryProvider, locationManagerProvider, authRepositoryProvider, favoritesRepositoryProvider, liveLocationRepositoryProvider, sessionRepositoryProvider);
  }

  /**
   * Builds the view model from ready dependencies without touching any provider. Each argument
   * goes straight to the MainViewModel constructor in the order that constructor declares.
   */
  public static MainViewModel newInstance(PlacesRepository placesRepository,
      SettingsRepository settingsRepository, LocationManager locationManager,
      AuthRepository authRepository, FavoritesRepository favoritesRepository,
      LiveLocationRepository liveLocationRepository, SessionRepository sessionRepository) {
    return new MainViewModel(placesRepository, settingsRepository, locationManager, authRepository, favoritesRepository, liveLocationRepository, sessionRepository);
  }
}
