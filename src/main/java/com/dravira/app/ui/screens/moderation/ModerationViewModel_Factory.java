/*
 * Builds ModerationViewModel instances by resolving a places provider and a settings provider on
 * each get call. Both results go to newInstance, which calls the constructor. create and the
 * constructor assemble the factory the same way, and newInstance serves callers that already hold
 * both dependencies.
 */
package com.dravira.app.ui.screens.moderation;

import com.dravira.app.data.repository.PlacesRepository;
import com.dravira.app.data.repository.SettingsRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ModerationViewModel_Factory implements Factory<ModerationViewModel> {
  private final Provider<PlacesRepository> placesRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  @Override
  public ModerationViewModel get() {
    // Places is resolved before settings, because arguments evaluate left to right. If the first
    // provider throws, the second is never called.
    return newInstance(placesRepositoryProvider.get(), settingsRepositoryProvider.get());
  }

  public ModerationViewModel_Factory(Provider<PlacesRepository> placesRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.placesRepositoryProvider = placesRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  public static ModerationViewModel_Factory create(
      Provider<PlacesRepository> placesRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new ModerationViewModel_Factory(placesRepositoryProvider, settingsRepositoryProvider);
  }

  public static ModerationViewModel newInstance(PlacesRepository placesRepository,
      SettingsRepository settingsRepository) {
    return new ModerationViewModel(placesRepository, settingsRepository);
  }
}
