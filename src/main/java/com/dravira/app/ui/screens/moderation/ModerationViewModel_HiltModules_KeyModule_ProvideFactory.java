/*
 * Exposes the ModerationViewModel key as a factory. get and provide both return KeyModule's string
 * after a null check that throws rather than passing null on.
 */
package com.dravira.app.ui.screens.moderation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ModerationViewModel_HiltModules_KeyModule_ProvideFactory
    implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ModerationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    String viewModelKey = ModerationViewModel_HiltModules.KeyModule.provide();
    // The key is checked for null and returned as the same reference.
    Preconditions.checkNotNullFromProvides(viewModelKey);
    return viewModelKey;
  }

  public static final class InstanceHolder {
    /**
     * Created when InstanceHolder is first initialized, on the first create call. Class
     * initialization runs once, so every create call returns this one object.
     */
    private static final ModerationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ModerationViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
