package com.dravira.app.ui.screens.auth;

import androidx.lifecycle.ViewModel;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(topLevelClass = AuthViewModel.class)
public final class AuthViewModel_HiltModules {
  private AuthViewModel_HiltModules() {
  }

  /**
   * The key module and the binds module together register AuthViewModel. The key string must equal
   * its fully qualified class name, or the map lookup fails.
   */
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.dravira.app.ui.screens.auth.AuthViewModel";
    }

    private KeyModule() {
    }
  }

  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    @HiltViewModelMap
    public abstract ViewModel binds(AuthViewModel vm);

    private BindsModule() {
    }
  }
}
