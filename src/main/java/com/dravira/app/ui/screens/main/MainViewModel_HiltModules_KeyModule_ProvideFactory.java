/*
 * Supplies the MainViewModel key string as a factory by delegating to KeyModule.provide and
 * rejecting a null result. create hands out one shared instance.
 */
package com.dravira.app.ui.screens.main;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static MainViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder is loaded on the first create call, so the shared factory is built lazily.
    // Under class initialization rules it is built only once, even across threads.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    String viewModelKey = MainViewModel_HiltModules.KeyModule.provide();
    // The key is checked for null and then returned as the same reference.
    Preconditions.checkNotNullFromProvides(viewModelKey);
    return viewModelKey;
  }

  public static final class InstanceHolder {
    private static final MainViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MainViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
