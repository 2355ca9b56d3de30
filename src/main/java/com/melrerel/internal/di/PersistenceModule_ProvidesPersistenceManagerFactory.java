/*
 * Supplies a Persistence object from the persistence module, feeding it a Context, a String
 * Serializer and a PersistenceScheduler taken from providers at the moment get runs. The
 * constructor only records the module and the three providers. get resolves them, and the static
 * method calls the module and rejects a null result, so callers that already hold the three values
 * can use the static method directly.
 */
package com.melrerel.internal.di;

import android.content.Context;

import com.melrerel.internal.persistence.Persistence;
import com.melrerel.internal.persistence.PersistenceScheduler;
import com.melrerel.internal.persistence.Serializer;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PersistenceModule_ProvidesPersistenceManagerFactory implements Provider<Persistence> {
  private final PersistenceModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Serializer<String>> serializerProvider;

  private final Provider<PersistenceScheduler> schedulerProvider;

  public PersistenceModule_ProvidesPersistenceManagerFactory(PersistenceModule module,
      Provider<Context> contextProvider, Provider<Serializer<String>> serializerProvider,
      Provider<PersistenceScheduler> schedulerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.serializerProvider = serializerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public Persistence get() {
    // Providers are resolved in the order context, serializer, scheduler; if one throws, the later
    // providers and the module are not called.
    return providesPersistenceManager(module, contextProvider.get(), serializerProvider.get(), schedulerProvider.get());
  }

  public static PersistenceModule_ProvidesPersistenceManagerFactory create(PersistenceModule module,
      Provider<Context> contextProvider, Provider<Serializer<String>> serializerProvider,
      Provider<PersistenceScheduler> schedulerProvider) {
    return new PersistenceModule_ProvidesPersistenceManagerFactory(module, contextProvider, serializerProvider, schedulerProvider);
  }

  public static Persistence providesPersistenceManager(PersistenceModule instance, Context context,
      Serializer<String> serializer, PersistenceScheduler scheduler) {
    // The module result goes through Preconditions.checkNotNull with the non-null message.
    return Preconditions.checkNotNull(instance.providesPersistenceManager(context, serializer, scheduler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
