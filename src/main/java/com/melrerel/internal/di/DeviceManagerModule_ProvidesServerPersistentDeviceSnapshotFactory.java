/*
 * Supplies a DevicePersistentSnapshot through
 * DeviceManagerModule.providesServerPersistentDeviceSnapshot, using a Persistence fetched from its
 * provider at get() time. Its types match exactly those of the factory that calls
 * providesDevicePersistentSnapshot, so only the factory chosen decides which module method a
 * Provider<DevicePersistentSnapshot> runs. ProvidesServerStateCaptureFactory takes two such
 * providers side by side.
 */
package com.melrerel.internal.di;

import com.melrerel.internal.commandstore.DevicePersistentSnapshot;
import com.melrerel.internal.persistence.Persistence;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DeviceManagerModule_ProvidesServerPersistentDeviceSnapshotFactory implements Provider<DevicePersistentSnapshot> {

    private final DeviceManagerModule module;
    private final Provider<Persistence> persistenceProvider;

    public DeviceManagerModule_ProvidesServerPersistentDeviceSnapshotFactory(DeviceManagerModule module, Provider<Persistence> persistenceProvider) {
        this.module = module;
        this.persistenceProvider = persistenceProvider;
    }

    public static DeviceManagerModule_ProvidesServerPersistentDeviceSnapshotFactory create(DeviceManagerModule module, Provider<Persistence> persistenceProvider) {
        return new DeviceManagerModule_ProvidesServerPersistentDeviceSnapshotFactory(module, persistenceProvider);
    }

    /**
     * The result goes through Preconditions.checkNotNull with the null-result message.
     */
    public static DevicePersistentSnapshot providesServerPersistentDeviceSnapshot(DeviceManagerModule instance, Persistence persistence) {
        return Preconditions.checkNotNull(
                instance.providesServerPersistentDeviceSnapshot(persistence), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public DevicePersistentSnapshot get() {
        // Each call asks the Persistence provider again and reruns the module method, as this
        // class holds no result; a null from the module surfaces as a NullPointerException.
        return providesServerPersistentDeviceSnapshot(module, persistenceProvider.get());
    }
}
