/*
 * Supplies BusinessViewModel instances for Dagger from five providers: PlacesRepository,
 * LocationManager, SessionRepository, SettingsRepository and an Android Context. create wraps them
 * in a new factory. get draws one value from each, in that order, and hands them to newInstance,
 * which calls the BusinessViewModel constructor. Unlike the other view model factories here, this
 * one also takes a LocationManager and a Context.
 */
package com.dravira.app.ui.screens.business;

import android.content.Context;

import com.dravira.app.data.repository.PlacesRepository;
import com.dravira.app.data.repository.SessionRepository;
import com.dravira.app.data.repository.SettingsRepository;
import com.dravira.app.location.LocationManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class BusinessViewModel_Factory implements Factory<BusinessViewModel> {
  private final Provider<PlacesRepository> placesRepositoryProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  /**
   * The Context is passed straight to the view model. It is separate from any Context used to
   * build the LocationManager.
   */
  private final Provider<Context> contextProvider;

  public BusinessViewModel_Factory(Provider<PlacesRepository> placesRepositoryProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider, Provider<Context> contextProvider) {
    this.placesRepositoryProvider = placesRepositoryProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public BusinessViewModel get() {
    // All five providers are called on every get, in parameter order, and a new BusinessViewModel
    // is built each time. The factory itself keeps nothing between calls.
    return newInstance(placesRepositoryProvider.get(), locationManagerProvider.get(), sessionRepositoryProvider.get(), settingsRepositoryProvider.get(), contextProvider.get());
  }

  public static BusinessViewModel_Factory create(
      Provider<PlacesRepository> placesRepositoryProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider, Provider<Context> contextProvider) {
    return new BusinessViewModel_Factory(placesRepositoryProvider, locationManagerProvider, sessionRepositoryProvider, settingsRepositoryProvider, contextProvider);
  }

  /**
   * Parameter order mirrors the BusinessViewModel constructor. SessionRepository and
   * SettingsRepository sit side by side but have distinct types, so a swap is caught at compile
   * time rather than at run time.
   */
  public static BusinessViewModel newInstance(PlacesRepository placesRepository,
      LocationManager locationManager, SessionRepository sessionRepository,
      SettingsRepository settingsRepository, Context context) {
    return new BusinessViewModel(placesRepository, locationManager, sessionRepository, settingsRepository, context);
  }
}
