/*
 * Supplies a NotificationCreatorFactory from the push module, passing it a Context and a
 * Configuration drawn from providers when get runs. Nothing is resolved at construction. The
 * static method does the module call plus the null check, so it also serves callers that already
 * have both values in hand.
 */
package com.melrerel.internal.di;

import android.content.Context;

import com.melrerel.internal.Configuration;
import com.melrerel.internal.push.NotificationCreatorFactory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PushModule_ProvidesNotificationCreatorFactoryFactory implements Provider<NotificationCreatorFactory> {
  private final PushModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Configuration> configurationProvider;

  public PushModule_ProvidesNotificationCreatorFactoryFactory(PushModule module,
      Provider<Context> contextProvider, Provider<Configuration> configurationProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public NotificationCreatorFactory get() {
    // Context is resolved before Configuration; a failure in either provider ends the call before
    // the module runs.
    return providesNotificationCreatorFactory(module, contextProvider.get(), configurationProvider.get());
  }

  public static PushModule_ProvidesNotificationCreatorFactoryFactory create(PushModule module,
      Provider<Context> contextProvider, Provider<Configuration> configurationProvider) {
    return new PushModule_ProvidesNotificationCreatorFactoryFactory(module, contextProvider, configurationProvider);
  }

  public static NotificationCreatorFactory providesNotificationCreatorFactory(PushModule instance,
      Context context, Configuration configuration) {
    // The module result goes through Preconditions.checkNotNull with the non-null message.
    return Preconditions.checkNotNull(instance.providesNotificationCreatorFactory(context, configuration), "Cannot return null from a non-@Nullable @Provides method");
  }
}
