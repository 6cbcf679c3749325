package com.dravira.app.ui.screens.mybusinesses;

import androidx.lifecycle.ViewModel;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;

/**
 * Holds the modules that register MyBusinessesViewModel in Hilt's view model map.
 */
@OriginatingElement(
    topLevelClass = MyBusinessesViewModel.class
)
public final class MyBusinessesViewModel_HiltModules {
  private MyBusinessesViewModel_HiltModules() {
  }

  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts MyBusinessesViewModel into the ViewModel map under the key below.
     */
    @HiltViewModelMap
    public abstract ViewModel binds(MyBusinessesViewModel vm);
  }

  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Must equal MyBusinessesViewModel's fully qualified name. Moving or renaming the class
     * without updating it breaks the lookup.
     */
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.dravira.app.ui.screens.mybusinesses.MyBusinessesViewModel";
    }
  }
}
