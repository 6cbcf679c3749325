/*
 * Supplies the Retrofit instance from an OkHttpClient: get reads the client provider and calls
 * provideRetrofit, which delegates to AppModule.INSTANCE.provideRetrofit and checks the result for
 * null.
 */
package com.dravira.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class AppModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final javax.inject.Provider<OkHttpClient> clientProvider;

  public AppModule_ProvideRetrofitFactory(javax.inject.Provider<OkHttpClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofit(clientProvider.get());
  }

  public static AppModule_ProvideRetrofitFactory create(
      javax.inject.Provider<OkHttpClient> clientProvider) {
    return new AppModule_ProvideRetrofitFactory(clientProvider);
  }

  public static Retrofit provideRetrofit(OkHttpClient client) {
    // The instance from AppModule is handed to Preconditions.checkNotNullFromProvides before it is
    // returned.
    Retrofit retrofit = AppModule.INSTANCE.provideRetrofit(client);
    // Throws if AppModule returned null, so callers never receive a null Retrofit from this
    // method.
    Preconditions.checkNotNullFromProvides(retrofit);
    return retrofit;
  }
}
