/*
 * Creates SettingsRepository objects from an Android Context; the stored provider is read on every
 * get call, and its Context is handed to newInstance.
 */
package com.dravira.app.data.repository;

import android.content.Context;

import dagger.internal.Factory;

public final class SettingsRepository_Factory implements Factory<SettingsRepository> {
  private final javax.inject.Provider<Context> contextProvider;

  public SettingsRepository_Factory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SettingsRepository get() {
    return newInstance(contextProvider.get());
  }

  public static SettingsRepository_Factory create(javax.inject.Provider<Context> contextProvider) {
    return new SettingsRepository_Factory(contextProvider);
  }

  public static SettingsRepository newInstance(Context context) {
    // Each call results in a new SettingsRepository, so get and newInstance never return the same
    // object twice.
    return new SettingsRepository(context);
  }
}
