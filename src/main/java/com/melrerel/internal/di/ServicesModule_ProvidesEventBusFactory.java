/*
 * Supplies an EventBus from the services module; get delegates to the static method, which calls
 * the module and null-checks the result.
 */
package com.melrerel.internal.di;

import com.melrerel.internal.eventbus.EventBus;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServicesModule_ProvidesEventBusFactory implements Provider<EventBus> {
  private final ServicesModule module;

  public ServicesModule_ProvidesEventBusFactory(ServicesModule module) {
    // Stored without a check, so a null module shows up only when get is first called.
    this.module = module;
  }

  @Override
  public EventBus get() {
    return providesEventBus(module);
  }

  public static ServicesModule_ProvidesEventBusFactory create(ServicesModule module) {
    return new ServicesModule_ProvidesEventBusFactory(module);
  }

  public static EventBus providesEventBus(ServicesModule instance) {
    // The module result goes through Preconditions.checkNotNull with the non-null message.
    return Preconditions.checkNotNull(instance.providesEventBus(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
