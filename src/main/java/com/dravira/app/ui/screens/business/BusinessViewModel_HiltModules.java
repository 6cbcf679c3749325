package com.dravira.app.ui.screens.business;

import androidx.lifecycle.ViewModel;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(topLevelClass = BusinessViewModel.class)
public final class BusinessViewModel_HiltModules {
  private BusinessViewModel_HiltModules() {
  }

  /**
   * The returned key must equal BusinessViewModel's fully qualified name. If the class is renamed
   * or moves package, update this string with it.
   */
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.dravira.app.ui.screens.business.BusinessViewModel";
    }

    private KeyModule() {
    }
  }

  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    @HiltViewModelMap
    public abstract ViewModel binds(BusinessViewModel vm);

    private BindsModule() {
    }
  }
}
