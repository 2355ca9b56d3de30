/*
 * Supplies the Configuration held by a ConfigurationModule: get() calls providesConfiguration on
 * the stored module and throws NullPointerException if it returns null.
 */
package com.melrerel.internal.di;

import com.melrerel.internal.Configuration;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConfigurationModule_ProvidesConfigurationFactory implements Provider<Configuration> {
  private final ConfigurationModule module;

  public ConfigurationModule_ProvidesConfigurationFactory(ConfigurationModule module) {
    this.module = module;
  }

  public static ConfigurationModule_ProvidesConfigurationFactory create(ConfigurationModule module) {
    return new ConfigurationModule_ProvidesConfigurationFactory(module);
  }

  public static Configuration providesConfiguration(ConfigurationModule instance) {
    return Preconditions.checkNotNull(instance.providesConfiguration(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Configuration get() {
    // Each call goes back to the module; both geo components wrap this factory in DoubleCheck, so
    // they see one Configuration per component.
    return providesConfiguration(module);
  }
}
