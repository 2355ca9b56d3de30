/*
 * Supplies a DevicePersistentSnapshot by fetching a Persistence from its provider and passing it
 * to DeviceManagerModule.providesDevicePersistentSnapshot. The sibling factory for
 * providesServerPersistentDeviceSnapshot has the same input and output types and differs only in
 * which module method it calls. The type system therefore cannot tell the two apart, and whoever
 * wires them must keep them separate.
 */
package com.melrerel.internal.di;

import com.melrerel.internal.commandstore.DevicePersistentSnapshot;
import com.melrerel.internal.persistence.Persistence;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DeviceManagerModule_ProvidesDevicePersistentSnapshotFactory implements Provider<DevicePersistentSnapshot> {

    private final DeviceManagerModule module;
    private final Provider<Persistence> persistenceProvider;

    public DeviceManagerModule_ProvidesDevicePersistentSnapshotFactory(DeviceManagerModule module, Provider<Persistence> persistenceProvider) {
        this.module = module;
        this.persistenceProvider = persistenceProvider;
    }

    public static DeviceManagerModule_ProvidesDevicePersistentSnapshotFactory create(DeviceManagerModule module, Provider<Persistence> persistenceProvider) {
        return new DeviceManagerModule_ProvidesDevicePersistentSnapshotFactory(module, persistenceProvider);
    }

    /**
     * The result goes through Preconditions.checkNotNull with a message that treats null as an
     * error.
     */
    public static DevicePersistentSnapshot providesDevicePersistentSnapshot(DeviceManagerModule instance, Persistence persistence) {
        return Preconditions.checkNotNull(
                instance.providesDevicePersistentSnapshot(persistence), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public DevicePersistentSnapshot get() {
        // Fetches Persistence anew on each call and reruns the module method, since no snapshot is
        // kept here.
        return providesDevicePersistentSnapshot(module, persistenceProvider.get());
    }
}
