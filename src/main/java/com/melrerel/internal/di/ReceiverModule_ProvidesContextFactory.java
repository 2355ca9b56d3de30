/*
 * Supplies the Context held by the receiver module by calling its no-argument method on each get,
 * with no other dependencies.
 */
package com.melrerel.internal.di;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ReceiverModule_ProvidesContextFactory implements Provider<Context> {
  private final ReceiverModule module;

  public ReceiverModule_ProvidesContextFactory(ReceiverModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return providesContext(module);
  }

  public static ReceiverModule_ProvidesContextFactory create(ReceiverModule module) {
    return new ReceiverModule_ProvidesContextFactory(module);
  }

  /**
   * Static so it can be used with a module directly; a null result becomes a NullPointerException.
   */
  public static Context providesContext(ReceiverModule instance) {
    // The module result goes through Preconditions.checkNotNull with the non-null message.
    return Preconditions.checkNotNull(instance.providesContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
