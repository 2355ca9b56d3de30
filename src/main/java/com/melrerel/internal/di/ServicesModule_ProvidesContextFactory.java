/*
 * Supplies the Context held by the services module, calling its no-argument method each time get
 * runs, with no other dependencies.
 */
package com.melrerel.internal.di;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServicesModule_ProvidesContextFactory implements Provider<Context> {
  private final ServicesModule module;

  public ServicesModule_ProvidesContextFactory(ServicesModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return providesContext(module);
  }

  public static ServicesModule_ProvidesContextFactory create(ServicesModule module) {
    return new ServicesModule_ProvidesContextFactory(module);
  }

  /**
   * Static so any module instance can be passed; a null result becomes a NullPointerException.
   */
  public static Context providesContext(ServicesModule instance) {
    // The module result goes through Preconditions.checkNotNull with the non-null message.
    return Preconditions.checkNotNull(instance.providesContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
