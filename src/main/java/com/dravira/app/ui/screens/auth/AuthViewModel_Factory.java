/*
 * Supplies AuthViewModel instances for Dagger from three providers: AuthRepository,
 * SettingsRepository and SessionRepository. create stores them in a new factory. get draws one
 * value from each, in that order, and passes them to newInstance, which calls the AuthViewModel
 * constructor.
 */
package com.dravira.app.ui.screens.auth;

import com.dravira.app.data.repository.AuthRepository;
import com.dravira.app.data.repository.SessionRepository;
import com.dravira.app.data.repository.SettingsRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AuthViewModel_Factory implements Factory<AuthViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  public AuthViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public AuthViewModel get() {
    // All three providers are called again on every get, and a new AuthViewModel is built each
    // time. Any sharing of repositories comes from the providers' own scoping, not from this
    // factory.
    return newInstance(authRepositoryProvider.get(), settingsRepositoryProvider.get(), sessionRepositoryProvider.get());
  }

  public static AuthViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new AuthViewModel_Factory(authRepositoryProvider, settingsRepositoryProvider, sessionRepositoryProvider);
  }

  /**
   * Parameter order must follow the AuthViewModel constructor: auth, settings, session. The three
   * types are distinct, so a swapped argument fails to compile rather than binding the wrong
   * repository.
   */
  public static AuthViewModel newInstance(AuthRepository authRepository,
      SettingsRepository settingsRepository, SessionRepository sessionRepository) {
    return new AuthViewModel(authRepository, settingsRepository, sessionRepository);
  }
}
