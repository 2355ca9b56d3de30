/*
 * Supplies an UpdatesDecisionEngine by calling the services module's no-argument method on each
 * get, through a static method usable without a factory instance.
 */
package com.melrerel.internal.di;

import com.melrerel.internal.lifecycle.UpdatesDecisionEngine;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServicesModule_ProvidesUpdatesDecisionEngineFactory implements Provider<UpdatesDecisionEngine> {
  private final ServicesModule module;

  public ServicesModule_ProvidesUpdatesDecisionEngineFactory(ServicesModule module) {
    this.module = module;
  }

  @Override
  public UpdatesDecisionEngine get() {
    return providesUpdatesDecisionEngine(module);
  }

  public static ServicesModule_ProvidesUpdatesDecisionEngineFactory create(ServicesModule module) {
    return new ServicesModule_ProvidesUpdatesDecisionEngineFactory(module);
  }

  /**
   * A null result from the module is turned into a NullPointerException carrying the message
   * rather than being returned.
   */
  public static UpdatesDecisionEngine providesUpdatesDecisionEngine(ServicesModule instance) {
    // The module result goes through Preconditions.checkNotNull with the non-null message.
    return Preconditions.checkNotNull(instance.providesUpdatesDecisionEngine(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
