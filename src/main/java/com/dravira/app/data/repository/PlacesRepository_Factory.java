/*
 * Assembles PlacesRepository objects from four dependencies: an Android Context, the BusinessDao,
 * a RemoteBusinessRepository and a FavoritesRepository. Each dependency comes through its own
 * provider, kept in a final field. get pulls one value from each provider and passes the four
 * values to newInstance, which invokes the constructor. The two repository dependencies are
 * therefore fetched from their providers again every time get runs.
 */
package com.dravira.app.data.repository;

import android.content.Context;

import com.dravira.app.data.database.BusinessDao;

import dagger.internal.Factory;

public final class PlacesRepository_Factory implements Factory<PlacesRepository> {
  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<BusinessDao> businessDaoProvider;

  private final javax.inject.Provider<RemoteBusinessRepository> remoteBusinessRepositoryProvider;

  private final javax.inject.Provider<FavoritesRepository> favoritesRepositoryProvider;

  public PlacesRepository_Factory(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<BusinessDao> businessDaoProvider,
      javax.inject.Provider<RemoteBusinessRepository> remoteBusinessRepositoryProvider,
      javax.inject.Provider<FavoritesRepository> favoritesRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.businessDaoProvider = businessDaoProvider;
    this.remoteBusinessRepositoryProvider = remoteBusinessRepositoryProvider;
    this.favoritesRepositoryProvider = favoritesRepositoryProvider;
  }

  @Override
  public PlacesRepository get() {
    // The argument order (Context, DAO, remote, favorites) must match the newInstance signature;
    // all four providers are read on every call, and a new PlacesRepository is returned each time.
    return newInstance(contextProvider.get(), businessDaoProvider.get(), remoteBusinessRepositoryProvider.get(), favoritesRepositoryProvider.get());
  }

  public static PlacesRepository_Factory create(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<BusinessDao> businessDaoProvider,
      javax.inject.Provider<RemoteBusinessRepository> remoteBusinessRepositoryProvider,
      javax.inject.Provider<FavoritesRepository> favoritesRepositoryProvider) {
    return new PlacesRepository_Factory(contextProvider, businessDaoProvider, remoteBusinessRepositoryProvider, favoritesRepositoryProvider);
  }

  public static PlacesRepository newInstance(Context context, BusinessDao businessDao,
      RemoteBusinessRepository remoteBusinessRepository, FavoritesRepository favoritesRepository) {
    return new PlacesRepository(context, businessDao, remoteBusinessRepository, favoritesRepository);
  }
}
