/*
 * Supplies the AppDatabase from an Android Context: get resolves the Context provider and calls
 * provideDatabase, which delegates to AppModule.INSTANCE.provideDatabase and refuses a null
 * result. This class does not cache, so whether one database is shared depends on AppModule and on
 * the providers.
 */
package com.dravira.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.Context;

import com.dravira.app.data.database.AppDatabase;

public final class AppModule_ProvideDatabaseFactory implements Factory<AppDatabase> {
  private final javax.inject.Provider<Context> contextProvider;

  public AppModule_ProvideDatabaseFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDatabase get() {
    return provideDatabase(contextProvider.get());
  }

  public static AppModule_ProvideDatabaseFactory create(
      javax.inject.Provider<Context> contextProvider) {
    return new AppModule_ProvideDatabaseFactory(contextProvider);
  }

  public static AppDatabase provideDatabase(Context context) {
    // The database from AppModule is handed to Preconditions.checkNotNullFromProvides before it is
    // returned.
    AppDatabase database = AppModule.INSTANCE.provideDatabase(context);
    // An exception is thrown here if AppModule gives back null.
    Preconditions.checkNotNullFromProvides(database);
    return database;
  }
}
