/*
 * Builds a LocationManager from a Context for Dagger. Each get call asks the held Context provider
 * for a Context and passes it to newInstance, so every call makes a new LocationManager. create
 * only wraps the given provider in a new factory.
 */
package com.dravira.app.location;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class LocationManager_Factory implements Factory<LocationManager> {
  private final Provider<Context> contextProvider;

  public LocationManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LocationManager get() {
    return newInstance(contextProvider.get());
  }

  public static LocationManager_Factory create(Provider<Context> contextProvider) {
    return new LocationManager_Factory(contextProvider);
  }

  /**
   * Static, so code that already holds a Context can build a LocationManager without a factory or
   * provider.
   */
  public static LocationManager newInstance(Context context) {
    return new LocationManager(context);
  }
}
