/*
 * Produces RemoteBusinessRepository objects from the BusinessApiService, the SessionRepository and
 * the DeviceIdentityRepository. create stores one provider per dependency; get resolves them in
 * that order and passes the three values to newInstance, which calls the constructor. newInstance
 * can also be called directly with ready-made dependencies, bypassing the providers entirely.
 */
package com.dravira.app.data.repository;

import com.dravira.app.data.remote.BusinessApiService;

import dagger.internal.Factory;

public final class RemoteBusinessRepository_Factory implements Factory<RemoteBusinessRepository> {
  private final javax.inject.Provider<BusinessApiService> apiProvider;

  private final javax.inject.Provider<SessionRepository> sessionRepositoryProvider;

  private final javax.inject.Provider<DeviceIdentityRepository> deviceIdentityRepositoryProvider;

  public RemoteBusinessRepository_Factory(javax.inject.Provider<BusinessApiService> apiProvider,
      javax.inject.Provider<SessionRepository> sessionRepositoryProvider,
      javax.inject.Provider<DeviceIdentityRepository> deviceIdentityRepositoryProvider) {
    this.apiProvider = apiProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.deviceIdentityRepositoryProvider = deviceIdentityRepositoryProvider;
  }

  @Override
  public RemoteBusinessRepository get() {
    // Every call creates a fresh repository; whether the api, session or device identity objects
    // are shared between repositories depends only on what the providers return.
    return newInstance(apiProvider.get(), sessionRepositoryProvider.get(), deviceIdentityRepositoryProvider.get());
  }

  public static RemoteBusinessRepository_Factory create(
      javax.inject.Provider<BusinessApiService> apiProvider,
      javax.inject.Provider<SessionRepository> sessionRepositoryProvider,
      javax.inject.Provider<DeviceIdentityRepository> deviceIdentityRepositoryProvider) {
    return new RemoteBusinessRepository_Factory(apiProvider, sessionRepositoryProvider, deviceIdentityRepositoryProvider);
  }

  public static RemoteBusinessRepository newInstance(BusinessApiService api,
      SessionRepository sessionRepository, DeviceIdentityRepository deviceIdentityRepository) {
    return new RemoteBusinessRepository(api, sessionRepository, deviceIdentityRepository);
  }
}
