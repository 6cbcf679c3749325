/*
 * Creates FavoritesRepository objects from an Android Context; create stores the Context provider,
 * and each get call resolves it and hands the result to newInstance.
 */
package com.dravira.app.data.repository;

import android.content.Context;

import dagger.internal.Factory;

public final class FavoritesRepository_Factory implements Factory<FavoritesRepository> {
  private final javax.inject.Provider<Context> contextProvider;

  public FavoritesRepository_Factory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FavoritesRepository get() {
    return newInstance(contextProvider.get());
  }

  public static FavoritesRepository_Factory create(
      javax.inject.Provider<Context> contextProvider) {
    return new FavoritesRepository_Factory(contextProvider);
  }

  /**
   * Callers that already hold a Context can use this without a provider; it always returns a new
   * object.
   */
  public static FavoritesRepository newInstance(Context context) {
    return new FavoritesRepository(context);
  }
}
