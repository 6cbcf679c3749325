/*
 * Wraps KeyModule's MyBusinessesViewModel key in a factory. get delegates to provide, which
 * fetches the string and throws on null rather than returning it, and create returns one shared
 * instance.
 */
package com.dravira.app.ui.screens.mybusinesses;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MyBusinessesViewModel_HiltModules_KeyModule_ProvideFactory
    implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static MyBusinessesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    String viewModelKey = MyBusinessesViewModel_HiltModules.KeyModule.provide();
    // The key is checked for null and then returned as the same reference.
    Preconditions.checkNotNullFromProvides(viewModelKey);
    return viewModelKey;
  }

  public static final class InstanceHolder {
    /**
     * Built once, lazily, when the holder class is first initialized by a create call.
     */
    private static final MyBusinessesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MyBusinessesViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
