/*
 * Supplies a PushManager from the push module, built from a Context, a DeviceManager, a
 * NotificationCreatorFactory and a Configuration. The four providers and the module are fixed at
 * construction. get resolves all four and passes them to the static method, which calls the module
 * and throws NullPointerException with its message if the result is null. Because nothing is
 * cached, each get call resolves the providers and calls the module again.
 */
package com.melrerel.internal.di;

import android.content.Context;

import com.melrerel.internal.Configuration;
import com.melrerel.internal.device.DeviceManager;
import com.melrerel.internal.push.NotificationCreatorFactory;
import com.melrerel.internal.push.PushManager;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PushModule_ProvidesPushManagerFactory implements Provider<PushManager> {
  private final PushModule module;

  private final Provider<Context> contextProvider;

  private final Provider<DeviceManager> deviceManagerProvider;

  /**
   * Resolved only inside get, so the notification creator factory the push manager receives is
   * whatever this provider yields at that moment.
   */
  private final Provider<NotificationCreatorFactory> notificationCreatorFactoryProvider;

  private final Provider<Configuration> configurationProvider;

  public PushModule_ProvidesPushManagerFactory(PushModule module, Provider<Context> contextProvider,
      Provider<DeviceManager> deviceManagerProvider,
      Provider<NotificationCreatorFactory> notificationCreatorFactoryProvider,
      Provider<Configuration> configurationProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.notificationCreatorFactoryProvider = notificationCreatorFactoryProvider;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public PushManager get() {
    // Resolution runs left to right as written: context, device manager, notification creator
    // factory, then configuration; a throwing provider skips the rest and the module call.
    return providesPushManager(module, contextProvider.get(), deviceManagerProvider.get(), notificationCreatorFactoryProvider.get(), configurationProvider.get());
  }

  public static PushModule_ProvidesPushManagerFactory create(PushModule module,
      Provider<Context> contextProvider, Provider<DeviceManager> deviceManagerProvider,
      Provider<NotificationCreatorFactory> notificationCreatorFactoryProvider,
      Provider<Configuration> configurationProvider) {
    return new PushModule_ProvidesPushManagerFactory(module, contextProvider, deviceManagerProvider, notificationCreatorFactoryProvider, configurationProvider);
  }

  public static PushManager providesPushManager(PushModule instance, Context context,
      DeviceManager deviceManager, NotificationCreatorFactory notificationCreatorFactory,
      Configuration config) {
    // The module result goes through Preconditions.checkNotNull with the non-null message.
    return Preconditions.checkNotNull(instance.providesPushManager(context, deviceManager, notificationCreatorFactory, config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
