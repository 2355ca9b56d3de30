package com.melrerel.internal.di;

import com.melrerel.internal.persistence.PersistenceScheduler;

import e.b.b_2;

import javax.inject.Provider;

/**
 * Provider of PersistenceScheduler that needs only the module.
 */
public final class PersistenceModule_ProvidesPersistenceSchedulerFactory implements Provider<PersistenceScheduler> {
  private final PersistenceModule module;

  public PersistenceModule_ProvidesPersistenceSchedulerFactory(PersistenceModule module) {
    this.module = module;
  }

  @Override
  public PersistenceScheduler get() {
    return providesPersistenceScheduler(module);
  }

  public static PersistenceModule_ProvidesPersistenceSchedulerFactory create(
      PersistenceModule module) {
    return new PersistenceModule_ProvidesPersistenceSchedulerFactory(module);
  }

  public static PersistenceScheduler providesPersistenceScheduler(PersistenceModule instance) {
    // The module result goes through b_2.c with the non-null message before it is returned.
    return b_2.c(instance.providesPersistenceScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
