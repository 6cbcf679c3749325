/*
 * Builds AuthRepository objects from a BusinessApiService and a SessionRepository, each supplied
 * by a provider. The static create method wraps the two providers in a factory. get resolves both
 * providers and passes the results to newInstance. newInstance calls the constructor directly, so
 * code that already holds both dependencies can skip the providers.
 */
package com.dravira.app.data.repository;

import com.dravira.app.data.remote.BusinessApiService;

import dagger.internal.Factory;

public final class AuthRepository_Factory implements Factory<AuthRepository> {
  private final javax.inject.Provider<BusinessApiService> apiProvider;

  private final javax.inject.Provider<SessionRepository> sessionRepositoryProvider;

  public AuthRepository_Factory(javax.inject.Provider<BusinessApiService> apiProvider,
      javax.inject.Provider<SessionRepository> sessionRepositoryProvider) {
    this.apiProvider = apiProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public AuthRepository get() {
    // Java evaluates arguments left to right, so the API provider is asked before the session
    // provider, and every call builds a new AuthRepository.
    return newInstance(apiProvider.get(), sessionRepositoryProvider.get());
  }

  public static AuthRepository_Factory create(
      javax.inject.Provider<BusinessApiService> apiProvider,
      javax.inject.Provider<SessionRepository> sessionRepositoryProvider) {
    return new AuthRepository_Factory(apiProvider, sessionRepositoryProvider);
  }

  public static AuthRepository newInstance(BusinessApiService api,
      SessionRepository sessionRepository) {
    return new AuthRepository(api, sessionRepository);
  }
}
