/*
 * Supplies a PersistenceScheduler by calling the persistence module's no-argument method on every
 * get, with no dependencies of its own.
 */
package com.melrerel.internal.di;

import com.melrerel.internal.persistence.PersistenceScheduler;

import dagger.internal.Preconditions;

import javax.inject.Provider;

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

  /**
   * Static so it can be called with any module instance; a null result from the module is turned
   * into a NullPointerException rather than returned.
   */
  public static PersistenceScheduler providesPersistenceScheduler(PersistenceModule instance) {
    // The module result goes through Preconditions.checkNotNull with the non-null message before it
    // is returned.
    return Preconditions.checkNotNull(instance.providesPersistenceScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
