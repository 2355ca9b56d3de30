package com.melrerel.internal.di;

import com.melrerel.internal.persistence.Obfuscator;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PersistenceModule_ProvidesObfuscatorFactory implements Provider<Obfuscator<String>> {
  private final PersistenceModule module;

  public PersistenceModule_ProvidesObfuscatorFactory(PersistenceModule module) {
    this.module = module;
  }

  @Override
  public Obfuscator<String> get() {
    // No caching happens here: two get calls make two module calls.
    return providesObfuscator(module);
  }

  public static PersistenceModule_ProvidesObfuscatorFactory create(PersistenceModule module) {
    return new PersistenceModule_ProvidesObfuscatorFactory(module);
  }

  public static Obfuscator<String> providesObfuscator(PersistenceModule instance) {
    // The module result goes through Preconditions.checkNotNull with the non-null message before it
    // is returned.
    return Preconditions.checkNotNull(instance.providesObfuscator(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
