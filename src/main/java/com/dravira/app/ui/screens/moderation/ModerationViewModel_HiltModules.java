/*
 * Registers ModerationViewModel with Hilt through two modules sharing one key, the class's fully
 * qualified name. BindsModule maps that key to the view model inside the view-model component.
 * KeyModule adds the key to the set in the activity-retained component that marks which view
 * models Hilt can supply.
 */
package com.dravira.app.ui.screens.moderation;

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
    topLevelClass = ModerationViewModel.class
)
public final class ModerationViewModel_HiltModules {
  private ModerationViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.dravira.app.ui.screens.moderation.ModerationViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(ModerationViewModel vm);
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
      // Must stay identical to the StringKey in BindsModule, since lookup goes by this string;
      // moving or renaming the class changes both.
      return "com.dravira.app.ui.screens.moderation.ModerationViewModel";
    }
  }
}
