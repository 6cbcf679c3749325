/*
 * Registers MyBusinessesViewModel with Hilt, using its fully qualified name as the key in two
 * places. BindsModule adds the view model to the key-to-ViewModel map in the view-model component.
 * KeyModule contributes the same key to the activity-retained key set Hilt consults before
 * building a view model.
 */
package com.dravira.app.ui.screens.mybusinesses;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

@OriginatingElement(
    topLevelClass = MyBusinessesViewModel.class
)
public final class MyBusinessesViewModel_HiltModules {
  private MyBusinessesViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This key and the one returned by KeyModule must match exactly. Moving or renaming the class
     * means changing both.
     */
    @Binds
    @IntoMap
    @StringKey("com.dravira.app.ui.screens.mybusinesses.MyBusinessesViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(MyBusinessesViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.dravira.app.ui.screens.mybusinesses.MyBusinessesViewModel";
    }
  }
}
