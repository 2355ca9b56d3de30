/*
 * Supplies an EventQueue by taking a Persistence from its provider and passing it to
 * AnalyticsModule.provideEventQueue. A null result is rejected with NullPointerException, and each
 * get() repeats both steps without caching.
 */
package com.melrerel.internal.di;

import com.melrerel.internal.analytics.EventQueue;
import com.melrerel.internal.persistence.Persistence;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsModule_ProvideEventQueueFactory implements Provider<EventQueue> {
  private final AnalyticsModule module;

  private final Provider<Persistence> persistenceProvider;

  public AnalyticsModule_ProvideEventQueueFactory(AnalyticsModule module,
      Provider<Persistence> persistenceProvider) {
    this.module = module;
    this.persistenceProvider = persistenceProvider;
  }

  public static AnalyticsModule_ProvideEventQueueFactory create(AnalyticsModule module,
      Provider<Persistence> persistenceProvider) {
    return new AnalyticsModule_ProvideEventQueueFactory(module, persistenceProvider);
  }

  public static EventQueue provideEventQueue(AnalyticsModule instance,
      Persistence persistence) {
    return Preconditions.checkNotNull(instance.provideEventQueue(persistence), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public EventQueue get() {
    // The Persistence is fetched from its provider on every call, so whether two queues share
    // storage depends on how that provider is scoped.
    return provideEventQueue(module, persistenceProvider.get());
  }
}
