/*
 * Creates SessionRepository objects from an Android Context: create wraps a Context provider, and
 * get resolves it on each call and passes it to newInstance, which calls the constructor.
 */
package com.dravira.app.data.repository;

import android.content.Context;

import dagger.internal.Factory;

public final class SessionRepository_Factory implements Factory<SessionRepository> {
  private final javax.inject.Provider<Context> contextProvider;

  public SessionRepository_Factory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SessionRepository get() {
    return newInstance(contextProvider.get());
  }

  public static SessionRepository_Factory create(javax.inject.Provider<Context> contextProvider) {
    return new SessionRepository_Factory(contextProvider);
  }

  public static SessionRepository newInstance(Context context) {
    // Returns a new repository on every call, since this class holds no cache.
    return new SessionRepository(context);
  }
}
