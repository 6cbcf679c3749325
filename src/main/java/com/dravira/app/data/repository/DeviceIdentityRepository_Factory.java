/*
 * Creates DeviceIdentityRepository objects from an Android Context: get asks the stored provider
 * for a Context on each call and passes it to newInstance, which calls the constructor.
 */
package com.dravira.app.data.repository;

import android.content.Context;

import dagger.internal.Factory;

public final class DeviceIdentityRepository_Factory implements Factory<DeviceIdentityRepository> {
  private final javax.inject.Provider<Context> contextProvider;

  public DeviceIdentityRepository_Factory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceIdentityRepository get() {
    // Nothing is cached here, so every call yields a distinct repository.
    return newInstance(contextProvider.get());
  }

  public static DeviceIdentityRepository_Factory create(
      javax.inject.Provider<Context> contextProvider) {
    return new DeviceIdentityRepository_Factory(contextProvider);
  }

  public static DeviceIdentityRepository newInstance(Context context) {
    return new DeviceIdentityRepository(context);
  }
}
