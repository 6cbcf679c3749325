/*
 * Supplies the OkHttpClient by calling AppModule.INSTANCE.provideOkHttpClient, which needs no
 * inputs, and rejecting a null result. Because the factory holds no state, create hands back one
 * shared instance kept in InstanceHolder.
 */
package com.dravira.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class AppModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  @Override
  public OkHttpClient get() {
    return provideOkHttpClient();
  }

  public static AppModule_ProvideOkHttpClientFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OkHttpClient provideOkHttpClient() {
    OkHttpClient client = AppModule.INSTANCE.provideOkHttpClient();
    Preconditions.checkNotNullFromProvides(client);
    return client;
  }

  /**
   * Java initializes this holder class on first access, so the shared factory is created the first
   * time create runs.
   */
  public static final class InstanceHolder {
    private static final AppModule_ProvideOkHttpClientFactory INSTANCE = new AppModule_ProvideOkHttpClientFactory();

    private InstanceHolder() {}
  }
}
