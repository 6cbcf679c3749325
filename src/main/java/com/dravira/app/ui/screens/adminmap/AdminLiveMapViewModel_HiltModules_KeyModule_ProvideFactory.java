/*
 * Supplies the AdminLiveMapViewModel key string to Dagger by calling KeyModule.provide and
 * checking that the result is not null. The factory holds no state, so create always returns the
 * one shared instance kept in InstanceHolder.
 */
package com.dravira.app.ui.screens.adminmap;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AdminLiveMapViewModel_HiltModules_KeyModule_ProvideFactory
    implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AdminLiveMapViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static String provide() {
    String s = AdminLiveMapViewModel_HiltModules.KeyModule.provide();
    // Fails with an error if the module returns null, instead of letting a null key into the set.
    Preconditions.checkNotNullFromProvides(s);
    return s;
  }

  public static final class InstanceHolder {
    private static final AdminLiveMapViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AdminLiveMapViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }

    public static AdminLiveMapViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
