/*
 * Supplies the BusinessApiService by passing a Retrofit instance from the stored provider to
 * AppModule.INSTANCE.provideBusinessApiService. get reads the Retrofit provider on each call and
 * delegates to the static provideBusinessApiService, which rejects a null service before returning
 * it. The static method can also be called directly with any Retrofit instance.
 */
package com.dravira.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.dravira.app.data.remote.BusinessApiService;

import retrofit2.Retrofit;

public final class AppModule_ProvideBusinessApiServiceFactory
    implements Factory<BusinessApiService> {
  private final javax.inject.Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideBusinessApiServiceFactory(
      javax.inject.Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BusinessApiService get() {
    return provideBusinessApiService(retrofitProvider.get());
  }

  public static AppModule_ProvideBusinessApiServiceFactory create(
      javax.inject.Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideBusinessApiServiceFactory(retrofitProvider);
  }

  public static BusinessApiService provideBusinessApiService(Retrofit retrofit) {
    // The service from AppModule is handed to Preconditions.checkNotNullFromProvides before it is
    // returned.
    BusinessApiService service = AppModule.INSTANCE.provideBusinessApiService(retrofit);
    // Throws if AppModule returned null, so callers never receive a null service from this method.
    Preconditions.checkNotNullFromProvides(service);
    return service;
  }
}
