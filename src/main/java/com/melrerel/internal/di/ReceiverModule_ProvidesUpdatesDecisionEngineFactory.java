/*
 * Supplies an UpdatesDecisionEngine by calling the receiver module's no-argument method on every
 * get, through a static method that also works without a factory instance.
 */
package com.melrerel.internal.di;

import com.melrerel.internal.lifecycle.UpdatesDecisionEngine;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ReceiverModule_ProvidesUpdatesDecisionEngineFactory implements Provider<UpdatesDecisionEngine> {
  private final ReceiverModule module;

  public ReceiverModule_ProvidesUpdatesDecisionEngineFactory(ReceiverModule module) {
    this.module = module;
  }

  @Override
  public UpdatesDecisionEngine get() {
    return providesUpdatesDecisionEngine(module);
  }

  public static ReceiverModule_ProvidesUpdatesDecisionEngineFactory create(ReceiverModule module) {
    return new ReceiverModule_ProvidesUpdatesDecisionEngineFactory(module);
  }

  /**
   * A null result from the module is turned into a NullPointerException carrying the message
   * instead of being returned.
   */
  public static UpdatesDecisionEngine providesUpdatesDecisionEngine(ReceiverModule instance) {
    // The module result goes through Preconditions.checkNotNull with the non-null message.
    return Preconditions.checkNotNull(instance.providesUpdatesDecisionEngine(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
