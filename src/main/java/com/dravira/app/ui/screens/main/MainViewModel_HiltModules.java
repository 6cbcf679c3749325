/*
 * Registers MainViewModel with Hilt through two modules that must agree on one string key, the
 * class's fully qualified name. BindsModule, installed in the view-model component, puts the
 * instance into a map under that key. KeyModule, in the activity-retained component, adds the same
 * key to the set Hilt checks to know which view models it can build.
 */
package com.dravira.app.ui.screens.main;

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
    topLevelClass = MainViewModel.class
)
public final class MainViewModel_HiltModules {
  private MainViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Renaming or moving MainViewModel means changing this key and the one in KeyModule together,
     * or Hilt will not find the binding.
     */
    @Binds
    @IntoMap
    @StringKey("com.dravira.app.ui.screens.main.MainViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(MainViewModel vm);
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
      return "com.dravira.app.ui.screens.main.MainViewModel";
    }
  }
}
