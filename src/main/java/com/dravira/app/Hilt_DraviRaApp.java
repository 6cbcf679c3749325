/*
 * Application base that creates the singleton component lazily and injects the app once. The
 * supplier builds the component on the first generatedComponent() call, using this Application as
 * the context source. onCreate runs that injection before the superclass onCreate.
 */
package com.dravira.app;

import android.app.Application;
import androidx.annotation.CallSuper;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * A generated base class to be extended by the @dagger.hilt.android.HiltAndroidApp annotated class.
 * No Gradle plugin swaps it in here, so DraviRaApp extends it directly.
 */
public abstract class Hilt_DraviRaApp extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  /**
   * The supplier runs only when the manager first needs the component, so the graph is never built
   * before the Application object exists.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerDraviRaApp_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_DraviRaApp.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    // The flag stops a second injection if hiltInternalInject is called again, for example by a
    // subclass.
    if (!injected) {
      injected = true;
      // This is a known unsafe cast, but is safe in the only correct use case:
      // DraviRaApp extends Hilt_DraviRaApp
      ((DraviRaApp_GeneratedInjector) generatedComponent()).injectDraviRaApp(UnsafeCasts.<DraviRaApp>unsafeCast(this));
    }
  }
}
