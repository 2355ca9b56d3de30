/*
 * Supplies an EventBus from the receiver module; get delegates to the static method, which calls
 * the module and null-checks the result.
 */
package com.melrerel.internal.di;

import com.melrerel.internal.eventbus.EventBus;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ReceiverModule_ProvidesEventBusFactory implements Provider<EventBus> {
  private final ReceiverModule module;

  public ReceiverModule_ProvidesEventBusFactory(ReceiverModule module) {
    // Stored without a check, so a null module surfaces only on the first get.
    this.module = module;
  }

  @Override
  public EventBus get() {
    return providesEventBus(module);
  }

  public static ReceiverModule_ProvidesEventBusFactory create(ReceiverModule module) {
    return new ReceiverModule_ProvidesEventBusFactory(module);
  }

  public static EventBus providesEventBus(ReceiverModule instance) {
    // The module result goes through Preconditions.checkNotNull with the non-null message.
    return Preconditions.checkNotNull(instance.providesEventBus(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
