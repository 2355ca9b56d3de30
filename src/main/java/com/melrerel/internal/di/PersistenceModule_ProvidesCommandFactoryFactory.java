/*
 * Supplies a CommandFactory by calling the persistence module's no-argument method, either through
 * get on a factory instance that holds the module or through the static method given a module
 * directly.
 */
package com.melrerel.internal.di;

import com.melrerel.internal.command.CommandFactory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PersistenceModule_ProvidesCommandFactoryFactory implements Provider<CommandFactory> {
  private final PersistenceModule module;

  public PersistenceModule_ProvidesCommandFactoryFactory(PersistenceModule module) {
    // The module is stored without a null check, so a null module fails only when get is first
    // called.
    this.module = module;
  }

  @Override
  public CommandFactory get() {
    return providesCommandFactory(module);
  }

  public static PersistenceModule_ProvidesCommandFactoryFactory create(PersistenceModule module) {
    return new PersistenceModule_ProvidesCommandFactoryFactory(module);
  }

  public static CommandFactory providesCommandFactory(PersistenceModule instance) {
    // The module result goes through Preconditions.checkNotNull with the non-null message, so
    // callers are not meant to receive null.
    return Preconditions.checkNotNull(instance.providesCommandFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
