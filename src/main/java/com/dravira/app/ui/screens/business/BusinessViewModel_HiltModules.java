/*
 * Registers BusinessViewModel with Hilt's view model lookup under one key, the class's fully
 * qualified name. KeyModule adds the name to the key set in the activity-retained component.
 * BindsModule stores the view model in the ViewModel map under the same name in the view model
 * component.
 */
package com.dravira.app.ui.screens.business;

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

@OriginatingElement(topLevelClass = BusinessViewModel.class)
public final class BusinessViewModel_HiltModules {
  private BusinessViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Must equal the StringKey on BindsModule.binds, because the key set and the map entry are
      // paired by this exact string.
      return "com.dravira.app.ui.screens.business.BusinessViewModel";
    }

    private KeyModule() {
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    @Binds
    @IntoMap
    @StringKey("com.dravira.app.ui.screens.business.BusinessViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(BusinessViewModel vm);

    private BindsModule() {
    }
  }
}
