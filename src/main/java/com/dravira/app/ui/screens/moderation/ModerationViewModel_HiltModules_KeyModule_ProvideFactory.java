package com.dravira.app.ui.screens.moderation;

import A.w_2;

import app.inject.c_2;

/**
 * Supplies the ModerationViewModel key. It is stateless, so one shared instance is reused.
 */
public final class ModerationViewModel_HiltModules_KeyModule_ProvideFactory implements c_2 {
  @Override
  public String get() {
    return provide();
  }

  public static ModerationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    String viewModelKey = ModerationViewModel_HiltModules.KeyModule.provide();
    // The key passes through w_2.g and is returned as the same reference.
    w_2.g(viewModelKey);
    return viewModelKey;
  }

  /**
   * The holder delays creating INSTANCE until create() first runs. The JVM then initialises it
   * exactly once.
   */
  public static final class InstanceHolder {
    private static final ModerationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ModerationViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
