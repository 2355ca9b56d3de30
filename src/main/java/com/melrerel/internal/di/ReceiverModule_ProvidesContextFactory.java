package com.melrerel.internal.di;

import android.content.Context;

import e.b.b_2;

import javax.inject.Provider;

/**
 * Context provider backed by ReceiverModule; ServicesModule has a parallel one.
 */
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

  public static Context providesContext(ReceiverModule instance) {
    // The module result goes through b_2.c with the non-null message.
    return b_2.c(instance.providesContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
