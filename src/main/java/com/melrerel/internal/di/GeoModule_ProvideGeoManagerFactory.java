/*
 * Supplies a GeoManager by taking a Context from its provider at get() time and passing it to
 * GeoModule.provideGeoManager; the static helper applies the null check for both the instance path
 * and the direct-call path.
 */
package com.melrerel.internal.di;

import android.content.Context;

import com.melrerel.internal.geo.GeoManager;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GeoModule_ProvideGeoManagerFactory implements Provider<GeoManager> {
    private final GeoModule module;
    private final Provider<Context> contextProvider;

    public GeoModule_ProvideGeoManagerFactory(GeoModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static GeoModule_ProvideGeoManagerFactory create(GeoModule module, Provider<Context> contextProvider) {
        return new GeoModule_ProvideGeoManagerFactory(module, contextProvider);
    }

    /**
     * The result goes through Preconditions.checkNotNull with the null-result message.
     */
    public static GeoManager provideGeoManager(GeoModule instance, Context context) {
        return Preconditions.checkNotNull(instance.provideGeoManager(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public GeoManager get() {
        // No GeoManager is kept, so each call fetches the Context again and calls the module
        // again.
        return provideGeoManager(module, contextProvider.get());
    }
}
