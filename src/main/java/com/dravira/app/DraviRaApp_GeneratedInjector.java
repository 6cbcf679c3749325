package com.dravira.app;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Installed in SingletonComponent, so the application object is injected from the root component.
 */
@OriginatingElement(
    topLevelClass = DraviRaApp.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface DraviRaApp_GeneratedInjector {
  /**
   * SingletonC extends this interface, so the singleton component carries out DraviRaApp's
   * field injection.
   */
  void injectDraviRaApp(DraviRaApp draviRaApp);
}
