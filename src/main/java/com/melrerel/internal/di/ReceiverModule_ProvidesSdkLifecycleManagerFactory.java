/*
 * Supplies an SdkLifecycleManager from the receiver module, built from an EventBus, an
 * UpdatesDecisionEngine and a Persistence object resolved from providers when get runs.
 * Construction records only the module and the providers. get resolves the three values and hands
 * them to the static method, which makes the module call and rejects a null result. Nothing here
 * is cached, so each get repeats the lookups and the module call.
 */
package com.melrerel.internal.di;

import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.lifecycle.SdkLifecycleManager;
import com.melrerel.internal.lifecycle.UpdatesDecisionEngine;
import com.melrerel.internal.persistence.Persistence;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ReceiverModule_ProvidesSdkLifecycleManagerFactory implements Provider<SdkLifecycleManager> {
  private final ReceiverModule module;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<UpdatesDecisionEngine> updateDecisionEngineProvider;

  private final Provider<Persistence> persistenceProvider;

  public ReceiverModule_ProvidesSdkLifecycleManagerFactory(ReceiverModule module,
      Provider<EventBus> eventBusProvider,
      Provider<UpdatesDecisionEngine> updateDecisionEngineProvider,
      Provider<Persistence> persistenceProvider) {
    this.module = module;
    this.eventBusProvider = eventBusProvider;
    this.updateDecisionEngineProvider = updateDecisionEngineProvider;
    this.persistenceProvider = persistenceProvider;
  }

  @Override
  public SdkLifecycleManager get() {
    // The event bus is resolved first, then the decision engine, then persistence; an exception
    // from any provider prevents the module call.
    return providesSdkLifecycleManager(module, eventBusProvider.get(), updateDecisionEngineProvider.get(), persistenceProvider.get());
  }

  public static ReceiverModule_ProvidesSdkLifecycleManagerFactory create(ReceiverModule module,
      Provider<EventBus> eventBusProvider,
      Provider<UpdatesDecisionEngine> updateDecisionEngineProvider,
      Provider<Persistence> persistenceProvider) {
    return new ReceiverModule_ProvidesSdkLifecycleManagerFactory(module, eventBusProvider, updateDecisionEngineProvider, persistenceProvider);
  }

  public static SdkLifecycleManager providesSdkLifecycleManager(ReceiverModule instance,
      EventBus eventBus, UpdatesDecisionEngine updateDecisionEngine, Persistence persistence) {
    // The module result goes through Preconditions.checkNotNull with the non-null message.
    return Preconditions.checkNotNull(instance.providesSdkLifecycleManager(eventBus, updateDecisionEngine, persistence), "Cannot return null from a non-@Nullable @Provides method");
  }
}
