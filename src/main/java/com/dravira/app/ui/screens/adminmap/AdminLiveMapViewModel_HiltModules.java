/*
 * Registers AdminLiveMapViewModel with Hilt's view model lookup through two nested modules that
 * share one key string, the class's fully qualified name. KeyModule adds that name to the key set
 * in the activity-retained component. BindsModule puts the view model into the ViewModel map under
 * the same key in the view model component.
 */
package com.dravira.app.ui.screens.adminmap;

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

@OriginatingElement(topLevelClass = AdminLiveMapViewModel.class)
public final class AdminLiveMapViewModel_HiltModules {
  private AdminLiveMapViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Must equal the StringKey on BindsModule.binds, because the key set and the map are matched
      // by this same string.
      return "com.dravira.app.ui.screens.adminmap.AdminLiveMapViewModel";
    }

    private KeyModule() {
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    @Binds
    @IntoMap
    @StringKey("com.dravira.app.ui.screens.adminmap.AdminLiveMapViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(AdminLiveMapViewModel vm);

    private BindsModule() {
    }
  }
}
