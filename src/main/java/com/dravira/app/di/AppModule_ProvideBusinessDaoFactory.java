/*
 * Supplies the BusinessDao: get takes an AppDatabase from the stored provider and hands it to
 * provideBusinessDao, which asks AppModule.INSTANCE for the DAO and checks it for null. The
 * database provider must therefore resolve before any DAO can be produced.
 */
package com.dravira.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.dravira.app.data.database.AppDatabase;
import com.dravira.app.data.database.BusinessDao;

public final class AppModule_ProvideBusinessDaoFactory implements Factory<BusinessDao> {
  private final javax.inject.Provider<AppDatabase> databaseProvider;

  public AppModule_ProvideBusinessDaoFactory(javax.inject.Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public BusinessDao get() {
    return provideBusinessDao(databaseProvider.get());
  }

  public static AppModule_ProvideBusinessDaoFactory create(
      javax.inject.Provider<AppDatabase> databaseProvider) {
    return new AppModule_ProvideBusinessDaoFactory(databaseProvider);
  }

  public static BusinessDao provideBusinessDao(AppDatabase database) {
    // The DAO from AppModule is handed to Preconditions.checkNotNullFromProvides before it is
    // returned.
    BusinessDao dao = AppModule.INSTANCE.provideBusinessDao(database);
    // A null DAO ends in an exception here instead of being returned.
    Preconditions.checkNotNullFromProvides(dao);
    return dao;
  }
}
