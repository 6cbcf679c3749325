/*
 * Provides the BusinessViewModel key string to Dagger by calling KeyModule.provide and checking it
 * is not null. With no state to hold, create always returns the one instance stored in
 * InstanceHolder.
 */
package com.dravira.app.ui.screens.business;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BusinessViewModel_HiltModules_KeyModule_ProvideFactory
    implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static BusinessViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static String provide() {
    String s = BusinessViewModel_HiltModules.KeyModule.provide();
    // Throws if the module yields null, so a null key never reaches the key set.
    Preconditions.checkNotNullFromProvides(s);
    return s;
  }

  public static final class InstanceHolder {
    private static final BusinessViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BusinessViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }

    public static BusinessViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
