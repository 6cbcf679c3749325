package com.dravira.app.ui.screens.main;

import A.w_2;

import app.inject.c_2;

/**
 * Supplies the MainViewModel key. It has no state, so one shared instance serves every caller.
 */
public final class MainViewModel_HiltModules_KeyModule_ProvideFactory implements c_2 {
  @Override
  public String get() {
    return provide();
  }

  public static MainViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    String viewModelKey = MainViewModel_HiltModules.KeyModule.provide();
    // The key is handed to w_2.g and then returned as the same reference.
    w_2.g(viewModelKey);
    return viewModelKey;
  }

  /**
   * INSTANCE is created the first time create() is called. Class initialisation makes that happen
   * exactly once, even with concurrent callers.
   */
  public static final class InstanceHolder {
    private static final MainViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MainViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
